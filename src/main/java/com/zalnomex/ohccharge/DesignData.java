package com.zalnomex.ohccharge;

/**
 * The charge station's look as the server's sdkDesign gives it. It is saved as JSON in the
 * "design" preferences and read back by every screen.
 */
public class DesignData {
    public String btnColor, btnTextColor, tabColor, priceColor, bannerType, customBannerType;
    public String cardViewColor, cardViewRadius, recyclerViewColor, eventNameColor;
    public String titleBarColor, titleBarTextColor, titleBarText, cardElevation, tabInfo, andIdUsed;
    public String pointWord, resultBtnUsed, topBannerTxt, pointView, totalPoint, floatingBtnColor;

    public DesignData(String btnColor, String btnTextColor, String tabColor, String priceColor, String bannerType,
                      String customBannerType, String cardViewColor, String cardViewRadius, String recyclerViewColor,
                      String eventNameColor, String titleBarColor, String titleBarTextColor, String titleBarText,
                      String cardElevation, String tabInfo, String andIdUsed, String pointWord, String resultBtnUsed,
                      String topBannerTxt, String pointView, String totalPoint, String floatingBtnColor) {
        this.btnColor = btnColor;
        this.btnTextColor = btnTextColor;
        this.tabColor = tabColor;
        this.priceColor = priceColor;
        this.bannerType = bannerType;
        this.customBannerType = customBannerType;
        this.cardViewColor = cardViewColor;
        this.cardViewRadius = cardViewRadius;
        this.recyclerViewColor = recyclerViewColor;
        this.eventNameColor = eventNameColor;
        this.titleBarColor = titleBarColor;
        this.titleBarTextColor = titleBarTextColor;
        this.titleBarText = titleBarText;
        this.cardElevation = cardElevation;
        this.tabInfo = tabInfo;
        this.andIdUsed = andIdUsed;
        this.pointWord = pointWord;
        this.resultBtnUsed = resultBtnUsed;
        this.topBannerTxt = topBannerTxt;
        this.pointView = pointView;
        this.totalPoint = totalPoint;
        this.floatingBtnColor = floatingBtnColor;
    }
}
