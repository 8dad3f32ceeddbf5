package kr.evlevan.goodcoin.data;

/**
 * One ad as the detail screen shows it: the list item of AdsData plus the texts, links and
 * image that only the detail answer carries.
 */
public class AdsDetailData extends AdsData {
    private String comment1 = "";
    private String comment2 = "";
    private String detailImg = "";
    private String placeHolder = "";
    private String siteUrl = "";

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
