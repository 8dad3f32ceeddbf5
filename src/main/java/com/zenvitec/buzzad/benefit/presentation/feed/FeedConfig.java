package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import java.io.Serializable;

/** The publisher's settings of one feed unit; handed to the feed screen as a Serializable extra. */
public class FeedConfig implements Serializable {
    private final String unitId;
    private final boolean tabUiEnabled;
    private final boolean filterUiEnabled;

    private FeedConfig(Builder builder) {
        unitId = builder.unitId;
        tabUiEnabled = builder.tabUiEnabled;
        filterUiEnabled = builder.filterUiEnabled;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isTabUiEnabled() {
        return tabUiEnabled;
    }

    public boolean isFilterUiEnabled() {
        return filterUiEnabled;
    }

    /** The publisher's builder sets no HTML or image ads, so the feed asks for neither. */
    public boolean isHtmlTypeEnabled() {
        return false;
    }

    public boolean isImageTypeEnabled() {
        return false;
    }

    /** Null asks for articles of every category. */
    public String[] getArticleCategories() {
        return null;
    }

    public static class Builder {
        private final String unitId;
        private boolean tabUiEnabled;
        private boolean filterUiEnabled;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder tabUiEnabled(boolean enabled) {
            tabUiEnabled = enabled;
            return this;
        }

        public Builder filterUiEnabled(boolean enabled) {
            filterUiEnabled = enabled;
            return this;
        }

        public FeedConfig build() {
            return new FeedConfig(this);
        }
    }
}
