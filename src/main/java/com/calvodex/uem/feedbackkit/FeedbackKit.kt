/*
 * Keeps feedback state in a process-wide object. Providers set through initialize feed the
 * feedback screen, reminders go through AlarmManager to FeedbackReminderReceiver, and the rating,
 * consent and what's-new decisions keep their counters and flags in one private SharedPreferences
 * file. Scheduling is keyed by request code, so each reminder kind has at most one pending alarm.
 * Until initialize runs, the server context and email are empty.
 */
package com.calvodex.uem.feedbackkit

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.FragmentManager

import com.calvodex.desktopcentral.R
import com.calvodex.uem.feedbackkit.ui.FeedbackDialogFragment
import com.calvodex.uem.feedbackkit.ui.FeedbackType
import com.calvodex.uem.feedbackkit.util.RageTapDetector
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * The app's feedback: a launcher shortcut to give feedback before uninstalling, reminders that
 * bring an idle user back or ask a new one how the start went, and the store rating after
 * actions that went well.
 */
object FeedbackKit {

    private const val PREFS = "feedback_kit"
    private const val RATED_KEYS = "rated_keys"
    /**
     * Number of successful actions, counted across calls, needed before the rating may show.
     */
    private const val ACTIONS_BEFORE_RATING = 3
    /**
     * 90 days, or 7,776,000,000 ms, between two rating prompts.
     */
    private const val RATING_COOLDOWN_MILLIS = 90L * 24 * 60 * 60 * 1000
    /**
     * 2 days, or 172,800,000 ms, after the first open.
     */
    private const val ONBOARDING_FEEDBACK_DELAY_MILLIS = 2L * 24 * 60 * 60 * 1000
    /**
     * Distinct request codes keep the two reminders as separate alarms; with a shared code each
     * would replace the other.
     */
    private const val INACTIVITY_REQUEST = 7001
    private const val ONBOARDING_REQUEST = 7002

    /**
     * The defaults return empty text and do nothing until initialize replaces them.
     */
    internal var serverContextProvider: () -> String = { "" }
    internal var emailIdProvider: () -> String = { "" }
    internal var attachLogsProvider: () -> Unit = {}
    private var identity: String? = null
    private const val TRACKING_CONSENT_SHOWN = "tracking_consent_shown"
    private const val WHATS_NEW_VERSION = "whats_new_version"

    /**
     * What goes with each feedback: the server it comes from, the user's email (empty when the
     * user keeps it private) and the log file.
     */
    fun initialize(serverContextProvider: () -> String, emailIdProvider: () -> String, attachLogsProvider: () -> Unit) {
        this.serverContextProvider = serverContextProvider
        this.emailIdProvider = emailIdProvider
        this.attachLogsProvider = attachLogsProvider
    }

    /** A launcher shortcut that opens the app's feedback screen. */
    fun registerUninstallFeedbackShortcut(context: Context) {
        // With no launch intent, no shortcut is made. Shortcut intents need an action, hence
        // ACTION_VIEW; the extra is the same OPEN_FEEDBACK_SCREEN flag that reminder notifications
        // set.
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return)
            .setAction(Intent.ACTION_VIEW)
            .putExtra(FeedbackReminderReceiver.OPEN_FEEDBACK_SCREEN, true)
        val shortcut = ShortcutInfoCompat.Builder(context, "uninstall_feedback")
            .setShortLabel("Feedback")
            .setLongLabel("Tell us before you uninstall")
            .setIcon(IconCompat.createWithResource(context, context.applicationInfo.icon))
            .setIntent(intent)
            .build()
        // A fixed id means later calls update the one shortcut instead of adding more.
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
    }

    /**
     * A notification after [delayMillis] without a start of the app: each start moves it on.
     */
    fun showNotification(title: String, message: String, delayMillis: Long, smallIconRes: Int, context: Context) {
        // The same request code is used each time, so a new call replaces the pending reminder.
        // Calling it on every start pushes the reminder delayMillis past the latest start.
        schedule(context, INACTIVITY_REQUEST, title, message, smallIconRes, delayMillis, fromInactivity = true)
    }

    /** On the first open: a notification some days later that asks how the start went. */
    fun scheduleOnboardingFeedback(context: Context, smallIconRes: Int) {
        schedule(
            context, ONBOARDING_REQUEST, "How is it going?", "Tell us about your first days with the app.",
            smallIconRes, ONBOARDING_FEEDBACK_DELAY_MILLIS, fromInactivity = false
        )
    }

    private fun schedule(context: Context, requestCode: Int, title: String, message: String, smallIconRes: Int, delayMillis: Long, fromInactivity: Boolean) {
        val intent = Intent(context, FeedbackReminderReceiver::class.java)
            .putExtra(FeedbackReminderReceiver.TITLE, title)
            .putExtra(FeedbackReminderReceiver.MESSAGE, message)
            .putExtra(FeedbackReminderReceiver.SMALL_ICON, smallIconRes)
            .putExtra(FeedbackReminderReceiver.FROM_INACTIVITY, fromInactivity)
        // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent with this request code
        // already exists.
        val pendingIntent = PendingIntent.getBroadcast(
            context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // set replaces an earlier alarm that has an equal PendingIntent. RTC does not wake the
        // device, and the time is inexact on current Android, so the reminder may come late.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pendingIntent)
    }

    /**
     * After an action went well: once enough actions have, the store's rating is asked for (once
     * per [persistenceKeyToShowRatingOnce], and not again within the cool-down).
     */
    fun onActionSuccess(persistenceKeyToShowRatingOnce: String, canShowRatingOnly: Boolean, activity: Activity, fragmentManager: FragmentManager) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // actionCount already includes this action, so a stored 2 reads as 3.
        val state = RatingState(
            prefs.getInt("actionCount", 0) + 1, prefs.getInt("feedbackKitShownCount", 0), prefs.getLong("lastFeedbackKitShownDate", 0),
            prefs.getInt("googleRatingShownCount", 0), prefs.getBoolean("googleRatingScheduled", false),
            prefs.getLong("googleRatingScheduledDate", 0), prefs.getLong("googleRatingCooldownDate", 0)
        )
        val ratedKeys = prefs.getStringSet(RATED_KEYS, emptySet()).orEmpty()
        val now = System.currentTimeMillis()
        // All four must hold. For example, with a stored count of 2 (3 here), an unseen key, the
        // cool-down passed and canShowRatingOnly true, the rating shows. With canShowRatingOnly
        // false, the count is still saved as 3 and keeps growing.
        val showRating = canShowRatingOnly && state.actionCount >= ACTIONS_BEFORE_RATING &&
            persistenceKeyToShowRatingOnce !in ratedKeys && now >= state.googleRatingCooldownDate
        val newState = if (showRating) {
            // Showing resets the count and starts the 90-day cool-down from now.
            state.copy(actionCount = 0, googleRatingShownCount = state.googleRatingShownCount + 1, googleRatingCooldownDate = now + RATING_COOLDOWN_MILLIS)
        } else state
        // Saved before the review request, so a failed review still counts as shown. An empty key
        // is never stored and so never blocks a later rating; ratedKeys + key builds a new set
        // instead of changing the one getStringSet returned.
        prefs.edit()
            .putInt("actionCount", newState.actionCount)
            .putInt("googleRatingShownCount", newState.googleRatingShownCount)
            .putLong("googleRatingCooldownDate", newState.googleRatingCooldownDate)
            .putStringSet(RATED_KEYS, if (showRating && persistenceKeyToShowRatingOnce.isNotEmpty()) ratedKeys + persistenceKeyToShowRatingOnce else ratedKeys)
            .apply()
        if (!showRating) return
        val reviewManager = ReviewManagerFactory.create(activity)
        // The store dialog opens only when the request succeeded and the activity is not
        // finishing.
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful && !activity.isFinishing) reviewManager.launchReviewFlow(activity, request.result)
        }
    }

    /**
     * Watches the screen's touches: a rage tap opens the feedback screen. [onAttach] gets the
     * detector to hand the touches to, [onDetach] hears when it stops.
     */
    fun showRageTapFeedback(activity: Activity, fragmentManager: FragmentManager, onAttach: (RageTapDetector) -> Unit, onDetach: () -> Unit) {
        // 48 dp in pixels: at density 2.0, taps up to 96 px apart still count as close.
        val touchSlop = 48 * activity.resources.displayMetrics.density
        onAttach(RageTapDetector(touchSlop, {
            // Skipped after state is saved, where show would throw, and while a feedback dialog is
            // already open, so repeated rage taps open only one screen.
            if (!fragmentManager.isStateSaved && fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null) {
                FeedbackDialogFragment.newInstance(FeedbackType.RAGE_TAP).show(fragmentManager, FeedbackDialogFragment.TAG)
            }
        }, onDetach))
    }

    /**
     * Asks once whether usage and crash data may carry the user's identity; [onResult] gets the
     * answer.
     */
    fun showTrackingConsent(context: Context, fragmentManager: FragmentManager, useFragmentDialog: Boolean, onResult: (Boolean) -> Unit) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Returning on saved state leaves the flag unset, so a later call asks again.
        if (prefs.getBoolean(TRACKING_CONSENT_SHOWN, false) || fragmentManager.isStateSaved) return
        // Set before the dialog shows, so the question comes once even if no answer is given. The
        // dialog cannot be cancelled, so onResult hears only a button.
        prefs.edit().putBoolean(TRACKING_CONSENT_SHOWN, true).apply()
        AlertDialog.Builder(context)
            .setTitle(R.string.feedbackkit_tracking_consent_title)
            .setMessage(R.string.feedbackkit_tracking_consent_message)
            .setCancelable(false)
            .setPositiveButton(R.string.feedbackkit_allow) { _, _ -> onResult(true) }
            .setNegativeButton(R.string.feedbackkit_deny) { _, _ -> onResult(false) }
            .show()
    }

    /** The email that goes with feedback is read again, after the user's tracking choice changed. */
    fun refreshIdentity() {
        identity = emailIdProvider()
    }

    /**
     * Reads the email on first use and keeps it until refreshIdentity.
     */
    internal fun identity(): String = identity ?: emailIdProvider().also { identity = it }

    /**
     * Tells a returning user once per version that the app was updated. A new user, and one who
     * has not seen the tutorial yet, is not told.
     */
    fun checkAndShowWhatsNew(context: Context, appVersionName: String, isFirstTimeAppOpen: Boolean, isTutorialShown: Boolean, fragmentManager: FragmentManager) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val shownVersion = prefs.getString(WHATS_NEW_VERSION, null)
        // An empty version name stores nothing and shows nothing.
        if (appVersionName.isEmpty() || shownVersion == appVersionName) return
        // Recorded before the checks below, so each version is handled once even when no dialog
        // shows. For example, with 5.1 stored, 5.2 running, the tutorial seen and not a first
        // open, the dialog shows and 5.2 is kept, so the next call returns above.
        prefs.edit().putString(WHATS_NEW_VERSION, appVersionName).apply()
        // A null stored version means nothing was recorded before, which counts as a new user. A
        // saved state skips this version's dialog for good.
        if (isFirstTimeAppOpen || !isTutorialShown || shownVersion == null || fragmentManager.isStateSaved) return
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.feedbackkit_whats_new_title, appVersionName))
            .setMessage(R.string.feedbackkit_whats_new_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
