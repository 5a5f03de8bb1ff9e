/*
 * Keeps the recent down-touches of one run and reports a rage tap when enough land close together
 * in time and place; detach stops it for good.
 */
package com.calvodex.uem.feedbackkit.util

import android.view.MotionEvent
import kotlin.math.hypot

/**
 * Sees every touch of a screen: [TAPS] taps within [WINDOW_MILLIS] close to one another count as a
 * rage tap, which [onRageTap] hears of. Once detached it ignores touches.
 */
class RageTapDetector(
    private val touchSlopPx: Float,
    private val onRageTap: () -> Unit,
    private val onDetach: () -> Unit
) {
    private val taps = ArrayDeque<Triple<Long, Float, Float>>()
    private var attached = true

    fun onTouchEvent(ev: MotionEvent) {
        if (!attached || ev.actionMasked != MotionEvent.ACTION_DOWN) return
        val first = taps.firstOrNull()
        // Time and distance are measured from the first tap of the run, and a tap too far in
        // either starts a new run. For example, downs at 0, 400, 900 and 1300 ms within the slop
        // report on the fourth.
        if (first != null && (ev.eventTime - first.first > WINDOW_MILLIS || hypot(ev.x - first.second, ev.y - first.third) > touchSlopPx)) {
            taps.clear()
        }
        taps.addLast(Triple(ev.eventTime, ev.x, ev.y))
        if (taps.size >= TAPS) {
            // Cleared first, so the next report needs four fresh taps.
            taps.clear()
            onRageTap()
        }
    }

    fun detach() {
        // Repeated calls do nothing, so onDetach runs once.
        if (!attached) return
        attached = false
        taps.clear()
        onDetach()
    }

    private companion object {
        const val TAPS = 4
        const val WINDOW_MILLIS = 1500L
    }
}
