/*
 * Describes one ad list entry: its id, texts, reward quantity, target package, icon, a blind flag
 * and two raw strings from which int codes are derived. getCategoryType maps the category string
 * to an ADS_ constant, and getClientState maps the client state string to a STATE_ constant, so
 * callers can switch on ints instead of comparing strings. Both mappers dereference fields that
 * start out null, so setCategory and setClientState must run before either one is called.
 */
package kr.evlevan.goodcoin.data;

public class AdsData extends ListItemData {
    /**
     * Category codes returned by getCategoryType. The non-ad kinds sit below zero, and ADS_UNKNOWN
     * is the fallback when no category string matches.
     */
    public static final int ADS_UNKNOWN = -4;
    public static final int ADS_NEWSPIC = -3;
    public static final int ADS_EVENT = -2;
    public static final int ADS_INVITE = -1;
    public static final int ADS_INSTALL = 0;
    public static final int ADS_EXECUTE = 1;
    public static final int ADS_REVIEW = 2;
    public static final int ADS_SNS = 3;
    public static final int ADS_KAKAO = 4;
    public static final int ADS_MISSION = 5;

    /**
     * State codes returned by getClientState; STATE_NONE is the fallback when no state string
     * matches.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_MOVE = 1;
    public static final int STATE_INSTALL = 2;
    public static final int STATE_EXECUTE = 3;
    public static final int STATE_REVIEW_WRITE = 4;

    private int no;
    private String title;
    private String subTitle;
    private int qty;
    private String packageName;
    private String iconImg;
    private String category;
    private String clientState;
    private boolean isBlind;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryType() {
        // Matching is case-sensitive, so "CPI" gives ADS_INSTALL (0) but "cpi" falls through to
        // ADS_UNKNOWN (-4). A null category throws NullPointerException on the first comparison.
        if (category.equals("CPI"))
            return ADS_INSTALL;
        else if (category.equals("CPE"))
            return ADS_EXECUTE;
        else if (category.equals("CPR"))
            return ADS_REVIEW;
        else if (category.equals("CPA"))
            return ADS_MISSION;
        else if (category.equals("CPS"))
            return ADS_SNS;
        else if (category.equals("CPK"))
            return ADS_KAKAO;
        else if (category.equals("INVITE"))
            return ADS_INVITE;
        else if (category.equals("EVENT"))
            return ADS_EVENT;
        else if (category.equals("NEWSPIC"))
            return ADS_NEWSPIC;

        return ADS_UNKNOWN;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public int getClientState() {
        // Unlike getCategoryType, this ignores case, so "MOVE" and "move" both give STATE_MOVE
        // (1). A null clientState throws NullPointerException.
        if(clientState.equalsIgnoreCase("move"))
            return STATE_MOVE;
        else if(clientState.equalsIgnoreCase("install"))
            return STATE_INSTALL;
        else if(clientState.equalsIgnoreCase("execute"))
            return STATE_EXECUTE;
        else if(clientState.equalsIgnoreCase("review_write"))
            return STATE_REVIEW_WRITE;

        return STATE_NONE;
    }

    public void setClientState(String clientState) {
        this.clientState = clientState;
    }

    public boolean isBlind() {
        return isBlind;
    }

    public void setBlind(boolean isBlind) {
        this.isBlind = isBlind;
    }
}
