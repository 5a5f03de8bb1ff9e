/*
 * Drives the app under Robolectric the way a user and the system would. launch prepares the device
 * state, starts the launcher and follows each started intent in turn, while open records every
 * controller it builds so that close can end them newest first and drain the main looper.
 * idleUntil and click run queued main-thread work between steps. toSignInPage, signIn,
 * startedAfterSignIn and signedIn chain these into one path from the launcher to the root screen.
 * The list of opened controllers is shared by every test in the process, so each launch must be
 * followed by close.
 */
package com.calvodex.desktopcentral

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup

import androidx.test.core.app.ApplicationProvider

import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.userscope.NavMenuProvider
import com.calvodex.desktopcentral.ui.splashscreen.SplashScreenActivity
import com.calvodex.uem.laaf.ui.UserEntryActivity

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

import standin.server.StandInServer

/**
 * The program's start for the tests and the README's start command: ECApplication (made by
 * Robolectric from the manifest), the launcher SplashScreenActivity and the screens it hands on to.
 */
object Start {

    fun application(): Application = ApplicationProvider.getApplicationContext()

    /** Starts the launcher and each screen it starts in turn, up to the first that starts no other. */
    fun launch(): Activity {
        // Granted at install on a device, as the manifest declares it.
        shadowOf(application()).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS)
        // The device is on a network that reaches the server (Robolectric's default network has no capabilities).
        val connectivity = application().getSystemService(ConnectivityManager::class.java)
        // The capabilities are attached to whatever network is active at this moment, so code that
        // asks the active network for internet access finds it.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Drops intents left over from earlier starts so that the loop below follows only this
        // launch's chain.
        shadowOf(application()).clearNextStartedActivities()
        // The dashboard's first-visit tutorial sheet repeats its animation for ever, which an
        // idling main looper under Robolectric never gets past: the user has seen it.
        LocalPersistenceService.getInstance().putBoolean("TutorialsShown", true)
        // A new process: the menu list built for an earlier test's user is not kept.
        NavMenuProvider.clearNavList()
        var activity = open(Intent(application(), SplashScreenActivity::class.java))
        while (true) {
            // Each pass takes the oldest started intent not yet handled. When none is left, the
            // screen opened last is returned. For example, if the splash screen starts the sign-in
            // entry screen and that starts nothing, the entry screen is returned, as toSignInPage
            // expects.
            val next = shadowOf(application()).nextStartedActivity ?: return activity
            // An intent without a component is for another app (such as the system's settings).
            if (next.component != null) activity = open(next)
        }
    }

    /**
     * Every controller open has built since the last close, oldest first. Start is an object, so
     * this list lives for the whole process and not for one test.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Builds the activity an intent names, as the system would when it is started. */
    fun open(intent: Intent): Activity {
        // The class is looked up from the intent's component name, so an intent without a
        // component throws on the !!, which launch filters out first. The intent is passed on so
        // the activity can read its extras.
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        opened += controller
        // setup runs create, start, postCreate, resume and visible, which brings the screen to the
        // state of a started activity.
        return controller.setup().get()
    }

    /** The screen opened last, as it is now (a screen that starts again is a new activity). */
    fun lastOpened(): Activity = opened.last().get()

    /**
     * Ends every screen the start opened, as the system does when the app's task is removed, and runs what
     * their ending posts (a shown snackbar's dismissal: Material's snackbar queue is the process's), so none
     * outlives its test.
     */
    fun close() {
        // Reversed so the newest screen ends first, the order in which a stack of activities is
        // torn down.
        opened.asReversed().forEach { it.pause().stop().destroy() }
        opened.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs queued main-looper work, sleeping 10 ms between passes so other threads can post their
     * results, until the condition holds or about 10 seconds pass. A timeout does not fail here;
     * the caller's next assertion reports it. The last idle runs whatever the final check's work
     * posted.
     */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Idles after the click so that whatever the click posted has run before the next step reads
     * the screen.
     */
    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From the launcher: onboarding, the on-premise server's settings and its discovery, up to the sign-in page. */
    fun toSignInPage(server: StandInServer): UserEntryActivity {
        // The cast needs the launch chain to end on the sign-in entry screen; if it stops anywhere
        // else, this throws a ClassCastException.
        val activity = launch() as UserEntryActivity
        activity.click(R.id.onPremiseSignIn)
        activity.findViewById<EditText>(R.id.serverName).setText(server.host())
        activity.findViewById<EditText>(R.id.serverPort).setText(server.port().toString())
        activity.findViewById<RadioGroup>(R.id.serverProtocol).check(R.id.protocolHttp)
        activity.click(R.id.serverConnect)
        // The sign-in button exists only once the page after discovery has been reached, so its
        // presence marks the end of this path.
        idleUntil { activity.findViewById<View>(R.id.loginSignIn) != null }
        return activity
    }

    /**
     * Nothing here waits for the server's answer, so callers idle on their own condition, as
     * signedIn does through startedAfterSignIn.
     */
    fun signIn(activity: Activity, user: String, password: String) {
        activity.findViewById<EditText>(R.id.loginUserName).setText(user)
        activity.findViewById<EditText>(R.id.loginPassword).setText(password)
        activity.click(R.id.loginSignIn)
    }

    /** The root screen that OnBoardActivity's sign-in starts (other screens started before it are passed over); null until then. */
    fun startedAfterSignIn(): Intent? {
        while (true) {
            // peek leaves the root screen's intent queued for signedIn to take. Any other intent
            // is removed with nextStartedActivity and dropped.
            val next = shadowOf(application()).peekNextStartedActivity() ?: return null
            if (next.component?.className == ECRootActivity::class.java.name) return next
            shadowOf(application()).nextStartedActivity
        }
    }

    /** Signs in from the launcher to the stand-in server with its sample user and opens the root screen. */
    fun signedIn(server: StandInServer): ECRootActivity {
        signIn(toSignInPage(server), "admin", "admin")
        idleUntil { startedAfterSignIn() != null }
        // Takes the intent that startedAfterSignIn left queued and builds it through open, so
        // close ends this screen too.
        return open(shadowOf(application()).nextStartedActivity) as ECRootActivity
    }
}
