/*
 * Serializable set of display options for the offerwall screen (orientation, title text, size and
 * colors, and which title parts, buttons and point list show) plus an InnovalueUser carrying the
 * ids. Defaults come from field initializers and the constructor creates the user object, and
 * clearUserInfo always assigns a new one, so getUser never returns null. Being Serializable lets
 * it travel as the "mUser" intent extra and through saved instance state. Setters store values as
 * given, except that hiding the title also hides both buttons.
 */
package com.elbelor.sdk.offerwall.innoclick.data;

import java.io.Serializable;

public class InnovalueUserData implements Serializable {
    /**
     * Set by setScreenOrientation without checks and compared exactly with "portrait"; any other
     * value leads the activity to lock landscape.
     */
    private String screenOrientation = "portrait";
    private boolean visibleTitle = true;
    private boolean visibleLeftButton = true;
    private boolean visibleRightButton = true;
    private boolean visibleTitleImage = false;
    private boolean visiblePointList = true;

    private String title = "Innocash";
    private int titleTextSize = 23;
    /**
     * Colors are strings in #AARRGGBB form; the default text color is opaque black.
     */
    private String titleTextColor = "#ff000000";
    private String titleBackgroundColor = "#fffedd51";

    /**
     * Replaced, not cleared, by clearUserInfo, so anyone still holding the old InnovalueUser keeps
     * the old ids.
     */
    private InnovalueUser user;

	private boolean visibleElbeLorTitle = false;
    
    public InnovalueUserData() {
        clearUserInfo();
    }

    public void clearUserInfo() {
        user = new InnovalueUser();
    }
	
    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Hiding the title forces both buttons off, but showing it leaves them as they are. Example:
     * setVisibleTitle(false) then setVisibleLeftButton(true) leaves the left button on, while the
     * reverse order ends with it off.
     */
    public void setVisibleTitle(boolean value) {
        visibleTitle = value;
        if (!visibleTitle) {
            visibleLeftButton = false;
            visibleRightButton = false;
        }
    }
    
	public void setVisibleElbeLorTitle(boolean value) {
		visibleElbeLorTitle = value;
	}
	
    public void setVisibleTileImage(boolean value) {
        visibleTitleImage = value;
    }

    public void setVisibleLeftButton(boolean value) {
        visibleLeftButton = value;
    }

    public void setVisibleRightButton(boolean value) {
        visibleRightButton = value;
    }
    
    public void setVisiblePointList(boolean value) {
        visiblePointList = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextSize(int size) {
        titleTextSize = size;
    }

    public void setTitleTextColor(String color) {
        titleTextColor = color;
    }

    public void setTitleBackgroundColor(String color) {
        titleBackgroundColor = color;
    }

    /**
     * Case-sensitive: "Portrait" returns false.
     */
    public boolean isScreenOrientationPortrait() {
        return screenOrientation.equals("portrait");
    }

    public InnovalueUser getUser() {
        return user;
    }

    public boolean getVisibleTitle() {
        return visibleTitle;
    }

	public boolean getVisibleElbeLorTitle() {
		return visibleElbeLorTitle;
	}

    public boolean getVisibleTitleImage() {
        return visibleTitleImage;
    }

    public boolean getVisibleLeftButton() {
        return visibleLeftButton;
    }

    public boolean getVisibleRightButton() {
        return visibleRightButton;
    }
    
    public boolean getVisiblePointList() {
        return visiblePointList;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Widens the stored int, so the default 23 comes back as 23.0f.
     */
    public float getTitleTextSize() {
        return titleTextSize;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * This includes the user ids and is written to the debug log on resume. It omits screen
     * orientation, visiblePointList and visibleElbeLorTitle.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The result has 17 lines joined by newlines, with none after the last.
        sb.append("pid = " + user.getPid()).append("\n")
                .append("us_id = " + user.getUserID()).append("\n")
                .append("device id = " + user.getDeviceID()).append("\n")
                .append("ad_id = " + user.getAdID()).append("\n")
                .append("android_id = " + user.getAndroidID()).append("\n")
                .append("mac = " + user.getMacAddress()).append("\n")
                .append("account = " + user.getAccountID()).append("\n")
                .append("model = " + user.getModel()).append("\n")
                .append("brand = " + user.getBrand()).append("\n")
                .append("title = " + title).append("\n")
                .append("titleTextSize = " + titleTextSize).append("\n")
                .append("titleBackgroundColor = " + titleBackgroundColor).append("\n")
                .append("titleTextColor = " + titleTextColor).append("\n")
                .append("visibleTitle = " + visibleTitle).append("\n")
                .append("visibleTitleImage = " + visibleTitleImage).append("\n")
                .append("visibleLeftButton = " + visibleLeftButton).append("\n")
                .append("visibleRightButton = " + visibleRightButton);

        return sb.toString();
    }
}
