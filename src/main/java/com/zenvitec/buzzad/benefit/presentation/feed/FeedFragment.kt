package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardCtaButtonView
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardForFeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.header.ProfileFeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabFragment
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil
import com.zenvitec.buzzlib.dagger.base.Injection
import com.zenvitec.dagger.base.qualifier.AppId

/**
 * The feed: the unit's tabs, each a list of ads, with the daily reward button above them. The
 * layout of tabs and filters comes from the unit's feed config.
 */
open class FeedFragment : Fragment() {
    interface FeedEventListener {
        fun onFeedInit(profileBannerVisibility: Boolean)
    }

    interface FeedScrollListener {
        fun onScroll(offset: Int, range: Int)
    }

    interface FeedPrivacyPolicyListener {
        fun showConsentUI()
    }

    lateinit var privacyPolicyManager: PrivacyPolicyManager
    @AppId
    lateinit var appId: String
    lateinit var optInAndShowPopCommand: OptInAndShowCommand
    lateinit var eventTracker: FeedEventTracker
    lateinit var feedViewModelFactory: FeedViewModelFactory
    lateinit var buzzRoulette: SdkFeedGame
    lateinit var getExternalProfileUseCase: GetExternalProfileUseCase
    lateinit var authManager: AuthManager

    private var feedConfig: FeedConfig? = null
    private var feedEventListener: FeedEventListener? = null
    private var entryPoint: EntryPoint? = null
    private var tabLayout: TabLayout? = null
    private var dailyRewardForFeedFragment: DailyRewardForFeedFragment? = null
    private val tabs = mutableListOf<FeedTabFragment>()
    private var headerViewAdapter: FeedHeaderViewAdapter? = null

    private val viewModel: FeedViewModel by lazy {
        ViewModelProvider(requireActivity(), feedViewModelFactory).get(FeedViewModel::class.java)
    }

    fun init(feedConfig: FeedConfig, listener: FeedEventListener?, entryPoint: EntryPoint?) {
        this.feedConfig = feedConfig
        this.feedEventListener = listener
        this.entryPoint = entryPoint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = feedConfig ?: run {
            parentFragmentManager.beginTransaction().remove(this).commit()
            return
        }
        (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider).getFeedComponent(config).inject(this)
        dailyRewardForFeedFragment = DailyRewardForFeedFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bz_fragment_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = feedConfig ?: return
        tabLayout = view.findViewById(R.id.feedTabLayout)
        viewModel.dailyRewardEnabled.observe(viewLifecycleOwner) { enabled ->
            if (enabled) {
                dailyRewardForFeedFragment?.init(
                    viewModel.dailyRewardForFeedViewModel(),
                    view.findViewById<DailyRewardCtaButtonView>(R.id.dailyRewardCtaButton),
                    config.unitId,
                    FeedThemeManager.get(config.unitId),
                )
            }
        }
        viewModel.remoteConfig.observe(viewLifecycleOwner) { setUpTabs(config, it) }
        viewModel.tabIndex.observe(viewLifecycleOwner) { showTab(it) }
        viewModel.privacyPolicyUiRequest.observe(viewLifecycleOwner) { showConsentUI() }
        addHeader(view, config)
        feedEventListener?.onFeedInit(addProfileHeader(view, config))
    }

    /** A reward given for an ad of the feed; the row's view shows it. */
    open fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?) {}

    override fun onDestroyView() {
        headerViewAdapter?.onDestroyView()
        headerViewAdapter = null
        dailyRewardForFeedFragment?.onDestroyView()
        tabs.clear()
        super.onDestroyView()
    }

    /** The config's header above the tabs, told the feed's total reward. */
    private fun addHeader(view: View, config: FeedConfig) {
        val adapter = config.buildFeedHeaderViewAdapter() ?: return
        val container = view.findViewById<FrameLayout>(R.id.feedCustomHeaderContainer)
        val headerView = adapter.onCreateView(view.context, container)
        container.addView(headerView)
        headerViewAdapter = adapter
        viewModel.getTotalReward().observe(viewLifecycleOwner) { adapter.onBindView(headerView, it ?: 0) }
    }

    /** The row of the shown ad, where the reward of the ad is told. */
    private fun findAdView(view: View, nativeAd: NativeAd): NativeAdView? {
        if (view is RecyclerView) {
            for (i in 0 until view.childCount) {
                val holder = view.getChildViewHolder(view.getChildAt(i))
                if (holder is AdsAdapter.NativeAdViewHolder && holder.nativeAd === nativeAd) return holder.itemView as? NativeAdView
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) findAdView(view.getChildAt(i), nativeAd)?.let { return it }
        }
        return null
    }

    /** A user whose profile lacks birth year or gender gets the profile banner above the tabs. */
    private fun addProfileHeader(view: View, config: FeedConfig): Boolean {
        if (!BuzzUserProfileUtil().needMoreInformation()) return false
        val container = view.findViewById<FrameLayout>(R.id.feedHeaderContainer)
        val header = ProfileFeedHeaderViewAdapter(config.unitId, object : ProfileFeedHeaderViewAdapter.FeedRefresher {
            override fun refresh() {
                container.removeAllViews()
                tabs.forEach { it.refresh() }
            }
        })
        val headerView = header.onCreateView(view.context, container)
        container.addView(headerView)
        header.onBindView(headerView, viewModel.getTotalReward().value ?: 0)
        return true
    }

    private fun setUpTabs(config: FeedConfig, remoteConfig: FeedRemoteConfig) {
        if (tabs.isNotEmpty()) return
        val layout = tabLayout ?: return
        val privacyListener = object : FeedPrivacyPolicyListener {
            override fun showConsentUI() = this@FeedFragment.showConsentUI()
        }
        val transaction = childFragmentManager.beginTransaction()
        remoteConfig.tabNames.forEachIndexed { index, name ->
            val tag = "$TAB_TAG$index"
            val tab = (childFragmentManager.findFragmentByTag(tag) as FeedTabFragment?) ?: FeedTabAdFragment().apply {
                arguments = Bundle().apply {
                    putInt(FeedTabFragment.TAB_INDEX, index)
                    putString(FeedTabFragment.CONTAINER_TAG, tag)
                }
                transaction.add(R.id.feedTabContainer, this, tag)
                // A tab resumes only after init below, for its view model learns the tab is shown in onResume.
                transaction.setMaxLifecycle(this, Lifecycle.State.STARTED)
            }
            tabs += tab
            layout.addTab(layout.newTab().setText(name), false)
        }
        transaction.commitNow()
        tabs.forEach { it.init(config, null, privacyListener, feedViewModelFactory, viewModel.sessionId) }
        tabs.forEach { it.setOnNativeAdEventListener(object : NativeAdEventListener {
            override fun onImpressed(nativeAd: NativeAd) {}
            override fun onClicked(nativeAd: NativeAd) {}
            override fun onParticipated(nativeAd: NativeAd) {}
            override fun onRewardRequested(nativeAd: NativeAd) {}
            override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
                view?.let { findAdView(it, nativeAd) }?.let { onRewarded(it, nativeAd, nativeAdRewardResult) }
            }
        }) }
        childFragmentManager.beginTransaction().apply {
            tabs.forEach { setMaxLifecycle(it, Lifecycle.State.RESUMED) }
        }.commitNow()
        layout.visibility = if (remoteConfig.isTabUiEnabled) View.VISIBLE else View.GONE
        layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = viewModel.setTabIndex(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        showTab(viewModel.tabIndex.value ?: 0)
    }

    private fun showTab(index: Int) {
        if (index !in tabs.indices) return
        val transaction = childFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab -> if (i == index) transaction.show(tab) else transaction.hide(tab) }
        transaction.commitNow()
        tabLayout?.getTabAt(index)?.takeIf { !it.isSelected }?.select()
        tabs[index].onTabSelected()
    }

    private fun showConsentUI() {
        val activity = activity ?: return
        privacyPolicyManager.showConsentUI(activity, object : PrivacyPolicyEventListener {
            override fun onUpdated(granted: Boolean) {
                viewModel.onPrivacyPolicyUpdated(granted)
                if (granted) tabs.forEach { it.refresh() }
            }
        })
    }

    companion object {
        const val TAG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment"
        const val S = TAG
        private const val TAB_TAG = "com.zenvitec.buzzad.benefit.presentation.feed.tab."
    }
}
