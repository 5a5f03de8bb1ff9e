/*
 * Drives the settings screens of a signed-in root activity under Robolectric, one user job per
 * test. Each test starts a local HTTP server on a free port, resets the process-wide app lock so
 * that it hooks this test's Application, and signs in through Start. The helpers then select the
 * More tab, tap its Settings row and, if asked, one item of the settings list. The checks read
 * views, navigation controllers, recorded intents, shadows of system services and the recorded
 * feedback sends. Teardown closes the activities, stops the server and writes back the night mode
 * and screen capture settings, so no test depends on the one before it.
 */
package com.calvodex.desktopcentral.ui.settings

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage

import com.google.android.material.navigation.NavigationBarView
import com.calvodex.desktopcentral.ECApplication
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.ui.onboarding.OnBoardActivity
import com.calvodex.desktopcentral.ui.splashscreen.SplashScreenActivity
import com.calvodex.desktopcentral.ui.tutorials.TutorialsFragment
import com.calvodex.uem.feedbackkit.FeedbackReminderReceiver
import com.calvodex.uem.feedbackkit.ui.FeedbackDialogFragment
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.laaf.core.session.SessionManager
import com.zoho.applock.AppLock
import com.zoho.applock.AppLockActivity
import com.zoho.apptics.feedback.AppticsFeedback

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import standin.server.StandInServer

/** The settings and information jobs of a user signed in from the launcher to the stand-in server: More → Settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * Created empty because the activities come from Start rather than from the rule; it only
     * finds Compose nodes of the activity already shown and waits on them, as the tutorial test
     * does.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private lateinit var app: Application
    private lateinit var root: ECRootActivity

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, so tests never clash on one; the real port
        // comes back through port() and url().
        server = StandInServer.start(0)
        app = Start.application()
        // Robolectric makes a new Application for each test in one JVM, while the app lock keeps the
        // first one it was given (one a process): this test's Application gets one of its own, alone.
        val instance = AppLock::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as AppLock?)?.let { app.unregisterActivityLifecycleCallbacks(it) }
        // Clearing the static field lets initiateAppLocker below build a new lock; the old one is
        // first taken off this Application's lifecycle callbacks so it sees none of this test's
        // activities.
        instance.set(null, null)
        // Runs before signing in, so the new lock is registered before the root activity is
        // created.
        AppLocker.initiateAppLocker(app, app as ECApplication)
        // Every test begins from this root activity of a user already signed in to this server.
        root = Start.signedIn(server)
    }

    @After
    fun stop() {
        Start.close()
        server.stop()
        // The stored settings outlive the test's Application: a next test starts as a fresh install.
        LocalPersistenceService.getInstance().putInt("NightMode", 2)
        LocalPersistenceService.getInstance().putBoolean("EnableScreenCapture", true)
        // The default night mode is static in AppCompatDelegate and outlives the activity, so it
        // is reset along with the stored value that themeChangesToDark changes.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Id of the current destination in the main nav host, or null if there is none; the open
     * helpers poll it to learn that a navigation has finished.
     */
    private fun destination() = root.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    /**
     * Collects the text of every TextView under the view, depth first, so a row or a screen can be
     * matched by any label in it; views of other kinds add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the row of [list] that shows [title], scrolling to it as the user would. */
    private fun tapRow(list: RecyclerView, title: String) {
        // The list fills after the screen shows, so the helper first waits for the adapter to have
        // rows.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Scrolls position by position until a bound row contains the title; firstNotNullOf throws
        // NoSuchElementException if no row has it, which fails the test.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            // Idling the main looper lets the RecyclerView lay out the scrolled row; before that
            // findViewHolderForAdapterPosition can return null.
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { texts(it).contains(title) }
        }
        row.performClick()
        // Idling runs the navigation the click posted, so the caller sees the new destination.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** More → Settings → the item titled [item] (none: the settings screen). */
    private fun openSettings(item: Int? = null) {
        // Setting selectedItemId acts as a tap on the More tab.
        root.findViewById<NavigationBarView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        idleUntil { destination() == R.id.backStageFragment }
        // The More screen lists its entries in R.id.list, while the settings screen lists its
        // items in detailsList.
        tapRow(root.findViewById(R.id.list), root.getString(R.string.title_settings))
        idleUntil { destination() == R.id.settingsFragment }
        assertEquals(R.id.settingsFragment, destination())
        item?.let { tapRow(root.findViewById(R.id.detailsList), root.getString(it)) }
    }

    @Test
    fun settingsShowTheSignedInUser() {
        openSettings()
        assertEquals("admin", root.findViewById<TextView>(R.id.userNameTv).text.toString())
        assertEquals("admin@example.com", root.findViewById<TextView>(R.id.emailTv).text.toString())
        // The settings fragment is the primary navigation fragment of the nav host, and a
        // ViewModelProvider on it returns the view model that the fragment already holds.
        val settings = root.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!
        val picture = ViewModelProvider(settings)[SettingsViewModel::class.java].userIcon
        // The picture loads asynchronously, so the test waits for a value before checking that its
        // width is positive.
        idleUntil { picture.value != null }
        assertTrue(picture.value!!.width > 0)
    }

    @Test
    fun screenCaptureSwitchIsKeptAcrossARestart() {
        openSettings(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_privacy_security)
        assertEquals(R.id.privacyAndSecurityFragment, destination())
        // Teardown leaves capture enabled, so this click turns it off, and the restart must keep
        // it off.
        root.findViewById<CompoundButton>(R.id.screenCaptureSwitch).performClick()

        Start.close()
        // Start.launch opens the app again, which reads the stored setting.
        root = Start.launch() as ECRootActivity
        // FLAG_SECURE on the window is what blocks screen capture, so its presence shows that the
        // stored choice was applied at start.
        assertTrue(root.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        openSettings(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_privacy_security)
        assertFalse(root.findViewById<CompoundButton>(R.id.screenCaptureSwitch).isChecked)
    }

    @Test
    fun themeChangesToDark() {
        openSettings(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_personalization)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The root screen is made again in the dark theme.
        val shown = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<ECRootActivity>().single()
        assertTrue(shown !== root)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, shown.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletAnItemOpensInTheDetailPaneThatWasEmpty() {
        openSettings()
        // The sw600dp qualifier gives the tablet layout, whose second nav controller sits on an
        // empty fragment until an item is picked.
        assertEquals(R.id.emptyTabletFragment, root.secondaryNavController!!.currentDestination?.id)
        tapRow(root.findViewById(R.id.detailsList), root.getString(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_about_us))
        assertEquals(R.id.aboutUsFragment, root.secondaryNavController!!.currentDestination?.id)
        // The main pane stays on the settings list while the detail pane changes.
        assertEquals(R.id.settingsFragment, destination())
    }

    @Test
    fun tutorialPagesTurn() {
        openSettings(R.string.title_tutorials)
        compose.onNodeWithText(app.getString(R.string.quick_tour_dashboard_title)).assertExists()
            .performTouchInput { swipeLeft() }
        // The swipe animates, so the test waits up to five seconds for the next page's title to
        // appear in the semantics tree.
        compose.waitUntil(5_000) {
            compose.onAllNodes(hasText(app.getString(R.string.quick_tour_view_switcher_title))).fetchSemanticsNodes().isNotEmpty()
        }
        // The animations run on; the tutorial closes so that they stop.
        (root.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments
            .single { it is TutorialsFragment } as TutorialsFragment).dismissNow()
        // Waiting for idle after dismissNow lets the removal finish before teardown.
        compose.waitForIdle()
    }

    @Test
    fun aboutShowsTheVersionAndRatingOpensTheStore() {
        openSettings(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_about_us)
        assertEquals("Version 26.08.01", root.findViewById<TextView>(R.id.versionTv).text.toString())
        assertEquals(root.getString(R.string.dc_about_us), root.findViewById<TextView>(R.id.aboutUsTv).text.toString())
        root.findViewById<View>(R.id.rateUsTv).performClick()
        // Robolectric records a started intent instead of opening it, and nextStartedActivity
        // takes it off that record.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store page is addressed by this app's own package name.
        assertEquals("market://details?id=" + app.packageName, store.dataString)
    }

    @Test
    fun contactSupportShowsTheSupportMailAndSendsTheMessage() {
        openSettings(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_contact_support)
        assertEquals(root.getString(R.string.dc_mobileapp_support_email_cloud), root.findViewById<TextView>(R.id.contactSupportMail).text.toString())
        root.findViewById<EditText>(R.id.contactSupportMessage).setText("The patch list is empty")
        root.findViewById<View>(R.id.contactSupportSend).performClick()
        // The feedback library keeps a list of what was sent; its last entry is this click's
        // message, with the signed-in user's mail as the sender.
        assertEquals("The patch list is empty", AppticsFeedback.sent.last().message)
        assertEquals("admin@example.com", AppticsFeedback.sent.last().emailId)
    }

    @Test
    fun serverDetailsShowTheServerAndKeepOneThatMoved() {
        openSettings(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_server_settings)
        val port = root.findViewById<EditText>(R.id.serverPort)
        // The server screen is filled from the stored server data, so it shows the host and port
        // that Start signed in to.
        assertEquals(server.host(), root.findViewById<EditText>(R.id.serverName).text.toString())
        assertEquals(server.port().toString(), port.text.toString())
        // A second server on another free port plays the server that moved; the try/finally stops
        // it even when an assertion fails.
        val moved = StandInServer.start(0)
        try {
            port.setText(moved.port().toString())
            root.findViewById<View>(R.id.serverConnect).performClick()
            // Connecting is asynchronous, so the test waits for a toast before checking its text.
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(app.getString(R.string.laaf_server_saved), ShadowToast.getTextOfLatestToast())
            // The stored URL is now the moved server's, so later requests go there.
            assertEquals(moved.url(), ServerDataHandler.getServerUrl())
        } finally {
            moved.stop()
        }
    }

    @Test
    fun pinLocksTheAppOnReturnAndTooManyWrongPinsSignOut() {
        openSettings(com.calvodex.uem.uisdk.R.string.ui_sdk_settings_privacy_security)
        // The app lock option starts the PIN setup as a new activity, which Start.open drives from
        // the recorded intent.
        root.findViewById<View>(R.id.applockOption).performClick()
        val settings = Start.open(shadowOf(app).nextStartedActivity)
        // The same PIN is entered twice, once to set it and once to confirm it, after which the
        // setup activity is finishing.
        repeat(2) {
            settings.findViewById<EditText>(R.id.applock_pin).setText("2468")
            settings.findViewById<View>(R.id.applock_ok).performClick()
        }
        assertTrue(settings.isFinishing)
        Start.close()

        // The app comes back from the launcher: the lock asks for the PIN.
        Start.open(Intent(app, SplashScreenActivity::class.java))
        // The splash screen may start several activities, so the sequence drains the record up to
        // the lock's one; it ends at null, and first then throws if the lock never came.
        val lock = Start.open(generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == AppLockActivity::class.java.name })
        // Clearing what is left means the next start recorded below comes from the lock.
        shadowOf(app).clearNextStartedActivities()
        // Five wrong tries in a row are what this test needs to reach the sign-out.
        repeat(5) {
            lock.findViewById<EditText>(R.id.applock_pin).setText("1111")
            lock.findViewById<View>(R.id.applock_ok).performClick()
        }
        // Sign-out is posted, so the test waits until a start is recorded; peek leaves it for the
        // next line to take.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(OnBoardActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The session state confirms the sign-out, beyond the onboarding screen being opened.
        assertFalse(SessionManager.isUserLoggedIn(app))
    }

    @Test
    fun feedbackOpensFromTheLauncherShortcutAndSends() {
        // The signed-in app has registered a dynamic shortcut with this id; single fails if it is
        // missing or appears twice.
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(app).single { it.id == "uninstall_feedback" }
        Start.close()
        // The shortcut's intent opens an entry activity, which in turn starts the root activity
        // taken from the record on the next line.
        Start.open(shortcut.intent)
        root = Start.open(shadowOf(app).nextStartedActivity) as ECRootActivity
        // The feedback screen is a dialog fragment added under its TAG; requireView throws if it
        // has no view yet.
        val screen = (root.supportFragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) as FeedbackDialogFragment).requireView()
        screen.findViewById<EditText>(R.id.feedbackMessage).setText("Lists load slowly")
        screen.findViewById<View>(R.id.feedbackSend).performClick()
        // The sent message is the typed text, then a blank line and an appended block, so only its
        // start is checked.
        assertTrue(AppticsFeedback.sent.last().message.startsWith("Lists load slowly\n\n [On-Premises"))
    }

    @Test
    fun inactivityReminderOpensTheFeedbackScreen() {
        // The reminder alarm is picked by the extra in its pending intent, so other scheduled
        // alarms are ignored.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.getBooleanExtra(FeedbackReminderReceiver.FROM_INACTIVITY, false) }
        // Broadcasting the saved intent runs the receiver as the alarm would when it fires, and
        // idling lets the receiver post its notification.
        app.sendBroadcast(shadowOf(alarm.operation).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // The notification is picked by the receiver's channel id.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single { it.channelId == FeedbackReminderReceiver.CHANNEL_ID }
        Start.close()
        // The notification's content intent opens an entry activity that starts the root activity
        // with the feedback screen on it.
        Start.open(shadowOf(notification.contentIntent).savedIntent)
        root = Start.open(shadowOf(app).nextStartedActivity) as ECRootActivity
        assertTrue(root.supportFragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) is FeedbackDialogFragment)
    }

    @Test
    fun rageTapsOpenTheFeedbackScreen() {
        // Four taps at the same spot and the same moment, each a down and up pair stamped with the
        // current uptime, are expected to open feedback.
        repeat(4) {
            val time = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }
        // The feedback dialog is shown by a posted step, so the main looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.supportFragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) is FeedbackDialogFragment)
    }
}
