/*
 * Builds and posts a notification that shows today's step count and a message derived from the
 * pedometer milestones. showNotification reads the unit's PopConfig and its pedometerConfig,
 * throwing if either is missing. It then uses PedometerPopIconParams to choose between three
 * states: a reward is waiting, all milestones are done, or a next milestone remains. A single
 * builder is reused across calls, and posting under the configured notification id replaces any
 * earlier notification. Tapping the notification broadcasts to PopNotificationReceiver with the
 * unit id and an optional feed URI.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopNotificationConfig
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme

class PedometerNotification(
    private val context: Context,
    private val unitId: String,
    private val popNotificationConfig: PopNotificationConfig,
) {

    /**
     * The builder is created once and reused, so each call must reset every field it changes, as
     * the large icon branch does.
     */
    private val builder = createBuilder(context)

    private fun createBuilder(context: Context): NotificationCompat.Builder {
        // From Android O, notifications need a channel id, and this one is "BuzzAdBenefitPop".
        val notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context, "BuzzAdBenefitPop")
        } else {
            NotificationCompat.Builder(context)
        }

        // The notification is dismissed when tapped and does not alert again when updated under
        // the same id.
        return notificationBuilder
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
    }

    fun showNotification(stepCount: Long) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val popConfig =
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, PopConfig::class.java)
                ?: throw IllegalStateException("PopConfig and PedometerConfig must be set")

        val pedometerConfig =
            popConfig.pedometerConfig ?: throw IllegalStateException("PopConfig and PedometerConfig must be set")
        val popIconParams = PedometerPopIconParams(pedometerConfig)

        val title = context.getString(R.string.pop_pedometer_notification_today_steps, stepCount.toString())

        var uri: Uri? = null
        var text = ""
        var nextStep: Long? = null
        // This takes the first milestone, in list order, that is neither reached nor rewarded.
        val nearestSeperateMilestone = popIconParams.milestones.filter {
            !it.reached && !it.rewarded
        }.firstOrNull()
        nextStep = nearestSeperateMilestone?.step

        // A pending reward wins over the next-milestone text. For example, with one milestone at
        // 1000 reached but unrewarded and another at 5000 not reached, the success text and feed
        // URI are used even though nextStep is 5000.
        if (popIconParams.isRewardable) {
            text = context.getString(R.string.pop_pedometer_notification_success)
            uri = Uri.parse("buzzad://benefit-pop/feed/pedometer")
        } else if (nextStep == null) {
            text = context.getString(R.string.pop_pedometer_notification_done)
        } else {
            text = context.getString(R.string.pop_pedometer_notification_todo, nextStep.toString())
        }

        builder
            .setContentTitle(title)
            .setSmallIcon(popNotificationConfig.smallIconResId)
            .setContentText(text)
            .setContentIntent(createPendingIntent(context, uri))

        if (popIconParams.isRewardable) {
            val drawableId: Int =
                ZenvitecTheme().getZenvitecRewardIcon(context)
            builder.setLargeIcon(drawableToBitmap(context, drawableId))
        } else {
            // The cast selects the Bitmap overload, and clearing the icon removes one left by an
            // earlier rewardable call.
            builder.setLargeIcon(null as Bitmap?)
        }
        // The color is only set when configured, so a color set by an earlier call stays on the
        // reused builder.
        popNotificationConfig.color?.let {
            builder.setColor(it)
        }

        // Reusing the configured id replaces the previous pedometer notification instead of adding
        // another.
        notificationManager.notify(popNotificationConfig.notificationId, builder.build())
    }

    private fun drawableToBitmap(
        context: Context,
        drawableId: Int
    ): Bitmap? {
        // When the resource yields no drawable, the notification gets no large icon.
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        // Pre-Lollipop devices get a wrapped, mutated copy of the drawable
        val wrapDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.wrap(drawable).mutate()
        } else {
            drawable
        }
        // The bitmap is sized to the drawable's intrinsic size and drawn over its full area.
        val bitmap = Bitmap.createBitmap(
            wrapDrawable.intrinsicWidth,
            wrapDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        wrapDrawable.setBounds(0, 0, canvas.width, canvas.height)
        wrapDrawable.draw(canvas)
        return bitmap
    }

    private fun createPendingIntent(context: Context, uri: Uri?): PendingIntent {
        val intent = Intent(context, PopNotificationReceiver::class.java).apply {
            action = "com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED"
            putExtra("com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.EXTRA_UNIT_ID", unitId)
            // The data stays null unless a reward is pending, when it carries the feed URI.
            data = uri
        }

        // With a fixed request code, FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a
        // tap always delivers the latest URI and unit id.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
