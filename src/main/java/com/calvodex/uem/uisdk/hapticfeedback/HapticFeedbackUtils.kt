/*
 * Maps the two outcome codes to platform haptic constants, chosen by Android version, and plays
 * the result on a view.
 */
package com.calvodex.uem.uisdk.hapticfeedback

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View

object HapticFeedbackUtils {
    const val SUCCESS = 1
    const val FAILURE = 2

    /**
     * type 1 confirms a successful action and type 2 marks a failed one. Before Android 11, which
     * has no confirm and reject effects, both fall back to the long-press and virtual-key effects.
     */
    fun performHaptic(view: View, type: Int) {
        val feedback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Any type other than FAILURE, including unknown values, gets the success effect.
            if (type == FAILURE) HapticFeedbackConstants.REJECT else HapticFeedbackConstants.CONFIRM
        } else {
            if (type == FAILURE) HapticFeedbackConstants.LONG_PRESS else HapticFeedbackConstants.VIRTUAL_KEY
        }
        view.performHapticFeedback(feedback)
    }
}
