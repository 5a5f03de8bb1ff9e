/*
 * Shows the alert offered when an action is tried on the demo server. It also keeps a persisted
 * flag saying whether sign-up began from the demo. The flag is written by the app and read inside
 * the module.
 */
package com.calvodex.uem.laaf.core.demo

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.storage.Persistence

/**
 * The demo server shows data but runs no action: the user is told so and offered to sign up.
 */
object DemoHandler {

    private const val SIGN_UP_WITHIN_DEMO = "SIGN_UP_WITHIN_DEMO"

    /**
     * [onChoice] gets true when the user chose to sign up, false when the alert was dismissed.
     */
    fun showActionNotApplicableInDemo(context: Context, onChoice: (Boolean) -> Unit) {
        // The sign-up button calls onChoice(true) and Cancel calls onChoice(false). The caller
        // decides what each choice leads to.
        AlertDialog.Builder(context)
            .setTitle(R.string.laaf_demo_action_title)
            .setMessage(R.string.laaf_demo_action_message)
            .setPositiveButton(R.string.laaf_signup) { _, _ -> onChoice(true) }
            .setNegativeButton(R.string.laaf_cancel) { _, _ -> onChoice(false) }
            .show()
    }

    /** Whether the sign-up was started from the demo (the sign-up screen then ends the demo session). */
    fun setSignUpWithinDemo(isSignUpWithinDemo: Boolean) = Persistence.putBoolean(SIGN_UP_WITHIN_DEMO, isSignUpWithinDemo)

    /**
     * Reads the flag stored under SIGN_UP_WITHIN_DEMO with Persistence's default when it was never
     * set.
     */
    internal fun isSignUpWithinDemo(): Boolean = Persistence.getBoolean(SIGN_UP_WITHIN_DEMO)
}
