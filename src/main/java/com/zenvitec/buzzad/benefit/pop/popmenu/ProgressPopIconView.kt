/*
 * Draws a circular progress icon straight onto its canvas: a ring, then a reward icon, a default
 * icon or centered text. init(config) styles the helper views and paint first.
 * setProgressPopIconParams stores the state and invalidates, and onDraw picks the reward or
 * progress branch from isRewardable. The ImageViews are not added as children here and serve only
 * to turn resource ids into drawables. onLayout copies those drawables into the lateinit fields
 * that drawing reads, so a layout pass must happen before the first draw.
 */
package com.zenvitec.buzzad.benefit.pop.popmenu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.theme.RewardIconView
import com.zenvitec.buzzresource.BuzzCircleProgressView

internal class ProgressPopIconView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Read once from dimension resources in pixels; the text anchor is placed at the icon's
     * center.
     */
    private val iconSize: Int
    private val fontSize: Int
    private val imageSize: Int
    private val textX: Int
    private val textY: Int
    /**
     * Null until setProgressPopIconParams is called, and onDraw draws nothing while it stays null.
     */
    private var params: ProgressPopIconParams? = null

    private val imageViewRewardIcon: RewardIconView
    private lateinit var drawableRewardIcon: Drawable

    private val imageViewDefaultIcon: ImageView
    private lateinit var drawableDefaultIcon: Drawable

    private val progressView: BuzzCircleProgressView
    private val textPaint: Paint

    init {
        iconSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_size)
        fontSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_font_size)
        imageSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_image_size)
        textX = iconSize / 2
        textY = iconSize / 2

        imageViewRewardIcon = RewardIconView(context)
        imageViewDefaultIcon = ImageView(context)
        progressView = BuzzCircleProgressView(context)
        textPaint = Paint()
    }

    /**
     * Sets progress to maxProgress whatever params.progress is, so a state of 7 of 5 still draws
     * as exactly one full ring.
     */
    private fun drawRewardState(canvas: Canvas, params: ProgressPopIconParams) {
        progressView.setProgressSettings(0, params.maxProgress)
        progressView.setProgress(params.maxProgress)
        progressView.draw(canvas)

        drawIcon(drawableRewardIcon, canvas)
    }

    private fun drawProgressState(canvas: Canvas, params: ProgressPopIconParams) {
        progressView.setProgressSettings(0, params.maxProgress)
        progressView.setProgress(params.progress)
        progressView.draw(canvas)

        // Empty text shows the tinted default icon, and any other text takes the icon's place.
        if (params.text.isEmpty()) {
            drawIcon(drawableDefaultIcon, canvas)
        } else {
            // Shifting the baseline by half of descent plus ascent centers the glyphs vertically.
            // For example, ascent -30 and descent 8 sum to -22, so the baseline lands 11 px below
            // textY.
            canvas.drawText(
                    params.text,
                    textX.toFloat(),
                    textY - (textPaint.descent() + textPaint.ascent()) / 2,
                    textPaint)
        }
    }

    /**
     * Both image views share a single imageSize-square LayoutParams. Center alignment makes textX
     * the horizontal middle of the drawn text.
     */
    fun init(progressPopIconConfig: ProgressPopIconConfig) {
        val layoutParams = LayoutParams(imageSize, imageSize)
        imageViewRewardIcon.layoutParams = layoutParams
        progressPopIconConfig.rewardIconResId?.let {
            imageViewRewardIcon.setImageResource(it)
        }

        imageViewDefaultIcon.layoutParams = layoutParams
        imageViewDefaultIcon.setImageResource(progressPopIconConfig.defaultIconResId)
        imageViewDefaultIcon.setColorFilter(progressPopIconConfig.defaultIconTintColor)

        progressView.setProgressBackgroundColor(progressPopIconConfig.backgroundColor)
        progressView.setProgressColor(
                progressPopIconConfig.progressColor,
                progressPopIconConfig.progressGuideColor
        )

        textPaint.color = progressPopIconConfig.textColor
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        textPaint.isAntiAlias = true
        textPaint.textSize = fontSize.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas?) {
        params?.let { currentParams ->
            canvas?.let {
                if (currentParams.isRewardable) {
                    drawRewardState(it, currentParams)
                } else {
                    drawProgressState(it, currentParams)
                }
            }
            super.onDraw(canvas)
        }
    }

    /**
     * progressView is not a child, so it is laid out by hand to an iconSize square at the origin;
     * without this it would have no bounds to draw into.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        progressView.layout(0, 0, iconSize, iconSize)
        drawableRewardIcon = imageViewRewardIcon.drawable
        drawableDefaultIcon = imageViewDefaultIcon.drawable
    }

    /**
     * Replaces any earlier params outright, and invalidate() schedules the onDraw that shows them.
     */
    fun setProgressPopIconParams(progressPopIconParams: ProgressPopIconParams) {
        this.params = progressPopIconParams
        invalidate()
    }

    private fun drawIcon(drawable: Drawable, canvas: Canvas) {
        drawable.setBounds(0, 0, imageSize, imageSize)

        // With iconSize 60 and imageSize 40, for example, the offset is 10 px on each axis, which
        // centers the image. restore() then returns the canvas to its untranslated state.
        val translateValue = (iconSize - imageSize) / 2f
        canvas.save()
        canvas.translate(translateValue, translateValue)
        drawable.draw(canvas)
        canvas.translate(-translateValue, -translateValue)
        canvas.restore()
    }
}
