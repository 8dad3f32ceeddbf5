package com.zenvitec.buzzad.benefit.presentation.feed.domain.model

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** One row of the feed's list; its view type is the ordinal of its ViewType. */
sealed class FeedListItem(type: ViewType) {
    val viewType: Int = type.ordinal

    enum class ViewType { NATIVE_AD, CPS_AD, SDK_BANNER, HTML_AD, ARTICLE, FILTER, ERROR_VIEW, PRIVACY_POLICY, FEED_DYNAMIC_BANNER }

    /** A row that the feed adds around the content. */
    interface UiObjects

    interface AdHolder {
        val ad: Ad
    }

    open class NativeAdHolder internal constructor(val nativeAd: NativeAd, type: ViewType) : FeedListItem(type), AdHolder {
        constructor(nativeAd: NativeAd) : this(nativeAd, ViewType.NATIVE_AD)

        override val ad: Ad get() = nativeAd.ad
    }

    class CpsAd(nativeAd: NativeAd) : NativeAdHolder(nativeAd, ViewType.CPS_AD)

    class SdkBanner(nativeAd: NativeAd) : NativeAdHolder(nativeAd, ViewType.SDK_BANNER)

    class HtmlAd(nativeAd: NativeAd) : NativeAdHolder(nativeAd, ViewType.HTML_AD)

    class Article(val nativeArticle: NativeArticle) : FeedListItem(ViewType.ARTICLE)

    data class Filter(val filterNames: List<String>) : FeedListItem(ViewType.FILTER), UiObjects

    object ErrorView : FeedListItem(ViewType.ERROR_VIEW), UiObjects

    object PrivacyPolicy : FeedListItem(ViewType.PRIVACY_POLICY), UiObjects

    object FeedDynamicBanner : FeedListItem(ViewType.FEED_DYNAMIC_BANNER), UiObjects
}
