/*
 * Combines several feed adapters behind one RecyclerView ListAdapter, which turns each
 * FeedListItem into a row. It reads the item's view type, then hands creation, binding, recycling
 * and detaching to the matching adapter for native ads, CPS ads, articles, SDK banners, dynamic
 * banners or the filter. Privacy policy, HTML ad and error rows are built inline instead. The
 * child adapters are built from FeedConfig when the manager is constructed. Filter names and the
 * dynamic banner placement id arrive later, by observing view model LiveData tied to
 * lifecycleOwner. The shared sessionId and launcher are pushed into the child adapter before every
 * bind, so each row uses the current values.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DynamicBuzzBannerAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.HtmlAdView
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SdkBannerAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.error.RetryFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.filter.FeedFilter
import com.zenvitec.buzzad.benefit.presentation.feed.filter.FilterAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.filter.OnFilterChangedListener
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.FeedPrivacyPolicyBanner
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener

class FeedAdapterManager(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var sessionId: String?,
    feedConfig: FeedConfig,
    private val viewModel: FeedAdViewModel,
    private val nativeAdEventListener: NativeAdEventListener,
    private val filterEventListener: FilterEventListener,
    private val uiChangedListener: UiChangedListener,
    private val errorViewHolder: FeedErrorViewHolder,
) {
    /**
     * Uses the launcher from FeedConfig when it has one, and otherwise the global one from
     * BuzzAdBenefitBase; the same instance is passed to every child adapter and HTML view when a
     * row is bound.
     */
    private var launcher: Launcher = feedConfig.launcher ?: BuzzAdBenefitBase.getInstance().launcher

    // NativeAdsAdapters
    val adsAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder> = feedConfig.buildAdsAdapter().also {
        // This first listener only lasts until listAdapter is detached, which sets it to null;
        // attaching sets it again.
        it.setOnNativeAdEventListener(nativeAdEventListener)
    }
    val cpsAdsAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder> =
        feedConfig.buildCpsAdsAdapter().also {
            it.setOnNativeAdEventListener(nativeAdEventListener)
        }

    // ArticlesAdapter
    val articlesAdapter: ArticlesAdapter<*> = feedConfig.buildArticlesAdapter()

    // FilterAdapter
    var filterAdapter: FilterAdapter? = buildFilterAdapter(context, feedConfig)

    /**
     * The adapter starts with an empty filter list and is filled when filterNames emits; each
     * FeedFilter uses the same name for both of its arguments. Each call registers a new observer
     * on lifecycleOwner.
     */
    private fun buildFilterAdapter(context: Context, feedConfig: FeedConfig): FilterAdapter {
        val buzzAdTheme = FeedThemeManager.get(feedConfig.unitId)
        val filterAdapter = FilterAdapter(context, buzzAdTheme)
        filterAdapter.setFilters(listOf())
        filterAdapter.setOnFilterChangedListener(object : OnFilterChangedListener {
            override fun onFilterChanged(filter: FeedFilter) {
                // This check must run before viewModel.onFilterChanged: once the view model has
                // switched, the current filter would already equal filter.type and the click would
                // never be reported. Choosing the filter that is already active still reaches the
                // view model but is not reported as a click.
                if (filter.type != viewModel.getCurrentFilter().value) {
                    filterEventListener.onClicked(filter)
                }
                viewModel.onFilterChanged(filter.type)
            }
        })
        viewModel.filterNames.observe(lifecycleOwner) { filterNames ->
            filterAdapter.setFilters(filterNames.map { FeedFilter(it, it) })
        }
        return filterAdapter
    }

    /**
     * Replaces filterAdapter with a newly built one; listAdapter reads the field on each call, so
     * filter rows created or bound afterwards use the new instance.
     */
    fun refresh(context: Context, feedConfig: FeedConfig) {
        filterAdapter = buildFilterAdapter(context, feedConfig)
    }

    fun onTabSelected() {
        viewModel.onTabSelected()
    }

    /**
     * A RetryFeedErrorViewHolder is updated even when there is no error, and it also gets the
     * retry count; any other holder is only updated when the view model holds an AdError with a
     * type.
     */
    private fun updateErrorView() {
        val adErrorType = (viewModel.error.value as AdError?)?.adErrorType
        if (errorViewHolder is RetryFeedErrorViewHolder) {
            errorViewHolder.updateErrorView(adErrorType, viewModel.retryCount)
        } else {
            if (adErrorType == null) {
                return
            }
            errorViewHolder.updateErrorView(adErrorType)
        }
    }

    /**
     * A single instance serves every SDK banner row, so sessionId and launcher are set on it again
     * before each bind.
     */
    val sdkBannerAdsAdapter: SdkBannerAdsAdapter = SdkBannerAdsAdapter()

    // FeedAdapter
    val listAdapter: ListAdapter<FeedListItem, RecyclerView.ViewHolder> =
        object :
            ListAdapter<FeedListItem, RecyclerView.ViewHolder>(FeedListItemDiffCallback()) {

            // The type comes from the item itself, and onCreateViewHolder matches it against
            // FeedListItem.ViewType ordinals, so the two must stay in step.
            override fun getItemViewType(position: Int): Int {
                return getItem(position).viewType
            }

            // Rows are dispatched by item subtype in a fixed order: a CpsAd is tested before
            // NativeAdHolder, so it goes to cpsAdsAdapter even if it would also match the later
            // branch.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item: FeedListItem = getItem(position)
                if (item is FeedListItem.SdkBanner) {
                    val nativeAd = item.nativeAd
                    val bannerProvider =
                        viewModel.getBannerProvider(item)
                    // The listener gets both this manager and the item, so banner events can be
                    // traced back to the row's data.
                    val listener = SdkBannerEventListener(this@FeedAdapterManager, item)
                    sdkBannerAdsAdapter.setSessionId(sessionId)
                    sdkBannerAdsAdapter.setLauncher(launcher)
                    sdkBannerAdsAdapter.onBindViewHolder(
                        holder as SdkBannerAdsAdapter.ViewHolder,
                        nativeAd,
                        bannerProvider,
                        listener
                    )
                } else if (item is FeedListItem.Article) {
                    articlesAdapter.setSessionId(sessionId)
                    articlesAdapter.setLauncher(launcher)
                    articlesAdapter.onBindViewHolder(
                        holder as ArticlesAdapter.ArticleViewHolder,
                        item.nativeArticle
                    )
                } else if (item is FeedListItem.FeedDynamicBanner) {
                    // The dynamic banner is bound by list position, not by an item field; its
                    // placement id is set separately by the observer in
                    // buildDynamicBuzzBannerAdapter.
                    dynamicBuzzBannerAdapter.onBindViewHolder(
                        holder as DynamicBuzzBannerAdapter.ViewHolder,
                        position
                    )
                } else if (item is FeedListItem.Filter) {
                    filterAdapter?.onBindViewHolder(holder, position)
                } else if (item is FeedListItem.HtmlAd) {
                    // The row is hidden before loading starts and the view model is told the HTML
                    // is loading; the listener gets the holder, so it can act on this row once the
                    // ad reports events.
                    val htmlView = holder.itemView.findViewById<View>(R.id.htmlView) as HtmlAdView
                    htmlView.setSessionId(sessionId)
                    htmlView.setLauncher(launcher)
                    holder.itemView.visibility = View.GONE
                    viewModel.onHtmlLoading()
                    htmlView.setOnHtmlAdEventListener(HtmlAdEventListener(holder, this@FeedAdapterManager)
                    )
                    htmlView.show(item.ad)
                } else if (item is FeedListItem.CpsAd) {
                    cpsAdsAdapter.setSessionId(sessionId)
                    cpsAdsAdapter.setLauncher(launcher)
                    cpsAdsAdapter.onBindViewHolder(
                        holder as AdsAdapter.NativeAdViewHolder,
                        item.nativeAd
                    )
                } else if (item is FeedListItem.NativeAdHolder) {
                    adsAdapter.setSessionId(sessionId)
                    adsAdapter.setLauncher(launcher)
                    adsAdapter.onBindViewHolder(
                        holder as AdsAdapter.NativeAdViewHolder,
                        item.nativeAd
                    )
                } else if (item is FeedListItem.ErrorView) {
                    // The error row holds no data of its own; each bind reads the current error
                    // state from the view model.
                    updateErrorView()
                } else if (item is FeedListItem.PrivacyPolicy) {
                    // The privacy banner needs no binding, because its theme is applied when the
                    // holder is created.
                    return
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Any view type not listed here falls through to adsAdapter, so every native ad
                // layout type that adsAdapter defines is created there.
                return if (viewType == FeedListItem.ViewType.ARTICLE.ordinal) {
                    articlesAdapter.onCreateViewHolder(parent, viewType)
                } else if (viewType == FeedListItem.ViewType.SDK_BANNER.ordinal) {
                    sdkBannerAdsAdapter.onCreateViewHolder(parent, viewType)
                } else if (viewType == FeedListItem.ViewType.FEED_DYNAMIC_BANNER.ordinal) {
                    dynamicBuzzBannerAdapter.onCreateViewHolder(parent, viewType)
                } else if (viewType == FeedListItem.ViewType.FILTER.ordinal) {
                    // filterAdapter must be non-null when a filter row is created, or the !!
                    // throws.
                    filterAdapter?.onCreateViewHolder(parent, viewType)!!
                } else if (viewType == FeedListItem.ViewType.PRIVACY_POLICY.ordinal) {
                    val privacyPolicyBanner = FeedPrivacyPolicyBanner(parent.context)
                    val buzzAdTheme = FeedThemeManager.get(feedConfig.unitId)
                    privacyPolicyBanner.setBuzzAdTheme(buzzAdTheme)
                    object : RecyclerView.ViewHolder(privacyPolicyBanner) {}
                } else if (viewType == FeedListItem.ViewType.HTML_AD.ordinal) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.bzv_view_html_view, parent, false)
                    object : RecyclerView.ViewHolder(view) {}
                } else if (viewType == FeedListItem.ViewType.CPS_AD.ordinal) {
                    cpsAdsAdapter.onCreateViewHolder(parent, viewType)
                } else if (viewType == FeedListItem.ViewType.ERROR_VIEW.ordinal) {
                    // The context given to the manager must be an Activity, or this cast throws.
                    val errorView: View = errorViewHolder.getErrorView(context as Activity)
                    if (errorViewHolder is RetryFeedErrorViewHolder) {
                        val buzzAdTheme = FeedThemeManager.get(feedConfig.unitId)
                        // Tints the retry button with the primary color of this unit's theme.
                        errorViewHolder.setRetryButtonColorBackground(buzzAdTheme.colorPrimary)
                    }
                    // The error view gets explicit layout params so that it fills the list's width
                    // while its height wraps its content.
                    errorView.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    object : RecyclerView.ViewHolder(errorView) {}
                } else {
                    adsAdapter.onCreateViewHolder(parent, viewType)
                }
            }

            // The tab sets this adapter again on each UI change, which detaches it first: attaching
            // gives the native ads their listener back.
            override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
                super.onAttachedToRecyclerView(recyclerView)
                adsAdapter.setOnNativeAdEventListener(nativeAdEventListener)
                cpsAdsAdapter.setOnNativeAdEventListener(nativeAdEventListener)
            }

            override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
                // Besides forwarding the detach to each child adapter, this clears the native ad
                // listeners, so no ad events arrive while the list is detached.
                adsAdapter.onDetachedFromRecyclerView(recyclerView)
                adsAdapter.setOnNativeAdEventListener(null)
                cpsAdsAdapter.onDetachedFromRecyclerView(recyclerView)
                cpsAdsAdapter.setOnNativeAdEventListener(null)
                sdkBannerAdsAdapter.onDetachedFromRecyclerView(recyclerView)
                articlesAdapter.onDetachedFromRecyclerView(recyclerView)
                filterAdapter?.onDetachedFromRecyclerView(recyclerView)
                sdkBannerAdsAdapter.onDetachedFromRecyclerView(recyclerView)
                super.onDetachedFromRecyclerView(recyclerView)
            }

            // SDK banner holders go back to sdkBannerAdsAdapter; otherwise, if the row's root view
            // is an HtmlAdView, it is destroyed.
            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                super.onViewRecycled(holder)
                if (holder is SdkBannerAdsAdapter.ViewHolder) {
                    sdkBannerAdsAdapter.onViewRecycled(holder)
                } else {
                    val itemView = holder.itemView
                    if (itemView is HtmlAdView) {
                        itemView.onDestroy()
                    }
                }
                if (holder is AdsAdapter.NativeAdViewHolder) {
                    // CPS and regular native ads share a holder class, so the holder's view type
                    // decides which adapter gets the recycled holder: CPS_AD goes to
                    // cpsAdsAdapter, any other type to adsAdapter.
                    if (holder.getItemViewType() == FeedListItem.ViewType.CPS_AD.ordinal) {
                        cpsAdsAdapter.onViewRecycled(holder)
                    } else adsAdapter.onViewRecycled(holder)
                }
            }
        }

    // buzz dynamic banner
    val dynamicBuzzBannerAdapter: DynamicBuzzBannerAdapter = buildDynamicBuzzBannerAdapter()

    /**
     * The placement id is pushed into the adapter every time the LiveData emits. This property is
     * initialized after listAdapter, so listAdapter can only reach it once construction has
     * finished.
     */
    private fun buildDynamicBuzzBannerAdapter(): DynamicBuzzBannerAdapter {
        val dynamicBottomBannerAdapter = DynamicBuzzBannerAdapter()
        viewModel.getFeedDynamicBannerPlacementId().observe(lifecycleOwner) { placementId ->
            dynamicBottomBannerAdapter.setPlacementId(placementId)
        }
        return dynamicBottomBannerAdapter
    }

    fun interface UiChangedListener {
        fun onUiChanged()
    }

    /**
     * Receives a filter only when it differs from the view model's current filter, as checked in
     * buildFilterAdapter.
     */
    fun interface FilterEventListener {
        fun onClicked(filter: FeedFilter)
    }

    companion object
}
