package com.calvodex.desktopcentral.ui.settings

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.core.security.PrivacySecurityUtil
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.ui.settings.theme.ThemeManager
import com.calvodex.desktopcentral.ui.tutorials.TutorialsFragment
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.feedbackkit.FeedbackReminderReceiver
import com.calvodex.uem.feedbackkit.ui.FeedbackDialogFragment
import com.calvodex.uem.feedbackkit.util.FeedbackLauncher
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.laaf.ui.feedback.ContactSupport
import com.calvodex.uem.laaf.ui.serversettings.ServerSettingsFragment
import com.calvodex.uem.uisdk.security.applock.CommonAppLockListener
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import standin.server.StandInServer

/** The settings and information jobs of a signed-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private lateinit var app: Application

    @Before
    fun start() {
        server = StandInServer.start(0)
        app = Start.application()
        Start.signIn(Start.toSignInPage(server), "admin", "admin")
        idleUntil { Start.startedAfterSignIn() != null }
    }

    @After
    fun stop() {
        Start.close()
        server.stop()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    fun serverDetailsShowTheServerAndKeepOneThatMoved() {
        val activity = show(ServerSettingsFragment())
        val port = activity.findViewById<EditText>(R.id.serverPort)
        assertEquals(server.host(), activity.findViewById<EditText>(R.id.serverName).text.toString())
        assertEquals(server.port().toString(), port.text.toString())
        val moved = StandInServer.start(0)
        try {
            port.setText(moved.port().toString())
            activity.findViewById<View>(R.id.serverConnect).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(app.getString(R.string.laaf_server_saved), ShadowToast.getTextOfLatestToast())
            assertEquals(moved.url(), ServerDataHandler.getServerUrl())
        } finally {
            moved.stop()
        }
    }

    @Test
    fun contactSupportSendsTheMessageWithTheUsersEmail() {
        val activity = show(ContactSupport())
        val sent = AppticsFeedback.sent.size
        activity.findViewById<View>(R.id.contactSupportSend).performClick()
        assertEquals(sent, AppticsFeedback.sent.size)
        activity.findViewById<EditText>(R.id.contactSupportMessage).setText("The patch list is empty")
        activity.findViewById<View>(R.id.contactSupportSend).performClick()
        assertEquals("The patch list is empty", AppticsFeedback.sent.last().message)
        assertEquals("admin@example.com", AppticsFeedback.sent.last().emailId)
    }

    @Test
    fun themeChoiceIsKeptAndAppliedAgainAtTheNextStart() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_Material3_DayNight)
        ThemeManager.showThemeChooser(activity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        ThemeManager.setAppTheme()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(ThemeManager.isNightMode(activity))
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun tutorialPagesTurn() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val tutorial = TutorialsFragment()
        tutorial.show(host.get().supportFragmentManager, "tutorial")
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText(app.getString(R.string.quick_tour_dashboard_title)).assertExists()
            .performTouchInput { swipeLeft() }
        compose.waitUntil(5_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText(app.getString(R.string.quick_tour_view_switcher_title)))
                .fetchSemanticsNodes().isNotEmpty()
        }
        // The animations run on; the tutorial closes so that they stop.
        tutorial.dismissNow()
        compose.waitForIdle()
        host.pause().stop().destroy()
    }

    @Test
    fun pinLocksTheAppOnReturnAndTooManyWrongPinsTellTheApp() {
        // The stand-in keeps one app lock per process; this test's Application gets its own.
        AppLock::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        var maxAttempts = 0
        AppLocker.initiateAppLocker(app, object : CommonAppLockListener {
            override fun onMaxAttemptsOrForgotPin() { maxAttempts++ }
        })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        assertFalse(PrivacySecurityUtil.applockStatus)
        AppLocker.startAppLockSettingsActivity(host.get())
        val settings = Robolectric.buildActivity(AppLockActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        repeat(2) {
            settings.findViewById<EditText>(R.id.applock_pin).setText("2468")
            settings.findViewById<View>(R.id.applock_ok).performClick()
        }
        assertTrue(settings.isFinishing)
        assertTrue(PrivacySecurityUtil.applockStatus)

        host.pause().stop()
        host.start()
        val lockIntent = shadowOf(app).nextStartedActivity
        assertEquals(AppLockActivity::class.java.name, lockIntent.component!!.className)
        val lock = Robolectric.buildActivity(AppLockActivity::class.java, lockIntent).setup().get()
        repeat(5) {
            lock.findViewById<EditText>(R.id.applock_pin).setText("1111")
            lock.findViewById<View>(R.id.applock_ok).performClick()
        }
        assertEquals(1, maxAttempts)
        assertFalse(PrivacySecurityUtil.applockStatus)
    }

    @Test
    fun feedbackOpensFromTheShortcutAndTheReminderAndSends() {
        // What the Application does at start.
        FeedbackKit.registerUninstallFeedbackShortcut(app)
        FeedbackKit.initialize({ "Server: " + server.host() }, { "admin@example.com" }, {})
        FeedbackKit.showNotification("It's been a while!", "Come back", 1000L, R.mipmap.ic_launcher, app)

        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(app).single { it.id == "uninstall_feedback" }
        assertTrue(shortcut.intent.getBooleanExtra(FeedbackReminderReceiver.OPEN_FEEDBACK_SCREEN, false))
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        FeedbackReminderReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertTrue(shadowOf(notification.contentIntent).savedIntent.getBooleanExtra(FeedbackReminderReceiver.OPEN_FEEDBACK_SCREEN, false))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FeedbackLauncher.launchNotification(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = (activity.supportFragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) as FeedbackDialogFragment).requireView()
        screen.findViewById<EditText>(R.id.feedbackMessage).setText("Lists load slowly")
        screen.findViewById<View>(R.id.feedbackSend).performClick()
        assertEquals("Lists load slowly\n\nServer: 127.0.0.1", AppticsFeedback.sent.last().message)
        assertEquals("admin@example.com", AppticsFeedback.sent.last().emailId)
    }
}
