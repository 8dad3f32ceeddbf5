/*
 * Drives a floating pop icon built on a HoverView. It configures idle behaviour, chooses the menu
 * and the preview message shown beside the icon, and opens the feed when the icon is tapped. Work
 * arrives through RxBus events registered at construction and through showPop, which checks
 * readiness, sets up the menu, collapses the icon and may fetch the base reward before posting a
 * delayed preview. The base and landing rewards kept here decide between the reward-ready and idle
 * states, and between an ad preview and an article preview. Opening the feed passes through a
 * click command and an optional interceptor that picks the container, and release tears down the
 * view and the subscriptions.
 */
package com.zenvitec.buzzad.benefit.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageBIUseCase
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowPop
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus
import com.zenvitec.buzzad.benefit.pop.eventbus.UpdateProgressPopIconParams
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageViewFactory
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerIcon
import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIcon
import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIconParams
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedCommand
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzlib.logger.BuzzLog
import io.mattcarroll.hover.HoverView
import io.mattcarroll.hover.HoverViewStateType
import io.mattcarroll.hover.OnExitListener
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The primary constructor takes every collaborator, so tests can pass fakes and skip init through
 * runInit. The secondary constructor below builds the same collaborators from the global
 * BuzzAdBenefitBase configuration.
 */
class PopHoverViewController @VisibleForTesting constructor(
    private val context: Context,
    private val unitId: String,
    private var popParams: PopParams?,
    private val isInAppPop: Boolean,
    private val hoverViewBase: HoverView,
    private val isAnonymousUsecase: IsAnonymousUsecase,
    private val feedOpenClickCommandFactory: ClickCommandFactory,
    private val popEventTracker: PopEventTracker,
    runInit: Boolean) {

    /**
     * These lateinit fields are set only by init. With runInit false they must be set before any
     * method reads them, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var dataStore: DataStore
    private lateinit var popActionIntentUseCase: PopActionIntentUseCase
    private lateinit var customPreviewMessageUseCase: CustomPreviewMessageUseCase
    private lateinit var baseRewardManager: BaseRewardManager
    private lateinit var showPreviewRunnable: Runnable
    /**
     * Hook that receives the continuation of a feed open and decides which FeedContainerType to
     * continue with. If it never calls the continuation, nothing opens.
     */
    private var feedOpenInterceptor: ((onContinue: (FeedContainerType) -> Unit) -> Unit)? = null

    /**
     * Holds the four RxBus subscriptions from registerRxBus. Release clears them, so no further
     * events reach this controller.
     */
    private val disposables = CompositeDisposable()
    /**
     * Base reward from the last successful fetch. It is 0 when the fetch fails, because errors are
     * mapped to zero.
     */
    @VisibleForTesting
    var baseReward = 0
    /**
     * Landing reward copied from PopParams.totalReward on each showPop; getReward adds it to
     * baseReward.
     */
    @VisibleForTesting
    var landingReward = 0
    /**
     * Declared before hoverViewInteractor because property initializers run in order and the
     * interactor is built with this session. handleShowPopEvent later replaces the session in both
     * places.
     */
    private var popEventSession: PopEventSession? = (popParams?.popEventSession)
    private val customPreviewMessageBIUseCase = CustomPreviewMessageBIUseCase(popEventTracker)
    private val hoverViewInteractor = HoverViewInteractor(customPreviewMessageBIUseCase, popEventSession)
    private var hoverView: HoverView? = null
    private var popMenu: PopMenu? = null
    private var popMessageView: PopMessageView?=null
    private var nativeArticle: NativeArticle?=null
    var progressPopIconParams: ProgressPopIconParams? = null
    /**
     * Reports a POP_CLOSE_DRAG event whenever the HoverView calls onExit; buildHoverView attaches
     * it.
     */
    private val onExitListener = object : OnExitListener{
        override fun onExit() {
            popEventTracker.trackEvent(PopEventTracker.EventType.POP_CLOSE_DRAG, PopEventTracker.EventName.POP, popEventTracker.buildSessionAttributeMap(popEventSession))
        }
    }

    /**
     * Builds the collaborators that need the context or the global config. dataStore comes first
     * because buildCustomPreviewMessageUseCase reads it. showPreviewRunnable is created once here,
     * so every later postDelayed and removeCallbacks acts on the same instance.
     */
    @VisibleForTesting
    fun init(hoverViewBase: HoverView) {
        BuzzLog.d(TAG, "init()")

        dataStore = getDataStore()
        popActionIntentUseCase = PopActionIntentUseCase(popEventTracker)
        customPreviewMessageUseCase = buildCustomPreviewMessageUseCase(unitId)
        baseRewardManager = buildBaseRewardManager()

        hoverView = buildHoverView(unitId, hoverViewBase)

        showPreviewRunnable = object : Runnable {
            override fun run() {
                hoverView?.preview()
                BuzzLog.d(TAG, "showPreviewRunnable hoverView.preview")
            }
        }
    }

    @VisibleForTesting
    fun buildBaseRewardManager(): BaseRewardManager {
        return BuzzAdBenefitBase.instance.benefitBaseComponent.baseRewardManager()
    }

    @VisibleForTesting
    fun buildCustomPreviewMessageUseCase(unitId: String): CustomPreviewMessageUseCase {
        val customPreviewMessageRepository = com.zenvitec.buzzad.benefit.pop.domain.Injection.getCustomPreviewMessageRepository(dataStore, PopRemoteConfig.getInstance())
        return CustomPreviewMessageUseCase(unitId, customPreviewMessageRepository)
    }

    /**
     * Configures the passed HoverView in place and returns that same instance. It throws
     * IllegalStateException when the unit has no PopConfig, so a controller cannot be set up
     * without one.
     */
    @VisibleForTesting
    fun buildHoverView(unitId: String?, hoverViewBase: HoverView): HoverView {
        BuzzLog.d(TAG, "buildHoverView()")

        val popConfig = BuzzAdBenefitBase.instance.config.getUnitConfig(unitId, PopConfig::class.java)
                ?: throw IllegalStateException("Add PopConfig to BuzzAdBenefit")

        val hoverView: HoverView = hoverViewBase
        hoverView.setIdleAction(object : HoverView.HoverViewIdleAction {

            // The idle mode is read from the config on every idle change, so a mode switch takes
            // effect on the next idle. TRANSLUCENT dims the icon to 40% opacity and restoreState
            // brings it back to full; INVISIBLE closes the whole view.
            override fun changeState(iconView: View?) {
                if (PopConfig.PopIdleMode.TRANSLUCENT == getPopIdleMode(popConfig)) {
                    iconView?.alpha = 0.4f
                    popEventTracker.trackEvent(PopEventTracker.EventType.POP_CHANGE_TRANSLUCENT, PopEventTracker.EventName.POP, popEventTracker.buildSessionAttributeMap(popEventSession))
                } else if (PopConfig.PopIdleMode.INVISIBLE == getPopIdleMode(popConfig)) {
                    BuzzLog.d(TAG, "PopConfig.PopIdleMode.INVISIBLE changeState hoverView.close()")
                    hoverView.close()
                    popEventTracker.trackEvent(PopEventTracker.EventType.POP_CHANGE_INVISIBLE, PopEventTracker.EventName.POP, popEventTracker.buildSessionAttributeMap(popEventSession))
                }
            }

            override fun restoreState(iconView: View?) {
                if (PopConfig.PopIdleMode.TRANSLUCENT == getPopIdleMode(popConfig)) {
                    iconView?.alpha = 1f
                }
            }
        })
        // An in-app pop never goes idle; a system pop uses the idle delay from PopConfig.
        if (this.isInAppPop) {
            hoverView.setIdleTimeInMillis(HoverView.INFINITE_IDLE)
        } else {
            hoverView.setIdleTimeInMillis(popConfig.getIdleTimeInMillis())
        }

        hoverView.setOnExitListener(onExitListener)

        hoverView.addOnStateChangeListener(HoverViewStateListener(this, hoverView))
        hoverViewInteractor.setHoverView(hoverView)
        return hoverView
    }

    private fun getPopIdleMode(popConfig:PopConfig): PopConfig.PopIdleMode {
        val currentPopIdleMode = popConfig.getCurrentPopIdleMode(context)
        return currentPopIdleMode
    }

    /**
     * Picks the preview in a fixed priority. An anonymous user always gets the anonymous view.
     * Otherwise, only when showPreview is set, a non-empty custom message wins, then the pedometer
     * view, then the line-item ad or article preview. A signed-in user with showPreview false gets
     * null, so no preview is posted.
     */
    @VisibleForTesting
    fun buildPopMessageView(showPreview: Boolean, showMessagePreview: Boolean,
                            isAnonymous: Boolean, message: String?, unitId: String): PopMessageView? {
        BuzzLog.d(TAG, "buildPopMessageView() message = $message")
        var popAdMessageView: PopMessageView? = null
        val pedometerMessageViewClass = loadPopConfig(unitId)?.getPedometerConfig()?.pedometerMessageViewClass

        if (isAnonymous) {
            popAdMessageView = buildAnonymousMessageView()
        } else if (showPreview) {
            if (showMessagePreview && message != null && message.isNotEmpty()) {
                popAdMessageView = buildMessagePreview(message)
            } else if (shouldShowPedometerMessageView(pedometerMessageViewClass)) {
                popAdMessageView = buildPedometerMessageView(pedometerMessageViewClass!!)
            } else {
                popAdMessageView = buildLineItemPreview(unitId)
            }
        }

        return popAdMessageView
    }

    /**
     * Builds the ad preview when there is a positive reward, otherwise an article preview from the
     * object held for the unit, otherwise null. For example, baseReward 0 and landingReward 30
     * give reward 30, so the ad view shows 30; with both at 0, the held NativeArticle is used if
     * there is one.
     */
    @VisibleForTesting
    fun buildLineItemPreview(unitId: String): PopMessageView?{
        var popAdMessageView: PopMessageView? = null

        val popConfig = loadPopConfig(unitId)
        if(popConfig != null) {
            val reward = getReward()
            BuzzLog.d(TAG, "buildLineItemPreview() reward = $reward")
            if (hasReward() && reward > 0) {
                val adMessageView = PopMessageViewFactory(this.context).createAdView(popConfig.getPopAdMessageViewClass())
                popAdMessageView = adMessageView
                adMessageView?.reward = reward
            } else {
                // The article is also kept in the nativeArticle field, because open passes it to
                // PopActionIntentUseCase when the feed opens.
                nativeArticle = Injection.getPopObjectHolder().get(unitId)?.nativeArticle;
                BuzzLog.d(TAG, "buildLineItemPreview() nativeArticle = $nativeArticle")
                nativeArticle?.let {
                    val articleMessageView = PopMessageViewFactory(this.context).createArticleView(
                        popConfig.getPopArticleMessageViewClass()
                    )
                    popAdMessageView = articleMessageView
                    articleMessageView?.setArticle(it)
                }
            }
        }

        return popAdMessageView
    }


    @VisibleForTesting
    fun buildMessagePreview(message:String): PopMessageView {
        BuzzLog.d(TAG, "buildMessagePreview() message = $message")
        val popAdMessageView = PopMessageViewFactory(this.context).createCustomMessageView()
        popAdMessageView.message = message
        val iconUrl = customPreviewMessageUseCase.iconUrl
        popAdMessageView.loadIcon(iconUrl)
        return popAdMessageView
    }

    /**
     * Returns null when the unit has no PopConfig. Otherwise the anonymous view is updated with
     * its own duration before it is returned.
     */
    private fun buildAnonymousMessageView(): PopMessageView? {
        val popConfig = loadPopConfig(unitId)
        val popMessageView = popConfig?.let {
            val popMessageView: PopMessageView = PopMessageViewFactory(context).createAnonymousView(it.getPopAnonymousMessageViewClass())
            popMessageView.updateView(popMessageView.durationInSeconds)
            popMessageView
        }

        return popMessageView
    }

    @VisibleForTesting
    fun buildPedometerMessageView(classPopPedometerMessageView: Class<out PopPedometerMessageView>): PopMessageView? {
        BuzzLog.d(TAG, "buildPedometerMessageView()")


        // The pedometer view is built only when a milestone is ready to reward or enough steps
        // toward the next one have been walked. It receives the current step count, the target
        // milestone and the rewardable milestone.
        val popMessageView: PopMessageView? = if (hasRewardableMilestone() || isPedometerMessageVisible) {
            return PopMessageViewFactory(context).createPedometerView(classPopPedometerMessageView).apply {
                setPedometerInfo(BuzzAdPopPedometer.getStepCount(), BuzzAdPopPedometer.getTargetMilestone(), BuzzAdPopPedometer.getRewardableMilestone())
            }
        } else {
            null
        }

        return popMessageView
    }

    // True once the steps walked since the last rewarded milestone reach the configured share of the next one
    private val isPedometerMessageVisible: Boolean
        get() {
            var isPedometerMessageVisible = false
            val milestones = BuzzAdPopPedometer.getMilestones()
            val firstUnrewardedMilestone = findFirstUnrewardedMilestone()
            // When the first milestone is still unrewarded there is no previous one, so the steps
            // are counted from 0.
            val lastRewardedMilestone = if (firstUnrewardedMilestone - 1 >= 0) {
                milestones[firstUnrewardedMilestone - 1]
            } else {
                null
            }
            val targetMilestone = if (firstUnrewardedMilestone != -1) {
                milestones[firstUnrewardedMilestone]
            } else {
                null
            }
            // Example: milestones at 1000 steps (rewarded) and 3000 steps (unrewarded), 2200 steps
            // counted and threshold 50. Walked is 2200 - 1000 = 1200, steps per milestone is 3000
            // - 1000 = 2000, and 1200 >= 2000 * 50 / 100 = 1000, so the message is visible. With
            // every milestone rewarded the index is -1, the target is null and the result stays
            // false.
            if (targetMilestone != null) {
                val walkedStepFromLastRewarded = BuzzAdPopPedometer.getStepCount() - (lastRewardedMilestone?.step
                        ?: 0L)
                val stepsPerMilestone: Long = targetMilestone.step - (lastRewardedMilestone?.step
                        ?: 0L)
                // With no pedometer config the threshold is 0, so any non-negative walked count
                // makes the message visible.
                val visibleThreshold = BuzzAdBenefitBase.instance.config.getUnitConfig(unitId, PopConfig::class.java)?.getPedometerConfig()?.pedometerMessageViewVisibleThreshold
                        ?: 0f
                isPedometerMessageVisible = walkedStepFromLastRewarded.toFloat() >= stepsPerMilestone.toFloat() * visibleThreshold / 100f
            }


            return isPedometerMessageVisible
        }

    private fun hasRewardableMilestone(): Boolean {
        return BuzzAdPopPedometer.getRewardableMilestone() != null
    }


    /**
     * Returns the index of the first unrewarded milestone in list order, or -1 when the list is
     * empty or every milestone is rewarded.
     */
    private fun findFirstUnrewardedMilestone(): Int {
        var index = 0
        for (milestone in BuzzAdPopPedometer.getMilestones()) {
            if (!milestone.rewarded) {
                return index
            }
            index += 1
        }
        return -1
    }

    @VisibleForTesting
    fun shouldShowPedometerMessageView(classPopPedometerMessageView: Class<out PopPedometerMessageView>?): Boolean {
        // This reads activated && class != null && (rewardable || isPedometerMessageVisible).
        return BuzzAdPopPedometer.isActivated() && classPopPedometerMessageView != null && (hasRewardableMilestone() || isPedometerMessageVisible)
    }

    @VisibleForTesting
    fun loadPopConfig(unitId: String?): PopConfig? {
        return BuzzAdBenefitBase.instance.config.getUnitConfig(unitId, PopConfig::class.java)
    }

    /**
     * Checks, in order, for an empty unit id, a missing PopConfig, and a HoverView that was
     * released or never built. Each failing check logs and returns true.
     */
    @SuppressLint("AndroidLogIssue")
    @VisibleForTesting
    fun isNotReady(unitId: String?): Boolean {
        if (unitId.isNullOrEmpty()){
            Log.e(TAG, "isNotReady() unitId is empty")
            return true
        }

        if (loadPopConfig(unitId) == null){
            Log.e(TAG, "isNotReady() invalid popConfig")
            return true
        }

        if (this.hoverView == null){
            Log.e(TAG, "isNotReady() view is gone")
            return true
        }

        return false
    }

    /**
     * Order matters here. The menu is set on the view before showPopIcon collapses it, and the pop
     * state is notified only after the menu has been registered with the interactor.
     */
    private fun setUpPop(showMessagePreview: Boolean, popParams: PopParams?) {
        setUpPopMenu()
        bindContentActivityInterface(showMessagePreview, popParams)
        showPopIcon(hoverView)
        refreshPopState()
    }

    /**
     * Tapping the icon goes through the click command from feedOpenClickCommandFactory. Only if
     * that command continues is the click tracked and the feed opened. The popParams used are the
     * ones captured when this interface was bound.
     */
    private fun bindContentActivityInterface(showMessagePreview: Boolean, popParams: PopParams?) {
        hoverViewInteractor.setContentActivityInterface(object : HoverViewInteractor.ContentActivityInterface {
            override fun open(hoverViewStateType: HoverViewStateType) {
                val command = feedOpenClickCommandFactory.getClickCommand(object : ContinueListener {
                    override fun onContinue() {
                        popParams?.let { trackClickEvent(it, loadPopConfig(unitId)) }
                        this@PopHoverViewController.open(hoverViewStateType, popParams?.uri?.toString(), unitId, popParams?.entryPoint)
                    }
                })
                command.execute()
            }

            override fun close() {
                finishContentActivity()
            }
        })
    }

    private fun refreshPopState() {
        updatePopState()
    }

    /**
     * Anonymous users see the preview at once. Otherwise the preview is shown only when requested,
     * and only after the base reward fetch finishes or times out, so the ad preview uses the
     * fetched reward.
     */
    private fun showPreviewMessageIfNeeded(popParams: PopParams) {
        BuzzLog.d(TAG, "showPopPreviewMessageIfNeeded")

        if (isAnonymousUsecase.execute()) {
            showPopPreviewMessage(popParams)
        } else if (popParams.showPreview) {
            fetchBaseRewardAndExecute(popParams, this::showPopPreviewMessage)
        }
    }

    private fun showPopPreviewMessage(popParams: PopParams) {
        BuzzLog.d(TAG, "showPopPreviewMessage")

        val hoverViewStateType = hoverView?.state?.stateType

        // A preview is attached only to a collapsed icon. If the view is in any other state, or
        // has been released by the time the reward fetch returns, the call does nothing.
        if (hoverViewStateType != HoverViewStateType.COLLAPSED) {
            BuzzLog.d(TAG, "showPopPreviewMessage called but HoverViewStateType is not COLLAPSED. Do not show pop preview message")
            return
        }

        val showPreview = popParams.showPreview
        val showMessagePreview = popParams.showCustomPreviewMessage
        val isAnonymous = isAnonymousUsecase.execute()
        popMessageView = buildPopMessageView(showPreview, showMessagePreview, isAnonymous, customPreviewMessageUseCase.message, unitId)

        // setUpPop runs again here, so the menu is rebuilt with the new message view.
        setUpPop(showPreview, popParams)

        popMessageView?.let {
            hoverViewInteractor.addOnPreviewInteractionListener(it)

            // Only custom messages update the last-shown time and the impression count kept by
            // CustomPreviewMessageUseCase.
            if (popMessageView is PopCustomMessageView) {
                customPreviewMessageUseCase.setLastShownTime(System.currentTimeMillis())
                customPreviewMessageUseCase.increaseImpressionCount()
            }

            // Any pending preview is removed before posting. Repeated calls within 500 ms
            // therefore show the preview once, half a second after the last call.
            hoverView?.let { hoverView ->
                hoverView.removeCallbacks(showPreviewRunnable)
                hoverView.postDelayed(showPreviewRunnable, 500)
            }
        }
    }

    /**
     * For example, baseReward 0 and landingReward 20 still give REWARD_READY; the pop goes IDLE
     * only when neither reward is above 0.
     */
    private fun updatePopState() {
        if (hasReward()) {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.REWARD_READY)
        } else {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
        }
    }

    /**
     * Called once from the init block. Each subscription logs errors instead of throwing, and in
     * RxJava an error ends that subscription. The subscriptions last until release clears
     * disposables.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun registerRxBus() {
        com.zenvitec.lib.rxbus.RxBus.register(PopControlServicePopIconState::class.java)
                .subscribe({ event -> handlePopIconState(event.state) }, { throwable -> BuzzLog.e(TAG, "Failed to get popIconState", throwable) }).addTo(disposables)


        com.zenvitec.lib.rxbus.RxBus.register(PopControlServiceShowPop::class.java)
                .subscribe({ event -> handleShowPopEvent(event.popParams) }, { throwable -> BuzzLog.e(TAG, "Failed to show pop", throwable) }).addTo(disposables)

        com.zenvitec.lib.rxbus.RxBus.register(PedometerStepEvent::class.java)
                .subscribe({ event -> handlePedometerStep(event.count) }, { throwable -> BuzzLog.e(TAG, "Failed to get pedometerStepEvent", throwable) }).addTo(disposables)

        com.zenvitec.lib.rxbus.RxBus.register(UpdateProgressPopIconParams::class.java)
                .subscribe({ event -> handleProgressPopIconParams(event.progressPopIconParams) }, { throwable -> BuzzLog.e(TAG, "Failed to ProgressPopIconParams", throwable) }).addTo(disposables)
    }

    /**
     * The incoming session replaces the current one in both this controller and the interactor
     * before showPop, so the tracking for this show uses it.
     */
    private fun handleShowPopEvent(popParams: PopParams) {
        BuzzLog.d(TAG, "PopControlServiceShowPop")
        this.popEventSession = popParams.popEventSession
        this.hoverViewInteractor.setPopEventSession(popParams.popEventSession)
        showPop(popParams)
    }

    /**
     * Stores the params so later loadPopMenu calls apply them, then builds a fresh menu. It
     * installs that menu only when the configured icon is a ProgressPopIcon and the params are
     * non-null. The IDLE notification is sent in every case.
     */
    private fun handleProgressPopIconParams(progressPopIconParams: ProgressPopIconParams?) {
        this.progressPopIconParams = progressPopIconParams
        BuzzLog.d(TAG, "progressPopIconParams = $progressPopIconParams")

        val popMenu = loadPopMenu(unitId, popMessageView)
        if (popMenu is ProgressPopIcon) {
            progressPopIconParams?.let {
                popMenu.setProgressPopIconParams(progressPopIconParams)
                hoverView?.setMenu(popMenu)
                hoverViewInteractor.addOnPopInteractionListener(popMenu)
            }
        }

        hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
    }


    private fun handlePedometerStep(pedometerStep: Long) {
        BuzzLog.d(TAG, "pedometerStep = $pedometerStep")

        hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
    }

    /**
     * HIDE on a view that is already CLOSED publishes PopContentActivityCloseButton instead of
     * hiding. CLOSE closes the view whatever its state.
     */
    private fun handlePopIconState(state: PopIconState) {
        BuzzLog.d(TAG, "PopControlServicePopIconState")

        when (state) {
            PopIconState.COLLAPSE -> {
                BuzzLog.d(TAG, "popControlServicePopIconState PopIconState.COLLAPSE showPopIcon")
                setUpPopMenu()
                showPopIcon(hoverView)
                refreshPopState()
            }
            PopIconState.HIDE -> {
                val hoverViewStateType = hoverView?.state?.stateType

                if (hoverViewStateType == HoverViewStateType.CLOSED) {
                    publishCloseButtonEvent()
                } else {
                    hoverView?.hide()
                    BuzzLog.d(TAG, "popControlServicePopIconState PopIconState.HIDE hoverView.hide")
                }
            }
            PopIconState.CLOSE -> {
                hoverView?.close()
                BuzzLog.d(TAG, "popControlServicePopIconState PopIconState.CLOSE hoverView.close")
            }
        }
    }

    private fun publishCloseButtonEvent() {
        RxBus.publish(PopContentActivityCloseButton())
    }


    /**
     * A null view is only reported as a debug event. A system pop is added to the window before it
     * collapses; an in-app pop is only collapsed.
     */
    private fun showPopIcon(hoverView: HoverView?) {
        BuzzLog.d(TAG, "showPopIcon()")

        if (hoverView == null) {
            trackNullHoverView()
        } else {
            if (!isInAppPop) {
                hoverView.addToWindow()
            }

            hoverView.collapse()
        }
    }

    /**
     * Computes the point the view moves to when hidden: the bottom-right corner of the display,
     * pulled in by the close button offsets. Example with a 1080x2340 window, offsets of 100 and
     * 200 and a 60 px status bar: an in-app pop uses a y offset of 140, giving (980, 2200); a
     * system pop with an unknown top inset uses 260, giving (980, 2080).
     */
    @VisibleForTesting
    fun getHoverViewPositionToHide(): Point {
        val wm = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowSize = Point()
        wm.defaultDisplay.getSize(windowSize)

        BuzzLog.d(TAG, "getHoverViewPositionToHide windowSize.x = " + windowSize.x + ", windowSize.y = " + windowSize.y)

        val offsetX = this.context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_x)
        var calculatedOffsetY = this.context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_y)


        val systemWindowInsetTop = getSystemWindowInsetTop(wm)

        if (isInAppPop) { // InAppPop
            calculatedOffsetY -= getStatusBarHeight()
        } else { // SysPop
            // A known top inset of 0 or more leaves the offset unchanged. Null comes from an empty
            // cache below API 29 or from a display without a cutout.
            if (systemWindowInsetTop != null && systemWindowInsetTop >= 0) {
                // Do Nothing
            } else { // top inset unknown or negative
                calculatedOffsetY += getStatusBarHeight()
            }
        }

        BuzzLog.d(TAG, "getHoverViewPositionToHide calculatedOffsetY = $calculatedOffsetY")

        windowSize.offset(-offsetX, -calculatedOffsetY)
        return windowSize
    }

    /**
     * Looks up the platform status_bar_height dimension by name. getIdentifier returns 0 when it
     * is absent, and the height then stays 0.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = this.context.resources.getIdentifier("status_bar_height", "dimen", "android")

        if (resourceId > 0) {
            result = this.context.resources.getDimensionPixelSize(resourceId)
        }

        return result
    }

    /**
     * In pedometer mode the menu is always a PedometerIcon. Otherwise the configured icon class is
     * built by reflection through its (Context, String, PopMessageView) constructor. The caught
     * reflection failures are logged and, like a missing class, fall back to a plain PopMenu.
     */
    @VisibleForTesting
    fun loadPopMenu(unitId: String?, popMessageView: PopMessageView?): PopMenu {
        var popMenu: PopMenu? = null

        if (BuzzAdPopPedometer.isActivated()) {
            popMenu = PedometerIcon(context, unitId, popMessageView)
        } else {
            val popConfig = loadPopConfig(unitId)

            try {
                val menuClass: Class<*>? = popConfig?.getPopIconClass()
                val constructor = menuClass?.getDeclaredConstructor(Context::class.java, String::class.java, PopMessageView::class.java)
                if (constructor != null) {
                    popMenu = constructor.newInstance(this.context, unitId, popMessageView) as PopMenu
                }
                // A ProgressPopIcon with stored params is configured here and installed on the
                // view and the interactor immediately.
                if(popMenu is ProgressPopIcon) {
                    progressPopIconParams?.let {
                        (popMenu as ProgressPopIcon).setProgressPopIconParams(it)
                        hoverView?.setMenu(popMenu)
                        hoverViewInteractor.addOnPopInteractionListener(popMenu as ProgressPopIcon)
                    }
                }
            } catch (e: NoSuchMethodException) {
                BuzzLog.e(TAG, "NoSuchMethodException", e)
            } catch (e: InstantiationException) {
                BuzzLog.e(TAG, "InstantiationException", e)
            } catch (e: IllegalAccessException) {
                BuzzLog.e(TAG, "IllegalAccessException", e)
            } catch (e: InvocationTargetException) {
                BuzzLog.e(TAG, "InvocationTargetException", e)
            }

            if(popMenu == null){
                popMenu = PopMenu(context, unitId, popMessageView)
            }
        }

        return popMenu
    }

    /**
     * Builds the menu for the current message view and sets it on the view. The interactor
     * listener is added and the field is updated even when the view is null.
     */
    private fun setUpPopMenu() {
        val popMenu = loadPopMenu(unitId, popMessageView)

        val hoverView: HoverView? = hoverView
        if (hoverView != null) {
            hoverView.setMenu(popMenu)
        } else {
            trackNullHoverView()
        }

        this.hoverViewInteractor.addOnPopInteractionListener(popMenu)
        this.popMenu = popMenu
    }

    // The top inset is cached so the display cutout is only queried once
    private fun getSystemWindowInsetTop(wm: WindowManager): Int? {
        var systemWindowInsetTop = dataStore.get("buzzad-pop-system-window-inset-top", Int::class.java)
        // Below API 29 nothing is queried, so only a value cached earlier can be returned. A null
        // cutout result is not stored, so the cutout is queried again on the next call.
        if (systemWindowInsetTop == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemWindowInsetTop = getSafeInsetTop(wm)
            if (systemWindowInsetTop != null) {
                dataStore.set("buzzad-pop-system-window-inset-top", systemWindowInsetTop)
            }
        }
        return systemWindowInsetTop
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getSafeInsetTop(wm: WindowManager): Int? {
        return wm.defaultDisplay.cutout?.safeInsetTop
    }

    @VisibleForTesting
    fun finishContentActivity() {
        RxBus.publish(PopContentActivityFinish())
    }

    /**
     * The pending preview is removed before closing so it cannot fire on a closed view; then
     * subscriptions and references are dropped. After release, isNotReady reports the view as gone
     * and showPop returns early. baseRewardManager is lateinit, so release needs init to have run.
     */
    fun release() {
        BuzzLog.d(TAG, "release()")
        hoverView?.let { hoverView ->
            hoverView.removeCallbacks(showPreviewRunnable)

            BuzzLog.d(TAG, "onDestroy hoverView.close()")
            hoverView.close()
        }

        clearDisposables()
        hoverViewInteractor.onDestroy()

        popMessageView = null
        popMenu = null
        hoverView = null

        baseRewardManager.clear()
    }

    private fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Runs in order. The readiness and hidden-state checks return early. The landing reward is set
     * before setUpPop, so the first state notification reflects it. Then the hide position is set,
     * the show is tracked, any open content activity is told to finish, the preview is scheduled,
     * and the feed opens if requested.
     */
    @VisibleForTesting
    fun showPop(popParams: PopParams) {
        if (isNotReady(unitId)){
            BuzzLog.e(TAG, "Insufficient params. fail to show pop")
            return
        }

        val hoverViewStateType = hoverView?.state?.stateType
        // A HIDDEN view skips the whole show and records only a debug event.
        if (hoverViewStateType == HoverViewStateType.HIDDEN){
            popEventTracker.trackEvent(PopEventTracker.EventType.DEBUG, PopEventTracker.EventName.POP_STATE_HIDDEN)
            BuzzLog.d(TAG, "showPop called but hoverView state hidden (PopContentActivity is open)")
            return
        }


        if (hoverView == null){
            hoverView = buildHoverView(unitId, hoverViewBase)
        }
        landingReward = popParams.totalReward

        hoverView?.setPositionToHide(getHoverViewPositionToHide())
        setUpPop(false, popParams)

        trackShowEvent(popParams, loadPopConfig(unitId))

        finishContentActivity()
        showPreviewMessageIfNeeded(popParams)

        if (popParams.openFeed) {
            openContentActivity(HoverViewStateType.COLLAPSED, popParams.uri, unitId, popParams.entryPoint)
        }
    }

    /**
     * Merges the session, purpose-screen and icon attributes; on a key collision, the map added
     * later overwrites the earlier value.
     */
    private fun trackShowEvent(popParams: PopParams, popConfig: PopConfig?) {
        val attributeMap: MutableMap<String, Any> = mutableMapOf()
        attributeMap.putAll(popEventTracker.buildSessionAttributeMap(popParams.popEventSession))
        attributeMap.putAll(popEventTracker.buildPurposeScreenAttributeMap(popParams))
        attributeMap.putAll(popEventTracker.buildIconAttributeMap(context, popConfig, popMenu))
        popEventTracker.trackEvent(PopEventTracker.EventType.SHOW, getEventName(), attributeMap)
    }

    /**
     * Same merge as trackShowEvent, with the current message view's attributes added last.
     */
    private fun trackClickEvent(popParams: PopParams,popConfig: PopConfig?) {
        val attributeMap: MutableMap<String, Any> = mutableMapOf()
        attributeMap.putAll(popEventTracker.buildSessionAttributeMap(popParams.popEventSession))
        attributeMap.putAll(popEventTracker.buildPurposeScreenAttributeMap(popParams))
        attributeMap.putAll(popEventTracker.buildIconAttributeMap(context, popConfig, popMenu))
        attributeMap.putAll(popEventTracker.buildMessageAttributeMap(popMessageView))
        popEventTracker.trackEvent(PopEventTracker.EventType.CLICK, getEventName(), attributeMap)
    }

    private fun getEventName() = if (isInAppPop) PopEventTracker.EventName.INAPP_POP else PopEventTracker.EventName.POP

    /**
     * Records where a null view was hit by capturing the current call stack as text under
     * stack_trace; the Throwable is never thrown.
     */
    private fun trackNullHoverView() {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        Throwable("debug").printStackTrace(printWriter)
        val stackTrace = stringWriter.toString()
        val attributeMap = HashMap<String, Any>()
        attributeMap["stack_trace"] = stackTrace
        popEventTracker.trackEvent(PopEventTracker.EventType.DEBUG, PopEventTracker.EventName.HOVER_VIEW_NULL, attributeMap)
    }

    /**
     * Errors from the reward source become 0 through onErrorReturn, so the success path runs with
     * baseReward 0. The timeout comes after that step, so a source slower than 1 second fails with
     * TimeoutException. FetchBaseRewardErrorConsumer then calls onSuccess with the previous
     * baseReward.
     */
    @SuppressLint("CheckResult")
    private fun fetchBaseRewardAndExecute(popParams: PopParams, onSuccess: (popParams: PopParams) -> Unit) {
        BuzzLog.d(TAG, "getAvailableBaseRewardAndExecute")
        val baseRewardObservable = getAvailableBaseReward()

        baseRewardObservable.subscribeOn(Schedulers.io())
                .onErrorReturn(ZeroOnErrorFunction.ZERO_ON_ERROR)
                .timeout(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { aLong ->
                            baseReward = aLong
                            onSuccess.invoke(popParams)
                            BuzzLog.d(TAG, "getAvailableBaseReward onSuccess $aLong")
                        },
                        FetchBaseRewardErrorConsumer(this, onSuccess, popParams))
    }


    /**
     * Each subscription clears the manager and then makes a new request, with the emitter wrapped
     * in AvailableBaseRewardCallback. The caller picks the scheduler.
     */
    @VisibleForTesting
    fun getAvailableBaseReward(): Single<Int> {
        return Single.create(SingleOnSubscribe<Int> {
            baseRewardManager.clear()
            val callback = AvailableBaseRewardCallback(it)
            baseRewardManager.getAvailableFeedBaseReward(unitId, callback)
        })
    }

    /**
     * Reuses the PopParams given at construction, and does nothing when they are null or the view
     * has been released.
     */
    fun showPop() {
        if (hoverView == null || popParams == null) {
            return
        }
        showPop(popParams!!)
    }

    /**
     * Adds the two rewards; for example, base 10 and landing 20 give 30.
     */
    @VisibleForTesting
    fun getReward(): Int {
        BuzzLog.d(TAG, "getReward() getBaseReward = $baseReward, getLandingReward = $landingReward")

        return baseReward + landingReward
    }

    @VisibleForTesting
    fun hasReward(): Boolean {
        return hasBaseReward() || hasLandingReward()
    }

    @VisibleForTesting
    fun hasBaseReward(): Boolean {
        return baseReward > 0
    }

    @VisibleForTesting
    fun hasLandingReward(): Boolean {
        return landingReward > 0
    }

    @VisibleForTesting
    fun getDataStore(): PreferenceStore =
        PreferenceStore(context, BuzzAdBenefitBase.instance.core.appId)

    /**
     * A feed open started by showPop goes through the same click command gate as a tap, but no
     * click is tracked.
     */
    @VisibleForTesting
    fun openContentActivity(hoverViewStateType: HoverViewStateType, uri: Uri?, unitId: String, entryPoint: EntryPoint?) {
        val command = feedOpenClickCommandFactory.getClickCommand(object : ContinueListener {
            override fun onContinue() {
                open(hoverViewStateType, uri?.toString(), unitId, entryPoint)
            }
        })
        command.execute()
    }

    /**
     * The container is chosen by the interceptor, or is Pop when none is set. Pop fires haptic
     * feedback that ignores the view and global settings, then launches through
     * PopActionIntentUseCase with the current message view class and article. FullScreen navigates
     * to the FeedConfig unit if one is configured. For every container value, the pending preview
     * is cancelled and the message view dropped.
     */
    @VisibleForTesting
    fun open(hoverViewStateType: HoverViewStateType, uri: String?, unitId: String, entryPoint: EntryPoint?) {
        invokeFeedOpenInterceptor {
            hoverView?.removeCallbacks(showPreviewRunnable)
            if(it == FeedContainerType.Pop) {
                hoverView?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                popActionIntentUseCase.open(context, hoverViewStateType, unitId, uri, getMessageViewClass(popMessageView), nativeArticle, popEventSession, entryPoint)
            }
            else if(it == FeedContainerType.FullScreen){
                BuzzAdBenefitBase.instance.config.getUnitConfig(FeedConfig::class.java)?.let { feedConfig ->
                    NavigateToFeedCommand(feedConfig.unitId).apply { entryPoint?.let { setEntryPoint(it) } }.execute(context)
                }
            }
            popMessageView = null
        }
    }

    private fun getMessageViewClass(popMessageView: PopMessageView?): Class<out PopMessageView>?{
        return popMessageView?.javaClass
    }

    /**
     * Replaces any earlier interceptor; the lambda must call onContinue for the feed to open.
     */
    fun setFeedOpenInterceptor(feedOpenInterceptor: (onContinue: (FeedContainerType) -> Unit) -> Unit) {
        this.feedOpenInterceptor = feedOpenInterceptor
    }

    // Without an interceptor the feed opens in the pop container
    private fun invokeFeedOpenInterceptor(onContinue: (feedContainerType:FeedContainerType) -> Unit) {
        feedOpenInterceptor?.invoke(onContinue) ?: onContinue.invoke(FeedContainerType.Pop)
    }


    /**
     * Only a TimeoutException still leads to the preview; any other error that reaches here is
     * just logged.
     */
    private inner class FetchBaseRewardErrorConsumer(private val popHoverViewController: PopHoverViewController, private val onSuccess: (popParams: PopParams) -> Unit, private val popParams: PopParams) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            BuzzLog.d(TAG, "ZeroOnErrorFunction")
            BuzzLog.e(TAG, throwable)

            if (throwable is TimeoutException) {
                onSuccess.invoke(popParams)
                BuzzLog.e(TAG, "ZeroOnErrorFunction onSuccess")
            }
        }
    }

    companion object {
        const val TAG = "PopHoverViewController"
    }

    /**
     * Reads AdConfig and ExtauthProviderConfig from the global config and throws
     * IllegalStateException if either is missing. This path always runs init.
     */
    constructor(context: Context, unitId: String, popParams: PopParams?, isInAppPop: Boolean, hoverViewBase: HoverView) : this(
        context , unitId , popParams, isInAppPop, hoverViewBase,
        isAnonymousUsecase = (BuzzAdBenefitBase.instance.config.getFeatureConfig(ConfigurableFeature.AD, AdConfig::class.java)
            ?: throw IllegalStateException("AdConfig is not prepared")).isAnonymousUsecase,
        feedOpenClickCommandFactory = (BuzzAdBenefitBase.instance.config.getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig::class.java)
            ?: throw IllegalStateException("ExtauthProviderConfig is not prepared")).feedOpenClickCommandFactory.with(context, unitId),
        popEventTracker = PopEventTracker(unitId, AttributeMapBuilderImpl()),
        runInit = true
    )

    /**
     * Runs after every property initializer, so init can use hoverViewInteractor and the listeners
     * above. registerRxBus runs even when runInit is false.
     */
    init {
        BuzzLog.d(TAG, "PopHoverViewController()")

        if (runInit) {
            init(hoverViewBase)
        }
        registerRxBus()
    }

}
