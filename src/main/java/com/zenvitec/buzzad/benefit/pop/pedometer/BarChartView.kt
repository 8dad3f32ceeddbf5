/*
 * Draws daily values as vertical line bars ending today, in week (7 slots) or month (30 slots)
 * mode read from a styled attribute. setChartData stores the list, finds its max, min and last
 * maximum index, then invalidates. onDraw maps each slot to a day and a value and draws its bar,
 * label and date legend, then the baseline. The shared calendar and date are set per slot before
 * drawLegend reads them. Month mode also draws a dashed guide for half the maximum.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val WEEK = "week"
    val MONTH = "month"

    val TAG = "BarChartView"
    val paintAxisX: Paint = Paint()
    val paintAxisXHalf: Paint = Paint()
    val paintAxisXHalfText: Paint = Paint()
    val paintBar: Paint = Paint()
    val paintLegend: Paint = Paint()
    val paintDataLabel: Paint = Paint()
    val paintBarDisabled: Paint = Paint()
    val paintDataLabelDisabled: Paint = Paint()
    /**
     * The latest day is last; setChartData keeps the caller's list by reference.
     */
    var data: ArrayList<Long> = arrayListOf()
    /**
     * Null or unknown values get 7 slots, but drawLegend and drawDataLabel draw nothing for them.
     */
    var mode: String?
    var maxValue: Long = 0
    var minValue: Long = 0
    /**
     * Index into data of the last occurrence of maxValue.
     */
    var maxIndex: Int = 0

    val calendar = Calendar.getInstance()
    val date = Date()
    val formatLegendWeek = SimpleDateFormat("EEE", Locale.getDefault())
    /**
     * Example output: "3.14" for March 14, in the default locale.
     */
    val formatLegendMonth = SimpleDateFormat("M.d", Locale.getDefault())
    val path = Path()
    val textBounds = Rect()

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.BarChartView,
            0, 0
        )
        mode = attributes.getString(R.styleable.BarChartView_bz_pop_bar_chart_mode)
        initPaints(context)
    }

    private fun initPaints(context: Context) {
        paintAxisX.strokeWidth = dpToPx(context, 1f).toFloat()
        paintAxisX.color = ContextCompat.getColor(context, R.color.bzv_gray_light)

        paintAxisXHalf.run {
            strokeWidth = dpToPx(context, 1f).toFloat()
            color = ContextCompat.getColor(context, R.color.bzv_gray_lighter)
            style = Paint.Style.STROKE
            // Dash and gap lengths are 2.5 raw pixels, not dp.
            pathEffect = DashPathEffect(floatArrayOf(2.5f, 2.5f), 0f)
        }

        paintAxisXHalfText.run {
            color = ContextCompat.getColor(context, R.color.bzv_gray_light)
            isAntiAlias = true
            textSize = dpToPx(context, 8f).toFloat()
        }

        paintLegend.isAntiAlias = true
        paintLegend.textSize = dpToPx(context, 9f).toFloat()
        paintLegend.textAlign = Paint.Align.CENTER
        paintLegend.color = ContextCompat.getColor(context, R.color.bzv_gray_darker)

        paintBar.color = ContextCompat.getColor(context, R.color.bzv_status_best)
        // Bars are lines, so this stroke width is the bar thickness.
        paintBar.strokeWidth = dpToPx(context, 2.2f).toFloat()

        paintBarDisabled.color = ContextCompat.getColor(context, R.color.bzv_gray_lighter)
        paintBarDisabled.strokeWidth = dpToPx(context, 2.2f).toFloat()

        paintDataLabel.color = ContextCompat.getColor(context, R.color.bzv_status_best)
        paintDataLabel.isAntiAlias = true
        paintDataLabel.textSize = dpToPx(context, 8f).toFloat()

        paintDataLabelDisabled.color = ContextCompat.getColor(context, R.color.bzv_gray_light)
        paintDataLabelDisabled.isAntiAlias = true
        paintDataLabelDisabled.textSize = dpToPx(context, 8f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data.isEmpty()) {
            return
        }
        // The bottom 20% holds the legends. Example: width 1000 gives marginX 100 and lineLength
        // 800.
        val baseY = height * 0.8f
        val unitMarginX = 0.1f
        val marginX = width * unitMarginX
        val lineLength = width - (2 * marginX)
        val dataCount = when (mode) {
            WEEK -> 7
            MONTH -> 30
            else -> 7
        }
        if (mode == MONTH) {
            drawMaxValueGuide(marginX, canvas)
        }
        for (i in 0 until dataCount) {
            calendar.timeInMillis = System.currentTimeMillis()
            // Slot i is dataCount-1-i days before today, so the last slot is today.
            calendar.add(Calendar.DAY_OF_MONTH, -(dataCount - i - 1))
            date.time = calendar.timeInMillis

            // Example: week mode with lineLength 800 spaces slots 133.3 apart, from 100 to 900.
            val dataX = marginX + (lineLength / (dataCount - 1) * i)

            // Data is aligned to the most recent days; missing leading days are drawn as zero
            val dataValue = try {
                // The offset is dataCount minus data.size. Example: 7 slots and 5 values give 2
                // zero slots, then data[0..4]. With 10 values the offset is -3, so slots read
                // data[3..9], the last seven.
                when (data.size < dataCount && dataCount - data.size > i) {
                    true -> 0L
                    false -> data[i - (dataCount - data.size)]
                }
            } catch (e: IndexOutOfBoundsException) {
                return
            }

            drawBar(dataValue, baseY, canvas, dataX, i)

            drawLegend(canvas, dataX, baseY, i)
        }

        // Drawn last, so it lies over the bar bottoms.
        drawBaseline(canvas, baseY)
    }

    fun setChartData(data: ArrayList<Long>) {
        this.data = data
        maxValue = data.maxOrNull() ?: 0
        minValue = data.minOrNull() ?: 0
        updateMaxIndex(data)
        // setColor does not invalidate, so colours change only on the next draw.
        invalidate()
    }

    fun setColor(@ColorInt color: Int) {
        paintBar.color = color
        paintDataLabel.color = color
    }

    private fun updateMaxIndex(data: ArrayList<Long>) {
        // Scans from the end, so [3, 9, 9, 2] gives 2. An empty list leaves maxIndex unchanged.
        for (i in data.size - 1 downTo 0) {
            if (data[i] == maxValue) {
                maxIndex = i
                break
            }
        }
    }

    private fun drawBar(
        dataValue: Long,
        lineBaseHeight: Float,
        canvas: Canvas?,
        dataX: Float,
        index: Int
    ) {
        val paint = if (dataValue == 0L) paintBarDisabled else paintBar
        val paintLabel = if (dataValue == 0L) paintDataLabelDisabled else paintDataLabel
        // Zero values become a grey 5dp stub. Otherwise the top is linear from baseY down to
        // delta. Example: height 500 gives baseY 400 and delta 100; the max value tops at 100, and
        // half the max at 250.
        val calculatedDataHeight = if (dataValue == 0L) {
            lineBaseHeight - dpToPx(context, 5f).toFloat()
        } else {
            val delta = (height - lineBaseHeight)
            (1 - (dataValue.toFloat() / maxValue)) * (lineBaseHeight - delta) + delta
        }
        canvas?.drawLine(
            dataX,
            lineBaseHeight,
            dataX,
            calculatedDataHeight,
            paint
        )
        drawDataLabel(dataValue, canvas, dataX, paintLabel, calculatedDataHeight, index)
    }

    private fun drawBaseline(canvas: Canvas?, lineBaseHeight: Float) {
        canvas?.drawLine(0f, lineBaseHeight, width.toFloat(), lineBaseHeight, paintAxisX)
    }

    private fun drawLegend(
        canvas: Canvas?,
        dataX: Float,
        lineBaseHeight: Float,
        index: Int
    ) {
        if (mode == WEEK) {
            val legendText = formatLegendWeek.format(date)
            drawLegendText(legendText, canvas, dataX, lineBaseHeight)
        } else if (mode == MONTH && (index % 7) == 0) {
            val legendText = formatLegendMonth.format(date)
            drawLegendText(legendText, canvas, dataX, lineBaseHeight)
        }
    }

    private fun drawMaxValueGuide(marginX: Float, canvas: Canvas?) {
        // Integer division truncates. Example: maxValue 9000 gives 4500, labelled "4k"; maxValue
        // 800 gives "400".
        val value = maxValue / 2
        val unit = 1000L
        val dataText = when (value >= unit) {
            true -> {
                val unitValue = value / unit
                "${unitValue}k"
            }
            false -> value.toString()
        }
        paintAxisXHalfText.getTextBounds(dataText, 0, dataText.length, textBounds)

        val textPaddingX = dpToPx(context, 6f)
        val textPaddingY = dpToPx(context, 6f)
        val textX = (width - marginX) + textPaddingX
        val textY = ((height / 2f) + textPaddingY)
        // At height/2 the line matches the top of a half-maximum bar: for height 500, both are at
        // 250.
        path.moveTo(0f, height / 2f)
        path.lineTo(width - marginX, height / 2f)
        canvas?.drawPath(path, paintAxisXHalf)
        canvas?.save()
        // Rotates about the text anchor so the label slants upward; save/restore keeps the
        // rotation off later drawing.
        canvas?.rotate(-45f, textX, textY)
        canvas?.drawText(dataText, textX, textY, paintAxisXHalfText)
        canvas?.restore()
    }

    private fun drawDataLabel(
        dataValue: Long,
        canvas: Canvas?,
        dataX: Float,
        paintDataLabel: Paint,
        calculatedDataHeight: Float,
        index: Int
    ) {
        // Every week bar gets a label; in month mode only the slot equal to maxIndex does.
        if (mode == WEEK || (mode == MONTH && maxIndex == index)) {
            // Raw pixels, not dp.
            val labelPadding = 10
            val textY = calculatedDataHeight - labelPadding
            canvas?.save()
            canvas?.rotate(-45f, dataX, textY)
            canvas?.drawText(dataValue.toString(), dataX, textY, paintDataLabel)
            canvas?.restore()
        }
    }

    private fun drawLegendText(
        legendText: String,
        canvas: Canvas?,
        dataX: Float,
        lineBaseHeight: Float
    ) {
        val extraBottom = 20
        // ascent is negative, so subtracting descent plus ascent moves the text down by about its
        // height below the baseline. The extra 20 px adds a gap, and CENTER alignment centres the
        // text on dataX.
        val textY =
            lineBaseHeight - (paintLegend.descent() + paintLegend.ascent()) + extraBottom
        canvas?.drawText(legendText, dataX, textY, paintLegend)
    }

    private fun dpToPx(context: Context, dpValue: Float): Int {
        val resources: Resources = context.resources
        val scale = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 2.2dp at density 2.75 is 6.05, which gives 6.
        return ((dpValue * scale) + 0.5f).toInt()
    }
}
