/*
 * Runs patch flows inside the signed-in root activity, so the app's own navigation graph, bottom
 * bar and More list are used. Each test picks a bottom tab, reaches rows through row, and waits
 * with idleUntil on the controller's current destination. texts gathers the text of every TextView
 * under a view. That text is used to find rows in the More list by their title and to check what a
 * detail screen shows.
 */
package com.calvodex.uem.patchcore

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import com.calvodex.desktopcentral.R as AppR

/** The patch deploy and the manual deployments' detail, reached from the root screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PatchRootScreenTest {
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

    private fun destination() = root.findNavController(AppR.id.nav_host_fragment_activity_main).currentDestination?.id

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        // RecyclerView binds only the rows it shows, so the list is scrolled first and the test
        // then waits for that position's holder to exist.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Walks the view tree depth first in child order, so the first string of a row comes from its
     * first TextView; views that are not text add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun deployFromAPatchsDetailLandsOnTheConfigurationsTabOnceAndBackReturnsToTheDetail() {
        root.findViewById<BottomNavigationView>(AppR.id.nav_view).selectedItemId = AppR.id.navigation_patches
        idleUntil { root.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.recyclerView)?.adapter?.itemCount == 3 }
        row(root.findViewById(com.calvodex.uem.uisdk.R.id.recyclerView), 0).performClick()
        idleUntil { destination() == R.id.patchDetailViewPagerFragment }
        // Selects the detail's deploy item through the activity's menu, as a tap would.
        shadowOf(root).clickMenuItem(R.id.deploy_patch_detail)
        idleUntil { ViewModelProvider(root)[DeployPatchViewModel::class.java].selectedDeploymentPolicy.value != null }
        root.findViewById<EditText>(R.id.configNameEdtTxt).setText("Install patch 501")
        root.findViewById<View>(R.id.deployBtn).performClick()
        // Waits for both the destination and its list, so the assertions below see the
        // configurations tab once it is drawn.
        idleUntil { destination() == AppR.id.navigation_config && root.findViewById<RecyclerView>(AppR.id.configList) != null }
        // The logged path has no leading slash.
        assertTrue(server.actions().any { it.path() == "api/1.4/patch/installpatch" })
        assertEquals(AppR.id.navigation_config, destination())
        // Back from the configurations tab must go straight to the patch detail, which shows that
        // the deploy put only one configurations entry on the back stack.
        root.onBackPressedDispatcher.onBackPressed()
        idleUntil { destination() != AppR.id.navigation_config }
        assertEquals(R.id.patchDetailViewPagerFragment, destination())
    }

    @Test
    fun aManualDeploymentOpensItsDetailFromTheMoreList() {
        root.findViewById<BottomNavigationView>(AppR.id.nav_view).selectedItemId = AppR.id.navigation_more
        idleUntil { destination() == AppR.id.backStageFragment }
        val more = root.findViewById<RecyclerView>(AppR.id.list)
        idleUntil { more.adapter != null }
        // Two levels down: first the Deployments row in More, then the manual patch deployments
        // row. Each is found by comparing its title with the first text of every row.
        for (title in listOf(AppR.string.title_deployments, R.string.pmpcore_manual_patch_deployments_title)) {
            val titles = (0 until more.adapter!!.itemCount).map { texts(row(more, it)).first() }
            row(more, titles.indexOf(root.getString(title))).performClick()
        }
        idleUntil { (root.findViewById<RecyclerView>(R.id.configList)?.adapter?.itemCount ?: 0) > 0 }
        row(root.findViewById(R.id.configList), 0).performClick()
        // A childCount above one means the detail rows have been bound, not only the first one.
        idleUntil { destination() == R.id.patchDeploymentsDetailFragment && (root.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.recyclerView)?.childCount ?: 0) > 1 }
        assertEquals(R.id.patchDeploymentsDetailFragment, destination())
        assertTrue(texts(root.findViewById(com.calvodex.uem.uisdk.R.id.recyclerView)).contains("Install missing patches - FIN-LAPTOP-01"))
    }
}
