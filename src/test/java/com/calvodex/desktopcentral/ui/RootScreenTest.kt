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

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import standin.server.StandInServer

/** The root screen after signing in from the launcher to the stand-in server: dashboard, bottom bar, More list. */
@RunWith(RobolectricTestRunner::class)
class RootScreenTest {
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

    private fun destination() = root.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    @Test
    fun dashboardShowsThePatchSummaryCard() {
        assertEquals(R.id.dashboardFragment, destination())
        idleUntil { root.findViewById<View>(R.id.patchOverViewContainer)?.visibility == View.VISIBLE }
        assertEquals("4", root.findViewById<TextView>(R.id.patchOverviewInstallPatchesCount).text.toString())
        assertEquals("2", root.findViewById<TextView>(R.id.patchOverviewMissingPatchesCount).text.toString())
    }

    @Test
    fun moreListOpensRemoteControlHistory() {
        val bar = root.findViewById<BottomNavigationView>(R.id.nav_view)
        bar.selectedItemId = R.id.navigation_more
        idleUntil { destination() == R.id.backStageFragment }
        assertEquals(R.id.backStageFragment, destination())
        val list = root.findViewById<RecyclerView>(R.id.list)
        idleUntil { list.adapter != null && list.childCount > 0 }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).contains(root.getString(R.string.title_remote_history)) }
        row.performClick()
        idleUntil { destination() == R.id.remoteControlHistory }
        assertEquals(R.id.remoteControlHistory, destination())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
