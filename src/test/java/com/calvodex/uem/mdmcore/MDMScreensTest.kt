package com.calvodex.uem.mdmcore

import android.app.Activity
import android.app.KeyguardManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.uem.mdmcore.inventory.apps.AppsPagingAdapter
import com.calvodex.uem.mdmcore.inventory.users.action.UserActionsFragment
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import standin.server.StandInServer
import java.time.Duration

/** The MDM lists as a signed-in user reaches them: More → Mdm onboarding → Groups / Users, a group's tabs and actions, a user's editor. */
@RunWith(RobolectricTestRunner::class)
class MDMScreensTest {
    /**
     * An empty rule launches no activity of its own; it reaches the Compose content of the
     * activity that Start opens, and only the user editor test uses it.
     */
    @get:Rule val compose = createEmptyComposeRule()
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
     * Reads the nav host's current destination id, which is null while no destination is current,
     * so comparisons with a real id then simply fail.
     */
    private fun destination() = root.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id

    /**
     * TextView is tested before ViewGroup, so EditTexts and buttons count by their text, and views
     * of any other kind add nothing; visibility is not checked, so hidden TextViews are included
     * too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The text is read again after the wait, so the result reflects the tree as it stands once
     * idleUntil returns.
     */
    private fun shown(text: String): Boolean {
        idleUntil { texts(root.window.decorView).contains(text) }
        return texts(root.window.decorView).contains(text)
    }

    /**
     * Only the list's attached children are searched, not every adapter item, so the row must
     * already be laid out; when several rows match, the first in child order is clicked.
     */
    private fun clickRow(list: RecyclerView, text: String) {
        idleUntil { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(text) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
    }

    /**
     * The same RecyclerView instance is used for both clicks, so the onboarding row must refill
     * this list with the MDM titles rather than open another screen.
     */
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
        // Tab 1 holds the group's profiles and tab 2 its apps, the same order as in the test name
        // after the members tab.
        tabs.getTabAt(1)!!.select()
        assertTrue(shown("Wi-Fi for offices"))

        tabs.getTabAt(2)!!.select()
        var apps: List<String> = emptyList()
        // The apps are read from every AppsPagingAdapter's paging snapshot, not from row views,
        // and the wait repeats until at least one name arrives; the assertion then demands exactly
        // one app.
        idleUntil {
            apps = all(root.window.decorView).mapNotNull { it.adapter as? AppsPagingAdapter<*> }
                .flatMap { adapter -> adapter.snapshot().items.map { it.displayName } }
            apps.isNotEmpty()
        }
        assertEquals(listOf("Company Portal"), apps)
    }

    /**
     * Collects RecyclerViews depth-first, each parent before its children, so first and last pick
     * by that tree order.
     */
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
        // Passing false as the filter argument sets the group type text without opening the
        // dropdown's suggestions.
        root.findViewById<AutoCompleteTextView>(com.calvodex.uem.mdmcore.R.id.groupType).setText(MDMEnumTypes.GroupType.DEVICE_GROUP.groupName, false)
        root.findViewById<View>(com.calvodex.uem.mdmcore.R.id.action_btn).performClick()
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment }
        assertEquals(com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment, destination())
        // A plain substring match on the raw body, so it depends on the JSON having no space
        // around the colon.
        assertTrue(server.actions().any { it.method() == "POST" && it.path() == "api/v1/mdm/groups" && it.body().contains("\"name\":\"Drivers\"") })
    }

    @Test
    fun usersListShowsTheServersUsersAndASearchNarrowsIt() {
        openFromMore(com.calvodex.uem.mdmcore.R.string.mdm_users, com.calvodex.uem.mdmcore.R.id.usersFragment)
        assertTrue(shown("alice") && shown("bob") && shown("carol"))
        search("bo")
        // The old rows stay until the debounced query comes back, so the wait is on alice
        // disappearing rather than on bob appearing.
        idleUntil { !texts(root.window.decorView).contains("alice") }
        assertTrue(shown("bob") && !texts(root.window.decorView).contains("alice") && !texts(root.window.decorView).contains("carol"))
    }

    @Test
    fun groupSearchNarrowsTheList() {
        openFromMore(com.calvodex.uem.mdmcore.R.string.mdmfw_group_groups, com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment)
        assertTrue(shown("Sales phones"))
        search("ware")
        idleUntil { !texts(root.window.decorView).contains("Sales phones") }
        assertTrue(shown("Warehouse devices") && !texts(root.window.decorView).contains("Sales phones"))
    }

    /** Types [text] into the search of the screen's app bar; the list asks again after the search's pause. */
    private fun search(text: String) {
        // firstNotNullOf takes the first toolbar whose menu has the search item and throws if no
        // toolbar has one.
        val item = views(root.window.decorView).filterIsInstance<Toolbar>()
            .firstNotNullOf { it.menu.findItem(com.calvodex.uem.mdmcore.R.id.search_btn) }
        item.expandActionView()
        (item.actionView as SearchView).setQuery(text, false)
        // Advances the main looper's clock by 600 ms so that the search's pause can run out within
        // the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /**
     * Pre-order list of the view and all its descendants.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun openGroup() {
        openFromMore(com.calvodex.uem.mdmcore.R.string.mdmfw_group_groups, com.calvodex.uem.mdmcore.R.id.mdmGroupsFragment)
        clickRow(root.findViewById(com.calvodex.uem.mdmcore.R.id.recyclerView), "Sales phones")
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.mdmGroupsDetailFragment }
        assertTrue(shown("Alice's Pixel 8"))
    }

    @Test
    fun groupDetailFilterNarrowsTheMembers() {
        openGroup()
        assertTrue(shown("Bob's iPhone 15"))
        shadowOf(root).clickMenuItem(com.calvodex.uem.mdmcore.R.id.filter_btn)
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.filterFragment }
        root.findViewById<AutoCompleteTextView>(com.calvodex.uem.mdmcore.R.id.platformAutoComplete).setText("Android", false)
        root.findViewById<View>(com.calvodex.uem.mdmcore.R.id.apply).performClick()
        // Both conditions are needed: returning to the detail screen alone can happen before the
        // filtered members replace the old rows.
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.mdmGroupsDetailFragment && !texts(root.window.decorView).contains("Bob's iPhone 15") }
        assertTrue(shown("Alice's Pixel 8") && !texts(root.window.decorView).contains("Bob's iPhone 15"))
    }

    @Test
    fun groupsAppDataIsClearedAndTheResultShown() {
        openGroup()
        shadowOf(root).clickMenuItem(com.calvodex.uem.mdmcore.R.id.clear_app_data)
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.mdmClearAppDataPageFragment }
        clickRow(root.findViewById(com.calvodex.uem.mdmcore.R.id.appsRecyclerView), "Company Portal")
        root.findViewById<EditText>(com.calvodex.uem.mdmcore.R.id.reasonInput).setText("Stuck app")
        root.findViewById<View>(com.calvodex.uem.mdmcore.R.id.applyButton).performClick()
        // singleOrNull yields null when there are no matching requests or more than one, and the
        // lambda then returns an empty string, so the wait only ends once exactly one clear
        // request has been recorded.
        val sent = { server.actions().singleOrNull { it.path() == "api/v1/mdm/actions/clear_app_data" }?.body() ?: "" }
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.mdmGroupsDetailFragment && sent() != "" }
        assertTrue(shown("Clear app data initiated for 1 app(s)"))
        // The body is passed as the assertion message so that a failure prints what was sent; 71
        // is the picked app's id and 41 the group's.
        assertTrue(sent(), sent().contains("\"app_ids\":[\"71\"]") && sent().contains("\"groups\":[\"41\"]"))
    }

    @Test
    fun profileIsAssociatedFromAGroupsProfilesTab() {
        openGroup()
        root.findViewById<TabLayout>(com.calvodex.uem.mdmcore.R.id.detailTabLayout).getTabAt(1)!!.select()
        assertTrue(shown("Wi-Fi for offices"))
        shadowOf(root).clickMenuItem(com.calvodex.uem.mdmcore.R.id.associate_profile)
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.mdmProfileAssociationViewPagerFragment }
        assertTrue(shown("Passcode policy"))
        // The association screen can hold more than one list, so the last list in tree order that
        // shows the profile is used.
        clickRow(all(root.window.decorView).last { list -> (0 until list.childCount).any { texts(list.getChildAt(it)).contains("Passcode policy") } }, "Passcode policy")
        val associate = root.findViewById<TextView>(com.calvodex.uem.mdmcore.R.id.associateBtn)
        // The button's label ends with the selection count, for example "(1)" once one profile is
        // picked.
        idleUntil { associate.text.endsWith("(1)") }
        // A critical action: the user has an app lock, and confirms with the device's screen lock.
        MDMCoreBuilder.setAppLockConfigured { true }
        // The screen lock must count as set up for the confirmation to go through the device's
        // credential screen.
        shadowOf(root.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        associate.performClick()
        // Answers the credential activity the click started with RESULT_OK, standing in for the
        // user confirming.
        shadowOf(root).receiveResult(shadowOf(root).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(shown("Profile associated"))
        // Matches the whole body exactly, so key order and spacing matter.
        assertTrue(server.actions().any { it.path() == "api/v1/mdm/groups/profiles" && it.body() == "{\"group_ids\":[\"41\"],\"profile_ids\":[\"62\"]}" })
    }

    /** Swipes the list's row [text] to the left, as the user does to open its actions. */
    private fun swipe(list: RecyclerView, text: String) {
        idleUntil { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(text) } }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
        // row.top is relative to the list, so y is the row's vertical midpoint in the coordinates
        // the list's touch events use.
        val y = row.top + row.height / 2f
        var time = SystemClock.uptimeMillis()
        // Every event is stamped 16 ms after the one before and the system clock is moved by the
        // same amount, so the swipe gets a realistic speed.
        fun touch(action: Int, x: Float) {
            MotionEvent.obtain(time, time, action, x, y, 0).also { list.dispatchTouchEvent(it) }.recycle()
            time += 16
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
        }
        touch(MotionEvent.ACTION_DOWN, 300f)
        // The finger travels leftward from x 300 through 290, 250, 150 and 50 to 10 before
        // lifting.
        listOf(290f, 250f, 150f, 50f, 10f).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10f)
        // Twenty rounds of 50 ms give the swipe's animations and the opened sheet a second of
        // looper time.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    @Test
    fun sampleUserIsEditedAndSaved() {
        openFromMore(com.calvodex.uem.mdmcore.R.string.mdm_users, com.calvodex.uem.mdmcore.R.id.usersFragment)
        assertTrue(shown("alice"))
        swipe(all(root.window.decorView).last { list -> (0 until list.childCount).any { texts(list.getChildAt(it)).contains("alice") } }, "alice")
        // Recurses through the child managers, so the action sheet is found whether it is attached
        // at the top level or nested inside another fragment.
        fun fragments(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        val sheet = { fragments(root.supportFragmentManager).filterIsInstance<UserActionsFragment>().singleOrNull()?.view }
        idleUntil { sheet() != null }
        // The first RecyclerView inside the sheet holds its actions.
        clickRow(all(sheet()!!).first(), "Modify user")
        idleUntil { destination() == com.calvodex.uem.mdmcore.R.id.userEditorFragment }
        compose.onNodeWithText("alice").performTextReplacement("Alice Archer")
        // onNode fails unless exactly one toggleable node is on screen.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithContentDescription("Create user").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("User Alice Archer modified successfully")).fetchSemanticsNodes().isNotEmpty() }
        val sent = server.actions().single { it.method() == "PUT" && it.path() == "api/v1/mdm/users/101" }.body()
        // The phone number is a field the test never edited, so the check shows that unchanged
        // fields are sent along with the new name.
        assertTrue(sent, sent.contains("Alice Archer") && sent.contains("+1-5550101"))
    }
}
