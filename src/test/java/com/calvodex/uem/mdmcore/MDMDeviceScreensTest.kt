package com.calvodex.uem.mdmcore

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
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
        clickRow(more, root.getString(R.string.title_mdm_onboarding))
        clickRow(more, root.getString(MdmR.string.mdmfw_group_device_count))
        idleUntil { destination() == R.id.devicesFragment }
        val devices = { lists().lastOrNull { list -> rows(list).any { texts(it).contains("Alice's Pixel 8") } } }
        idleUntil { devices() != null }
        clickRow(devices()!!, "Alice's Pixel 8")
        idleUntil { destination() == MdmR.id.mdmDeviceDetailViewPagerFragment && shown().contains("350000000009001") }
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

    private fun lists(view: View = root.window.decorView): List<RecyclerView> =
        (if (view is RecyclerView) listOf(view) else emptyList()) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())

    private fun clickRow(list: RecyclerView, text: String) {
        idleUntil { rows(list).any { texts(it).contains(text) } }
        rows(list).first { texts(it).contains(text) }.performClick()
    }

    private fun dialogs(): List<DialogFragment> {
        fun all(manager: FragmentManager): List<androidx.fragment.app.Fragment> =
            manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(root.supportFragmentManager).filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }
    }

    /** Opens the device's actions sheet and taps the action named [title]. */
    private fun tapAction(title: String) {
        root.findViewById<View>(MdmR.id.moreActionsBtn).performClick()
        idleUntil { dialogs().any { texts(it.dialog!!.window!!.decorView).contains("Remote lock") } }
        val actions = lists(dialogs().single().dialog!!.window!!.decorView).first()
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
        idleUntil { dialogs().size == 2 }
        val confirm = dialogs().last().requireView()
        confirm.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        idleUntil { texts(confirm).contains("Action initiated successfully") }
        assertTrue(texts(confirm).contains("Action initiated successfully"))
        assertTrue(server.actions().any { it.method() == "POST" && it.path() == "api/v1/mdm/devices/9001/actions/lock" })
    }

    @Test
    fun clearAppDataIsSentAndItsResultShown() {
        tapAction("Clear app data")
        idleUntil { destination() == MdmR.id.mdmClearAppDataPageFragment }
        clickRow(root.findViewById(MdmR.id.appsRecyclerView), "Company Portal")
        root.findViewById<EditText>(MdmR.id.reasonInput).setText("Stuck app")
        root.findViewById<View>(MdmR.id.applyButton).performClick()
        val sent = { server.actions().singleOrNull { it.path() == "api/v1/mdm/actions/clear_app_data" }?.body() ?: "" }
        idleUntil { destination() == MdmR.id.mdmDeviceDetailViewPagerFragment && shown().contains("Clear app data initiated for 1 app(s)") && sent() != "" }
        assertTrue(shown().toString() + server.actions(), shown().contains("Clear app data initiated for 1 app(s)"))
        assertTrue(sent(), sent().contains("\"app_ids\":[\"71\"]") && sent().contains("\"devices\":[\"9001\"]"))
    }
}
