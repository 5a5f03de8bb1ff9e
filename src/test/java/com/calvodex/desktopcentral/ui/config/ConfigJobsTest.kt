/*
 * Drives the configuration screen of ECRootActivity through Robolectric against a StandInServer
 * and checks both what the views show and the requests the server records. Each test gets a fresh
 * server and a signed-in root activity with the config tab selected. start waits for the config
 * list to have rows, so every test may assume that list is laid out. The helpers choose,
 * swipeAndTap, names and texts work the UI as a user would and read back what it shows, while
 * server.actions() is the log that tests compare against, often by counting entries before and
 * after a step.
 */
package com.calvodex.desktopcentral.ui.config

import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.ChipGroup
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.desktopcentral.ui.config.actions.ConfigActionBSFragment
import com.calvodex.desktopcentral.ui.config.actions.ConfigActionHandler
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.module.config.actions.ConfigSupportedActions
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import com.calvodex.uem.module.config.repository.ConfigRepository
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowSystemClock
import standin.server.StandInServer
import java.nio.file.Files
import java.time.Duration
import com.calvodex.uem.uisdk.R as UiSdkR

/** The configuration jobs from the root screen's bottom bar, against the stand-in server: the list and its views, a configuration's details, the actions. */
@RunWith(RobolectricTestRunner::class)
class ConfigJobsTest {
    /**
     * A var because aSuspendTheServerRefusesShowsTheFailure stops this server and starts another
     * on the same port in its place.
     */
    private lateinit var server: StandInServer
    private lateinit var root: ECRootActivity
    /**
     * The config list's RecyclerView, assigned only after start has waited for its first row.
     */
    private lateinit var list: RecyclerView

    @Before
    fun start() {
        // Started with 0 here; the port actually used is read back with server.port() where a test
        // needs it.
        server = StandInServer.start(0)
        root = Start.signedIn(server)
        // Selecting the bottom bar item navigates to the config screen; the list view does not
        // exist before this.
        root.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_config
        // The safe call keeps the wait going while the list is not inflated yet; childCount above
        // 0 means the first rows have been bound.
        idleUntil { (root.findViewById<RecyclerView>(R.id.configList)?.childCount ?: 0) > 0 }
        list = root.findViewById(R.id.configList)
    }

    @After
    fun stop() {
        Start.close()
        server.stop()
    }

    /** The names of the rows a list holds, the ones scrolled out of sight included. */
    private fun names(view: RecyclerView = list) = (view.adapter as ConfigListPagingAdapter).snapshot().items.map { it.primaryText }

    /**
     * The query string of the most recent list request; last throws if no list request was
     * recorded, which start rules out.
     */
    private fun lastListQuery() = server.actions().last { it.path() == "ConfigurationsView.ec" }.query()

    /** Picks [option] of the search bar's filter chip at [index], as the user does in its pop-up menu. */
    private fun choose(index: Int, option: String) {
        // Counts the recorded requests before the click, so the wait below can tell when the
        // picked option has caused a new request.
        val before = server.actions().size
        root.findViewById<ChipGroup>(UiSdkR.id.searchFilterChips).getChildAt(index).performClick()
        // Runs pending main-looper work so the chip's pop-up is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The chip's options open in a drop-down window of their own.
        val popup = (shadowOf(root.windowManager) as ShadowWindowManagerImpl).views.last()
        // Walks the pop-up's view tree level by level: each level is the children of the previous
        // level's groups, and the sequence ends at the first empty level; flattened, it yields
        // every view, of which exactly one must be a ListView.
        val options = generateSequence(listOf(popup)) { level -> level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null } }
            .flatten().filterIsInstance<ListView>().single()
        // Matches the option by its MenuItem title; single fails the test if the text is missing
        // or appears twice.
        val position = (0 until options.adapter.count).single { (options.adapter.getItem(it) as MenuItem).title == option }
        // Passing the row view, position and id makes the ListView call its item click listener as
        // a tap would.
        options.performItemClick(options.getChildAt(position), position, options.adapter.getItemId(position))
        // Waits for both the request the option triggers and the list having rows again.
        idleUntil { server.actions().size > before && list.childCount > 0 }
    }

    @Test
    fun listShowsTheServersConfigurationsInEachView() {
        // Three configurations are listed in the default view before any filter is chosen.
        assertEquals(listOf("Install 7-Zip", "Desktop wallpaper", "Security baseline"), names())
        // The toolbar title carries the total count in brackets; with three configurations it is
        // the title string followed by " (3)".
        assertEquals(root.getString(R.string.title_config) + " (3)", root.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        // The search button shows the search bar with its filter chips, which choose relies on.
        shadowOf(root).clickMenuItem(UiSdkR.id.search_btn)
        choose(0, "Created by anyone")
        // Choosing everyone's configurations adds a fourth row, which is expected last.
        idleUntil { names().size == 4 }
        assertEquals("Browser home page", names().last())
        // The query doubles as the assertion message, so a failure shows what was sent.
        assertTrue(lastListQuery(), lastListQuery().contains("configurationViewByUser=globalview"))
        // The type filter: user configurations only.
        choose(3, "User")
        idleUntil { names().size == 1 }
        assertEquals(listOf("Desktop wallpaper"), names())
        // The search is triggered through the editor's IME search action, as the keyboard's search
        // key would.
        root.findViewById<EditText>(UiSdkR.id.searchQuery).apply { setText("wall") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits on the recorded query rather than on the rows.
        idleUntil { lastListQuery().contains("SEARCH_VALUE=wall") }
        // The search keeps the type filter chosen before: the search column and
        // configurationType=2 travel in the same query.
        assertTrue(lastListQuery(), lastListQuery().contains("SEARCH_COLUMN=Collection.COLLECTION_NAME") && lastListQuery().contains("configurationType=2"))
    }

    /**
     * Collects the text of every shown TextView under view, depth first in child order. isShown is
     * false when any ancestor is hidden, so texts on hidden parts of the window are left out; leaf
     * views that are not TextViews add nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aConfigurationOpensItsOverviewAndExecutionStatus() {
        list.getChildAt(0).performClick()
        // Waits until the description text appears anywhere in the window, which means the details
        // screen has been filled.
        idleUntil { texts(root.window.decorView).contains("Installs 7-Zip on Windows computers") }
        // The tap must also have moved the main navigation controller to the details pager.
        assertEquals(R.id.configDetailsViewPagerFragment, root.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id)
        val overview = texts(root.window.decorView)
        // Labels and values are read as neighbours: texts returns them in layout order, so each
        // value follows its label.
        assertEquals("Installs 7-Zip on Windows computers", overview[overview.indexOf("Description") + 1])
        assertEquals("Ready to execute", overview[overview.indexOf("Current status") + 1])

        // Page 1 of the details pager is the execution status.
        root.findViewById<ViewPager2>(UiSdkR.id.detailsViewPager).currentItem = 1
        idleUntil { (root.findViewById<RecyclerView>(UiSdkR.id.detailsListView)?.childCount ?: 0) > 0 }
        val systems = root.findViewById<RecyclerView>(UiSdkR.id.detailsListView)
        // names works on this list too because its adapter is also a ConfigListPagingAdapter; it
        // reads every row, not only those on screen.
        assertEquals(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02", "MKT-MAC-03"), names(systems))
        assertTrue(texts(systems).containsAll(listOf("Succeeded", "Yet to apply", "Failed")))
        // The status request must be the last one recorded; any request after it would fail the
        // check below.
        val asked = server.actions().last()
        assertEquals("CompConfigStatusDetailView.ec", asked.path())
        // 801 is the id of the first configuration, the same id the suspend test expects in its
        // path.
        assertTrue(asked.query(), asked.query().contains("collectionID=801"))
    }

    /**
     * Lists every fragment under manager, each followed by its children recursively, so bottom
     * sheets and dialogs hosted inside nested fragments are found too.
     */
    private fun allFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    /** Swipes the list's row at [position] to the left, as the user does to open its actions, and taps the action named [title]. */
    private fun swipeAndTap(position: Int, title: String) {
        val row = list.getChildAt(position)
        // Every event stays at the row's vertical centre in list coordinates, so the whole gesture
        // hits the same row.
        val y = row.top + row.height / 2f
        // Each event is stamped 16 ms after the last and the system clock is moved by the same
        // step, so the gesture reads as a drag of one frame per event.
        var time = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) {
            // Down time and event time are both the current stamp; the event is recycled after
            // dispatch since it came from the pool.
            MotionEvent.obtain(time, time, action, x, y, 0).also { list.dispatchTouchEvent(it) }.recycle()
            time += 16
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
        }
        // A leftward drag: down at x=300, moves to 290, 250, 150, 50 and 10, then up at 10, 290 px
        // in all.
        touch(MotionEvent.ACTION_DOWN, 300f)
        listOf(290f, 250f, 150f, 50f, 10f).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10f)
        // Twenty idles of 50 ms give the swipe and the opening sheet one simulated second to
        // settle.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        // single fails if the swipe did not open exactly one action sheet.
        val sheet = allFragments(root.supportFragmentManager).filterIsInstance<ConfigActionBSFragment>().single()
        val actions = sheet.requireView().findViewById<RecyclerView>(UiSdkR.id.recyclerView)
        (0 until actions.childCount).map { actions.getChildAt(it) }
            .single { it.findViewById<TextView>(UiSdkR.id.actionTitle).text == title }.performClick()
        // Runs the work the tap posted so the action's dialog is added before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun swipingARowSuspendsItsConfigurationAndShowsTheResult() {
        swipeAndTap(0, "Suspend")
        // The confirmation dialog Suspend shows before anything is sent.
        val dialog = allFragments(root.supportFragmentManager).filterIsInstance<CustomDialog>().single()
        // List loads so far, counted before confirming, so a reload afterwards can be told apart.
        val listLoads = server.actions().count { it.path() == "ConfigurationsView.ec" }
        dialog.rootView.findViewById<View>(UiSdkR.id.dialogPositiveBtn).performClick()
        val status = dialog.rootView.findViewById<TextView>(UiSdkR.id.txtStatus)
        val suspended = "Configuration \"Install 7-Zip\" suspended successfully"
        // The result is written into the same dialog's status text.
        idleUntil { status.text.toString() == suspended }
        assertEquals(suspended, status.text.toString())
        // single also fails if the suspend was sent twice.
        assertEquals("POST", server.actions().single { it.path() == "dcapi/configuration/801/suspend" }.method())
        // A suspended configuration's list is loaded again.
        idleUntil { server.actions().count { it.path() == "ConfigurationsView.ec" } > listLoads }
        assertTrue(server.actions().count { it.path() == "ConfigurationsView.ec" } > listLoads)
    }

    @Test
    fun deployingADraftWithoutAnAppLockOpensItsSettingsAndSendsNothing() {
        // Row 2, the third configuration, is the one offering Draft Deploy.
        swipeAndTap(2, "Draft Deploy")
        val sent = server.actions().size
        // Clears earlier started activities so the next one read is the one this confirmation
        // starts.
        shadowOf(root.application).clearNextStartedActivities()
        allFragments(root.supportFragmentManager).filterIsInstance<CustomDialog>().single()
            .rootView.findViewById<View>(UiSdkR.id.dialogPositiveBtn).performClick()
        // peek waits without consuming; the next line takes the activity off the queue.
        idleUntil { shadowOf(root.application).peekNextStartedActivity() != null }
        // Only the class name containing AppLock is checked, ignoring case.
        assertTrue(shadowOf(root.application).nextStartedActivity.component!!.className.contains("AppLock", ignoreCase = true))
        // No request was recorded after the swipe.
        assertEquals(sent, server.actions().size)
    }

    @Test
    fun demoServerOffersSignUpInsteadOfTheAction() {
        // With IS_DEMO set before the swipe, the action shows a demo prompt instead of its
        // confirmation.
        Persistence.putBoolean("IS_DEMO", true)
        val sent = server.actions().size
        swipeAndTap(0, "Suspend")
        // The demo prompt is a platform AlertDialog, not a CustomDialog fragment, so it is read
        // from ShadowDialog.
        val demo = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(root.getString(com.calvodex.uem.laaf.R.string.laaf_demo_action_message),
            demo.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // No confirmation fragment was added either.
        assertTrue(allFragments(root.supportFragmentManager).none { it is CustomDialog })
        assertEquals(sent, server.actions().size)
    }

    @Test
    fun eachActionGoesToItsPathWithTheIdWhereTheServerReadsIt() {
        // Each action gets one id and a list of two ids; the expected lines show which one each
        // request uses and whether it goes in the query or in the JSON body.
        val sent = listOf(ConfigSupportedActions.DRAFT_DEPLOY, ConfigSupportedActions.RESTORE, ConfigSupportedActions.SAVE_AS_TEMPLATE,
            ConfigSupportedActions.MOVE_TO_TRASH, ConfigSupportedActions.DELETE, ConfigSupportedActions.EMPTY_TRASH).map { action ->
            runBlocking {
                // runBlocking returns only after the call finishes, so the request is recorded
                // before it is read; the listener ignores the outcome because only the request is
                // checked.
                ConfigRepository.performConfigAction(action, "801", listOf("801", "802"), apiResponseListener = object : ApiResponseListener {
                    override fun onSuccess(successResponse: SuccessResponse) {}
                    override fun onFailure(errorModel: ErrorModel) {}
                })
            }
            // Joins method, path, query and body with spaces: a request without a query leaves two
            // spaces before its body, as the moveToTrash and delete lines show, and trim drops the
            // space an empty body leaves at the end.
            server.actions().last().let { "${it.method()} ${it.path()} ${it.query() ?: ""} ${it.body()}".trim() }
        }
        assertEquals(listOf(
            "POST dcapi/configuration/draft/deploy collectionId=801",
            "POST dcapi/configuration/trash/restore collectionId=801",
            "POST dcapi/configuration/801/saveAsTemplate",
            "POST dcapi/configuration/moveToTrash  {\"collectionIds\":[\"801\",\"802\"]}",
            "DELETE dcapi/configuration/trash/delete  {\"collectionIds\":[\"801\",\"802\"]}",
            "DELETE dcapi/configuration/trash/empty"), sent)
    }

    @Test
    fun offeredActionsAndResultWordsFollowTheStatus() {
        // A configuration yet to deploy offers exactly these three actions, in this order.
        assertEquals(listOf(ConfigSupportedActions.DRAFT_DEPLOY, ConfigSupportedActions.SAVE_AS_TEMPLATE, ConfigSupportedActions.MOVE_TO_TRASH),
            ConfigSupportedActions.getApplicableActionsList(ConfigurationStatus.YET_TO_DEPLOY))
        val suspended = ConfigSupportedActions.getApplicableActionsList(ConfigurationStatus.SUSPENDED)
        // A suspended configuration offers resume and not suspend.
        assertTrue(ConfigSupportedActions.RESUME in suspended && ConfigSupportedActions.SUSPEND !in suspended)

        // The handler is built on the root activity and its lifecycle scope only to call its
        // parser directly.
        val handler = ConfigActionHandler(root, root.lifecycleScope)
        // Parses a raw body as a SAVE_AS_TEMPLATE success; the pair is the success flag and the
        // text taken from it.
        fun parse(body: String) = handler.parseConfigActionSuccessResponse(ConfigSupportedActions.SAVE_AS_TEMPLATE, SuccessResponse(actualMessage = body))
        // A templateName gives success with that name, status SUCCESS gives success with an empty
        // text, and status failed gives failure with an empty text.
        assertEquals(true to "Install 7-Zip_Template", parse("{\"templateName\":\"Install 7-Zip_Template\"}"))
        assertEquals(true to "", parse("{\"status\":\"SUCCESS\"}"))
        assertEquals(false to "", parse("{\"status\":\"failed\"}"))
    }

    @Test
    fun aSuspendTheServerRefusesShowsTheFailure() {
        // Keeps the port so the new server answers at the address the signed-in app already uses.
        val port = server.port()
        server.stop()
        val data = Files.createTempDirectory("refused-suspend")
        // Writes a failed status as the answer to the suspend POST, placed in the data directory
        // under the method and path.
        Files.createDirectories(data.resolve("POST/dcapi/configuration/_")).resolve("suspend.json").toFile().writeText("""{"status":"failed"}""")
        // Same port, now serving answers from this data directory.
        server = StandInServer.start(port, data)
        swipeAndTap(0, "Suspend")
        val dialog = allFragments(root.supportFragmentManager).filterIsInstance<CustomDialog>().single()
        dialog.rootView.findViewById<View>(UiSdkR.id.dialogPositiveBtn).performClick()
        val status = dialog.rootView.findViewById<TextView>(UiSdkR.id.txtStatus)
        // The expected text is the suspend action's failure message, looked up with
        // getLocalString.
        val refused = getLocalString(root, ConfigSupportedActions.SUSPEND.actionFailureMsg)
        idleUntil { status.text.toString() == refused }
        assertEquals(refused, status.text.toString())
    }
}
