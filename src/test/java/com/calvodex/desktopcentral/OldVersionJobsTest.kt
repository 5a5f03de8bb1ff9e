package com.calvodex.desktopcentral

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.test.core.app.ApplicationProvider
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.dashboard.DashBoardActivity
import com.calvodex.desktopcentral.logIn.LoginActivity
import com.calvodex.desktopcentral.som.computer.SomComputerActivity
import com.calvodex.desktopcentral.som.remoteoffice.SomRemoteOfficeActivity
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsComputerFragment
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsSettingsFragment
import com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownActivity
import com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownDetailActivity
import com.calvodex.desktopcentral.tools.wol.WolActivity
import com.calvodex.desktopcentral.tools.wol.WolDetailActivity
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** The other version's screens on its own Application, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DCApplication::class)
class OldVersionJobsTest {
    companion object {
        // One server for the class: the old network layer is a singleton that keeps the address it first read.
        private lateinit var server: StandInServer
        @JvmStatic @BeforeClass fun startServer() { server = StandInServer.start(0) }
        @JvmStatic @AfterClass fun stopServer() = server.stop()
    }
    private val app get() = ApplicationProvider.getApplicationContext<DCApplication<*>>()

    @Before
    fun start() {
        // What the old server-settings screen stores, with the plain-HTTP mode that points it at the stand-in.
        SharedPrefHelper.putString(app, R.string.server_name, server.host())
        SharedPrefHelper.putString(app, R.string.port_number, server.port().toString())
        SharedPrefHelper.putString(app, R.string.connection_mode, "http")
    }

    // The old Application registers its named push apps at start; they go with each test, so that a later
    // test's check for an initialised push app starts clean.
    @After
    fun dropPushApps() = FirebaseApp.getApps(app).forEach { it.delete() }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(list: ListView) = (0 until (list.adapter?.count ?: 0)).flatMap { texts(list.adapter.getView(it, null, list)) }

    /** Signs in on the old sign-in screen, which keeps the user's token and roles; returns the screen it opens. */
    private fun signIn(): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText("admin")
        login.findViewById<EditText>(R.id.password).setText("admin")
        login.findViewById<TextView>(R.id.sign_in_button).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun oldSignInOpensTheOldDashboard() {
        assertEquals(DashBoardActivity::class.java.name, signIn().component?.className)
    }

    private fun <T : Activity> signedIn(type: Class<T>): T {
        signIn()
        return Robolectric.buildActivity(type).setup().get()
    }

    @Test
    fun oldSoftwareInventoryListsTheServersSoftware() {
        val list = signedIn(SoftwareActivity::class.java).findViewById<ListView>(R.id.list)
        waitFor { rows(list).contains("7-Zip") }
    }

    @Test
    fun oldConfigurationsListTheServersConfigurations() {
        val list = signedIn(ConfigActivity::class.java).findViewById<ListView>(R.id.list)
        waitFor { rows(list).contains("Install 7-Zip") }
        list.findViewById<SearchView>(R.id.search).setQuery("wall", true)
        waitFor { rows(list).contains("Desktop wallpaper") && !rows(list).contains("Install 7-Zip") }
    }

    /** Taps the list's first computer and pages forward on the details it opens; returns the two titles. */
    private fun <T : DetailActivity> pageDetails(list: ListView, type: Class<T>): List<String> {
        list.performItemClick(null, list.headerViewsCount, 0)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == type.name }
        val details = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val first = details.titleText.text.toString()
        shadowOf(details).clickMenuItem(R.id.forward)
        return listOf(first, details.titleText.text.toString())
    }

    // The remote-office and tools lists: each lists the sample rows; the tools send one request or page their details.

    @Test
    fun oldRemoteOfficesListAndSearchTheServersOffices() {
        val list = signedIn(SomRemoteOfficeActivity::class.java).findViewById<ListView>(R.id.list)
        waitFor { rows(list).containsAll(listOf("Head Office", "Warehouse")) }
        list.findViewById<SearchView>(R.id.search).setQuery("ware", true)
        waitFor { rows(list).contains("Warehouse") && !rows(list).contains("Head Office") }
    }

    @Test
    fun oldRemoteControlListsTheComputersAndEndsASession() {
        val screen = signedIn(RemoteDesktopActivity::class.java)
        val list = screen.supportFragmentManager.fragments.filterIsInstance<RdsComputerFragment>().single().requireView().findViewById<ListView>(R.id.list)
        waitFor { rows(list).containsAll(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02", "MKT-MAC-03")) }
        // MKT-MAC-03 is in another user's session, which the row offers to end.
        (list.adapter as HeaderViewListAdapter).wrappedAdapter.getView(2, null, list).findViewById<View>(R.id.side_image).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { texts(screen.window.decorView).contains("Disconnected") }
        val settings = screen.supportFragmentManager.fragments.filterIsInstance<RdsSettingsFragment>().single().requireView()
        waitFor { texts(settings).contains("Enable quick launch") }
        assertEquals("resource_id=303", server.actions().single { it.path().endsWith("remotecontrol/computers/disconnect") }.query())
    }

    @Test
    fun oldRemoteShutdownListsTheComputersAndShutsOneDown() {
        val screen = signedIn(RemoteShutdownActivity::class.java)
        val list = screen.findViewById<ListView>(R.id.listView)
        // The list keeps Windows and Mac computers only.
        waitFor { rows(list).containsAll(listOf("FIN-LAPTOP-01", "MKT-MAC-03")) }
        assertTrue(!rows(list).contains("DEV-UBUNTU-02"))
        (list.adapter as HeaderViewListAdapter).wrappedAdapter.getView(0, null, list).findViewById<View>(R.id.action).performClick()
        val popup = ShadowDialog.getLatestDialog().findViewById<View>(R.id.shutdown)
        assertEquals(listOf("FIN-LAPTOP-01", "Shut Down", "Restart", "Hibernate", "Stand By", "Lock"), texts(popup.parent as View))
        popup.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { texts(screen.window.decorView).contains("Action initiated successfully") }
        assertEquals("{\"resource_ids\":[\"301\"]}", server.actions().single { it.path().endsWith("remoteshutdown/computers/shutdown") }.body())
        assertEquals(listOf("FIN-LAPTOP-01", "MKT-MAC-03"), pageDetails(list, RemoteShutdownDetailActivity::class.java))
    }

    @Test
    fun oldWakeOnLanListsTheComputersAndPagesTheirDetails() {
        val list = signedIn(WolActivity::class.java).findViewById<ListView>(R.id.listView)
        waitFor { rows(list).containsAll(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02", "MKT-MAC-03")) }
        assertEquals(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02"), pageDetails(list, WolDetailActivity::class.java))
    }

    // Inventory one step further: the hardware list, a computer's details and its Remote lock, and an Agent installations row.
    @Test
    fun oldInventoryHardwareComputerDetailsAndAgentInstallationRows() {
        val hardware = signedIn(HardwareActivity::class.java).findViewById<ListView>(R.id.list)
        waitFor { rows(hardware).containsAll(listOf("Apple M2", "Samsung SSD 980 PRO 512GB")) }
        hardware.findViewById<SearchView>(R.id.search).setQuery("ssd", true)
        waitFor { rows(hardware).contains("Samsung SSD 980 PRO 512GB") && !rows(hardware).contains("Apple M2") }

        val computers = Robolectric.buildActivity(ComputerActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
        waitFor { rows(computers).contains("FIN-LAPTOP-01") }
        (computers.adapter as HeaderViewListAdapter).wrappedAdapter.getView(0, null, computers).performClick()
        val details = Robolectric.buildActivity(ComputerDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { texts(details.window.decorView).contains("Dell Inc.") }
        val lock = { (0 until details.toolbar.menu.size()).map { details.toolbar.menu.getItem(it) }.firstOrNull { it.title == "Remote Lock" } }
        waitFor { lock() != null }
        details.onOptionsItemSelected(lock()!!)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { server.actions().any { it.path() == "api/v1/mdm/devices/9101/actions/lock" } }

        val dashboard = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
        waitFor { dashboard.adapter != null }
        val agents = (0 until dashboard.adapter.count).map { dashboard.adapter.getView(it, null, dashboard) }
            .single { texts(it).contains(app.getString(R.string.dc_mobileapp_dashboard_agent_installations)) }
        val legend = agents.findViewById<ListView>(R.id.first_list)
        (0 until legend.adapter.count).map { legend.adapter.getView(it, null, legend) }.single { texts(it).contains("Yet To Install") }.performClick()
        val list = Robolectric.buildActivity(SomComputerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { list.titleText.text.toString() == app.getString(R.string.dc_mobileapp_common_computers) + " (0)" }
    }
}
