package com.zenvitec.buzzresource

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the vendor UI resource library's circular progress view (com.zenvitec.buzzresource,
 * not served): a filled disc with a guide ring and a progress arc from 12 o'clock, clockwise.
 */
class BuzzCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var minProgress = 0
    private var maxProgress = 100
    private var progress = 0
    private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }
    private val guide = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.BLUE; strokeCap = Paint.Cap.ROUND }

    fun setProgressSettings(min: Int, max: Int) {
        minProgress = min
        maxProgress = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun getProgress() = progress

    fun getMaxProgress() = maxProgress

    fun setProgressBackgroundColor(color: Int) {
        background.color = color
        invalidate()
    }

    fun setProgressColor(color: Int, guideColor: Int) {
        arc.color = color
        guide.color = guideColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = width / 12f
        guide.strokeWidth = stroke
        arc.strokeWidth = stroke
        val rect = RectF(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawOval(rect, background)
        canvas.drawOval(rect, guide)
        val span = (maxProgress - minProgress).coerceAtLeast(1)
        val fraction = ((progress - minProgress).toFloat() / span).coerceIn(0f, 1f)
        canvas.drawArc(rect, -90f, 360f * fraction, false, arc)
    }
}
