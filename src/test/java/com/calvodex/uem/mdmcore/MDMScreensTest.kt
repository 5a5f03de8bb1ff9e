package com.calvodex.uem.mdmcore

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.uem.mdmcore.inventory.apps.AppsPagingAdapter
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The MDM lists as a signed-in user reaches them: More → Mdm onboarding → Groups / Users, and a group's tabs. */
@RunWith(RobolectricTestRunner::class)
class MDMScreensTest {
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

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(text: String): Boolean {
        idleUntil { texts(root.window.decorView).contains(text) }
        return texts(root.window.decorView).contains(text)
    }

    private fun clickRow(list: RecyclerView, text: String) {
        idleUntil { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(text) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
    }

    private fun openFromMore(title: Int, destinationId: Int) {
        root.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        idleUntil { destination() == R.id.backStageFragment }
        val list = root.findViewById<RecyclerView>(R.id.list)
        clickRow(list, root.getString(R.string.title_mdm_onboarding))
        clickRow(list, root.getString(title))
        idleUntil { destination() == destinationId }
        assertEquals(destinationId, destination())
    }

    @Test
    fun groupsListAndAGroupsMembersProfilesAndAppsTabsShowTheServersData() {
        openFromMore(com.calvodex.uem.mdmcore.R.string.mdmfw_group_groups, com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment)
        assertTrue(shown("Sales phones") && shown("Warehouse devices"))

        clickRow(root.findViewById(com.calvodex.uem.mdmcore.R.id.recyclerView), "Sales phones")
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.mdmGroupsDetailFragment }
        assertTrue(shown("Alice's Pixel 8"))
        val tabs = root.findViewById<TabLayout>(com.calvodex.uem.mdmcore.R.id.detailTabLayout)
        tabs.getTabAt(1)!!.select()
        assertTrue(shown("Wi-Fi for offices"))

        tabs.getTabAt(2)!!.select()
        var apps: List<String> = emptyList()
        idleUntil {
            apps = all(root.window.decorView).mapNotNull { it.adapter as? AppsPagingAdapter<*> }
                .flatMap { adapter -> adapter.snapshot().items.map { it.displayName } }
            apps.isNotEmpty()
        }
        assertEquals(listOf("Company Portal"), apps)
    }

    private fun all(view: View): List<RecyclerView> =
        (if (view is RecyclerView) listOf(view) else emptyList()) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun groupIsCreatedFromTheGroupsListsEditor() {
        openFromMore(com.calvodex.uem.mdmcore.R.string.mdmfw_group_groups, com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment)
        assertTrue(shown("Sales phones"))
        shadowOf(root).clickMenuItem(com.calvodex.uem.mdmcore.R.id.create_group)
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.groupEditorFragment }
        root.findViewById<EditText>(com.calvodex.uem.mdmcore.R.id.groupName).setText("Drivers")
        root.findViewById<AutoCompleteTextView>(com.calvodex.uem.mdmcore.R.id.groupType).setText(MDMEnumTypes.GroupType.DEVICE_GROUP.groupName, false)
        root.findViewById<View>(com.calvodex.uem.mdmcore.R.id.action_btn).performClick()
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment }
        assertEquals(com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment, destination())
        assertTrue(server.actions().any { it.method() == "POST" && it.path() == "api/v1/mdm/groups" && it.body().contains("\"name\":\"Drivers\"") })
    }

    @Test
    fun usersListShowsTheServersUsers() {
        openFromMore(com.calvodex.uem.mdmcore.R.string.mdm_users, com.calvodex.uem.mdmcore.R.id.usersFragment)
        assertTrue(shown("alice") && shown("bob") && shown("carol"))
    }
}
