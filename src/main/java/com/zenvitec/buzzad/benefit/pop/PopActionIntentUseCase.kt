/*
 * Turns a user action on the pop into an activity launch. open builds the PopContentActivity
 * intent with the unit id, the utility handler class, a show-landing flag, the event session and
 * the entry point; a non-empty URI either adds a browser intent after it or becomes the content
 * intent's data, and also closes the pop icon. openActivities then starts all intents through one
 * PendingIntent and records a SHOW FEED event only if sending succeeds.
 */
package com.zenvitec.buzzad.benefit.pop

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import io.mattcarroll.hover.HoverViewStateType

class PopActionIntentUseCase(private val eventTracker: PopEventTracker) {
    private val logTag = "PopActionIntentUseCase"

    private fun closePopIcon() {
        RxBus.publish(PopControlServicePopIconState(PopIconState.CLOSE))
    }

    @VisibleForTesting
    fun isPopArticleMessageViewClass(popMessageViewClass: Class<out PopMessageView>?): Boolean {
        // A null class gives false; subclasses of PopArticleMessageView also count as article
        // views.
        return popMessageViewClass?.let { PopArticleMessageView::class.java.isAssignableFrom(it) } ?: false
    }

    @VisibleForTesting
    fun needToShowLanding(
        popMessageViewClass: Class<out PopMessageView>?,
        nativeArticle: NativeArticle?,
        state: HoverViewStateType,
    ): Boolean {
        // All four must hold: e.g. an article view class with an article that has a creative still
        // gives false when the state is anything other than PREVIEWED.
        return isPopArticleMessageViewClass(popMessageViewClass) && nativeArticle != null && nativeArticle.article.creative != null && state == HoverViewStateType.PREVIEWED
    }

    fun open(
        context: Context,
        stateType: HoverViewStateType,
        unitId: String,
        uriString: String?,
        popMessageViewClass: Class<out PopMessageView>?,
        nativeArticle: NativeArticle?,
        popEventSession: PopEventSession?,
        entryPoint: EntryPoint?,
    ) {
        // Order matters: the content intent goes first, so when a browser intent is added it
        // becomes the top activity and the content activity sits beneath it.
        val intents = arrayListOf<Intent>()
        val popContentIntent = createPopContentIntent(
            unitId,
            context,
            popMessageViewClass,
            nativeArticle,
            stateType,
            popEventSession,
            entryPoint,
        )
        intents.add(popContentIntent)

        // With a null or empty URI only the content intent is launched and the pop icon stays as
        // it is.
        if (!uriString.isNullOrEmpty()) {
            val uri = Uri.parse(uriString)
            // Matches both http and https schemes; a custom scheme, or a URI with no scheme, goes
            // to the else branch.
            if (uri.scheme?.startsWith("http") == true) {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = uri
                intents.add(browserIntent)
            } else {
                popContentIntent.data = uri
            }
            // Runs for both URI branches, closing the pop icon through the library RxBus.
            closePopIcon()
        }
        openActivities(context, intents.toTypedArray(), popEventSession)
    }

    fun openActivities(context: Context, intents: Array<Intent>, popEventSession: PopEventSession?) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching PendingIntent that already
        // exists is reused with its extras replaced by these; FLAG_IMMUTABLE stops the receiving
        // side from changing the intents.
        val pendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        try {
            pendingIntent.send()
            // Reached only after send succeeds, so a cancelled PendingIntent logs an error and
            // records no SHOW event.
            eventTracker.trackEvent(
                PopEventTracker.EventType.SHOW,
                PopEventTracker.EventName.FEED,
                eventTracker.buildSessionAttributeMap(popEventSession),
            )
        } catch (e: PendingIntent.CanceledException) {
            BuzzLog.e(logTag, "Unable to start Activities", e)
        }
    }

    private fun createPopContentIntent(
        unitId: String,
        context: Context,
        popMessageViewClass: Class<out PopMessageView>?,
        nativeArticle: NativeArticle?,
        stateType: HoverViewStateType,
        popEventSession: PopEventSession?,
        popEntryPoint: EntryPoint?,
    ): Intent {
        // Throws when no PopConfig is registered for unitId, before any intent is built.
        val config = BuzzAdBenefitBase.getInstance().config
        val popConfig = config.getUnitConfig(unitId, PopConfig::class.java)
            ?: throw IllegalStateException("PopConfig must be set")

        val contentIntent = Intent(context, PopContentActivity::class.java)
        // The extra keys are literal strings, so the reading side must use exactly the same text.
        contentIntent.putExtra(
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID",
            unitId,
        )
        contentIntent.putExtra(
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UTILITY_HANDLER_CLASS",
            popConfig.popUtilityLayoutHandlerClass,
        )
        // Computed here from needToShowLanding, so the activity gets a plain boolean and not the
        // article itself.
        contentIntent.putExtra(
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_SHOW_LANDING",
            needToShowLanding(popMessageViewClass, nativeArticle, stateType),
        )

        // The session and entry point go inside a nested Bundle under the EXTRA_BUNDLE key; either
        // can be null.
        val bundle = Bundle()
        bundle.putParcelable(
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_EVENT_SESSION",
            popEventSession,
        )
        bundle.putParcelable(
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_ENTRY_POINT",
            popEntryPoint,
        )
        contentIntent.putExtra("com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_BUNDLE", bundle)
        return contentIntent
    }
}
