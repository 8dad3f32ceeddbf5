/*
 * Holds a member's level with its minimum and maximum experience bounds, the current experience
 * and a float rate. The rate is set separately, and nothing here ties it to currentExp,
 * levelExpMin or levelExpMax.
 */
package kr.evlevan.goodcoin.data;

public class ExpDetailData {
    private int mbLevel;

    private int levelExpMin;

    private int levelExpMax;

    private int currentExp;

    private float currentRate;

    public int getMbLevel() {
        return mbLevel;
    }

    public void setMbLevel(int mbLevel) {
        this.mbLevel = mbLevel;
    }

    public int getLevelExpMin() {
        return levelExpMin;
    }

    public void setLevelExpMin(int levelExpMin) {
        this.levelExpMin = levelExpMin;
    }

    public int getLevelExpMax() {
        return levelExpMax;
    }

    public void setLevelExpMax(int levelExpMax) {
        this.levelExpMax = levelExpMax;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public float getCurrentRate() {
        return currentRate;
    }

    public void setCurrentRate(float currentRate) {
        this.currentRate = currentRate;
    }
}
