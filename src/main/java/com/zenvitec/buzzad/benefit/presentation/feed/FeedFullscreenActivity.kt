/*
 * Shows an ad feed full screen: it finds a FeedConfig for the launching intent, injects
 * dependencies from a feed component built for that config, then shows a FeedFragment under a
 * fixed tag with an optional toolbar above it. The order in onCreate matters: the config must
 * exist before injection, and injection must happen before the view model, toolbar or tracker are
 * touched. FeedViewModel holds the shared state: its processing flag drives the progress bar and
 * the back handling, its fragment-destroyed signal finishes the activity, and its reward and
 * roulette values go to the toolbar holder. Toolbar menu clicks open settings, the roulette game
 * or the inquiry page.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFeedFullscreenActivityBinding
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.game.FeedGameStartListener
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.BuzzToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.util.InquiryManager
import com.zenvitec.buzzlib.dagger.base.Injection
import com.zenvitec.buzzlib.logger.BuzzLog
import javax.inject.Inject

class FeedFullscreenActivity : AppCompatActivity(), FeedFragment.FeedEventListener {

    /**
     * Stays null when feedConfig builds no toolbar holder, so every use goes through a safe call.
     */
    private var toolbarHolder: FeedToolbarHolder? = null

    @Inject
    lateinit var feedEventTracker: FeedEventTracker

    @Inject
    lateinit var toolbarMenuFactory: FeedToolbarMenuFactory

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var buzzRoulette: SdkFeedGame

    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    /**
     * Lazy because feedViewModelFactory is only injected partway through onCreate; touching
     * viewModel earlier would hit the uninitialized lateinit factory.
     */
    private val viewModel: FeedViewModel by lazy { ViewModelProvider(this, feedViewModelFactory).get(
        FeedViewModel::class.java) }

    lateinit var feedConfig: FeedConfig

    private lateinit var binding: BzFeedFullscreenActivityBinding

    /**
     * With an empty back stack, so no settings fragment is open, and a processing flag that is
     * true or not yet set, the feed fragment is removed by hand, the toolbar is hidden and the
     * view model is notified. Otherwise the default handling pops the settings fragment or closes
     * the activity.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(FeedFragment.S)
        if (supportFragmentManager.backStackEntryCount <= 0 &&
            viewModel.isProcessing().value != false &&
            fragment != null) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
            binding.toolbarLayout.visibility = View.GONE
            viewModel.onFeedFragmentDestroyed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing 0, 0 disables the enter and exit animations; it is applied again after
        // setContentView and in onPause.
        clearTransition()

        binding = BzFeedFullscreenActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overridePendingTransition(0, 0)

        // set FeedConfig before FeedComponent initialize
        val unitId = intent.data?.getQueryParameter("unit_id")
        // A unit config looked up by the unit_id query parameter takes priority; the intent extra
        // below is used only when there is no unit_id or no FeedConfig is registered for it.
        unitId?.let {
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(it, FeedConfig::class.java)?.let { config ->
                feedConfig = config
            }
        }

        // The isInitialized check tells whether the lookup above produced a config.
        if (!::feedConfig.isInitialized) {
            try {
                // The cast throws if the extra is some other Serializable; the catch below handles
                // that the same way as a missing extra.
                intent.getSerializableExtra(EXTRA_FEED_CONFIG)?.let {
                    feedConfig = it as FeedConfig
                } ?: run {
                    BuzzLog.e(TAG, "FeedConfig should be set for FeedFullscreenActivity.")
                    finish()
                    // finish() does not stop onCreate, so the return keeps the later steps from
                    // reading an unset feedConfig.
                    return
                }
            } catch (e: Throwable) {
                BuzzLog.e(TAG, "Fail to get FeedConfig :" + (e.message ?: ""))
                finish()
                return
            }
        }

        (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first"))
            .getFeedComponent(feedConfig).inject(this)

        // These calls read injected fields and feedConfig, so they must come after inject(this).
        observeViewModel()
        setupToolbar(feedConfig)
        tintProgressBar()

        val entryPoint = intent.getBundleExtra(EXTRA_BUNDLE)
            ?.getParcelable<EntryPoint>(EXTRA_ENTRY_POINT)

        // After recreation the FragmentManager has already restored the tagged fragment, so it is
        // reused; init still runs on it so it gets this activity instance as its listener.
        val fragment =
            supportFragmentManager.findFragmentByTag(FeedFragment.S) ?: FeedFragment()
        (fragment as FeedFragment).init(feedConfig, this, entryPoint)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, FeedFragment.S)
            .commit()

        // Runs only on a fresh launch, so recreating the activity, for example on rotation, does
        // not send a second feed show event.
        if (savedInstanceState == null) {
            registerEventTracker(feedConfig.unitId)
            feedEventTracker.sendFeedShowEvent(feedConfig.unitId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called by FeedFragment through FeedEventListener; the roulette config fetched here is
     * reported back through isRouletteEnabled.
     */
    override fun onFeedInit(profileBannerVisibility: Boolean) {
        feedEventTracker.sendFeedProfileBannerEvent(
            profileBannerVisibility,
            null,
            null
        )
        viewModel.fetchRouletteConfig()
    }

    override fun onPause() {
        super.onPause()

        clearTransition()
    }

    override fun onResume() {
        super.onResume()

        // Only BuzzToolbarHolder carries notification badges; they are refreshed on each resume.
        toolbarHolder?.takeIf { it is BuzzToolbarHolder }?.let {
            (it as BuzzToolbarHolder).updateNotificationBadges()
        }
    }

    private fun observeViewModel() {
        viewModel.isFeedFragmentDestroyed().observe(this) {
            finish()
        }

        viewModel.isProcessing().observe(this) {
            if (it) showProgress() else hideProgress()
        }

        viewModel.getTotalReward().observe(this) {
            toolbarHolder?.onTotalRewardUpdated(it)
        }

        // The game flag is updated before onFeedInit, so the holder sees the current roulette
        // state when it sets itself up.
        viewModel.isRouletteEnabled().observe(this) {
            buzzRoulette.setZenvitecEnabled(it)
            toolbarHolder?.onFeedInit(this)
        }
    }

    private fun clearTransition() {
        overridePendingTransition(0, 0)
    }

    private fun registerEventTracker(unitId: String) {
        lifecycle.addObserver(
            FeedActivityEventTracker(
                feedEventTracker,
                unitId,
                null
            )
        )
    }

    /**
     * When no holder is built, the toolbar layout is left untouched and toolbarHolder becomes
     * null.
     */
    private fun setupToolbar(feedConfig: FeedConfig) {
        toolbarMenuFactory.setBuzzAdFeedTheme(FeedThemeManager.get(feedConfig.unitId))
        val holder: FeedToolbarHolder? = feedConfig.buildFeedToolbarHolder()
        holder?.apply {
            // Only a BuzzToolbarHolder gets the menu factory and click routing, and only a
            // DefaultFeedToolbarHolder additionally gets the theme and the roulette game.
            if (this is BuzzToolbarHolder) {
                setToolbarMenuFactory(this@FeedFullscreenActivity.toolbarMenuFactory)
                setToolbarMenuClickListener(object : BuzzToolbarHolder.MenuClickListener {
                    override fun onClick(type: MenuType) {
                        onMenuSelected(type)
                    }
                })
                updateNotificationBadges()
                if (this is DefaultFeedToolbarHolder) {
                    setTheme(FeedThemeManager.get(feedConfig.unitId))
                    setRoulette(this@FeedFullscreenActivity.buzzRoulette)
                }
            }
            val layoutParams = binding.toolbarLayout.layoutParams
            // The toolbar height comes from the unit's theme rather than the layout file.
            layoutParams.height = FeedThemeManager.get(feedConfig.unitId).getToolbarHeight(this@FeedFullscreenActivity)
            binding.toolbarLayout.layoutParams = layoutParams
            binding.toolbarLayout.visibility = View.VISIBLE
            // The container is cleared first so that a repeated call does not stack a second
            // toolbar view.
            binding.toolbarLayout.removeAllViews()
            binding.toolbarLayout.addView(getView(this@FeedFullscreenActivity, this@FeedFullscreenActivity.feedConfig.unitId))
        }

        toolbarHolder = holder
    }

    private fun onMenuSelected(type: MenuType) {
        // Menu types other than these three are ignored.
        when (type) {
            MenuType.SETTINGS -> {
                openSettings()
            }
            MenuType.ROULETTE -> {
                startRoulette()
            }
            MenuType.INQUIRY -> {
                showInquiry()
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun showInquiry() {
        InquiryManager.showInquiryPage(this, feedConfig.unitId)
    }

    private fun startRoulette() {
        // The show event is sent only when the game reports a successful start.
        buzzRoulette.start(this, object: FeedGameStartListener {
            override fun onSuccess() {
                feedEventTracker.sendShowRouletteEvent()
            }

            override fun onFailure() {
                // do nothing
            }
        })
    }

    /**
     * The settings fragment is added over feedContainer with a back stack entry, so onBackPressed
     * then sees a non-empty back stack and pops it.
     */
    private fun openSettings() {
        val settingsFragment = SettingsFragment.newInstance().apply {
            arguments = Bundle().also {
                // The FeedConfig is passed under a full literal key string rather than under this
                // class's EXTRA_FEED_CONFIG constant.
                it.putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.settings.EXTRA_FEED_CONFIG", feedConfig)
            }
        }

        // commitAllowingStateLoss lets the transaction go through after the state has been saved,
        // at the cost that it may not be restored.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.zenvitec_slide_in_from_right_to_left,
                R.anim.zenvitec_slide_out_from_left_to_right,
                R.anim.zenvitec_slide_in_from_right_to_left,
                R.anim.zenvitec_slide_out_from_left_to_right
            )
            .add(R.id.feedContainer, settingsFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun tintProgressBar() {
        // The bar's indeterminate drawable is tinted in code with a fixed gray.
        val color = ContextCompat.getColor(this, com.zenvitec.buzzad.benefit.presentation.feed.R.color.bzv_gray_darker)
        binding.progressBar.indeterminateDrawable.setTint(color)
    }

    companion object {
        private const val TAG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity"

        /**
         * Carries a Serializable FeedConfig, used only when the unit_id lookup gives none;
         * EXTRA_BUNDLE wraps a Bundle that holds the EntryPoint under EXTRA_ENTRY_POINT.
         */
        const val EXTRA_FEED_CONFIG =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_FEED_CONFIG"

        const val EXTRA_BUNDLE = "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_BUNDLE"
        const val EXTRA_ENTRY_POINT = "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_ENTRY_POINT"
    }
}
