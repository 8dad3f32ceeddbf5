package com.zalnomex.ohccharge;

/**
 * One event (offer) of the charge station, or one entry of the user's history. Lists of them are
 * saved as JSON in the "eventList" preferences.
 */
public class EventData {
    public String title, explain, img, iconImg, price, btnText, adsType, adsTypeName, eId;
    public String linkUrl, participation, adsPackage, useDate;
    public int index;

    public EventData(String title, String explain, String img, String iconImg, String price, String btnText,
                     String adsType, String adsTypeName, String eId, String linkUrl, String participation,
                     String adsPackage, String useDate, int index) {
        this.title = title;
        this.explain = explain;
        this.img = img;
        this.iconImg = iconImg;
        this.price = price;
        this.btnText = btnText;
        this.adsType = adsType;
        this.adsTypeName = adsTypeName;
        this.eId = eId;
        this.linkUrl = linkUrl;
        this.participation = participation;
        this.adsPackage = adsPackage;
        this.useDate = useDate;
        this.index = index;
    }
}
