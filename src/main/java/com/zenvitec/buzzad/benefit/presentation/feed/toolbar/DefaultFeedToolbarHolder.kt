/*
 * Builds the feed toolbar view with a themed icon, a title and an optional background colour, plus
 * right-side menu buttons made by an injected menu factory. setToolbarMenuFactory must be called
 * before getView, or no menu buttons are created. The roulette button starts hidden, and
 * onFeedInit shows it only after an asynchronous check on the roulette game succeeds. Every menu
 * click is forwarded by MenuType to the click listener, and badge refreshes go through each menu
 * the factory created.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.FeedThemeManager
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.ToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.ToolbarMenu
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.MenuLayout
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class DefaultFeedToolbarHolder : BuzzToolbarHolder {

    /**
     * Filled by createMenuLayout, and each call to getView adds more entries.
     * updateNotificationBadges walks this list.
     */
    private val menus = mutableListOf<ToolbarMenu>()
    protected lateinit var toolbar: FeedToolbar
    /**
     * The tint is applied once in createToolbarView, so setTheme only affects toolbars built after
     * the call.
     */
    private var theme: ZenvitecTheme<*> = BuzzAdTheme.getGlobalTheme()
    private var feedTheme: BuzzAdFeedTheme? = null
    private var toolbarMenuFactory: ToolbarMenuFactory? = null
    private var toolbarMenuClickListener: BuzzToolbarHolder.MenuClickListener? = null
    private var roulette: SdkFeedGame? = null
    /**
     * Keeps the roulette button so onFeedInit can change its visibility later. It stays null when
     * no factory was set or the factory produced no roulette menu.
     */
    private var rouletteMenuLayout: MenuLayout? = null

    override fun getView(activity: Activity, unitId: String): View {
        // The feed theme is looked up per unit. A null result leaves the toolbar background
        // unchanged.
        feedTheme = FeedThemeManager.get(unitId)
        return createToolbarView(activity)
    }

    override fun onFeedInit(activity: Activity) {
        showRouletteMenuItemIfNeeded(activity)
    }

    override fun updateNotificationBadges() {
        menus.forEach {
            it.updateNotificationBadge()
        }
    }

    override fun onTotalRewardUpdated(totalReward: Int) {
        // Intentional no-op
    }

    protected fun getTheme(): ZenvitecTheme<*> = theme

    fun setTheme(zenvitecTheme: ZenvitecTheme<*>) {
        this.theme = zenvitecTheme
    }

    private fun createToolbarView(context: Context): View {
        toolbar = FeedToolbar(context).apply {
            setIconResource(R.drawable.bz_ic_newspaper)
            setIconTint(theme.colorPrimary(context))
            val title = context.getString(R.string.bz_feed_toolbar_title)
            setTitle(title)
            feedTheme?.let { setBackgroundColor(ContextCompat.getColor(context, it.backgroundColor)) }
        }

        // Roulette is added before settings. The inquiry button is never added here, so a subclass
        // must call addInquiryMenuItemView.
        addRouletteMenuItemView(context)
        addSettingsMenuItemView(context)
        return toolbar
    }

    /**
     * Queries the privacy policy manager on every read, so the value follows consent changes
     * without caching.
     */
    internal val isCanAllocateAd: Boolean
        get() = BuzzAdBenefitBase.getInstance().benefitBaseComponent.privacyPolicyManager().canAllocateAd()

    @Deprecated("This is an internal function. Unrecommended use.")
    val isPrivacyPolicyAccepted: Boolean
        get() = isCanAllocateAd

    fun setRoulette(roulette: SdkFeedGame) {
        this.roulette = roulette
    }

    protected fun addInquiryMenuItemView(context: Context) {
        createMenuLayout(context, MenuType.INQUIRY)
    }

    protected fun addRouletteMenuItemView(context: Context) {
        val layout = createMenuLayout(context, MenuType.ROULETTE)
        layout?.run {
            rouletteMenuLayout = this
            // Kept hidden until checkRouletteAvailability reports that the roulette is available.
            this.visibility = View.GONE
        }
    }

    protected fun addSettingsMenuItemView(context: Context) {
        createMenuLayout(context, MenuType.SETTINGS)
    }

    /**
     * Needs toolbar to be assigned already, because reading the lateinit field earlier throws. It
     * adds nothing and returns null when no factory is set or the factory returns null for this
     * type.
     */
    private fun createMenuLayout(context: Context, menuType: MenuType): MenuLayout? {
        toolbarMenuFactory?.create(context, menuType)?.let {
            menus += it
            val layout = it.layout
            toolbar.addRightMenuButton(layout)
            layout.setOnClickListener(onClick(menuType))
            return layout
        }
        return null
    }

    private fun onClick(menuType: MenuType): View.OnClickListener = View.OnClickListener {
        toolbarMenuClickListener?.onClick(menuType)
    }

    private fun showRouletteMenuItemIfNeeded(activity: Activity) {
        // Does nothing when no roulette button was created.
        rouletteMenuLayout?.run {
            checkRouletteAvailability(activity, object : RouletteAvailabilityListener {
                override fun onAvailable() {
                    this@run.visibility = View.VISIBLE
                }

                override fun onNotAvailable() {
                    this@run.visibility = View.GONE
                }
            })
        }
    }

    /**
     * If no roulette was set, the listener is never called. The launch result is checked off the
     * main thread and delivered on it. All three of the launch result, isAvailable and
     * isCanAllocateAd must be true for onAvailable. For example, launch emits true but ad
     * allocation is refused, so onNotAvailable is called.
     */
    fun checkRouletteAvailability(context: Context, rouletteAvailabilityListener: RouletteAvailabilityListener) {
        roulette?.run {
            launch(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it && isAvailable && this@DefaultFeedToolbarHolder.isCanAllocateAd) {
                            rouletteAvailabilityListener.onAvailable()
                        } else {
                            rouletteAvailabilityListener.onNotAvailable()
                        }
                    },
                    {
                        // A failed launch counts as not available rather than being passed on.
                        rouletteAvailabilityListener.onNotAvailable()
                    }
                )
        }
    }

    /**
     * If no roulette was set, the listener is never called. The count is fetched off the main
     * thread and reported on it.
     */
    fun getAvailableRouletteTicketCount(rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener) {
        roulette?.run {
            notificationCount.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { availableTicketCount ->
                        rouletteAvailableTicketCountListener.onCountFetched(availableTicketCount)
                    },
                    {
                        // A fetch error is reported as a count of 0, so callers always get a
                        // number.
                        rouletteAvailableTicketCountListener.onCountFetched(0)
                    }
                )
        }
    }

    protected fun showInquiry() {
        toolbarMenuClickListener?.onClick(MenuType.INQUIRY)
    }

    protected fun showRoulette() {
        toolbarMenuClickListener?.onClick(MenuType.ROULETTE)
    }

    override fun setToolbarMenuClickListener(toolbarMenuClickListener: BuzzToolbarHolder.MenuClickListener) {
        this.toolbarMenuClickListener = toolbarMenuClickListener
    }

    override fun setToolbarMenuFactory(toolbarMenuFactory: FeedToolbarMenuFactory) {
        this.toolbarMenuFactory = toolbarMenuFactory
    }
}
