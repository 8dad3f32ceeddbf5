/*
 * Shows a feed inside a bottom sheet. It reads a FeedConfig from the arguments, builds the
 * injected dependencies from that config, then fills the toolbar and hosts a child FeedFragment
 * once the view exists. The view model is scoped to the activity, so other fragments in that
 * activity share it. The child calls back onFeedInit, which asks the view model for the roulette
 * config. The observed isRouletteEnabled result then switches the game on or off and initialises
 * the toolbar.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFragmentFeedBottomSheetFeedBinding
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.BuzzToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzlib.dagger.base.Injection
import javax.inject.Inject

class FeedBottomSheetFeedFragment : Fragment(), FeedFragment.FeedEventListener {
    private lateinit var feedConfig: FeedConfig
    private var binding: BzFragmentFeedBottomSheetFeedBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, while binding is null.
     */
    private val requireBinding get() = binding!!

    private var toolbarHolder: FeedToolbarHolder? = null

    @Inject
    lateinit var feedEventTracker: FeedEventTracker

    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory
    /**
     * Created on first use, which must come after onAttach has injected feedViewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), feedViewModelFactory)[FeedViewModel::class.java]
    }

    @Inject
    lateinit var buzzRoulette: SdkFeedGame

    @Inject
    lateinit var toolbarMenuFactory: FeedToolbarMenuFactory

    /**
     * Reuses a child that the fragment manager restored under the tag and re-inits it with the
     * current config and listener. A transaction is committed only when no tagged child exists, so
     * no second copy is added.
     */
    private fun addFeedFragment() {
        val feedFragment = childFragmentManager.findFragmentByTag(FeedFragment.TAG)
            ?: FeedFragment()

        (feedFragment as FeedFragment).init(
            feedConfig = feedConfig,
            listener = this,
            entryPoint = arguments?.getParcelable(ENTRY_POINT),
        )

        if (childFragmentManager.findFragmentByTag(FeedFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(requireBinding.feedFragmentContainer.id, feedFragment, FeedFragment.TAG)
                .commit()
        }
    }

    /**
     * With a null holder, nothing here runs and the toolbar layout keeps its inflated state. Only
     * a BuzzToolbarHolder gets the menu factory and click listener, and only a
     * DefaultFeedToolbarHolder gets the roulette.
     */
    private fun setupToolbar() {
        toolbarHolder = feedConfig.buildFeedToolbarHolder()?.also {
            if (it is BuzzToolbarHolder) {
                toolbarMenuFactory.setBuzzAdFeedTheme(FeedThemeManager.get(feedConfig.unitId))
                it.setToolbarMenuFactory(toolbarMenuFactory)
                it.setToolbarMenuClickListener(toolbarMenuClickListener)

                if (it is DefaultFeedToolbarHolder) {
                    it.setRoulette(buzzRoulette)
                }
            }
            val layoutParams = requireBinding.toolbarLayout.layoutParams
            // Without an attached context, the layout keeps its current height.
            context?.let { context ->
                layoutParams.height = FeedThemeManager.get(feedConfig.unitId).getToolbarHeight(context)
            }
            requireBinding.toolbarLayout.layoutParams = layoutParams
            requireBinding.toolbarLayout.visibility = View.VISIBLE
            // Clears any earlier toolbar view so a second setup does not stack views.
            requireBinding.toolbarLayout.removeAllViews()
            requireBinding.toolbarLayout.addView(it.getView(requireActivity(), feedConfig.unitId))
        }
    }

    /**
     * Runs before setupToolbar, so the callbacks read toolbarHolder at delivery time rather than
     * capturing it. LiveData only delivers once the view lifecycle is started.
     */
    private fun observeViewModel() {
        viewModel.getTotalReward().observe(viewLifecycleOwner) { toolbarHolder?.onTotalRewardUpdated(it) }

        viewModel.isRouletteEnabled().observe(viewLifecycleOwner) {
            buzzRoulette.setZenvitecEnabled(it)
            toolbarHolder?.onFeedInit(requireActivity())
        }
    }

    private fun injectDependencies() {
        // Fails fast when no provider is registered under this key.
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        provider.getFeedComponent(feedConfig).inject(this)
    }

    private fun registerActivityEventTracker() {
        lifecycle.addObserver(FeedActivityEventTracker(feedEventTracker, feedConfig.unitId, null))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must be set before injectDependencies, because the component is built from feedConfig.
        // The cast throws if the argument is missing.
        feedConfig = arguments?.getSerializable(FEED_CONFIG) as FeedConfig
        injectDependencies()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = BzFragmentFeedBottomSheetFeedBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupToolbar()
        addFeedFragment()
        // Only on first creation, so a restored view neither registers a second tracker nor
        // resends the show event.
        if (savedInstanceState == null) {
            registerActivityEventTracker()
            feedEventTracker.sendFeedShowEvent(feedConfig.unitId)
        }
    }

    override fun onResume() {
        super.onResume()
        toolbarHolder?.let {
            if (it is BuzzToolbarHolder) {
                // Badges are refreshed on every resume, not just once.
                it.updateNotificationBadges()
            }
        }
    }

    /**
     * Called by the child FeedFragment. It reports whether the profile banner is visible, then
     * starts the roulette config fetch that isRouletteEnabled later delivers.
     */
    override fun onFeedInit(profileBannerVisibility: Boolean) {
        feedEventTracker.sendFeedProfileBannerEvent(profileBannerVisibility, null, null)
        viewModel.fetchRouletteConfig()
    }

    /**
     * Sends toolbar menu clicks to the shared view model.
     */
    private val toolbarMenuClickListener = object : BuzzToolbarHolder.MenuClickListener {
        override fun onClick(type: MenuType) {
            viewModel.onMenuClicked(type)
        }
    }

    companion object {
        const val TAG: String = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment"
        /**
         * The argument keys are prefixed with TAG so they do not clash with other extras in the
         * bundle.
         */
        const val FEED_CONFIG: String = "$TAG.FEED_CONFIG"
        const val ENTRY_POINT: String = "$TAG.ENTRY_POINT"
    }
}
