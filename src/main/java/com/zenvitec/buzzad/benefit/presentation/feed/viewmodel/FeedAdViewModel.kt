/*
 * Drives an ad feed screen. It waits for the remote config, a tab index, a resume and the
 * allocatable flag, then loads the feed from cache, or from the network when the cache is empty or
 * a load is asked for. It publishes a display list: an optional filter header, feed items with SDK
 * banners blended in (or an error view when there are none), and a privacy-policy footer. The
 * loading flag comes from a list of pending load targets. Ad ids of failed banners are remembered
 * and dropped each time the list is republished. Every load path returns silently until
 * setFeedAllocatable has been called.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdError.AdErrorType
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedBannerProviderLoader
import com.zenvitec.buzzad.benefit.presentation.feed.blender.BannerBlender
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRequestData
import com.zenvitec.buzzad.benefit.presentation.feed.filter.FeedFilter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FeedAdViewModel(
    private val context: Context,
    private val bannerProviderLoader: FeedBannerProviderLoader,
    private val feedListItemLoader: FeedListItemLoader,
    private val totalRewardUseCase: TotalRewardUseCase,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val eventTracker: FeedEventTracker,
    private val benefitSettings: BenefitSettings,
) : ViewModel() {
    /**
     * Stays null until applyRemoteConfig runs. applyRemoteConfigWhenReady uses that null to apply
     * the config only once.
     */
    val filterNames = MutableLiveData<List<String>>()
    val isFilterVisible = MutableLiveData(false)
    private val feedListItems = MutableLiveData<List<FeedListItem>>()
    val loading = MutableLiveData(false)
    /**
     * Set to true only by onTabSelected, when an error is showing and the list holds nothing but
     * UI objects.
     */
    val refresh = MutableLiveData<Boolean>()
    val error = MutableLiveData<AdError>()
    /**
     * Index of an SdkBanner item whose provider just loaded. It is 0 when there is no list and -1
     * when the item is no longer in it.
     */
    val changedSdkItemIndex = MutableLiveData<Int>()

    val remoteConfig = MutableLiveData<FeedRemoteConfig>()
    val sessionId = MutableLiveData<String>()
    /**
     * An empty string means no filter; createRequestData passes null to the config in that case.
     */
    private val currentFilter = MutableLiveData("")

    // Ids of ads whose banner failed; these are left out of the published list
    private val failedBannerAdIds = mutableSetOf<Int>()

    // While this list is non-empty the feed is reported as loading
    private val pendingLoadTypes = MutableLiveData<MutableList<LoadingTarget>>(mutableListOf())
    /**
     * A var because clearPendingRequests swaps in a new instance. Clearing it also disposes the
     * config and placement subscriptions added in init.
     */
    private var disposables = CompositeDisposable()

    /**
     * -1 means no tab has been set yet; config application and filter tracking both wait for a
     * real index.
     */
    private var tabIndex = -1

    var retryCount = 0
        private set
    private var resumed = false
    /**
     * Null means not yet known. Until it is set, load, fetch, cache load and publish all return
     * without doing anything.
     */
    private var feedAllocatable: Boolean? = null
    private val feedDynamicBannerPlacementId = MutableLiveData<String>()
    private val bannerBlender = BannerBlender()

    init {
        // The observer is registered first, so that loading follows pendingLoadTypes from the
        // start.
        observeLoadingState()
        subscribeRemoteConfig()
        subscribeDynamicBannerPlacement()
    }

    private fun observeLoadingState() {
        // Any non-empty list, including one with repeated targets, reports loading as true.
        pendingLoadTypes.observeForever { loadingTypes ->
            loading.value = loadingTypes.isNotEmpty()
        }
    }

    private fun subscribeRemoteConfig() {
        disposables.add(
            feedRemoteConfigService.getFeedRemoteConfig().subscribe(
                { remoteConfig ->
                    this.remoteConfig.value = remoteConfig
                    // The config may arrive before or after the tab index and resume; each of
                    // these three events retries the apply.
                    applyRemoteConfigWhenReady()
                },
                { BuzzLog.e(COMPONENT_TAG, "Failed to load FeedRemoteConfigRecord", it) },
            ),
        )
    }

    /**
     * True when there is no list yet, when it is empty, or when every item is a UiObjects item.
     * onTabSelected uses it to decide whether to ask for a refresh.
     */
    private fun containsOnlyUiObjects(): Boolean {
        val items = feedListItems.value ?: return true
        return items.isEmpty() || items.all { it is FeedListItem.UiObjects }
    }

    private fun isBannerFilled(): Boolean = bannerProviderLoader.isFilled

    /**
     * Runs the same guards as publishFeedItems. An empty cache triggers a network fetch with
     * refresh set to true; otherwise the cache is published, and publishFeedItems reads it again.
     */
    private fun loadFromCache() {
        val isAllocatable = feedAllocatable ?: return
        if (!isAllocatable) {
            error.value = AdError(AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            feedListItems.value = buildDisplayItems(emptyList())
            return
        }

        val requestData =
            createRequestData(remoteConfig.value) ?: run {
                error.value = AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
                return
            }

        val feedItemList =
            feedListItemLoader.loadCache(
                false,
                requestData.revenueTypes,
                requestData.categories,
                requestData.cpsCategories,
                requestData.shouldLoadArticle,
            )
        if (feedItemList.isEmpty()) {
            fetchFeedItems(true)
        } else {
            publishFeedItems()
        }
    }

    private fun loadFromCacheIfConfigured() {
        if (remoteConfig.value != null) {
            loadFromCache()
        }
    }

    /**
     * Applies the config once the tab is set, the screen has resumed and no filter names exist
     * yet. Whichever of these conditions is met last triggers the apply.
     */
    private fun applyRemoteConfigWhenReady() {
        val config = remoteConfig.value ?: return
        if (tabIndex != -1 && resumed && filterNames.value == null) {
            applyRemoteConfig(config, tabIndex)
        }
    }

    /**
     * Rebuilds the visible list from the cache and leaves out ad holders whose ad id is in
     * failedBannerAdIds. For example, cached holders with ids 5 and 7, with 7 marked failed,
     * publish only 5. The total reward is then refreshed.
     */
    private fun publishFeedItems() {
        val isAllocatable = feedAllocatable ?: return
        if (!isAllocatable) {
            error.value = AdError(AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            feedListItems.value = buildDisplayItems(emptyList())
            return
        }

        val requestData =
            createRequestData(remoteConfig.value) ?: run {
                error.value = AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
                return
            }

        val feedItemList =
            feedListItemLoader
                .loadCache(
                    false,
                    requestData.revenueTypes,
                    requestData.categories,
                    requestData.cpsCategories,
                    requestData.shouldLoadArticle,
                ).filter { it !is FeedListItem.AdHolder || it.ad.id !in failedBannerAdIds }

        feedListItems.value = buildDisplayItems(feedItemList)
        updateTotalReward()
    }

    /**
     * Returns null for items that are not banners. On the first request for a banner it starts a
     * load and returns null; the view learns of completion through changedSdkItemIndex and asks
     * again.
     */
    fun getBannerProvider(feedListItem: FeedListItem): SdkBannerProvider? {
        if (feedListItem !is FeedListItem.SdkBanner) return null

        return if (isLoadAttemptedBannerAd(feedListItem.nativeAd)) {
            bannerProviderLoader.getBannerProvider(feedListItem.nativeAd)
        } else {
            loadSdkBanner(feedListItem)
            null
        }
    }

    fun getCurrentFilter(): LiveData<String> = currentFilter

    fun getFeedDynamicBannerPlacementId(): LiveData<String> = feedDynamicBannerPlacementId

    fun getFeedListItems(): MutableLiveData<List<FeedListItem>> = feedListItems

    /**
     * Returns 0 when no list exists and -1 when no ad holder carries an equal ad.
     */
    fun getItemPosition(nativeAd: NativeAd): Int {
        val items = feedListItems.value ?: return 0

        val targetItem =
            items.firstOrNull {
                // Items that are not AdHolder throw on the cast and count as no match, so they are
                // skipped.
                try {
                    (it as FeedListItem.AdHolder).ad == nativeAd.ad
                } catch (e: Exception) {
                    false
                }
            } ?: return -1

        return items.indexOf(targetItem)
    }

    /**
     * Only raised by callers; onFilterChanged and onTabSelected reset it to 0.
     */
    fun increaseRetryCount() {
        retryCount++
    }

    fun isLoadAttemptedBannerAd(nativeAd: NativeAd): Boolean = bannerProviderLoader.hasAttemptedBannerLoad(nativeAd)

    /**
     * Items that are neither UiObjects nor SdkBanner count as feed content. For example, a list
     * whose only content is two banners is available only if the banner loader reports filled.
     */
    fun itemsAvailable(): Boolean {
        val items = feedListItems.value
        val feedCount = items?.count { it !is FeedListItem.UiObjects && it !is FeedListItem.SdkBanner } ?: 0
        val bannerCount = items?.count { it is FeedListItem.SdkBanner } ?: 0
        return feedCount > 0 || (bannerCount > 0 && isBannerFilled())
    }

    /**
     * The request data is built only to check that it is valid; fetchFeedItems builds it again. A
     * refresh first resets the feed, which empties the pending list so the single-fetch guard does
     * not block it.
     */
    fun load(refresh: Boolean) {
        val isAllocatable = feedAllocatable ?: return
        if (!isAllocatable) {
            error.value = AdError(AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            feedListItems.value = buildDisplayItems(emptyList())
            return
        }
        createRequestData(remoteConfig.value) ?: run {
            error.value = AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
            return
        }
        if (refresh) {
            resetFeed()
        }
        fetchFeedItems(refresh)
    }

    /**
     * Marks the ad as failed so that publishFeedItems drops it, republishes, and then reports an
     * empty response if nothing is left and nothing is loading.
     */
    fun onBannerError(feedListItem: FeedListItem) {
        if (feedListItem is FeedListItem.SdkBanner) {
            bannerProviderLoader.onBannerRefreshFailed(feedListItem.nativeAd)
            failedBannerAdIds.add(feedListItem.ad.id)
        }
        publishFeedItems()
        reportEmptyResponse()
    }

    override fun onCleared() {
        BuzzLog.i(COMPONENT_TAG, "onCleared")
        super.onCleared()
        // Disposes every subscription still held, including any fetch or banner load in flight.
        disposables.dispose()
    }

    /**
     * Repeating the current filter is ignored. A new filter resets the retry count but does not
     * load by itself.
     */
    fun onFilterChanged(filterType: String) {
        if (filterType == currentFilter.value) {
            return
        }
        resetRetryCount()
        currentFilter.value = filterType
    }

    /**
     * Paired with onHtmlLoading; each call removes one HTML entry from the pending list.
     */
    fun onHtmlLoadFinished() {
        removeLoadingType(LoadingTarget.HTML)
    }

    fun onHtmlLoading() {
        addLoadingType(LoadingTarget.HTML)
    }

    fun onResume() {
        resumed = true
        applyRemoteConfigWhenReady()
    }

    /**
     * Asks for a refresh only when the last attempt left an error and no content on screen.
     */
    fun onTabSelected() {
        resetRetryCount()
        if (error.value != null && containsOnlyUiObjects()) {
            refresh.value = true
        }
    }

    fun setFeedAllocatable(isFeedAllocatable: Boolean) {
        feedAllocatable = isFeedAllocatable
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId.value = sessionId
    }

    fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
        applyRemoteConfigWhenReady()
    }

    /**
     * Example: items [a, b, c, uiObj] give a last content index of 2, so a last visible position
     * of 2 or more auto-loads if auto-loading is enabled, nothing is loading and there is no
     * error. With no content the index is -1, so any position passes.
     */
    fun shouldAutoLoad(lastVisiblePosition: Int): Boolean {
        val isLoading = loading.value ?: false
        val isScrolledToEnd = lastVisiblePosition >= lastContentItemIndex()
        return (remoteConfig.value?.isAutoLoadingEnabled ?: false) && !isLoading && error.value == null && isScrolledToEnd
    }

    fun trackAutoLoadingEvent() {
        eventTracker.sendFeedScrollDownTriggerAutoLoadingEvent(sessionId.value)
    }

    fun trackFilterClickEvent(filter: FeedFilter) {
        if (tabIndex == -1) {
            return
        }
        // Falls back to an empty location when the config or its tab names are missing.
        val location = remoteConfig.value?.tabNames?.get(tabIndex) ?: ""
        val filterName = filter.displayText
        eventTracker.sendFeedClickCustomFilterEvent(
            tabIndex,
            location,
            filterName,
            filterNames.value,
            sessionId.value,
        )
    }

    fun updateTotalReward() {
        totalRewardUseCase.notifyDataChanged()
    }

    /**
     * Runs only after a banner error. It sets EMPTY_RESPONSE when nothing is loading and neither
     * feed items nor filled banners remain.
     */
    private fun reportEmptyResponse() {
        if (loading.value == true || itemsAvailable()) {
            return
        }
        error.value = AdError(AdErrorType.EMPTY_RESPONSE)
    }

    private fun resetRetryCount() {
        retryCount = 0
    }

    /**
     * Clears the loader and the list, sets the filter back to the first name for the tab, and
     * clears the error and loading state. It then cancels every subscription, so late results
     * cannot land in the new feed.
     */
    private fun resetFeed() {
        feedListItemLoader.reset()
        feedListItems.value = null
        currentFilter.value = selectedFilterName(remoteConfig.value)
        error.value = null
        loading.value = false
        pendingLoadTypes.value = mutableListOf()
        clearPendingRequests()
    }

    private fun clearPendingRequests() {
        disposables.clear()
        disposables = CompositeDisposable()
        // Clears the list in place, without notifying observers; resetFeed has already set loading
        // to false.
        pendingLoadTypes.value?.clear()
    }

    /**
     * Walks backward and stops at the first item that is not UiObjects. After previous(),
     * nextIndex() equals that item's index: with four items where only the last is UiObjects, it
     * returns 2. It returns -1 when there is no such item.
     */
    private fun lastContentItemIndex(): Int {
        val items = feedListItems.value ?: return -1
        val iterator = items.listIterator(items.size)
        while (iterator.hasPrevious()) {
            val item = iterator.previous()
            if (item !is FeedListItem.UiObjects) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    private fun subscribeDynamicBannerPlacement() {
        disposables.add(
            feedRemoteConfigService
                .getFeedDynamicBannerPlacementId()
                .subscribe(
                    { feedDynamicBannerPlacementId.value = it },
                    { BuzzLog.e(COMPONENT_TAG, "Failed to load FeedBottomBannerPlacementId", it) },
                ),
        )
    }

    /**
     * Builds the list in this order: optional Filter header, then the items or ErrorView, then
     * PrivacyPolicy. When a privacy-policy error leaves no items, the header is dropped, giving
     * [ErrorView, PrivacyPolicy].
     */
    private fun buildDisplayItems(feedItemList: List<FeedListItem>): List<FeedListItem> {
        val displayItems = mutableListOf<FeedListItem>()

        if (isFilterVisible.value == true) {
            displayItems.add(FeedListItem.Filter(filterNames.value ?: emptyList()))
        }

        if (feedItemList.isEmpty()) {
            if (error.value?.getAdErrorType() == AdErrorType.PRIVACY_POLICY_NOT_ALLOWED) {
                displayItems.clear()
            }
            displayItems.add(FeedListItem.ErrorView)
        } else {
            val processedFeedItems = mutableListOf<FeedListItem>()

            // Banners are mixed in by BannerBlender, starting at the configured first position and
            // spaced by the configured ratio.
            if (benefitSettings.isBannerActive) {
                val blendedItems =
                    bannerBlender(
                        feedItemList,
                        benefitSettings.bannerFirstPosition,
                        benefitSettings.bannerRatio,
                    )
                processedFeedItems.addAll(blendedItems)
            } else {
                processedFeedItems.addAll(feedItemList)
            }

            displayItems.addAll(processedFeedItems)
        }

        displayItems.add(FeedListItem.PrivacyPolicy)
        return displayItems
    }

    private fun loadSdkBanner(feedListItem: FeedListItem) {
        if (feedListItem !is FeedListItem.SdkBanner) return
        val nativeAd = feedListItem.nativeAd

        // Each banner load adds its own entry, so concurrent loads keep loading true until every
        // one of them has finished.
        addLoadingType(LoadingTarget.SDK_BANNER)

        disposables.add(
            bannerProviderLoader.loadBannerProvider(context, nativeAd).subscribe(
                {
                    removeLoadingType(LoadingTarget.SDK_BANNER)
                    changedSdkItemIndex.value = indexOfItem(feedListItem)
                },
                {
                    // The pending entry is removed before onBannerError, so that
                    // reportEmptyResponse can see the finished state.
                    removeLoadingType(LoadingTarget.SDK_BANNER)
                    onBannerError(feedListItem)
                },
            ),
        )
    }

    /**
     * Returns false only when a list exists and lacks the type; a null list counts as pending.
     */
    private fun isPending(type: LoadingTarget): Boolean {
        val list = pendingLoadTypes.value
        val contains = list?.contains(type)
        if (list != null && contains == false) {
            return false
        }
        return true
    }

    /**
     * Returns null when the config is missing or getRequestData returns null for this tab and
     * filter.
     */
    private fun createRequestData(remoteConfig: FeedRemoteConfig?): FeedRequestData? {
        remoteConfig ?: return null
        return remoteConfig.getRequestData(
            tabIndex,
            currentFilter.value?.takeIf { it != "" },
        )
    }

    private fun indexOfItem(feedListItem: FeedListItem): Int = feedListItems.value?.indexOf(feedListItem) ?: 0

    private fun addLoadingType(type: LoadingTarget) {
        // Copies the list before adding so that LiveData gets a new instance and the observer
        // fires. Duplicates are kept on purpose for counting.
        val list = pendingLoadTypes.value?.toMutableList() ?: mutableListOf()
        list.add(type)
        pendingLoadTypes.value = list
    }

    private fun applyRemoteConfig(
        remoteConfig: FeedRemoteConfig,
        tabIndex: Int,
    ) {
        // Setting filterNames here makes it non-null, which stops applyRemoteConfigWhenReady from
        // applying again.
        this.filterNames.value = remoteConfig.getFilterNames(tabIndex)
        this.isFilterVisible.value = remoteConfig.isFilterUiEnabled(tabIndex)
        this.currentFilter.value = selectedFilterName(remoteConfig)
        loadFromCacheIfConfigured()
    }

    /**
     * Needs a non-empty filter-name list whenever the filter UI is enabled, because index 0 is
     * read.
     */
    private fun selectedFilterName(remoteConfig: FeedRemoteConfig?): String =
        if (remoteConfig?.isFilterUiEnabled(tabIndex) == true) {
            remoteConfig.getFilterNames(tabIndex)[0]
        } else {
            ""
        }

    private fun fetchFeedItems(refresh: Boolean) {
        val isAllocatable = feedAllocatable ?: return
        if (!isAllocatable) {
            error.value = AdError(AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            feedListItems.value = buildDisplayItems(emptyList())
            return
        }

        val requestData =
            createRequestData(remoteConfig.value) ?: run {
                error.value = AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
                return
            }

        // Allows only one feed fetch at a time; a second call while one is pending is dropped.
        if (isPending(LoadingTarget.FEED_LIST_ITEM)) {
            return
        }

        addLoadingType(LoadingTarget.FEED_LIST_ITEM)
        // Cleared before the request, so shouldAutoLoad and the error view react to the new
        // attempt.
        error.value = null

        disposables.add(
            feedListItemLoader
                .fetch(
                    refresh,
                    requestData.revenueTypes,
                    requestData.categories,
                    requestData.cpsCategories,
                    requestData.shouldLoadArticle,
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The list is published while FEED_LIST_ITEM is still pending; loading
                        // turns false only afterward.
                        publishFeedItems()
                        removeLoadingType(LoadingTarget.FEED_LIST_ITEM)
                    },
                    { throwable ->
                        BuzzLog.e(COMPONENT_TAG, throwable.toString(), throwable)
                        // Throwables that are not AdError are wrapped. The cache is still
                        // published, which shows an ErrorView if it is empty.
                        error.value = if (throwable is AdError) throwable else AdError(throwable)
                        publishFeedItems()
                        removeLoadingType(LoadingTarget.FEED_LIST_ITEM)
                    },
                ),
        )
    }

    private fun removeLoadingType(type: LoadingTarget) {
        // Removes one occurrence only; the new list instance notifies the loading observer.
        val list = pendingLoadTypes.value?.toMutableList() ?: mutableListOf()
        list.remove(type)
        pendingLoadTypes.value = list
    }

    /**
     * Each value is one reason for the feed to report loading.
     */
    private enum class LoadingTarget {
        FEED_LIST_ITEM,
        SDK_BANNER,
        HTML,
    }

    companion object {
        private const val COMPONENT_TAG = "FeedAdViewModel"
    }
}
