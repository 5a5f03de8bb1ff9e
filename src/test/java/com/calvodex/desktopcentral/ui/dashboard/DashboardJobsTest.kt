/*
 * Exercises the dashboard's cards by tapping their rows and checking where navigation lands and
 * which rows the next list loads from the StandInServer. Two tests run under the sw600dp
 * qualifier, where a tapped device opens in the activity's secondary navigation controller while
 * the main one stays on the devices list. Each test gets a fresh server and a signed-in root
 * activity, and stop closes Start before the server.
 */
package com.calvodex.desktopcentral.ui.dashboard

import android.view.View
import android.widget.TextView

import androidx.navigation.findNavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.uem.uisdk.dto.ListItemDetails

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import standin.server.StandInServer

/** The dashboard's drill-downs from the root screen to their lists, and the devices list's split view on a tablet. */
@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest {
    private lateinit var server: StandInServer
    private lateinit var root: ECRootActivity

    @Before
    fun start() {
        server = StandInServer.start(0)
        root = Start.signedIn(server)
    }

    @After
    fun stop() {
        Start.close()
        server.stop()
    }

    /**
     * The main nav host's current destination id, null while it has none.
     */
    private fun destination() = root.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    /** The row at [position] of the list on the dashboard's [card]. */
    private fun row(card: Int, position: Int): View {
        // Waits until the card is visible, since its list is looked up inside it.
        idleUntil { root.findViewById<View>(card)?.visibility == View.VISIBLE }
        val list = root.findViewById<View>(card).findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView)
        // Scrolling first makes a holder exist for rows below the visible part of the card's list;
        // findViewHolderForAdapterPosition is null for rows not laid out.
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Waits until the list [id] holds the rows [names] (the server's answer to the list's request) and tells what it holds. */
    @Suppress("UNCHECKED_CAST")
    private fun shows(id: Int, vararg names: String): List<String?> {
        // Reads the paging adapter's snapshot, so rows off screen count; it is null while the list
        // or its adapter is missing, which keeps the wait going.
        fun rows() = (root.findViewById<RecyclerView>(id)?.adapter as? PagingDataAdapter<ListItemDetails, *>)?.snapshot()?.items?.map { it.primaryText }
        // Waits for exactly these rows in this order, so the caller's assert only repeats the
        // check with a readable message.
        idleUntil { rows() == names.toList() }
        return rows().orEmpty()
    }

    @Test
    fun drillDownsLoadTheirListsWithTheirFilter() {
        // Inventory scan, scanned successfully: the computers whose scan succeeded.
        row(R.id.inventoryScanContainer, 0).performClick()
        assertEquals(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02"), shows(R.id.devicesList, "FIN-LAPTOP-01", "DEV-UBUNTU-02"))
        // Backs out at most twice, stopping as soon as the dashboard is the destination again, so
        // the next card can be found.
        repeat(2) { if (destination() != R.id.dashboardFragment) root.onBackPressedDispatcher.onBackPressed() }
        // Software, commercial: the commercial titles.
        row(R.id.softwareContainer, 0).performClick()
        assertEquals(listOf("Office Suite", "Torrent Client"), shows(R.id.list, "Office Suite", "Torrent Client"))
    }

    @Test
    fun anOsCardMobileRowOpensTheMobileListOfItsPlatform() {
        idleUntil { root.findViewById<View>(R.id.osSummaryContainer)?.visibility == View.VISIBLE }
        // The OS card's row count, so every row can be checked rather than one fixed position.
        val count = root.findViewById<View>(R.id.osSummaryContainer).findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.dashboardListView).adapter!!.itemCount
        // Picks the single row whose title starts with "iOS - "; row scrolls each one into view
        // first.
        val ios = (0 until count).map { row(R.id.osSummaryContainer, it) }.single { it.findViewById<TextView>(R.id.titleTextView).text.startsWith("iOS - ") }
        // The tap goes to the chart cell inside the row, not to the row itself.
        ios.findViewById<View>(R.id.chartCellLayout).performClick()
        assertEquals(listOf("Bob's iPhone 15"), shows(R.id.devicesList, "Bob's iPhone 15"))
        val chips = root.findViewById<ChipGroup>(com.calvodex.uem.uisdk.R.id.searchFilterChips)
        // The opened list carries the platform as a filter chip; exactly one chip may start with
        // Platform.
        assertEquals("Platform: iOS", (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() }.single { it.startsWith("Platform") })
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletATappedComputerOpensInTheSecondPane() {
        // Selecting the devices item of the bottom bar opens the devices list.
        root.findViewById<NavigationBarView>(R.id.nav_view).selectedItemId = R.id.devicesFragment
        idleUntil { root.findViewById<RecyclerView>(R.id.devicesList)?.getChildAt(0) != null }
        root.findViewById<RecyclerView>(R.id.devicesList).getChildAt(0).performClick()
        // On a tablet the details open in the secondary controller while the main one stays on the
        // devices list.
        idleUntil { root.secondaryNavController?.currentDestination?.id == R.id.deviceDetailViewPagerFragment }
        assertEquals(R.id.deviceDetailViewPagerFragment, root.secondaryNavController!!.currentDestination?.id)
        assertEquals(R.id.devicesFragment, destination())
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletATappedMobileDeviceOpensInTheSecondPane() {
        root.findViewById<NavigationBarView>(R.id.nav_view).selectedItemId = R.id.devicesFragment
        // Waits for the switch to the mobile list to be inflated.
        idleUntil { root.findViewById<View>(R.id.mobilesViewSwitch) != null }
        root.findViewById<View>(R.id.mobilesViewSwitch).performClick()
        // Waits until the mobile list holds its three devices, in this order, before tapping the
        // first.
        shows(R.id.devicesList, "Alice's Pixel 8", "Bob's iPhone 15", "Warehouse Tablet")
        root.findViewById<RecyclerView>(R.id.devicesList).getChildAt(0).performClick()
        // Mobile details use the mdmcore destination rather than the computer one.
        idleUntil { root.secondaryNavController?.currentDestination?.id == com.calvodex.uem.mdmcore.R.id.mdmDeviceDetailViewPagerFragment }
        assertEquals(com.calvodex.uem.mdmcore.R.id.mdmDeviceDetailViewPagerFragment, root.secondaryNavController!!.currentDestination?.id)
    }
}
