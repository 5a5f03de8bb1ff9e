/*
 * Draws a round-capped grey track and a used arc over it, with the percentage and a "used of
 * total" label in the middle. animateProgressView stores the values, picks the colour of the used
 * arc and animates shownFraction. Every animation frame calls invalidate, and onDraw lays out the
 * arc from the current view size. The percentage text is drawn from the animated fraction, so it
 * counts up together with the arc.
 */
package com.calvodex.uem.uisdk.graph

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.calvodex.uem.uisdk.R
import kotlin.math.min

/**
 * A 240 degree arc showing how much of a storage is used, with the percentage in its centre and
 * "used of total" under it. The used part turns red above 90 percent.
 */
class ArchProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Pixels per dp, used to size strokes and text.
     */
    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 12 * density
        color = ContextCompat.getColor(context, R.color.grey_indicator)
    }
    /**
     * Copies the track's width and round cap; only the colour differs.
     */
    private val progressPaint = Paint(trackPaint).apply {
        color = ContextCompat.getColor(context, R.color.color_primary)
    }
    private val percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 24 * density
        isFakeBoldText = true
        color = ContextCompat.getColor(context, R.color.text_primary)
    }
    /**
     * Copies the centre alignment from percentPaint; only size, weight and colour change.
     */
    private val labelPaint = Paint(percentPaint).apply {
        textSize = 13 * density
        isFakeBoldText = false
        color = ContextCompat.getColor(context, R.color.text_secondary)
    }
    /**
     * One RectF reused on every frame, so onDraw does not allocate.
     */
    private val arcBounds = RectF()

    private var total = 0f
    private var used = 0f
    /** Fraction of the arc drawn, from 0 to used / total. */
    private var shownFraction = 0f

    /**
     * Sets the values and grows the used arc from empty to used / total. A total of 0 or less
     * draws an empty arc.
     */
    fun animateProgressView(totalSpace: Float, usedSpace: Float) {
        total = totalSpace
        used = usedSpace
        // Example: total 64 and used 60 give 0.9375, which is above 0.9 and turns the arc red.
        // Used values above the total are clamped to 1.
        val target = if (totalSpace > 0f) (usedSpace / totalSpace).coerceIn(0f, 1f) else 0f
        progressPaint.color = ContextCompat.getColor(
            context, if (target > 0.9f) R.color.horizontal_progressBar_red else R.color.color_primary
        )
        // Each call starts a new animator without cancelling an earlier one, and the arc always
        // restarts from 0.
        ValueAnimator.ofFloat(0f, target).apply {
            duration = 800
            addUpdateListener {
                shownFraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = trackPaint.strokeWidth
        // The arc's box is the smaller of the width and twice the height, minus the stroke width
        // on each side. Example: a 300×100 px view at density 2 (stroke 24) gives min(300, 200) −
        // 48 = 152, with left = 74.
        val size = min(width, height * 2) - 2 * inset
        val left = (width - size) / 2f
        arcBounds.set(left, inset, left + size, inset + size)
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint)
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * shownFraction, false, progressPaint)

        val centerY = arcBounds.centerY()
        // The percentage is truncated, not rounded: 0.9375 shows as 93%.
        canvas.drawText("${(shownFraction * 100).toInt()}%", arcBounds.centerX(), centerY, percentPaint)
        canvas.drawText(
            context.getString(R.string.ui_sdk_arch_progress_usage, format(used), format(total)),
            arcBounds.centerX(), centerY + labelPaint.textSize * 1.6f, labelPaint
        )
    }

    /**
     * Whole values print without decimals (64 gives "64"). Others print with one decimal in the
     * default locale (59.56 gives "59.6").
     */
    private fun format(value: Float): String =
        if (value % 1f == 0f) value.toInt().toString() else String.format("%.1f", value)

    private companion object {
        // Angles run clockwise from three o'clock. Starting at 150 and sweeping 240 ends at 30,
        // which leaves the bottom 120 degrees open.
        const val START_ANGLE = 150f
        const val SWEEP_ANGLE = 240f
    }
}
