/*
 * Draws a round pedometer badge straight onto the canvas from a PedometerPopIconParams snapshot.
 * It uses a circular progress ring and, depending on isRewardable, either a centered coin image or
 * the formatted step count. setPedometerPopIconParams stores the params, applies the config's
 * colors and icon, then invalidates. onLayout must run before a rewardable draw, because it sizes
 * the ring and fetches the coin drawable that drawRewardIcon paints.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.extension.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.theme.RewardIconView
import com.zenvitec.buzzresource.BuzzCircleProgressView

internal class PedometerPopIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_size)
    private val fontSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_font_size)
    private val imageSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_image_size)
    /**
     * Centre of the fixed iconSize square, not of the measured view; an iconSize of 48 gives (24,
     * 24).
     */
    private val centerX = iconSize / 2
    private val centerY = centerX
    private val iconView = RewardIconView(context)
    private val progressView = BuzzCircleProgressView(context)
    /**
     * Assigned only in onLayout, so the reward branch of onDraw relies on a layout pass having
     * happened first.
     */
    private lateinit var coinIconDrawable: Drawable
    private val textPaint = Paint()
    private var params: PedometerPopIconParams? = null

    init {
        iconView.layoutParams = LayoutParams(imageSize, imageSize)
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        textPaint.isAntiAlias = true
        textPaint.textSize = fontSize.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
    }

    private fun drawRewardIcon(canvas: Canvas, pedometerPopIconParams: PedometerPopIconParams) {
        progressView.setProgressSettings(0, pedometerPopIconParams.maxProgress)
        // Progress equals max, so the ring is drawn full around the reward image.
        progressView.setProgress(pedometerPopIconParams.maxProgress)
        progressView.draw(canvas)

        coinIconDrawable.setBounds(0, 0, imageSize, imageSize)
        ((iconSize - imageSize) / 2.0f).let {
            canvas.save()
            canvas.translate(it, it)
            coinIconDrawable.draw(canvas)
            canvas.translate(-it, -it)
            canvas.restore()
        }
    }

    private fun drawStepCount(canvas: Canvas, pedometerPopIconParams: PedometerPopIconParams) {
        progressView.setProgressSettings(
            0,
            pedometerPopIconParams.maxProgress
        )
        progressView.setProgress(pedometerPopIconParams.progress)
        progressView.draw(canvas)
        canvas.drawText(
            pedometerPopIconParams.step.toFormattedNumberString(),
            centerX.toFloat(),
            centerY - (textPaint.descent() + textPaint.ascent()) / 2,
            textPaint
        )
    }

    override fun onDraw(canvas: Canvas?) {
        val pedometerPopIconParams = params
        // With no params set, only the superclass drawing happens.
        if (pedometerPopIconParams != null && canvas != null) {
            if (pedometerPopIconParams.isRewardable) {
                drawRewardIcon(canvas, pedometerPopIconParams)
            } else {
                drawStepCount(canvas, pedometerPopIconParams)
            }
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Gives the ring an iconSize square at the origin, the same area that centerX, centerY and
        // the image offset assume.
        progressView.layout(0, 0, iconSize, iconSize)
        // Re-read on every layout so that an image set through applyPedometerConfig is the one
        // drawn.
        coinIconDrawable = iconView.drawable
    }

    fun setPedometerPopIconParams(pedometerPopIconParams: PedometerPopIconParams) {
        params = pedometerPopIconParams
        // Config is applied before invalidate so the redraw uses the new colors and icon.
        applyPedometerConfig(pedometerPopIconParams.pedometerConfig)
        invalidate()
    }

    private fun applyPedometerConfig(pedometerConfig: PedometerConfig) {
        // A null resource id leaves whatever image iconView already had.
        pedometerConfig.popIconRewardIconResId?.toInt()?.let {
            iconView.setImageResource(it)
        }
        progressView.setProgressBackgroundColor(pedometerConfig.popIconBackgroundColor)
        progressView.setProgressColor(
            pedometerConfig.popIconProgressColor,
            pedometerConfig.popIconProgressGuideColor
        )
        textPaint.color = pedometerConfig.popIconTextColor
    }
}
