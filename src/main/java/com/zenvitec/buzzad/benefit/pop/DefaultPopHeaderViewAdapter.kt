/*
 * Builds the Pop feed header and, when a Pop unit is configured and its custom preview message is
 * valid now, inserts a message row into it. onCreateView first injects popConfig and
 * popRemoteConfig, then makes a CustomPreviewMessageUseCase from a preference-backed DataStore and
 * the remote config; without a Pop unit id it returns the plain header. addCustomPreviewMessage
 * checks the message config and its time window, then builds the row through the overridable
 * getCustomPreviewMessageLayout, which sets up the icon and the call-to-action. Tapping a row that
 * has a landing URL opens it as an ACTION_VIEW intent.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessage
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzlib.logger.BuzzLog

import javax.inject.Inject

/**
 * Feed header for Pop that shows a custom preview message when one is configured and currently valid.
 */
open class DefaultPopHeaderViewAdapter : FeedHeaderViewAdapter {

    /**
     * Both injected fields are set in onCreateView and cannot be read before it runs.
     */
    @Inject
    internal lateinit var popConfig: PopConfig
    @Inject
    internal lateinit var popRemoteConfig: PopRemoteConfig

    constructor()

    override fun onCreateView(context: Context, parent: ViewGroup): View {
        // Injection must come first: createCustomPreviewMessageUseCase reads popRemoteConfig, a
        // lateinit field that stays unset until this call.
        BuzzAdPopInternal.getComponent().inject(this)
        val header = LayoutInflater.from(context).inflate(R.layout.bz_view_pop_feed_header, parent, false)
        val customPreviewMessageUseCase = createCustomPreviewMessageUseCase(context)
        if (customPreviewMessageUseCase != null) {
            addCustomPreviewMessage(context, parent, header, customPreviewMessageUseCase)
        }

        return header
    }

    /**
     * Leaves the header unchanged when there is no config, when the time check fails, or when the
     * layout hook returns null; customPreviewMessageLayout is made visible only once a row view is
     * built.
     */
    private fun addCustomPreviewMessage(context: Context, parent: ViewGroup, header: View, customPreviewMessageUseCase: CustomPreviewMessageUseCase) {
        val customPreviewMessageLayout = header.findViewById<ViewGroup>(R.id.customPreviewMessageLayout)
        val customPreviewMessageConfig = customPreviewMessageUseCase.customPreviewMessageConfig
        if (customPreviewMessageConfig != null) {
            // Validity is checked against wall-clock time once, when the view is created; the row
            // is not removed if the period ends while the header is shown.
            val currentTime = System.currentTimeMillis()
            if (!customPreviewMessageUseCase.isValidPeriodAndTime(currentTime, customPreviewMessageConfig)) {
                return
            }

            val customPreviewMessageView = getCustomPreviewMessageLayout(
                    context,
                    parent,
                    CustomPreviewMessage(customPreviewMessageConfig.message, customPreviewMessageConfig.landingUrl, customPreviewMessageConfig.iconUrl)
            )
            if (customPreviewMessageView != null) {
                customPreviewMessageLayout.visibility = View.VISIBLE
                customPreviewMessageLayout.addView(customPreviewMessageView)
            }
        }
    }

    private fun createDataStore(context: Context): DataStore {
        // Preferences are keyed by the app id from the BuzzAdBenefitBase core.
        return PreferenceStore(context, BuzzAdBenefitBase.getInstance().core.appId)
    }

    /**
     * Open hook that returns the message row, and an override may return null to show nothing. The
     * default inflates the row without attaching it, colors the CTA with the theme's primary
     * color, and hands off the icon and click setup.
     */
    protected open fun getCustomPreviewMessageLayout(context: Context, parent: ViewGroup?, customPreviewMessage: CustomPreviewMessage): View? {
        val customPreviewMessageView = LayoutInflater.from(context).inflate(R.layout.bz_pop_view_default_custom_preview_message, parent, false)
        val customPreviewMessageText = customPreviewMessageView.findViewById<TextView>(R.id.textCustomPreviewMessageTitle)
        val customPreviewMessageIcon = customPreviewMessageView.findViewById<ImageView>(R.id.imageCustomPreviewMessageIcon)
        val customPreviewMessageCta = customPreviewMessageView.findViewById<TextView>(R.id.textCustomPreviewMessageCta)

        customPreviewMessageText.text = customPreviewMessage.message
        val zenvitecTheme = ZenvitecTheme()
        customPreviewMessageCta.setTextColor(zenvitecTheme.getZenvitecColorPrimary(context))
        setCustomPreviewMessageIcon(customPreviewMessageIcon, customPreviewMessage.iconUrl)
        setCustomPreviewMessageCta(context, customPreviewMessage, customPreviewMessageView, customPreviewMessageCta)
        return customPreviewMessageView
    }

    @VisibleForTesting
    fun setCustomPreviewMessageCta(context: Context, customPreviewMessage: CustomPreviewMessage, viewCustomPreviewMessage: View, customPreviewMessageCta: TextView) {
        // TextUtils.isEmpty treats null as empty, so a null or empty landingUrl hides the CTA and
        // clears any earlier click listener, which leaves the whole row inert.
        if (!TextUtils.isEmpty(customPreviewMessage.landingUrl)) {
            customPreviewMessageCta.visibility = View.VISIBLE
            viewCustomPreviewMessage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startDeeplinkActivity(context, customPreviewMessage.landingUrl)
                }
            })
        } else {
            customPreviewMessageCta.visibility = View.GONE
            viewCustomPreviewMessage.setOnClickListener(null)
        }
    }

    @VisibleForTesting
    fun setCustomPreviewMessageIcon(imagePreviewMessageIcon: ImageView, iconUrl: String?) {
        // A null or empty URL hides the icon instead of loading it.
        if (iconUrl == null || iconUrl.isEmpty()) {
            imagePreviewMessageIcon.visibility = View.GONE
            return
        }

        imagePreviewMessageIcon.visibility = View.VISIBLE
        displayIcon(imagePreviewMessageIcon, iconUrl)
    }

    @VisibleForTesting
    fun displayIcon(imagePreviewMessageIcon: ImageView?, iconUrl: String?) {
        // A null view is ignored; loading goes to BuzzImageLoader, built with the view's own
        // context.
        if (imagePreviewMessageIcon != null) {
            val bzImageLoader = BuzzImageLoader(imagePreviewMessageIcon.context)
            bzImageLoader.displayImage(
                    iconUrl,
                    imagePreviewMessageIcon
            )
        }
    }

    protected fun startDeeplinkActivity(context: Context, landingUrl: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(landingUrl)
        // Any failure to start the activity, such as no app handling the URI, is caught and logged
        // at debug level, so the tap does nothing.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            BuzzLog.d(TAG, "Fail to launch deep link")
        }
    }

    override fun onDestroyView() {}
    /**
     * Both hooks do nothing: the header keeps no per-bind state, and the reward value is ignored.
     */
    override fun onBindView(view: View, reward: Int) {}

    private fun createCustomPreviewMessageUseCase(context: Context): CustomPreviewMessageUseCase? {
        val dataStore = createDataStore(context)
        // Copied to a local because a property with a custom getter cannot be smart-cast after the
        // null check.
        val popUnitId = popUnitId
        return if (popUnitId != null) {
            val customPreviewMessageRepository = com.zenvitec.buzzad.benefit.pop.domain.Injection.getCustomPreviewMessageRepository(
                    dataStore,
                    popRemoteConfig
            )
            CustomPreviewMessageUseCase(popUnitId, customPreviewMessageRepository)
        } else {
            null
        }
    }

    /**
     * Recomputed on every read from the PopConfig unit config; null when no such unit config is
     * found or its unitId is null.
     */
    private val popUnitId: String?
        private get() {
            val unitConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(PopConfig::class.java)
            return unitConfig?.unitId
        }

    companion object {
        const val TAG = "DefaultPopHeaderViewAdapter"
    }
}
