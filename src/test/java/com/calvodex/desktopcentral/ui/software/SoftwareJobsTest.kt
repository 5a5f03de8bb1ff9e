/*
 * Checks the software view models, paging adapters and detail fragments against a StandInServer,
 * without any navigation. View models are built through their factories, and their paging flows
 * are fed into a CommonListPagingAdapter by adapterOf; fragments are added to a bare
 * FragmentActivity by show. start() points ServerDataHandler at a fresh server for each test, and
 * two tests restart the server on a temporary data directory. Assertions poll with waitFor until
 * the adapter's items or the view's texts match, failing after ten seconds.
 */
package com.calvodex.desktopcentral.ui.software

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.desktopcentral.helper.filter.SoftwareFilter
import com.calvodex.desktopcentral.ui.adapter.CommonListPagingAdapter
import com.calvodex.desktopcentral.ui.software.detail.SoftwareDetailFragment
import com.calvodex.desktopcentral.ui.software.detail.SoftwareDetailFragmentArgs
import com.calvodex.desktopcentral.ui.software.detail.devicelist.SoftwareBasedDevicesViewModelFactory
import com.calvodex.desktopcentral.ui.software.detail.devicelist.SoftwareBasedDevicesViewModel
import com.calvodex.desktopcentral.ui.software.detail.devicelist.detail.SoftwareBasedDeviceDetailsFragment
import com.calvodex.desktopcentral.ui.software.detail.devicelist.detail.SoftwareBasedDeviceDetailsFragmentArgs
import com.calvodex.desktopcentral.ui.software.detail.license.LicenseDetailFragment
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.module.inventory.helper.SoftwareComplianceStatus
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.storage.Persistence
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.nio.file.Files

/** The software jobs against the stand-in server: the four lists, a software's details, a computer's software. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoftwareJobsTest {
    /**
     * Reassigned when a test restarts the server on its own data directory.
     */
    private lateinit var server: StandInServer
    private lateinit var app: Application
    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        server = StandInServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        UEMMobileFW.initFW(app)
        Persistence.initialiseSharedPreference(app, "signin")
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        // One activity per test supplies the lifecycle scope that collects the paging flows and
        // hosts the fragments shown.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * Checks the condition before each round, so a condition that already holds returns at once.
     * Each round idles the main looper without moving its clock forward, then sleeps 20 ms so
     * other threads can progress; the test fails after ten seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The list's adapter fed from the view model's paging flow, as the list screens do. */
    private fun adapterOf(pages: Flow<PagingData<ListItemDetails>>) = CommonListPagingAdapter({}).also { adapter ->
        activity.lifecycleScope.launch { pages.collectLatest { adapter.submitData(it) } }
    }

    /**
     * Passes when the loaded items' primaryText values equal names exactly and in order; calling
     * it with no names waits for an empty list.
     */
    private fun CommonListPagingAdapter.shows(vararg names: String) =
        waitFor { snapshot().items.map { it.primaryText } == names.toList() }

    private fun show(fragment: Fragment): View {
        // commitNow adds the fragment synchronously under the content view, so requireView
        // succeeds right away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    /**
     * Waits until every expected text appears somewhere under the view; order and extra texts do
     * not matter.
     */
    private fun View.shows(vararg expected: String) = waitFor { texts(this).containsAll(expected.toList()) }

    /**
     * Unlike the devices test's version, this one does not skip hidden views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsShowTheServersSoftwareAndSearchAndFilterNarrowThem() {
        val viewModel = SoftwareViewModelFactory(app, SoftwareViewType.SoftwareList(null, null), null).create(SoftwareViewModel::class.java)
        val list = adapterOf(viewModel.softwarePagingData)
        list.shows("7-Zip", "Mozilla Firefox", "Office Suite", "Torrent Client")
        // FIRE finds Mozilla Firefox, so the search is expected to ignore case.
        viewModel.updateSearch("software_name", "FIRE")
        list.shows("Mozilla Firefox")
        val filter = SoftwareFilter(softwareType = SoftwareLicenseType.COMMERCIAL, complianceStatus = SoftwareComplianceStatus.UNDER_LICENSED)
        // Commercial and under-licensed leaves only Torrent Client, and the view model must hand
        // back an equal filter.
        viewModel.updateFilter(null, filter)
        list.shows("Torrent Client")
        assertEquals(filter, viewModel.getSoftwareFilterFromFilters())

        // Each updateParams switches the list type, and the same adapter's rows follow it.
        viewModel.updateParams(SoftwareViewType.LicensedSoftware(null))
        list.shows("Office Suite", "Torrent Client")
        viewModel.updateParams(SoftwareViewType.ProhibitedSoftware(null))
        list.shows("Torrent Client")
        viewModel.updateParams(SoftwareViewType.SoftwareMetering(null))
        list.shows("Office Suite usage")
        // A search for excel in the metering list matches nothing, so the list is expected to be
        // empty.
        viewModel.updateSearch("definition_name", "excel")
        list.shows()

        var categories: Result<List<Pair<String, String>>>? = null
        viewModel.getFilter("categoryfilter") { categories = it }
        waitFor { categories != null }
        // Only the second element of each pair is compared, in order.
        assertEquals(listOf("Utilities", "Browsers", "Office"), categories!!.getOrThrow().map { it.second })
    }

    @Test
    fun aListLongerThanAPageLoadsItsNextPageWhileScrolled() {
        val data = Files.createTempDirectory("long-list")
        // Thirty rows, more than one page can hold, each with its id and a name App 1 to App 30.
        val rows = (1..30).joinToString(",") { """{"software_id":"$it","software_name":"App $it"}""" }
        // The file's path under the data directory is the GET path the server answers from, with a
        // total of 30.
        Files.createDirectories(data.resolve("GET/api/_/inventory")).resolve("software.json")
            .toFile().writeText("""{"status":"success","message_response":{"software":[$rows],"total":30}}""")
        // The server is restarted on that directory, and ServerDataHandler is pointed at its new
        // port.
        server.stop()
        server = StandInServer.start(0, data)
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        val list = adapterOf(SoftwareViewModelFactory(app, SoftwareViewType.SoftwareList(null, null), null).create(SoftwareViewModel::class.java).softwarePagingData)
        // The RecyclerView is laid out in the activity so that binding rows reads from the
        // adapter, and reading near the end makes the paging library load the next page.
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = list }
        activity.setContentView(recycler)
        // All thirty names in order means every page after the first was loaded and appended.
        list.shows(*(1..30).map { "App $it" }.toTypedArray())
    }

    @Test
    fun softwareOpensItsDetailsWithItsDevicesAndLicences() {
        val type = SoftwareViewType.LicensedSoftware(null)
        val licensed = adapterOf(SoftwareViewModelFactory(app, type, null).create(SoftwareViewModel::class.java).softwarePagingData)
        licensed.shows("Office Suite", "Torrent Client")
        val office = licensed.snapshot().items.first()
        // The row's List_Data string from its extras is passed on as the list_data argument of
        // each detail fragment.
        val data = office.extrasBundle!!.getString("List_Data")

        show(SoftwareDetailFragment().apply { arguments = bundleOf("list_data" to data, "software_type" to type) }).shows("Office Suite", "Office Corp")

        val licences = show(LicenseDetailFragment().apply { arguments = bundleOf("list_data" to data) })
        licences.shows("Office Suite volume licence")
        // The licence tab must not list another software's licence.
        assertFalse(texts(licences).contains("Torrent Client site licence"))

        // The computers with software 1002 in the plain software list, expected to be both
        // FIN-LAPTOP-01 and DEV-UBUNTU-02.
        val devicesModel = SoftwareBasedDevicesViewModelFactory(SoftwareViewType.SoftwareList(null, null), "1002")
            .create(SoftwareBasedDevicesViewModel::class.java)
        val devices = adapterOf(devicesModel.devices)
        devices.shows("FIN-LAPTOP-01", "DEV-UBUNTU-02")
        devicesModel.updateParams("ubuntu")
        devices.shows("DEV-UBUNTU-02")
        val officeDevices = SoftwareBasedDevicesViewModelFactory(type, office.listItemDetailId).create(SoftwareBasedDevicesViewModel::class.java)
        // deviceFilter is set before updateParams and before the flow is collected, so the only
        // rows loaded are the computers with DOWN live status.
        officeDevices.deviceFilter = DeviceFilters(liveStatus = LiveStatus.DOWN)
        officeDevices.updateParams()
        val down = adapterOf(officeDevices.devices)
        down.shows("MKT-MAC-03")

        show(SoftwareBasedDeviceDetailsFragment().apply {
            // single() fails unless exactly one computer is down, and its List_Data opens that
            // computer's details.
            arguments = SoftwareBasedDeviceDetailsFragmentArgs(down.snapshot().items.single().extrasBundle!!.getString("List_Data")!!).toBundle()
        }).shows("MKT-MAC-03", "WORKGROUP", "carol")
    }

    @Test
    fun computerSoftwareTabOpensASoftwareDetail() {
        // Computer 303's installed software; the id goes into both the view type and the factory.
        val type = SoftwareViewType.SoftwareList("303", null)
        val installed = adapterOf(SoftwareViewModelFactory(app, type, "303").create(SoftwareViewModel::class.java).softwarePagingData)
        installed.shows("7-Zip", "Office Suite")
        val data = installed.snapshot().items.first().extrasBundle!!.getString("List_Data")
        // The detail must show the name, the version and the install path.
        show(SoftwareDetailFragment().apply { arguments = SoftwareDetailFragmentArgs(type, data).toBundle() })
            .shows("7-Zip", "23.01", "C:\\Program Files\\7-Zip")
    }

    @Test
    fun licenceTabShowsALoadErrorWhenTheServerHasNoLicences() {
        server.stop()
        // An empty temporary directory as data, so a licence request gets no licence data back.
        server = StandInServer.start(0, Files.createTempDirectory("no-licences"))
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        val licences = show(LicenseDetailFragment().apply { arguments = bundleOf("list_data" to """{"software_id":"1003"}""") })
        // The tab is expected to show the localised software load error text.
        licences.shows(app.getString(com.calvodex.desktopcentral.R.string.dc_error_software_load_error))
    }

    // A list built with multiselect: a long press by a user with action rights selects the row.
    @Test
    fun aLongPressSelectsARowOfAMultiselectList() {
        // Grants SOM_Write, and the finally block clears the cache so later tests do not keep it.
        UserPermission.storePermissions(emptyList(), listOf("SOM_Write"), emptyList())
        try {
            val adapter = CommonListPagingAdapter({}, enableMultiselect = true)
            val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
            activity.setContentView(list)
            adapter.submitData(activity.lifecycle, PagingData.from(listOf(ListItemDetails(primaryText = "7-Zip", listItemDetailId = "1001"))))
            waitFor { list.findViewHolderForAdapterPosition(0) != null }
            // performLongClick returns true only when a long-click listener handled the press.
            assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick())
            assertTrue(adapter.snapshot().items.single().isSelected)
        } finally {
            UserPermission.clearCache()
        }
    }
}
