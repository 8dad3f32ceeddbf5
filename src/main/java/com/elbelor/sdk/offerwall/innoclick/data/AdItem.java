package com.elbelor.sdk.offerwall.innoclick.data;

/** One ad of the list; adType 0 is an ad for an app that must already be installed. */
public class AdItem {
    private final String id, title, content, point, packageName;
    private final int adType;

    public AdItem(String id, String title, String content, String point, int adType, String packageName) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.point = point;
        this.adType = adType;
        this.packageName = packageName;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getPoint() { return point; }
    public int getAdType() { return adType; }
    public String getPackageName() { return packageName; }
}
