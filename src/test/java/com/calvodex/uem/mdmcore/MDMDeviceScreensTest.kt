/*
 * Drives the MDM module's device screens inside a signed-in root activity against a StandInServer.
 * start signs in through Start.signedIn, goes More, then Mdm onboarding, then the device count
 * row, and opens the first sample device, so every test begins on that device's detail pager.
 * Views are found by walking the window's view tree for visible text and for RecyclerViews.
 * Dialogs are found by walking every fragment manager for showing DialogFragments, because sheets
 * and confirmations live in separate windows and nested fragments. Each step waits with idleUntil,
 * and results are checked both on screen and in the server's recorded requests and actions.
 */
package com.calvodex.uem.mdmcore

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.test.platform.app.InstrumentationRegistry
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration
import com.calvodex.uem.mdmcore.R as MdmR

/** A mobile device as a signed-in user reaches it: More → Mdm onboarding → Devices → the device, its overview and actions. */
@RunWith(RobolectricTestRunner::class)
class MDMDeviceScreensTest {
    private lateinit var server: StandInServer
    private lateinit var root: ECRootActivity

    @Before
    fun start() {
        server = StandInServer.start(0)
        root = Start.signedIn(server)
        root.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        idleUntil { destination() == R.id.backStageFragment }
        val more = root.findViewById<RecyclerView>(R.id.list)
        // Both rows are in the same More list; clickRow reads its rows again on every poll.
        clickRow(more, root.getString(R.string.title_mdm_onboarding))
        clickRow(more, root.getString(MdmR.string.mdmfw_group_device_count))
        idleUntil { destination() == R.id.devicesFragment }
        openDevice("Alice's Pixel 8", "350000000009001")
    }

    /** Opens the device [name] from the devices list, once its overview shows [imei]. */
    private fun openDevice(name: String, imei: String) {
        // Takes the last RecyclerView in tree order that holds a row with the name. The lambda is
        // rerun on each poll, because lists are replaced as fragments change.
        val devices = { lists().lastOrNull { list -> rows(list).any { texts(it).contains(name) } } }
        idleUntil { devices() != null }
        clickRow(devices()!!, name)
        // Waiting for the IMEI as well as the destination ensures the overview has loaded its
        // data, not only navigated.
        idleUntil { destination() == MdmR.id.mdmDeviceDetailViewPagerFragment && shown().contains(imei) }
    }

    @After
    fun stop() {
        Start.close()
        server.stop()
    }

    private fun destination() = root.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown() = texts(root.window.decorView)

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Lists a view before its descendants, so the order follows the tree depth first.
     */
    private fun lists(view: View = root.window.decorView): List<RecyclerView> =
        (if (view is RecyclerView) listOf(view) else emptyList()) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())

    private fun clickRow(list: RecyclerView, text: String) {
        idleUntil { rows(list).any { texts(it).contains(text) } }
        rows(list).first { texts(it).contains(text) }.performClick()
    }

    /**
     * Recurses through each fragment's child manager and keeps only DialogFragments whose dialog
     * is showing.
     */
    private fun dialogs(): List<DialogFragment> {
        fun all(manager: FragmentManager): List<androidx.fragment.app.Fragment> =
            manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(root.supportFragmentManager).filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }
    }

    /** Opens the device's actions sheet and taps the action named [title]. */
    private fun tapAction(title: String) {
        root.findViewById<View>(MdmR.id.moreActionsBtn).performClick()
        // The Remote lock row marks the actions sheet as shown. single then requires that sheet to
        // be the only showing dialog.
        idleUntil { dialogs().any { texts(it.dialog!!.window!!.decorView).contains("Remote lock") } }
        val actions = lists(dialogs().single().dialog!!.window!!.decorView).first()
        // If the title is not among the laid-out rows, the list is scrolled to its end, assuming
        // the row is laid out there.
        if (rows(actions).none { texts(it).contains(title) }) actions.scrollToPosition(actions.adapter!!.itemCount - 1)
        clickRow(actions, title)
    }

    @Test
    fun deviceOverviewIsFilledFromTheServerAndOpensRecentActivities() {
        assertTrue(shown().containsAll(listOf("350000000009001", "SN9001", "14.1", "02:00:00:00:90:01")))
        root.findViewById<View>(MdmR.id.viewActivitiesTv).performClick()
        idleUntil { destination() == MdmR.id.mobRecentActivitiesFragment && shown().contains("Scan now") }
        assertEquals(MdmR.id.mobRecentActivitiesFragment, destination())
        assertTrue(shown().contains("Scan now"))
    }

    @Test
    fun lockIsSentAndItsResultShown() {
        tapAction("Remote lock")
        // The confirmation is the second showing dialog, taken as the last in the list.
        idleUntil { dialogs().size == 2 }
        val confirm = dialogs().last().requireView()
        confirm.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        idleUntil { texts(confirm).contains("Action initiated successfully") }
        assertTrue(texts(confirm).contains("Action initiated successfully"))
        assertTrue(server.actions().any { it.method() == "POST" && it.path() == "api/v1/mdm/devices/9001/actions/lock" })
    }

    /** Taps the session action [title], confirms it and passes the app lock and the device's screen lock. */
    private fun startSession(title: String): View {
        // After the confirmation, the app starts an activity for a result, which the kdoc names as
        // the app lock and screen lock. Answering it with RESULT_OK lets the session go on.
        tapAction(title)
        idleUntil { dialogs().size == 2 }
        val confirm = dialogs().last().requireView()
        confirm.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        shadowOf(root).receiveResult(shadowOf(root).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        return confirm
    }

    @Test
    fun remoteControlOpensTheViewerWithTheSessionsTokenAndARejectedSessionShowsItsStatus() {
        // With the app lock configured and the device secure, the session flow asks for the lock
        // that startSession answers.
        MDMCoreBuilder.setAppLockConfigured { true }
        shadowOf(root.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        startSession("Remote control")
        var viewer: Intent? = null
        // Takes started intents one by one, dropping those of other classes, until a
        // StreamActivity start is found and kept.
        idleUntil { shadowOf(root.application).nextStartedActivity?.takeIf { it.component?.className == StreamActivity::class.java.name }?.also { viewer = it } != null }
        assertTrue(server.requests().any { it.path() == "api/v1/mdm/remote/sessionStatus/devices/9001" })
        assertEquals(server.url(), viewer!!.getStringExtra(StreamScreenArgs.EXTRA_URL))
        // The token must be 36 characters of lowercase hex digits and hyphens.
        assertTrue(viewer!!.getStringExtra("sessionToken")!!.matches(Regex("[0-9a-f-]{36}")))
        val instrumentation = InstrumentationRegistry.getInstrumentation() // the viewer covers the app while the result's dialog closes
        instrumentation.callActivityOnPause(root); instrumentation.callActivityOnSaveInstanceState(root, Bundle()); instrumentation.callActivityOnStop(root)
        // While the activity is stopped, the main looper idles through 1.5 seconds of virtual
        // time, so work delayed in that span runs before it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        instrumentation.callActivityOnRestart(root); instrumentation.callActivityOnStart(root); instrumentation.callActivityOnResume(root)
        // Going up returns to the devices list, where the second device is opened.
        root.findNavController(R.id.nav_host_fragment_activity_main).navigateUp()
        openDevice("Bob's iPhone 15", "350000000009002")
        val confirm = startSession("Remote view")
        idleUntil { texts(confirm).contains("The user rejected the session") }
        assertTrue(texts(confirm).contains("The user rejected the session"))
    }

    @Test
    fun clearAppDataIsSentAndItsResultShown() {
        tapAction("Clear app data")
        idleUntil { destination() == MdmR.id.mdmClearAppDataPageFragment }
        clickRow(root.findViewById(MdmR.id.appsRecyclerView), "Company Portal")
        root.findViewById<EditText>(MdmR.id.reasonInput).setText("Stuck app")
        root.findViewById<View>(MdmR.id.applyButton).performClick()
        // singleOrNull yields nothing while there is no such action or more than one, so the wait
        // also requires exactly one clear action.
        val sent = { server.actions().singleOrNull { it.path() == "api/v1/mdm/actions/clear_app_data" }?.body() ?: "" }
        idleUntil { destination() == MdmR.id.mdmDeviceDetailViewPagerFragment && shown().contains("Clear app data initiated for 1 app(s)") && sent() != "" }
        assertTrue(shown().toString() + server.actions(), shown().contains("Clear app data initiated for 1 app(s)"))
        // The body must name the chosen app's id 71 and device 9001. Both assertion messages carry
        // the screen text or body to help when they fail.
        assertTrue(sent(), sent().contains("\"app_ids\":[\"71\"]") && sent().contains("\"devices\":[\"9001\"]"))
    }
}
