/*
 * Shows the general feedback dialog on the given activity unless its state is saved or one is
 * already open.
 */
package com.calvodex.uem.feedbackkit.util

import androidx.fragment.app.FragmentActivity
import com.calvodex.uem.feedbackkit.ui.FeedbackDialogFragment
import com.calvodex.uem.feedbackkit.ui.FeedbackType

/**
 * Opens the feedback screen from outside the app's screens: the launcher shortcut and the
 * reminder notifications.
 */
object FeedbackLauncher {

    fun launchNotification(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        // Both checks keep a second dialog from stacking and avoid showing after
        // onSaveInstanceState.
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) != null) return
        FeedbackDialogFragment.newInstance(FeedbackType.GENERAL_FEEDBACK).show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}
