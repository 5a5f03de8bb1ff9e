/*
 * Signs in through Start against a StandInServer that serves sample data, optionally rewritten per
 * test, and checks the root screen's dashboard cards, bottom bar, More list and navigation. signIn
 * sets the server and root fields that the other helpers and stop rely on, so each test calls it
 * first. navController and destination read the current navigation destination. row, rows and
 * texts turn RecyclerView rows into their text so that lists can be compared with string
 * resources. Most steps wait with idleUntil before asserting, because screens fill in only after
 * the server's answers arrive.
 */
package com.calvodex.desktopcentral.ui

import android.view.View
import android.widget.TextView

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.uem.framework.filters.AgentInstallStatus

import java.nio.file.Files
import java.nio.file.StandardCopyOption

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import standin.server.StandInServer

/** The root screen after signing in from the launcher to the stand-in server: dashboard, bottom bar, More list. */
@RunWith(RobolectricTestRunner::class)
class RootScreenTest {
    /**
     * Both fields are set only by signIn, which each test calls before anything reads them,
     * including stop.
     */
    private lateinit var server: StandInServer
    private lateinit var root: ECRootActivity

    /** Signs in to the stand-in server serving the sample data, with the answers [rewrites] names rewritten. */
    private fun signIn(vararg rewrites: Pair<String, (String) -> String>) {
        val sample = StandInServer.sampleData()
        // With no rewrites the sample directory is served as it is. Otherwise it is copied into a
        // fresh temporary directory and only the copies are rewritten, so other tests still see
        // the sample unchanged.
        val data = if (rewrites.isEmpty()) sample else Files.createTempDirectory("server-data").also { data ->
            Files.walk(sample).use { paths -> paths.forEach { Files.copy(it, data.resolve(sample.relativize(it).toString()), StandardCopyOption.REPLACE_EXISTING) } }
            // Each key is a path under the data directory, such as GET/api/_/som/summary.json, and
            // that file's text is replaced by what its function returns.
            rewrites.forEach { (answer, rewrite) -> data.resolve(answer).let { Files.writeString(it, rewrite(Files.readString(it))) } }
        }
        server = StandInServer.start(0, data)
        root = Start.signedIn(server)
    }

    @After
    fun stop() {
        // Start's list of opened screens lasts for the whole process, so it is emptied after every
        // test.
        Start.close()
        server.stop()
    }

    private fun navController() = root.findNavController(R.id.nav_host_fragment_activity_main)

    private fun destination() = navController().currentDestination?.id

    @Test
    fun dashboardFillsItsCardsFromTheServer() {
        signIn()
        assertEquals(R.id.dashboardFragment, destination())
        // The patch card appears only once its data has arrived. Its counts are the sample data's
        // installed and missing patch figures.
        idleUntil { root.findViewById<View>(R.id.patchOverviewContainer)?.visibility == View.VISIBLE }
        assertEquals("4", root.findViewById<TextView>(R.id.patchOverviewInstallPatchesCount).text.toString())
        assertEquals("2", root.findViewById<TextView>(R.id.patchOverviewMissingPatchesCount).text.toString())
        val cards = listOf(R.id.vulnDBOverViewContainer, R.id.apdOverViewContainer, R.id.devicesVulnerabilityContainer, R.id.scanOverviewContainer,
            R.id.installedDevicesContainer, R.id.inventoryScanContainer, R.id.osSummaryContainer, R.id.complianceContainer, R.id.softwareContainer, R.id.warrantyOverviewContainer)
        // Compared as whole lists so that a failure shows the visibility of every card at once.
        assertEquals(cards.map { View.VISIBLE }, cards.map { root.findViewById<View>(it).visibility })
        // The devices overview ends with the reboot-pending systems of the patch reports.
        val devices = root.findViewById<View>(R.id.devicesVulnerabilityContainer).findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)
        // Position 4 is the fifth row. texts flattens its text views in layout order: first the
        // count, then the label.
        assertEquals(listOf("1", root.getString(R.string.dashboard_device_summary_reboot_pending_systems)), texts(row(devices, 4)))
    }

    @Test
    fun dashboardCardsOpenTheirListsWithTheirFilter() {
        signIn()
        // Returns the row at the given position inside a card's dashboardListView, which every
        // dial card uses.
        fun dial(card: Int, position: Int) = row(root.findViewById<View>(card).findViewById(com.calvodex.uem.uisdk.R.id.dashboardListView), position)
        // Each entry holds the action that opens a screen, the destination expected and the
        // filterKey argument it should carry. The argument is null where the card opens the list
        // without a filter.
        val opens = listOf<Triple<() -> Unit, Int, String?>>(
            Triple({ root.findViewById<View>(R.id.patchOverViewInstalledPatchContainer).performClick() }, com.calvodex.uem.patchcore.R.id.patchFragment, "patchstatusfilter"),
            Triple({ dial(R.id.installedDevicesContainer, 0).performClick() }, R.id.devicesFragment, AgentInstallStatus.agentInstallationStatus),
            Triple({ dial(R.id.softwareContainer, 0).performClick() }, R.id.navigation_software, "licensetypefilter"),
            Triple({ root.findViewById<View>(R.id.apdOverViewContainer).performClick() }, com.calvodex.uem.patchcore.R.id.patchDeploymentsFragment, null),
            Triple({ shadowOf(root).clickMenuItem(R.id.notification_menu) }, com.calvodex.uem.notificationcore.R.id.notificationFragment, null))
        for ((open, screen, filter) in opens) {
            // Waits for the dashboard to be filled again after the previous entry navigated away
            // and back.
            idleUntil { root.findViewById<View>(R.id.installedDevicesContainer)?.visibility == View.VISIBLE }
            open()
            idleUntil { destination() == screen }
            // The message names the destination's resource entry, so a failure shows which entry
            // broke.
            assertEquals(root.resources.getResourceEntryName(screen), screen, destination())
            assertEquals(filter, navController().currentBackStackEntry!!.arguments?.getString("filterKey"))
            // The first back closes the search that a list opened with a filter shows.
            repeat(2) { if (destination() != R.id.dashboardFragment) root.onBackPressedDispatcher.onBackPressed() }
            assertEquals(R.id.dashboardFragment, destination())
        }
    }

    @Test
    fun dashboardWithNoManagedComputersShowsItsEmptyState() {
        // Changes the sample's total of 3 managed computers to 0. The search text must match the
        // file exactly, spacing included.
        signIn("GET/api/_/som/summary.json" to { it.replace("\"total\": 3", "\"total\": 0") })
        idleUntil { root.findViewById<View>(R.id.errorLayoutContainer)?.visibility == View.VISIBLE }
        // The empty state replaces the content: contentContainer is gone, and the error layout and
        // its empty view are shown.
        assertEquals(View.GONE, root.findViewById<View>(R.id.contentContainer).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.clEmptyLayout).visibility)
        assertEquals(root.getString(R.string.dashboard_error_empty_devices), root.findViewById<TextView>(R.id.txtTopic).text.toString())
    }

    @Test
    fun bottomBarAndMoreListReachTheirScreens() {
        signIn()
        val bar = root.findViewById<BottomNavigationView>(R.id.nav_view)
        // The admin's roles: patches and configurations are the first two permitted items, so they join the bar.
        val tabs = listOf(R.id.devicesFragment to R.id.devicesFragment, R.id.navigation_patches to com.calvodex.uem.patchcore.R.id.patchFragment,
            R.id.navigation_config to R.id.navigation_config, R.id.navigation_more to R.id.backStageFragment, R.id.dashboardFragment to R.id.dashboardFragment)
        // Compared as sets, so the order of the bar's items is not checked here, unlike in the
        // roles test.
        assertEquals(tabs.map { it.first }.toSet(), (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId }.toSet())
        // Patches and More lead to destinations whose ids differ from their menu item ids, so each
        // pair names both.
        for ((item, screen) in tabs) {
            bar.selectedItemId = item
            idleUntil { destination() == screen }
            assertEquals(root.resources.getResourceEntryName(item), screen, destination())
        }

        // Each entry is the chain of More rows to tap, by title, followed by the screen that the
        // last tap opens. A path with one title is a top-level row without a submenu.
        val more = listOf(
            listOf(R.string.title_mdm_onboarding, com.calvodex.uem.mdmcore.R.string.mdmcore_enrollment) to com.calvodex.uem.mdmcore.R.id.mdmEnrollmentFragment,
            listOf(R.string.title_mdm_onboarding, com.calvodex.uem.mdmcore.R.string.mdmfw_group_device_count) to R.id.devicesFragment,
            listOf(R.string.title_mdm_onboarding, com.calvodex.uem.mdmcore.R.string.mdmfw_group_groups) to com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment,
            listOf(R.string.title_mdm_onboarding, com.calvodex.uem.mdmcore.R.string.mdm_users) to com.calvodex.uem.mdmcore.R.id.usersFragment,
            listOf(R.string.title_deployments, com.calvodex.uem.patchcore.R.string.pmpcore_apd_title) to com.calvodex.uem.patchcore.R.id.patchDeploymentsFragment,
            listOf(R.string.title_deployments, com.calvodex.uem.patchcore.R.string.pmpcore_manual_patch_deployments_title) to com.calvodex.uem.patchcore.R.id.patchDeploymentsFragment,
            listOf(R.string.title_notifications) to com.calvodex.uem.notificationcore.R.id.notificationFragment,
            listOf(R.string.title_software, R.string.title_software_all_software) to R.id.navigation_software,
            listOf(R.string.title_software, R.string.title_software_managed_license) to R.id.navigation_software,
            listOf(R.string.title_software, R.string.title_software_prohibited_software) to R.id.navigation_software,
            listOf(R.string.title_software, R.string.title_software_software_metering) to R.id.navigation_software,
            listOf(R.string.title_remote_history) to R.id.remoteControlHistory,
            listOf(R.string.title_remote_settings) to R.id.remoteControlSettings,
            listOf(R.string.title_settings) to R.id.settingsFragment)
        for ((path, screen) in more) {
            // The More tab is selected again each round, because the previous entry ended on the
            // dashboard.
            bar.selectedItemId = R.id.navigation_more
            idleUntil { destination() == R.id.backStageFragment }
            val list = root.findViewById<RecyclerView>(R.id.list)
            idleUntil { list.adapter != null }
            // For a top-level path, the full row list is also checked against the table's distinct
            // first titles, in table order.
            if (path.size == 1) assertEquals(more.map { root.getString(it.first[0]) }.distinct(), rows(list))
            // The rows are read again before each tap, so after the first tap the title is looked
            // up among the submenu's rows in the same list.
            path.forEach { title -> row(list, rows(list).indexOf(root.getString(title))).performClick() }
            idleUntil { destination() == screen }
            // The message is the tapped path, its titles joined by " > ".
            assertEquals(path.joinToString(" > ") { root.getString(it) }, screen, destination())
            bar.selectedItemId = R.id.dashboardFragment
            idleUntil { destination() == R.id.dashboardFragment }
        }
    }

    @Test
    fun aUserSeesOnlyTheScreensTheirRolesAllow() {
        // Replaces the object that follows user_permissions or roles, up to its first closing
        // brace, with read rights for inventory and configurations only. The pattern relies on
        // that object holding no nested braces.
        val inventoryAndConfigReader = { answer: String ->
            answer.replace(Regex("(\"(user_permissions|roles)\"\\s*:\\s*)\\{[^}]*}"), "$1{\"read\":[\"Inventory_Read\",\"Configurations_Read\"],\"write\":[],\"admin\":[]}")
        }
        // The pattern rewrites both answers, so they are each given the same reduced rights.
        signIn("POST/api/_/desktop/authentication.json" to inventoryAndConfigReader, "GET/emsapi/uac/userMeta.json" to inventoryAndConfigReader)
        val bar = root.findViewById<BottomNavigationView>(R.id.nav_view)
        // Here the order is checked too: dashboard, devices, configurations, software and More,
        // with no patches tab.
        assertEquals(listOf(R.id.dashboardFragment, R.id.devicesFragment, R.id.navigation_config, R.id.navigation_software, R.id.navigation_more),
            (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        idleUntil { root.findViewById<View>(R.id.inventoryScanContainer)?.visibility == View.VISIBLE }
        // Without a patch role, the patch card stays hidden while the inventory card is shown.
        assertEquals(View.GONE, root.findViewById<View>(R.id.patchOverviewContainer).visibility)
        bar.selectedItemId = R.id.navigation_more
        idleUntil { destination() == R.id.backStageFragment }
        val list = root.findViewById<RecyclerView>(R.id.list)
        idleUntil { list.adapter != null }
        // With these rights, only notifications and settings remain in the More list.
        assertEquals(listOf(R.string.title_notifications, R.string.title_settings).map { root.getString(it) }, rows(list))
    }

    /**
     * Scrolls first, because a RecyclerView has view holders only for rows near its visible area.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The titles of the list's rows, top to bottom. */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { texts(row(list, it)).first() }

    /**
     * Walks the view tree depth first, so texts come in layout order. Views that are neither text
     * views nor groups add nothing, so a row without text makes first() in rows throw.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
