/*
 * Shows one tab of an ad feed in a RecyclerView, fed by a per-fragment FeedAdViewModel and
 * coordinated through a FeedViewModel shared across the activity. Setup needs the values passed to
 * init and a created view, in either order. Both init and onViewCreated call tryInitViews, which
 * obtains the view model, registers observers, builds the FeedAdapterManager and configures the
 * list. Feed items flow from the view model's LiveData into the list adapter, while scrolling
 * drives automatic load-more checks and reports offsets to the scroll listener. Error-view button
 * actions go through handleErrorAction to reload, move tabs, show privacy consent or end the feed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.core.models.CreativeVideo
import com.zenvitec.buzzad.benefit.presentation.feed.FeedAdapterManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment.FeedPrivacyPolicyListener
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment.FeedScrollListener
import com.zenvitec.buzzad.benefit.presentation.feed.FeedLinearLayoutManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFragmentFeedAdTabBinding
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.error.RetryFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.error.RetryFeedErrorViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.PrivacyPolicyItemDecoration
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzlib.logger.BuzzLog

class FeedTabAdFragment : FeedTabFragment() {

    /**
     * Scoped to the activity, so every fragment in the same activity gets the same instance; lazy
     * defers requireActivity until first use, when the fragment is attached.
     */
    private val feedViewModelLazy = lazy {
        ViewModelProvider(requireActivity()).get(FeedViewModel::class.java)
    }

    private val feedViewModel: FeedViewModel by feedViewModelLazy

    /**
     * Stays null until tryInitViews first runs; it is kept across view recreation, so later setups
     * reuse it instead of asking the provider again.
     */
    private var feedAdViewModel: FeedAdViewModel? = null
    private var config: FeedConfig? = null
    private var linearLayoutManager: FeedLinearLayoutManager? = null
    /**
     * Assigned in setUpErrorViewHolder. onDestroyView checks isInitialized, but onTabSelected
     * reads it directly, so onTabSelected expects setup to have run.
     */
    private lateinit var errorViewHolder: FeedErrorViewHolder
    private var binding: BzFragmentFeedAdTabBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView, which sets binding back to null.
     */
    private val requireBinding get() = binding!!

    private var viewModelFactory: ViewModelProvider.Factory? = null
    private var feedScrollListener: FeedScrollListener? = null
    private var feedPrivacyPolicyListener: FeedPrivacyPolicyListener? = null
    private var adapterManager: FeedAdapterManager? = null

    private fun setUpErrorViewHolder() {
        // A detached fragment leaves errorViewHolder unassigned.
        activity ?: return

        // The config may supply its own holder. Otherwise a retry holder is built from three
        // lambdas: whether a next tab exists, what to do when the button is shown, and what to do
        // when it is clicked.
        val defaultErrorViewHolder = config?.buildFeedErrorViewHolder() ?: RetryFeedErrorViewHolder(
            {
                feedViewModel.hasNextTab(tabIndex)
            },
            {
                // The BI event is sent only for refresh-type actions; other actions are shown
                // without it.
                if (it.isRefreshActionForBi()) {
                    feedViewModel.sendReloadButtonShowReloadButtonShowEvent()
                }
            },
            {
                if (it.isRefreshActionForBi()) {
                    feedViewModel.sendReloadButtonClickReloadOnErrorEvent()
                }

                handleErrorAction(it)
            },
        )

        errorViewHolder = defaultErrorViewHolder

        // Only the retry holder observes the lifecycle; a holder from the config is not
        // registered. onDestroyView removes this observer again.
        if (defaultErrorViewHolder is RetryFeedErrorViewHolder) {
            lifecycle.addObserver(defaultErrorViewHolder)
        }
    }

    /**
     * Returns false when the view model or the list value is still null, as well as for an empty
     * list.
     */
    private fun hasFeedItems() = feedAdViewModel?.getFeedListItems()?.value?.isNotEmpty() ?: false

    private fun observeFeedAllocatable() {
        feedViewModel.isFeedAllocatable().observe(viewLifecycleOwner) {
            feedAdViewModel?.setFeedAllocatable(it)
        }
    }

    private fun observeFeedListItems() {
        // Daily reward starts with the current error type only once items exist. The loading view
        // hides as soon as the view model reports items available, independently of the loading
        // LiveData.
        feedAdViewModel?.getFeedListItems()?.observe(viewLifecycleOwner) { items ->
            if (hasFeedItems()) {
                feedViewModel.dailyRewardForFeedViewModel().init(feedAdViewModel?.error?.value?.adErrorType)
            }

            if (feedAdViewModel?.itemsAvailable() == true) {
                hideLoadingView()
            }

            adapterManager?.listAdapter?.submitList(items)
        }
    }

    private fun observeCurrentFilter() {
        // LiveData hands a newly registered observer its current value, so the filter already set
        // at registration triggers a reload too, always without raising the retry count.
        feedAdViewModel?.getCurrentFilter()?.observe(viewLifecycleOwner) {
            reloadAd(false)
        }
    }

    private fun observeLoadingAndSdkIndex() {
        // Each change notifies the base class's loading listeners first, then syncs the loading
        // view with the latest loading value.
        feedAdViewModel?.loading?.observe(viewLifecycleOwner) { loading ->
            if (loading == true) {
                loadingListeners.forEach { it.onLoadingStarted() }
            } else {
                loadingListeners.forEach { it.onLoadingFinished() }
            }
            updateLoadingVisibility()
        }

        feedAdViewModel?.changedSdkItemIndex?.observe(viewLifecycleOwner) { index ->
            requireBinding.feedListView.post {
                if (isAdded && index != null) {
                    adapterManager?.listAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    private fun observeRefresh() {
        feedAdViewModel?.refresh?.observe(viewLifecycleOwner) {
            // A false or null value is ignored.
            if (it == true) {
                refresh()
            }
        }
    }

    private fun bindFeedAdapter() {
        requireBinding.feedListView.adapter = adapterManager?.listAdapter
    }

    private fun configureRecyclerView() {
        requireBinding.feedListView.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false

            // Has effect only when a layout manager is already set; before setUpRecyclerView runs,
            // the safe call skips it.
            layoutManager?.scrollToPosition(0)
        }
    }

    private fun notifyFeedDestroyed() {
        feedViewModel.onFeedFragmentDestroyed()
    }

    private fun showPrivacyPolicyConsent() {
        feedPrivacyPolicyListener?.showConsentUI()
    }

    private fun loadMoreIfNeeded() {
        // Without a layout manager, position 0 is passed. shouldAutoLoad decides from that
        // position, and load(false) is the non-refresh load, unlike load(true) in refresh.
        val lastVisibleItemPosition = linearLayoutManager?.findLastVisibleItemPosition() ?: 0

        feedAdViewModel?.let { viewModel ->
            if (viewModel.shouldAutoLoad(lastVisibleItemPosition)) {
                viewModel.load(false)
                viewModel.trackAutoLoadingEvent()
            }
        }
    }

    /**
     * Runs from both init and onViewCreated, so setup happens whichever comes second. It needs
     * config and a view, and the null check on adapterManager keeps observers from being
     * registered twice for the same view.
     */
    private fun tryInitViews() {
        if (config != null &&
            view != null &&
            adapterManager == null
        ) {
            // The view model is created at most once per fragment; on later views only the tab
            // index and session id are pushed again, so it carries the latest init values.
            viewModelFactory?.let {
                val viewModel = feedAdViewModel ?: ViewModelProvider(
                    this,
                    it,
                ).get(FeedAdViewModel::class.java)

                viewModel.setTabIndex(tabIndex)
                viewModel.setSessionId(sessionId)
                feedAdViewModel = viewModel

                // All observers are bound to viewLifecycleOwner and vanish with the view;
                // onDestroyView clears adapterManager, so the next view registers them again.
                observeFeedListItems()
                observeLoadingAndSdkIndex()
                observeCurrentFilter()
                observeRefresh()
                observeFeedAllocatable()
                setUpAdapterManager()
            }
        }
    }

    private fun setUpAdapterManager() {
        // Each guard returns silently, leaving adapterManager null so a later tryInitViews can
        // retry.
        if (!isAdded)
            return

        val feedConfig: FeedConfig = config ?: return
        val feedContext: Context = context ?: return
        val feedViewModel: FeedAdViewModel = feedAdViewModel ?: return

        setUpErrorViewHolder()

        adapterManager = FeedAdapterManager(
            feedContext,
            viewLifecycleOwner,
            feedViewModel.sessionId.value,
            feedConfig,
            feedViewModel,
            this,
            feedViewModel::trackFilterClickEvent,
            object : FeedAdapterManager.UiChangedListener {
                // Reattaches whatever listAdapter the manager currently exposes.
                override fun onUiChanged() {
                    bindFeedAdapter()
                }
            },
            errorViewHolder,
        )

        setUpRecyclerView(feedConfig)
    }

    private fun updateLoadingVisibility() {
        val loading: Boolean = feedAdViewModel?.loading?.value == true

        requireBinding.feedLoadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun init(
        feedConfig: FeedConfig?,
        feedScrollListener: FeedScrollListener?,
        feedPrivacyPolicyListener: FeedPrivacyPolicyListener?,
        feedViewModelFactory: FeedViewModelFactory,
        sessionId: String?
    ) {
        // Nothing is stored on early return, so the fragment stays unconfigured until init is
        // called again with an activity and a config.
        if (activity == null || feedConfig == null) return

        this.config = feedConfig
        viewModelFactory = feedViewModelFactory
        this.feedScrollListener = feedScrollListener
        this.feedPrivacyPolicyListener = feedPrivacyPolicyListener
        this.sessionId = sessionId
        tryInitViews()
    }

    override fun notifyAppBarOffsetChanged() {
        // Makes the list recompute item offsets, such as those from PrivacyPolicyItemDecoration.
        requireBinding.feedListView.invalidateItemDecorations()
    }

    override fun onClicked(nativeAd: NativeAd) {
        super.onClicked(nativeAd)

        // Only video creatives scroll the list. A missing view model and an ad not in the list
        // both give -1, which stops here.
        if (nativeAd.ad.creative is CreativeVideo) {
            val itemPosition = feedAdViewModel?.getItemPosition(nativeAd) ?: -1
            if (itemPosition == -1) {
                return
            }

            requireBinding.feedListView.smoothScrollToPosition(itemPosition)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BzFragmentFeedAdTabBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the adapter and clearing adapterManager lets the next view build a fresh
        // manager; binding is cleared last because the lines above still use requireBinding.
        requireBinding.feedListView.adapter = null

        if (::errorViewHolder.isInitialized) {
            (errorViewHolder as? RetryFeedErrorViewHolder)?.let { lifecycle.removeObserver(it) }
        }
        adapterManager = null

        binding = null
    }

    override fun onParticipated(nativeAd: NativeAd) {
        super.onParticipated(nativeAd)

        feedAdViewModel?.updateTotalReward()
    }

    override fun onResume() {
        super.onResume()

        feedAdViewModel?.onResume()
    }

    override fun onTabSelected() {
        // The explicit cast is needed because smart casts do not apply to a mutable lateinit
        // property.
        if (errorViewHolder is RetryFeedErrorViewHolder) {
            (errorViewHolder as RetryFeedErrorViewHolder).onTabSelected()
        }
        feedAdViewModel?.onTabSelected()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tryInitViews()

        // Reapplies the listener stored by init, which also resets the list's scroll settings and
        // position.
        feedScrollListener?.let { feedScrollListener ->
            setFeedScrollListener(feedScrollListener)
        }

        // Stays null when there are no arguments or the key is absent.
        requireBinding.tabContainer.tag =
            arguments?.getString("com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG")
    }

    override fun refresh() {
        // The adapter manager refreshes only with a config and an attached fragment, but
        // load(true) runs whenever the view model exists.
        config?.let {
            if (!isAdded) return
            val context = context ?: return
            adapterManager?.refresh(context, it)
        }

        feedAdViewModel?.load(true)
    }

    fun refreshDailyReward() {
        feedViewModel.dailyRewardForFeedViewModel().refresh(feedAdViewModel?.error?.value?.adErrorType)
    }

    override fun setFeedScrollListener(feedScrollListener: FeedScrollListener) {
        this.feedScrollListener = feedScrollListener
        configureRecyclerView()
    }

    /**
     * Runs once per view from setUpAdapterManager; each call adds a new decoration and scroll
     * listener to the current list.
     */
    private fun setUpRecyclerView(config: FeedConfig) {
        requireBinding.feedListView.adapter = adapterManager?.listAdapter
        linearLayoutManager = FeedLinearLayoutManager(context)
        requireBinding.feedListView.layoutManager = linearLayoutManager

        requireBinding.feedListView.addItemDecoration(PrivacyPolicyItemDecoration())

        requireBinding.feedListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Calls with zero movement, for example after a layout change, skip the load-more
                // check.
                if (dx != 0 || dy != 0) {
                    loadMoreIfNeeded()
                }

                // Scroll callbacks can still arrive after the view is gone.
                view ?: return

                // Offsets are forwarded only while the view is resumed, and exceptions from the
                // listener are logged rather than thrown.
                if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    try {
                        feedScrollListener?.onScroll(
                            linearLayoutManager?.calculatedVerticalScrollOffset ?: 0,
                            requireBinding.feedListView.computeVerticalScrollRange()
                        )
                    } catch (e: Exception) {
                        BuzzLog.e(TAG, "onScrolled: ${e.message}")
                    }
                }
            }
        })
    }

    private fun hideLoadingView() {
        requireBinding.feedLoadingView.visibility = View.GONE
    }

    private fun moveToNextTabIndex() {
        // Only sets the next index on the shared view model; this fragment does no tab switching
        // itself.
        feedViewModel.setTabIndex(tabIndex + 1)
    }

    private fun reloadAd(increaseRetryCount: Boolean) {
        // A retry raises the count before loading; rebinding afterwards attaches the current list
        // adapter.
        if (increaseRetryCount) {
            feedAdViewModel?.increaseRetryCount()
        }

        feedAdViewModel?.load(false)

        bindFeedAdapter()
    }

    private fun handleErrorAction(errorAction: RetryFeedErrorViewModel.DefaultFeedErrorAction) {
        // NO_BUTTON reloads like a retry but without raising the count; any other value does
        // nothing.
        when (errorAction) {
            RetryFeedErrorViewModel.DefaultFeedErrorAction.RETRY_LOAD_AD -> reloadAd(true)
            RetryFeedErrorViewModel.DefaultFeedErrorAction.TERMINATE_FEED -> notifyFeedDestroyed()
            RetryFeedErrorViewModel.DefaultFeedErrorAction.MOVE_NEXT_TAB -> moveToNextTabIndex()
            RetryFeedErrorViewModel.DefaultFeedErrorAction.SHOW_PRIVACY_POLICY_BOTTOM_SHEET -> showPrivacyPolicyConsent()
            RetryFeedErrorViewModel.DefaultFeedErrorAction.NO_BUTTON -> reloadAd(false)
            else -> {}
        }
    }

    companion object {
        private const val TAG = "FeedTabAdFragment"
    }
}
