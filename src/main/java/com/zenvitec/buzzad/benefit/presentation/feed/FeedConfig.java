package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;

import java.io.Serializable;

/** The publisher's settings of one feed unit; handed to the feed screen as a Serializable extra. */
public class FeedConfig implements Serializable {
    private final String unitId;
    private final boolean tabUiEnabled;
    private final boolean filterUiEnabled;
    private final Class<? extends FeedHeaderViewAdapter> feedHeaderViewAdapterClass;

    private FeedConfig(Builder builder) {
        unitId = builder.unitId;
        tabUiEnabled = builder.tabUiEnabled;
        filterUiEnabled = builder.filterUiEnabled;
        feedHeaderViewAdapterClass = builder.feedHeaderViewAdapterClass;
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

    /** Null: landing pages open with the SDK's launcher. */
    public Launcher getLauncher() {
        return null;
    }

    public AdsAdapter<AdsAdapter.NativeAdViewHolder> buildAdsAdapter() {
        return new AdsAdapter<>(R.layout.bz_view_feed_native_ad);
    }

    public AdsAdapter<AdsAdapter.NativeAdViewHolder> buildCpsAdsAdapter() {
        return new AdsAdapter<>(R.layout.bz_view_feed_cps_ad);
    }

    public ArticlesAdapter<ArticlesAdapter.ArticleViewHolder> buildArticlesAdapter() {
        return new ArticlesAdapter<>();
    }

    /** Null: each tab uses the default error view with its retry button. */
    public FeedErrorViewHolder buildFeedErrorViewHolder() {
        return null;
    }

    public FeedToolbarHolder buildFeedToolbarHolder() {
        return new DefaultFeedToolbarHolder();
    }

    /** A new header for the feed's top, or null when none is set; the class needs a no-arg constructor. */
    public FeedHeaderViewAdapter buildFeedHeaderViewAdapter() {
        if (feedHeaderViewAdapterClass == null) {
            return null;
        }
        try {
            return feedHeaderViewAdapterClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + feedHeaderViewAdapterClass.getName(), e);
        }
    }

    public static class Builder {
        private final String unitId;
        private boolean tabUiEnabled;
        private boolean filterUiEnabled;
        private Class<? extends FeedHeaderViewAdapter> feedHeaderViewAdapterClass;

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

        public Builder feedHeaderViewAdapterClass(Class<? extends FeedHeaderViewAdapter> adapterClass) {
            feedHeaderViewAdapterClass = adapterClass;
            return this;
        }

        public FeedConfig build() {
            return new FeedConfig(this);
        }
    }
}
