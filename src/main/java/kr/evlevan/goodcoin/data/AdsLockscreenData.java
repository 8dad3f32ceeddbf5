package kr.evlevan.goodcoin.data;

import java.io.Serializable;

/**
 * One lock-screen ad. Serializable, as it is handed to the lock screen in an intent extra.
 */
public class AdsLockscreenData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int actionQty;
    private String category = "";
    private String image = "";
    private int no;
    private int openQty;
    private int rewardTime;

    public int getActionQty() {
        return actionQty;
    }

    public void setActionQty(int actionQty) {
        this.actionQty = actionQty;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getOpenQty() {
        return openQty;
    }

    public void setOpenQty(int openQty) {
        this.openQty = openQty;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(int rewardTime) {
        this.rewardTime = rewardTime;
    }
}
