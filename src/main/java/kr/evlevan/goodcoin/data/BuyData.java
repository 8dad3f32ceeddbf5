/*
 * Holds one purchased-item row for a list: its number, goods name, affiliate, usability flag,
 * image reference and expiry date. Each value is kept exactly as set, with no validation or
 * conversion.
 */
package kr.evlevan.goodcoin.data;

public class BuyData extends ListItemData {
    private int no;
    private String goodsNm;
    private String affiliate;
    /**
     * Reported by isUsable; it stays false until set.
     */
    private boolean usable;
    private String goodsImg;
    /**
     * Kept as an unparsed string; nothing here checks it as a date.
     */
    private String expireDate;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getGoodsNm() {
        return goodsNm;
    }

    public void setGoodsNm(String goodsNm) {
        this.goodsNm = goodsNm;
    }

    public String getAffiliate() {
        return affiliate;
    }

    public void setAffiliate(String affiliate) {
        this.affiliate = affiliate;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
