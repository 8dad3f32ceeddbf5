/*
 * A ConstraintLayout overlay shows a pop icon, texts and a badge built from a base reward amount
 * that it reads from an injected view model. A native ad with a new unit id triggers injection for
 * that unit, and a reward subscription is then held in a CompositeDisposable that is cleared on
 * detach and rebuilt on attach. Window focus decides whether the view model refreshes the amount
 * or is cleared and the overlay hidden. A tap tracks a click and opens the navigator with an entry
 * point picked by native type. Until updateNativeAd receives a non-null ad, viewModel and
 * nativeUnitId stay uninitialized and the view stays hidden.
 */
package com.zenvitec.buzzad.benefit.presentation.overlay.presentation

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.nativead.domain.NativeType
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponentProvider
import com.zenvitec.buzzad.benefit.presentation.di.NativeUnitId
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme
import com.zenvitec.buzzlib.dagger.base.Injection
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject

class NativeToFeedOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @Inject
    internal lateinit var viewModel: NativeToFeedOverlayViewModel

    @Inject
    @NativeUnitId
    internal lateinit var nativeUnitId: String

    private var navigator: BuzzAdNavigator? = null
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var nativeType: NativeType = NativeType.STANDARD
    private var buzzAdTheme: ZenvitecTheme<*> = BuzzAdTheme.getGlobalTheme()
    private var nativeAd: NativeAd? = null

    private val rootView: View = inflate(context, R.layout.bzv_view_native_to_feed_overlay, this)
    private val rippleView: View = rootView.findViewById(R.id.nativeToFeedOverlayRippleView)
    private val popIconLayout: FrameLayout = rootView.findViewById(R.id.nativeToFeedOverlayPopIconLayout)
    private val assistiveText: TextView = rootView.findViewById(R.id.nativeToFeedOverlayAssistiveText)
    private val emphasizedText: TextView = rootView.findViewById(R.id.nativeToFeedOverlayEmphasizedText)
    private val notificationBadge: FrameLayout = rootView.findViewById(R.id.nativeToFeedOverlayNotificationBadge)
    private val notificationBadgeText: TextView = rootView.findViewById(R.id.nativeToFeedOverlayNotificationBadgeText)

    /**
     * Runs after the view lookups above, so popIconLayout already exists, and keeps the view GONE
     * until bindViewModel delivers an amount.
     */
    init {
        applyBackgroundColor()
        visibility = GONE
    }

    internal var buzzAdNavigator: BuzzAdNavigator?
        get() = navigator
        /**
         * Injection writes the same field as setFeedLink, so whichever runs last supplies the
         * navigator.
         */
        @Inject
        set(value) {
            navigator = value
        }

    fun setBuzzAdTheme(buzzAdTheme: BuzzAdTheme) {
        this.buzzAdTheme = buzzAdTheme
        applyBackgroundColor()
    }

    fun setFeedLink(buzzAdNavigator: BuzzAdNavigator?) {
        this.navigator = buzzAdNavigator
    }

    fun setNativeType(nativeType: NativeType) {
        this.nativeType = nativeType
    }

    fun updateNativeAd(nativeAd: NativeAd?) {
        // Injection and click setup happen only when the unit id changes: "u1" injects, "u1" again
        // only stores the ad, and "u2" injects again. Passing null keeps the current injection but
        // drops the stored ad.
        if (nativeAd != null && nativeAd.unitId != this.nativeAd?.unitId) {
            injectComponent(nativeAd.unitId)
            setupClickListener()
        }
        this.nativeAd = nativeAd
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Focus can change before the first injection, and reading the lateinit viewModel then
        // would throw.
        if (!this::viewModel.isInitialized) return
        if (hasWindowFocus && viewModel.canUseNativeToFeedOverlay(nativeAd)) {
            viewModel.updateBaseRewardAmount()
        } else {
            viewModel.clear()
            hideOverlay()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An empty composite means no live subscription: none was made before, or
        // onDetachedFromWindow cleared it. This avoids a second subscription when
        // setupClickListener already bound.
        if (this::viewModel.isInitialized && compositeDisposable.size() == 0) {
            bindViewModel()
        }
    }

    override fun onDetachedFromWindow() {
        // clear() disposes the subscriptions but keeps the composite usable for the next attach.
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    private fun injectComponent(unitId: String) {
        (Injection.providerMap["BuzzAdBenefit"] as NativeComponentProvider)
            .getNativeComponent(unitId)
            .inject(this)
    }

    private fun bindViewModel() {
        // Clearing first drops the stream of a view model replaced by reinjection for a new unit.
        compositeDisposable.clear()
        viewModel.getBaseRewardAmount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { baseRewardAmount ->
                    showOverlay(baseRewardAmount)
                    // The timestamp is recorded only after each amount has actually been shown.
                    viewModel.updateLastShownTimestamp()
                },
                { throwable ->
                    BuzzLog.d(TAG, throwable)
                },
            )
            .addTo(compositeDisposable)
    }

    /**
     * The badge counts as visible only when it is shown and holds non-blank text, and this flag
     * goes to both show and click tracking.
     */
    private fun isBadgeVisible(): Boolean = notificationBadge.visibility == VISIBLE && notificationBadgeText.text.isNotBlank()

    private fun showOverlay(baseRewardAmount: Int) {
        updateAssistiveText(baseRewardAmount)
        updateEmphasizedText(baseRewardAmount)
        updateNotificationBadge(baseRewardAmount)
        // Brought to the front before it becomes visible, so it draws above its siblings.
        bringToFront()
        visibility = VISIBLE
        startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.zenvitec_fade_in_medium),
        )
        // Tracked after updateNotificationBadge, so isBadgeVisible reflects the amount just
        // applied.
        viewModel.trackShowEvent(isBadgeVisible(), nativeType)
    }

    private fun hideOverlay() {
        // The fade-out plays only from a visible state, but the view ends GONE in every case.
        if (visibility == VISIBLE) {
            startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.zenvitec_fade_out_medium),
            )
        }
        visibility = GONE
    }

    private fun updateAssistiveText(baseRewardAmount: Int) {
        // Any positive amount selects the reward wording, and zero or a negative amount selects
        // the plain wording.
        assistiveText.text = if (baseRewardAmount > 0) {
            resources.getString(R.string.bzv_native_to_feed_overlay_with_base_reward_assistive_text)
        } else {
            resources.getString(R.string.bzv_native_to_feed_overlay_assistive_text)
        }
    }

    private fun updateEmphasizedText(baseRewardAmount: Int) {
        emphasizedText.text = if (baseRewardAmount > 0) {
            // Locale.ROOT formats the number the same way whatever the device locale is.
            String.format(
                Locale.ROOT,
                resources.getString(R.string.bzv_native_to_feed_overlay_with_base_reward_emphasized_text),
                baseRewardAmount,
            )
        } else {
            resources.getString(R.string.bzv_native_to_feed_overlay_emphasized_text)
        }
    }

    private fun updateNotificationBadge(baseRewardAmount: Int) {
        notificationBadge.visibility = if (baseRewardAmount > 0) VISIBLE else GONE
        // For example, 5 shows "5", 12 exceeds 9 and shows the max text formatted with 9, and 0
        // hides the badge while still setting "0".
        notificationBadgeText.text = if (baseRewardAmount > NATIVE_TO_FEED_OVERLAY_MAX_BASE_REWARD_AMOUNT) {
            String.format(
                Locale.ROOT,
                resources.getString(R.string.bzv_native_to_feed_overlay_notification_badge_max_text),
                NATIVE_TO_FEED_OVERLAY_MAX_BASE_REWARD_AMOUNT,
            )
        } else {
            baseRewardAmount.toString()
        }
    }

    private fun setupClickListener() {
        // Binding here as well means a freshly injected view model gets subscribed even when the
        // view is already attached.
        bindViewModel()
        rippleView.setOnClickListener(::handleClick)
    }

    private fun handleClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.trackClickEvent(isBadgeVisible(), nativeType)
        openNavigator()
    }

    private fun openNavigator() {
        // Without a navigator, a tap is tracked but nothing opens.
        val feedLink = navigator ?: return
        // The entry point is set on the navigator before open and carries the injected unit id,
        // tagged by native type.
        feedLink.entryPoint =
            when (nativeType) {
                NativeType.STANDARD -> EntryPoint(EntryPoint.Type.NATIVE_TO_FEED_OVERLAY, nativeUnitId)
                NativeType.NATIVE2 -> EntryPoint(EntryPoint.Type.NATIVE2_TO_FEED_OVERLAY, nativeUnitId)
            }
        feedLink.open(context)
    }

    private fun applyBackgroundColor() {
        popIconLayout.background = createRoundedBackground(buzzAdTheme.colorPrimary(context))
    }

    /**
     * Draws a solid oval filled with the theme's primary color, recreated on every theme change.
     */
    private fun createRoundedBackground(backgroundColor: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(backgroundColor)
        }
    }

    companion object {
        private const val TAG = "NativeToFeedOverlayView"

        // Amounts above this are shown on the badge as a capped "max" text
        private const val NATIVE_TO_FEED_OVERLAY_MAX_BASE_REWARD_AMOUNT = 9
    }
}
