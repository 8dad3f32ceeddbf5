package kr.evlevan.goodcoin.data;

public class InitialInfoData {
    private String isForceUpdate = "";
    private int recommendBonus;
    private int recommendCost;
    private String updateMsg = "";
    private String updateTitle = "";
    private double version;

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public int getRecommendBonus() {
        return recommendBonus;
    }

    public void setRecommendBonus(int recommendBonus) {
        this.recommendBonus = recommendBonus;
    }

    public int getRecommendCost() {
        return recommendCost;
    }

    public void setRecommendCost(int recommendCost) {
        this.recommendCost = recommendCost;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }
}
