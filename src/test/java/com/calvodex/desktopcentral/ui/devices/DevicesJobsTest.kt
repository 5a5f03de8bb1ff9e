/*
 * Runs the devices screen's list providers, view models, action sheets and navigation against a
 * StandInServer that is started fresh for each test under Robolectric. start() points the
 * framework's preferences, server data and permissions at that server before any test body runs,
 * and stop() closes Start and then the server. The UI tests reach a computer through
 * openFirstComputer or openDevices, open its actions with tapAction, and poll with waitFor, which
 * moves the main looper's clock on until a view or value appears or ten seconds pass. The data
 * tests call load instead, which runs one refresh of a paging source and blocks until it ends.
 */
package com.calvodex.desktopcentral.ui.devices

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.calvodex.desktopcentral.ECApplication
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.ui.actions.ComputersActionsFragment
import com.calvodex.desktopcentral.ui.devices.details.ComputerDetailsViewModel
import com.calvodex.desktopcentral.ui.devices.devices.DevicesListPagingAdapter
import com.calvodex.desktopcentral.ui.devices.devices.DevicesViewModel
import com.calvodex.desktopcentral.ui.devices.filter.DeviceFilterFragment
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.network.authentication.AppData
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.toolscore.sysmngr.SysMgrUtil
import com.calvodex.uem.uisdk.components.search.utils.SearchFilter
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.search.SearchResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import standin.server.StandInServer

/** The devices screen's jobs against the stand-in server: its list types, a filter and a computer's actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DevicesJobsTest {
    /**
     * Replaced for each test by start(), so every test talks to a server with only its own
     * recorded actions.
     */
    private lateinit var server: StandInServer
    /**
     * A getter, so each use asks ApplicationProvider for the current test's Application instead of
     * keeping one from an earlier test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        // Port 0 lets the server bind any free port, so host and port are read back from it below
        // rather than fixed.
        server = StandInServer.start(0)
        // The framework is initialised first, then both preference stores, then the server data
        // that sends requests to this test's server with token-1.
        UEMMobileFW.initFW(app)
        Persistence.initialiseSharedPreference(app, "devices_test")
        LocalPersistenceService.initialiseSharedPreference(app, "ECSharedPreference")
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        // The stand-in's build (desktop/serverinfo) has the DC API of the patch lists.
        AppDataRetriever.setAppData(object : AppData { override val serverBuildNumber = "113250101" })
        // Grants the inventory, SOM and patch write permissions in the middle list and leaves both
        // other lists empty; the action rows and menu items tapped below are expected under these
        // rights.
        UserPermission.storePermissions(emptyList(), listOf("Inventory_Write", "SOM_Write", "PatchMgmt_Write"), emptyList())
        // A new process: no console gateway ports kept from an earlier test's server.
        SysMgrUtil.sysManagerPrerequisites = null
    }

    @After
    fun stop() {
        // The reverse of start(): Start is closed first, then the server is stopped.
        Start.close()
        server.stop()
    }

    /**
     * Runs a single Refresh load of the type's paging source with no key, a load size of 25 and no
     * placeholders, blocking the test thread until it ends. It returns the rows of that one page
     * together with the total that the source passed to its count callback; count stays null if
     * the callback never runs. An Error result is rethrown as an AssertionError named after the
     * type, with the source's throwable as its cause; any other non-Page result fails the cast.
     */
    private fun load(type: DevicesListType, search: SearchResult? = null, filters: List<SearchFilter> = emptyList()): Pair<List<ListItemDetails>, Int?> {
        var count: Int? = null
        val source = type.listContentProvider.getPagingDataSource(app, search, filters) { count = it }
        val page = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 25, false)) }
        val rows = (page as? PagingSource.LoadResult.Page)?.data ?: throw AssertionError("$type", (page as PagingSource.LoadResult.Error).throwable)
        return rows to count
    }

    @Test
    fun eachListTypeShowsTheStandInsDevices() {
        // Rows expected per list type: each type is checked against both the size of its first
        // page and the count reported through the callback, and 25 per page is more than any of
        // them needs.
        val expected = mapOf(
            DevicesListType.ALL_COMPUTERS to 3, DevicesListType.PATCH_SCAN_COMPUTERS to 3, DevicesListType.PATCH_ALL_SYSTEMS to 3,
            DevicesListType.REBOOT_PENDING_COMPUTERS to 1, DevicesListType.INVENTORY_SCAN_COMPUTERS to 3,
            DevicesListType.WAITING_FOR_APPROVAL_COMPUTERS to 1, DevicesListType.MOBILE_DEVICES to 3
        )
        // Each row must also give back, as the first element of getResourceIdAndPlatform, the same
        // id it carries as listItemDetailId.
        expected.forEach { (type, size) ->
            val (rows, count) = load(type)
            assertEquals(type.name, size, rows.size)
            assertEquals(type.name, size, count)
            // A row opens its details from the record it carries.
            assertEquals(type.name, rows[0].listItemDetailId, type.listContentProvider.getResourceIdAndPlatform(rows[0]).first)
        }
        // ALL_COMPUTERS is expected to begin with FIN-LAPTOP-01, the computer that
        // openFirstComputer taps below.
        assertEquals("FIN-LAPTOP-01", load(DevicesListType.ALL_COMPUTERS).first[0].primaryText)
    }

    @Test
    fun aFilterAndASearchGoToTheServer() {
        // A live-status filter built on the legacy API constant, with Live mapped to the option
        // value 1.
        val live = SearchFilter(LiveStatus.filterConstantLegacyAPI, "Live status", selectedOption = "Live" to "1")
        val (rows, count) = load(DevicesListType.ALL_COMPUTERS, filters = listOf(live))
        // Only two of the three computers pass the filter, in server order, and the count follows
        // the filtered total of 2, not the unfiltered 3.
        assertEquals(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02"), rows.map { it.primaryText })
        assertEquals(2, count)
        // A search for ubuntu on resource_name keeps only DEV-UBUNTU-02, so the match is expected
        // to ignore case.
        assertEquals(listOf("DEV-UBUNTU-02"), load(DevicesListType.ALL_COMPUTERS, SearchResult("resource_name", "ubuntu")).first.map { it.primaryText })
        // The domain options come from the server's properties.
        var domains: Result<List<Pair<String, String>>>? = null
        // getFilter answers through a callback; the loop below idles the main looper until the
        // callback has run, and unlike waitFor it has no time limit.
        DevicesViewModel(app).getFilter("domainfilter") { domains = it }
        while (domains == null) shadowOf(Looper.getMainLooper()).idle()
        // getOrThrow rethrows the failure if the server's properties could not be loaded.
        assertTrue(domains!!.getOrThrow().isNotEmpty())
    }

    @Test
    fun aComputerActionPostsItsRequestAndShowsTheOutcome() {
        // A bare FragmentActivity hosts the sheet, so this test needs no sign-in and no
        // navigation.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The sheet is opened for computer 301, the id the posted body is checked for below.
        val sheet = ComputersActionsFragment.newInstance("301", LiveStatus.LIVE, "FIN-LAPTOP-01", "Windows", "alice" to false, null, null, 22, false)
        sheet.show(activity.supportFragmentManager, "actions")
        // The sheet's rows are filled in after it is shown, so the wait passes only once the
        // list's adapter has at least one item.
        val list = waitFor { sheet.view?.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // The scan row's position is taken from the adapter's list rather than from the screen,
        // because a row that is off screen has no view holder until it is scrolled to.
        val scan = sheet.actionsListAdapter.list.indexOfFirst { it.actionItemId == InventoryActionEnumTypes.INVENTORY_SCAN.actionItemId }
        list.scrollToPosition(scan)
        // Idling after the scroll lets layout bind the row, so the view holder lookup below finds
        // it; the !! fails the test if it does not.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(scan)!!.itemView.performClick()
        // The tap opens a CustomDialog, which counts only once its view exists, because its
        // buttons are looked up inside that view.
        val dialog = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<com.calvodex.uem.uisdk.fragmentdialog.CustomDialog>().firstOrNull()?.takeIf { it.view != null } }
        dialog.requireView().findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        // Waits for the server to record the posted action; the click returns before the request
        // is sent.
        val posted = waitFor { server.actions().firstOrNull() }
        assertEquals("api/1.4/inventory/computers/scan", posted.path())
        // The body must contain the computer id 301 as a quoted JSON string, and the body itself
        // is the failure message.
        assertTrue(posted.body(), posted.body().contains("\"301\""))
        val status = dialog.requireView().findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtStatus)
        // The same dialog's status line must come to show the localised success message for a
        // scan, filled in with the action's name.
        waitFor { status.text.toString().takeIf { it == activity.getLocalString(InventoryActionEnumTypes.INVENTORY_SCAN.actionSuccessMsg, listOf(InventoryActionEnumTypes.INVENTORY_SCAN.actionName)) } }
    }

    @Test
    @Config(application = ECApplication::class)
    fun aFailingActionAnswerShowsTheServersError() {
        // This path goes through sign-in and the real navigation graph under ECApplication, then
        // taps the patch scan row of the first computer.
        val sheet = tapAction(openFirstComputer(), PMPSupportedActions.PATCH_SCAN)
        // Waits for the patch scan request among all recorded actions, by path, and checks that it
        // names computer 301.
        assertTrue(waitFor { server.actions().firstOrNull { it.path() == "dcapi/patch/systems/scanSystems" } }.body().contains("\"301\""))
        // The error appears as a Snackbar inside the sheet's own dialog window, so its text is
        // looked up from that window's decor view and not from the activity.
        val bar = waitFor { sheet.dialog?.window?.decorView?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertEquals("Patch scan could not be started: the agent of the computer is busy", bar.text.toString())
    }

    @Test
    fun aFailingListAnswerReachesTheScreenAsALoadError() {
        // The domain option OFFLINE is expected to make the server answer the list request with an
        // error.
        val offline = SearchFilter("domainfilter", "Domain", selectedOption = "OFFLINE" to "OFFLINE")
        val source = DevicesListType.ALL_COMPUTERS.listContentProvider.getPagingDataSource(app, null, listOf(offline)) { }
        val result = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 25, false)) }
        // A Page result would fail this cast, so a successful answer fails the test as well.
        val message = (result as PagingSource.LoadResult.Error).throwable.message.orEmpty()
        assertTrue(message, message.contains("Domain is not reachable"))
    }

    /** Signs in from the launcher, opens the devices list from the bottom bar and taps its first computer. */
    private fun openFirstComputer(): ECRootActivity {
        // Start.signedIn completes sign-in against this server and returns the root activity.
        val root = Start.signedIn(server)
        val nav = root.findNavController(R.id.nav_host_fragment_activity_main)
        // Setting the bottom bar's selected item runs its selection listener, as a tap on the
        // devices item would.
        root.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.devicesFragment
        // Clicks the first child of the list, the first row laid out, as soon as that row exists.
        waitFor { root.findViewById<RecyclerView>(R.id.devicesList)?.getChildAt(0) }.performClick()
        // Returns only once the nav controller has reached the details pager, so callers can look
        // up its views right away.
        waitFor { nav.currentDestination?.id?.takeIf { it == R.id.deviceDetailViewPagerFragment } }
        return root
    }

    /** From a computer's details, opens its actions sheet from the menu and taps the row of [action]. */
    private fun tapAction(root: ECRootActivity, action: ActionsInterface): ComputersActionsFragment {
        // clickMenuItem runs the activity's options-item handling for the actions menu item.
        shadowOf(root).clickMenuItem(R.id.actionsMenu)
        // The sheet is a child of the nav host's current fragment, not of the activity's fragment
        // manager; the !! fails the test if the nav host is missing.
        val sheet = waitFor { root.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments.filterIsInstance<ComputersActionsFragment>().firstOrNull() }
        val list = waitFor { sheet.view?.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // indexOfFirst gives -1 when the action is not offered; no holder ever exists at -1, so
        // the wait below then times out.
        val row = sheet.actionsListAdapter.list.indexOfFirst { it.actionItemId == action.actionItemId }
        list.scrollToPosition(row)
        // The holder is waited for rather than read once, because the scroll lays out the row on a
        // later pass.
        waitFor { list.findViewHolderForAdapterPosition(row) }.itemView.performClick()
        return sheet
    }

    @Test
    @Config(application = ECApplication::class)
    fun aComputerOpensItsDetailsWithEachTabFilledFromTheServer() {
        val root = openFirstComputer()
        // The tabs are added after the details screen opens, so the wait passes only once there is
        // at least one.
        val tabs = waitFor { root.findViewById<TabLayout>(R.id.detailsTabLayout)?.takeIf { it.tabCount > 0 } }
        val pager = root.findViewById<ViewPager2>(R.id.detailsViewPager)
        // Overview, hardware, software, patches and (on Windows) security, each with a value the stand-in holds for 301.
        val expected = listOf("Windows 11 Professional Edition (x64)", "Latitude 5440", "7-Zip", "Security update for Windows 11", "XTS-AES 128")
        // One tab per expected value, and the values are listed in tab order.
        assertEquals(expected.size, tabs.tabCount)
        // setCurrentItem with smoothScroll false jumps straight to each page without an animation.
        expected.forEachIndexed { tab, value ->
            pager.setCurrentItem(tab, false)
            // ViewPager2 keeps its pages in an inner RecyclerView at child 0. Page tab is looked
            // up there, and the wait passes once any visible text on that page equals the expected
            // value.
            waitFor<View> { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(tab)?.itemView?.takeIf { value in texts(it) } }
        }
    }

    @Test
    @Config(application = ECApplication::class)
    fun chatFromTheComputersActionsOpensTheChatScreenOnTheServersSession() {
        val root = openFirstComputer()
        val sheet = tapAction(root, RAPSupportedActions.CHAT)
        // The chat dialog belongs to the sheet's parent fragment manager, and it counts only once
        // its view exists.
        val dialog = waitFor { sheet.parentFragmentManager.fragments.filterIsInstance<com.calvodex.uem.uisdk.fragmentdialog.CustomDialog>().firstOrNull()?.takeIf { it.view != null } }
        val nav = root.findNavController(R.id.nav_host_fragment_activity_main)
        var chatArgs: android.os.Bundle? = null
        // Added before the confirm click so the arguments are caught when navigation reaches the
        // chat destination; it only records them.
        nav.addOnDestinationChangedListener { _, destination, args -> if (destination.id == R.id.rtcContainerFragment) chatArgs = args }
        // The computer's second logged-on user (from the server's logged-on users) is the one to chat with.
        dialog.requireView().findViewById<android.widget.AutoCompleteTextView>(com.calvodex.uem.toolscore.R.id.selectUserAutoComplete).setText("svc-backup")
        dialog.requireView().findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        // Waits until the chat destination has been reached and its arguments recorded.
        val args = waitFor { chatArgs }
        // The chat start request for computer 301 must be the most recent action the server
        // recorded.
        assertEquals("dcapi/tools/computers/301/chat", server.actions().last().path())
        // The chat screen is expected to open on the chat route for resource 301.
        assertEquals("chat" to "301", args.getString("rtc_initialRoute") to args.getString("rtc_resourceId"))
        // The screen opens under the user chosen, not the computer's first user.
        assertEquals("svc-backup" to "svc-backup", args.getString("rtc_loggedOnUser") to org.json.JSONObject(args.getString("rtc_connectionJson")!!).getString("chatJoinedName"))
    }

    @Test
    @Config(application = ECApplication::class)
    fun theSampleAdminOpensTheCommandPromptFromTheComputersActions() {
        val root = openFirstComputer()
        val sheet = tapAction(root, RAPSupportedActions.COMMAND_PROMPT)
        val dialog = waitFor { sheet.parentFragmentManager.fragments.filterIsInstance<com.calvodex.uem.uisdk.fragmentdialog.CustomDialog>().firstOrNull()?.takeIf { it.view != null } }
        // Confirming the dialog starts the command prompt; the test passes once a cmdConsole view
        // anywhere in the activity contains the console text the server sends.
        dialog.requireView().findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        waitFor { root.findViewById<TextView>(com.calvodex.uem.toolscore.R.id.cmdConsole)?.takeIf { "Stand-in console" in it.text } }
    }

    @Test
    @Config(application = ECApplication::class)
    fun theDeviceFilterNarrowsASoftwaresComputersToTheDomainPicked() {
        val root = Start.signedIn(server)
        val nav = root.findNavController(R.id.nav_host_fragment_activity_main)
        // Navigates straight to the software list instead of using the bottom bar.
        nav.navigate(R.id.navigation_software)
        // Taps the first software row once that row shows 7-Zip.
        waitFor { root.findViewById<RecyclerView>(R.id.list)?.getChildAt(0)?.takeIf { "7-Zip" in texts(it) } }.performClick()
        waitFor { nav.currentDestination?.id?.takeIf { it == R.id.softwareViewPagerFragment } }
        // Waits for at least two pages, because page 1 holds the software's computers.
        val pager = waitFor { root.findViewById<ViewPager2>(R.id.detailsViewPager)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }
        pager.setCurrentItem(1, false)
        // Before any filter is applied, page 1 must list MKT-MAC-03.
        val page = waitFor { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)?.itemView?.takeIf { "MKT-MAC-03" in texts(it) } }
        // The filter icon on that page navigates to the device filter screen.
        page.findViewById<View>(com.calvodex.uem.uisdk.R.id.filterView).performClick()
        // Waits for the back stack to reach the filter destination, then finds the
        // DeviceFilterFragment among the nav host's child fragments.
        val filter = waitFor { nav.currentBackStackEntry?.takeIf { it.destination.id == R.id.deviceFilterFragment }?.let {
            root.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments.filterIsInstance<DeviceFilterFragment>().firstOrNull() } }
        // The domains offered come from the server's properties; picking one is a tap on its row of the drop-down.
        val domains = waitFor { filter.view?.findViewById<AutoCompleteTextView>(R.id.domainAutoComplete)?.takeIf { it.adapter != null } }
        // The drop-down's popup is never shown here, so a detached ListView wraps the same
        // adapter; it is used to find WORKGROUP's position and is passed on as the parent.
        val rows = ListView(root).apply { adapter = domains.adapter as ListAdapter }
        // first throws if WORKGROUP is not offered; the listener is then called as a tap on that
        // row would call it, with no row view and id 0.
        domains.onItemClickListener.onItemClick(rows, null, (0 until rows.count).first { rows.getItemAtPosition(it) == "WORKGROUP" }, 0)
        filter.requireView().findViewById<View>(R.id.apply).performClick()
        // After the filter is applied, page 1 must still list MKT-MAC-03 and must no longer list
        // FIN-LAPTOP-01.
        waitFor { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)?.itemView?.takeIf {
            texts(it).let { shown -> "MKT-MAC-03" in shown && "FIN-LAPTOP-01" !in shown } } }
    }

    /** Signs in from the launcher and opens the devices list from the bottom bar, up to its first row. */
    private fun openDevices(): Pair<ECRootActivity, RecyclerView> {
        val root = Start.signedIn(server)
        root.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.devicesFragment
        // Returns once the devices list has laid out its first row, so callers can use it right
        // away.
        return root to waitFor { root.findViewById<RecyclerView>(R.id.devicesList)?.takeIf { it.getChildAt(0) != null } }
    }

    @Test
    @Config(application = ECApplication::class)
    fun aSearchWithNoMatchShowsTheEmptyText() {
        val (root, _) = openDevices()
        // clickMenuItem opens the search field from the options menu.
        shadowOf(root).clickMenuItem(R.id.menu_search)
        // Only text is typed into the field; no submit action is made.
        root.findViewById<EditText>(com.calvodex.uem.uisdk.R.id.searchQuery).setText("no-such-computer")
        val empty = root.findViewById<View>(R.id.emptyView).findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtTopic)
        // The wait passes only when the topic text is both shown and equal to the no-devices
        // message.
        waitFor { empty.takeIf { it.isShown && it.text.toString() == root.getString(R.string.dc_error_no_devices_found) } }
    }

    @Test
    @Config(application = ECApplication::class)
    fun theMenuShowsEachItemOnceAfterASelectionIsLeft() {
        val (root, list) = openDevices()
        // Two rows selected, then both left.
        list.getChildAt(0).performLongClick()
        // Taps rows 1, 0 and 1 in that order: row 1 joins the selection, then row 0 and row 1 are
        // each left.
        listOf(1, 0, 1).forEach { list.getChildAt(it).performClick() }
        // The menu read here belongs to the toolbar inside the main toolbar view.
        val menu = root.findViewById<View>(R.id.mainToolbar).findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        // Waits until more-actions is disabled, which this test takes as the sign that the
        // selection has ended.
        waitFor { menu.takeIf { !it.findItem(R.id.menu_more_actions).isEnabled } }
        // Only visible items count; the list and its set having the same size means no item id
        // appears twice.
        val ids = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
        assertEquals(ids.toSet().size, ids.size)
        assertTrue(R.id.menu_search in ids)
    }

    @Test
    @Config(application = ECApplication::class)
    fun theMobileListsSearchNarrowsItWhileTheMenuShowsEachItemOnce() {
        val (root, _) = openDevices()
        // Switches the devices screen to its mobile list.
        root.findViewById<View>(R.id.mobilesViewSwitch).performClick()
        // A first row showing Alice's Pixel 8 marks the mobile list as loaded.
        waitFor { root.findViewById<RecyclerView>(R.id.devicesList)?.getChildAt(0)?.takeIf { "Alice's Pixel 8" in texts(it) } }
        val menu = root.findViewById<View>(R.id.mainToolbar).findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        // Waits until search is among the visible items, so the check below does not run on a menu
        // that is still partly built.
        val ids = waitFor { (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }.takeIf { R.id.menu_search in it } }
        assertEquals(ids.toSet().size, ids.size)
        shadowOf(root).clickMenuItem(R.id.menu_search)
        root.findViewById<EditText>(com.calvodex.uem.uisdk.R.id.searchQuery).setText("iphone")
        // childCount counts the laid-out rows, so exactly one row must remain and it must show
        // Bob's iPhone 15.
        waitFor { root.findViewById<RecyclerView>(R.id.devicesList)?.takeIf { it.childCount == 1 && "Bob's iPhone 15" in texts(it) } }
    }

    @Test
    @Config(application = ECApplication::class)
    fun aBulkActionOnOneComputerNamesIt() {
        val (root, list) = openDevices()
        // A long press selects the first row, FIN-LAPTOP-01, so the bulk action runs on that one
        // computer.
        list.getChildAt(0).performLongClick()
        shadowOf(root).clickMenuItem(R.id.menu_more_actions)
        // The bulk actions are listed in an AlertDialog, and ShadowDialog gives the latest dialog
        // shown.
        val actions = waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }
        val scan = root.getLocalString(InventoryActionEnumTypes.INVENTORY_SCAN.actionDisplayName)
        // The scan row is found by its localised display name and then clicked through the
        // dialog's list; first throws if scan is not offered.
        actions.listView.performItemClick(null, (0 until actions.listView.count).first { actions.listView.getItemAtPosition(it) == scan }, 0)
        val dialog = waitFor { root.supportFragmentManager.fragments.filterIsInstance<com.calvodex.uem.uisdk.fragmentdialog.CustomDialog>().firstOrNull()?.view }
        // The confirmation message must name the selected computer.
        assertTrue(dialog.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.dialogMessage).text.contains("FIN-LAPTOP-01"))
    }

    @Test
    @Config(application = ECApplication::class)
    fun approvingAComputerShowsItsResultAndClosesTheDialog() {
        val (root, _) = openDevices()
        root.findViewById<View>(R.id.devicesSwitcher).performClick()
        // Waits for the bottom view switcher among the nav host's child fragments and takes its
        // options container.
        val types = waitFor { root.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments
            .filterIsInstance<com.calvodex.uem.uisdk.switcher.CommonBottomViewSwitcher>().firstOrNull()?.view?.findViewById<ViewGroup>(com.calvodex.uem.uisdk.R.id.switcherOptions) }
        (0 until types.childCount).map { types.getChildAt(it) as TextView }.first { it.text == root.getString(R.string.dc_devices_waa_computers) }.performClick()
        val row = waitFor { root.findViewById<RecyclerView>(R.id.devicesList)?.getChildAt(0)?.takeIf { "NEW-LAPTOP-04" in texts(it) } }
        // The right icon of the NEW-LAPTOP-04 row opens that computer's approve dialog.
        row.findViewById<View>(com.calvodex.uem.uisdk.R.id.right_icon).performClick()
        val dialog = waitFor { root.supportFragmentManager.fragments.filterIsInstance<com.calvodex.uem.uisdk.fragmentdialog.CustomDialog>().firstOrNull()?.takeIf { it.view != null } }
        dialog.requireView().findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        val status = dialog.requireView().findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtStatus)
        // The status line must be shown and read the success message before the request path is
        // checked.
        waitFor { status.takeIf { it.isShown && it.text.toString() == root.getString(R.string.action_init_success_msg) } }
        assertEquals("api/1.3/som/computers/approve", server.actions().last().path())
        // The dialog must then close itself; isAdded turns false once it has left its fragment
        // manager.
        waitFor { dialog.takeIf { !it.isAdded } }
    }

    /**
     * Collects the text of every visible TextView under view, depth first and in child order. A
     * view that is not VISIBLE hides its whole subtree, and any other leaf adds nothing; EditText
     * counts as a TextView here.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Polls value until it returns non-null, then returns it. Each round moves the main looper's
     * clock on 20 ms and runs whatever is due, so posted and delayed work fires as on a device. It
     * then sleeps 20 ms of real time so work on other threads can move forward. The value is tried
     * before the deadline check, so a value that is ready in the first round always passes, and
     * the test fails with timed out after ten seconds of wall-clock time.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // The clock moves on so that layout passes and animations run as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun aRowsActionIconReportsItsOwnRowAfterTheListGrowsAboveIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tapped = mutableListOf<Int?>()
        // Of the adapter's callbacks, only the click callback records anything: the position it is
        // given.
        val adapter = DevicesListPagingAdapter({ true }, false, { com.calvodex.uem.uisdk.R.drawable.ic_swipe_actions_hamburger }) { _, _, position -> tapped += position }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Each row uses its name both as its text and as its listItemDetailId.
        fun rows(vararg names: String) = PagingData.from(names.map { ListItemDetails(primaryText = it, listItemDetailId = it) })
        adapter.submitData(activity.lifecycle, rows("FIN-LAPTOP-01", "DEV-UBUNTU-02"))
        // Keeps DEV-UBUNTU-02's holder as it was bound at position 1.
        val ubuntu = waitFor { list.findViewHolderForAdapterPosition(1) }
        // A refresh brings a new computer at the top; the rows below move without being bound again.
        adapter.submitData(activity.lifecycle, rows("NEW-LAPTOP-04", "FIN-LAPTOP-01", "DEV-UBUNTU-02"))
        // The same holder object has to end up at position 2, which shows that it was moved and
        // not bound again.
        waitFor { list.findViewHolderForAdapterPosition(2)?.takeIf { it === ubuntu } }
        ubuntu.itemView.findViewById<View>(com.calvodex.uem.uisdk.R.id.right_icon).performClick()
        // The tap must report 2, the row's position now, not 1 from when it was bound.
        assertEquals(listOf<Int?>(2), tapped)
    }

    // A Mac's security data is not requested: the loading ends and an error is there to show.
    @Test
    fun securityDataOfAMacEndsItsLoading() {
        val model = ComputerDetailsViewModel(app)
        model.getSecurityData("303", OSPlatformType.MAC)
        // idle runs all work queued on the main looper before the LiveData values are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The progress value must have ended as false, not null or still true.
        assertEquals(false, model.progress.value)
        assertTrue(model.bitlockerDetailsData.value?.third != null)
    }
}
