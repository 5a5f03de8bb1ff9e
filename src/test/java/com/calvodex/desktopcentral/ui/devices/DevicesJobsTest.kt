package com.calvodex.desktopcentral.ui.devices

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.ui.actions.ComputersActionsFragment
import com.calvodex.desktopcentral.ui.devices.devices.DevicesViewModel
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.network.authentication.AppData
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.laaf.core.storage.Persistence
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
import standin.server.StandInServer

/** The devices screen's jobs against the stand-in server: its list types, a filter and a computer's actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DevicesJobsTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        server = StandInServer.start(0)
        UEMMobileFW.initFW(app)
        Persistence.initialiseSharedPreference(app, "devices_test")
        LocalPersistenceService.initialiseSharedPreference(app, "ECSharedPreference")
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        // The stand-in's build (desktop/serverinfo) has the DC API of the patch lists.
        AppDataRetriever.setAppData(object : AppData { override val serverBuildNumber = "113250101" })
        UserPermission.storePermissions(emptyList(), listOf("Inventory_Write", "SOM_Write", "PatchMgmt_Write"), emptyList())
    }

    @After
    fun stop() = server.stop()

    private fun load(type: DevicesListType, search: SearchResult? = null, filters: List<SearchFilter> = emptyList()): Pair<List<ListItemDetails>, Int?> {
        var count: Int? = null
        val source = type.listContentProvider.getPagingDataSource(app, search, filters) { count = it }
        val page = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 25, false)) }
        val rows = (page as? PagingSource.LoadResult.Page)?.data ?: throw AssertionError("$type", (page as PagingSource.LoadResult.Error).throwable)
        return rows to count
    }

    @Test
    fun eachListTypeShowsTheStandInsDevices() {
        val expected = mapOf(
            DevicesListType.ALL_COMPUTERS to 3, DevicesListType.PATCH_SCAN_COMPUTERS to 3, DevicesListType.PATCH_ALL_SYSTEMS to 3,
            DevicesListType.REBOOT_PENDING_COMPUTERS to 1, DevicesListType.INVENTORY_SCAN_COMPUTERS to 3,
            DevicesListType.WAITING_FOR_APPROVAL_COMPUTERS to 1, DevicesListType.MOBILE_DEVICES to 3
        )
        expected.forEach { (type, size) ->
            val (rows, count) = load(type)
            assertEquals(type.name, size, rows.size)
            assertEquals(type.name, size, count)
            // A row opens its details from the record it carries.
            assertEquals(type.name, rows[0].listItemDetailId, type.listContentProvider.getResourceIdAndPlatform(rows[0]).first)
        }
        assertEquals("FIN-LAPTOP-01", load(DevicesListType.ALL_COMPUTERS).first[0].primaryText)
    }

    @Test
    fun aFilterAndASearchGoToTheServer() {
        val live = SearchFilter(LiveStatus.filterConstantLegacyAPI, "Live status", selectedOption = "Live" to "1")
        val (rows, count) = load(DevicesListType.ALL_COMPUTERS, filters = listOf(live))
        assertEquals(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02"), rows.map { it.primaryText })
        assertEquals(2, count)
        // The domain options come from the server's properties.
        var domains: Result<List<Pair<String, String>>>? = null
        DevicesViewModel(app).getFilter("domainfilter") { domains = it }
        while (domains == null) shadowOf(Looper.getMainLooper()).idle()
        assertTrue(domains!!.getOrThrow().isNotEmpty())
    }

    @Test
    fun aComputerActionPostsItsRequestAndShowsTheOutcome() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = ComputersActionsFragment.newInstance("301", LiveStatus.LIVE, "FIN-LAPTOP-01", "Windows", "alice" to false, null, null, 22, false)
        sheet.show(activity.supportFragmentManager, "actions")
        val list = waitFor { sheet.view?.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        val scan = sheet.actionsListAdapter.list.indexOfFirst { it.actionItemId == InventoryActionEnumTypes.INVENTORY_SCAN.actionItemId }
        list.scrollToPosition(scan)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(scan)!!.itemView.performClick()
        val dialog = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<com.calvodex.uem.uisdk.fragmentdialog.CustomDialog>().firstOrNull()?.takeIf { it.view != null } }
        dialog.requireView().findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        val posted = waitFor { server.actions().firstOrNull() }
        assertEquals("api/1.4/inventory/computers/scan", posted.path())
        assertTrue(posted.body(), posted.body().contains("\"301\""))
        val status = dialog.requireView().findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtStatus)
        waitFor { status.text.toString().takeIf { it == activity.getLocalString(InventoryActionEnumTypes.INVENTORY_SCAN.actionSuccessMsg, listOf(InventoryActionEnumTypes.INVENTORY_SCAN.actionName)) } }
    }

    @Test
    fun aFailingListAnswerReachesTheScreenAsALoadError() {
        val offline = SearchFilter("domainfilter", "Domain", selectedOption = "OFFLINE" to "OFFLINE")
        val source = DevicesListType.ALL_COMPUTERS.listContentProvider.getPagingDataSource(app, null, listOf(offline)) { }
        val result = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 25, false)) }
        val message = (result as PagingSource.LoadResult.Error).throwable.message.orEmpty()
        assertTrue(message, message.contains("Domain is not reachable"))
    }

    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
