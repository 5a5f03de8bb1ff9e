/*
 * Drives the remote tools end to end under Robolectric: each test opens a real screen or
 * confirmation dialog on a bare FragmentActivity, acts on it as a user would, and checks both the
 * UI and what StandInServer received or served. start() points the framework's shared singletons
 * (ServerDataHandler, BuilderData, SysMgrUtil) at a fresh server before the activity is built, and
 * stop() clears what tests set so it does not reach the next test. Work done off the main thread
 * is awaited with waitFor, which keeps draining the main looper until a condition holds.
 * Dialog-based tools report through the shared listener into results, which tests read once it is
 * non-empty.
 */
package com.calvodex.uem.toolscore

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvodex.desktopcentral.ECApplication
import com.calvodex.desktopcentral.R as AppR
import com.calvodex.desktopcentral.Start
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums
import com.calvodex.uem.somcore.agentuninstallotp.AgentUninstallOTPFragment
import com.calvodex.uem.toolscore.actions.ToolsActionHandler
import com.calvodex.uem.toolscore.actions.ToolsActionUtils
import com.calvodex.uem.toolscore.sysmngr.CmdConsoleFragment
import com.calvodex.uem.toolscore.sysmngr.CmdConsoleFragmentArgs
import com.calvodex.uem.toolscore.sysmngr.CommandEditTextFragment
import com.calvodex.uem.toolscore.sysmngr.SysMgrUtil
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.toolsbuilder.ServerConfig
import com.calvodex.uem.toolscore.toolsbuilder.UserDetails
import com.calvodex.uem.toolscore.ui.history.HistoryFragment
import com.calvodex.uem.toolscore.ui.history.details.HistoryDetailsFragment
import com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol.RCSettingsUiState
import com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol.RemoteControlSettingsFragment
import com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol.RemoteControlSettingsViewModel
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.laaf.core.storage.Persistence
import com.zoho.assist.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The remote tools, each from its screen or dialog against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolsJobsTest {
    /**
     * Started per test on port 0, so the OS picks a free port; host, port and wsPort are read back
     * from it wherever a URL is checked.
     */
    private lateinit var server: StandInServer
    private lateinit var activity: FragmentActivity
    private lateinit var controller: ActivityController<FragmentActivity>
    /**
     * Filled by listener in call order; tests that expect one outcome use single(), which fails if
     * a tool reported twice or reported both success and failure.
     */
    private val results = mutableListOf<Pair<ActionsInterface, String>>()
    private val listener = object : ActionStatusListener {
        override fun onActionSuccess(action: ActionsInterface, response: String) { results += action to response }
        // A failure is recorded with the literal "failed" in place of a response, so a later URL
        // or body assertion fails with that text as its message.
        override fun onActionFailed(action: ActionsInterface, errorModel: ErrorModel) { results += action to "failed" }
    }

    /**
     * Order matters: the framework and shared preferences are initialised before server data is
     * written, and BuilderData and SysMgrUtil are reset before the activity is built, so every
     * fragment created later talks to this test's server.
     */
    @Before
    fun start() {
        server = StandInServer.start(0)
        val app = ApplicationProvider.getApplicationContext<Application>()
        UEMMobileFW.initFW(app)
        Persistence.initialiseSharedPreference(app, "signin")
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        BuilderData.serverConfig = ServerConfig(serverURLWithoutPort = server.host())
        BuilderData.localPersistenceHelper = PersistenceHelper(app, "tools-test")
        // No signed-in user, no console gateway ports: a test that signs in leaves them in the tools core.
        BuilderData.userDetails = UserDetails()
        // Cleared so no prerequisites from an earlier test carry over into the console test's
        // prerequisite check.
        SysMgrUtil.sysManagerPrerequisites = null
        // setup() runs create, start and resume, so fragments added later attach to an already
        // resumed activity.
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
    }

    @After
    fun stop() {
        // Runs after every test, including those that never called Start.signedIn.
        Start.close()
        // Only the tablet history test sets this; clearing it keeps the stub from reaching later
        // tests.
        BuilderData.tabletActivityConfig = null
        server.stop()
    }

    /**
     * Checks the condition first, so one already true returns without idling; otherwise each round
     * idles the main looper so posted callbacks and state updates run, then sleeps 20 ms so
     * background threads progress. After 10 seconds the assertTrue fails with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * commitNow adds the fragment synchronously into the activity's content view, so requireView
     * works as soon as this returns.
     */
    private fun show(fragment: Fragment): Fragment {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Shows the dialog, idles once so its view is inflated, lets the caller fill fields through
     * fill, then presses the positive button; the outcome arrives later and must be awaited
     * through results.
     */
    private fun confirm(dialog: CustomDialog, fill: (View) -> Unit = {}) {
        dialog.show(activity.supportFragmentManager, "action")
        shadowOf(Looper.getMainLooper()).idle()
        fill(dialog.rootView)
        dialog.rootView.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
    }

    @Test
    fun consoleRunsATypedCommandOverTheWebSocket() {
        var ready = false
        // The prerequisite check must finish with ok true before the dialog is built; the
        // callback's second argument is ignored.
        ToolsActionUtils.checkIfAnyPrerequisiteNeeded(activity, RAPSupportedActions.COMMAND_PROMPT, activity.lifecycleScope, "301", "Windows") { ok, _ -> ready = ok }
        waitFor { ready }
        confirm(ToolsActionHandler(activity, activity.lifecycleScope)
            .getDialogForAction(RAPSupportedActions.COMMAND_PROMPT, listOf("301"), "FIN-LAPTOP-01", "Windows", listener))
        waitFor { results.isNotEmpty() }
        // The action's success response is the WebSocket URL, built from the server's host and its
        // separate wsPort rather than the HTTP port.
        val url = results.single().second
        assertTrue(url, url.startsWith("ws://${server.host()}:${server.wsPort()}/dcWebSocket/RCP_WEBCLIENT?"))

        // The URL from the action reaches the console fragment through its generated nav args, as
        // navigation would pass it.
        val console = show(CmdConsoleFragment().apply {
            arguments = CmdConsoleFragmentArgs(url, "301", "Windows", RAPSupportedActions.COMMAND_PROMPT).toBundle()
        }).requireView()
        val output = console.findViewById<TextView>(R.id.cmdConsole)
        waitFor { output.text.contains("Stand-in console") }
        console.findViewById<EditText>(R.id.dummyEditText).apply {
            setText("dir")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        waitFor { output.text.contains("Stand-in ran: dir") }
        controller.pause().saveInstanceState(android.os.Bundle()).stop().start().resume() // the user switches apps and back
        // A second command after the lifecycle round trip checks that the console still sends and
        // receives once the activity has resumed.
        console.findViewById<EditText>(R.id.dummyEditText).apply {
            setText("ver")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        waitFor { output.text.contains("Stand-in ran: ver") }
    }

    @Test
    fun commandFieldHandsAnEnteredCommandOnAndClears() {
        val entered = mutableListOf<String>()
        // onCommandEntered is replaced by a list capture, so only the field's own key handling is
        // under test.
        val field = show(CommandEditTextFragment().apply { onCommandEntered = { entered += it } }).requireView().findViewById<EditText>(R.id.commandInput)
        field.setText("dir")
        // A single ENTER key-down is enough: after it the field must have passed "dir" exactly
        // once and emptied itself.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals(listOf("dir"), entered)
        assertEquals("", field.text.toString())
    }

    @Test
    fun powerActionPostsItsRequestAndShowsSuccess() {
        val dialog = ToolsActionHandler(activity, activity.lifecycleScope)
            .getDialogForAction(RAPSupportedActions.LOCK, listOf("301"), "FIN-LAPTOP-01", "Windows", listener)
        confirm(dialog)
        waitFor { results.isNotEmpty() }
        // single() also checks that confirming the dialog posted exactly one request.
        val posted = server.actions().single()
        assertEquals("dcapi/tools/computers/powerOptions", posted.path())
        // The body is checked by substring, so JSON field order does not matter; the computer id
        // must appear as the quoted string "301".
        assertTrue(posted.body(), posted.body().contains("\"operationType\":\"6\"") && posted.body().contains("\"301\""))
        assertEquals(activity.getString(R.string.action_init_success_msg),
            dialog.rootView.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtStatus).text.toString())
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun historyListsTheSessionsAndOpensOne() {
        var opened: NavDirections? = null
        // On sw600dp the history fragment hands row clicks to the tablet configuration; this stub
        // only records the directions it receives, and every other hook does nothing.
        BuilderData.tabletActivityConfig = object : TabletActivityConfigurations {
            override fun setToolbarVisibility(isVisible: Boolean) {}
            override fun setMasterToolBarText(spMsg: android.text.SpannableStringBuilder?, msg: String?) {}
            override fun setDetailToolBarText(spMsg: android.text.SpannableStringBuilder?, msg: String?) {}
            override fun setDetailFragmentVisible(isSecFragmentVisible: Boolean, navViewVisible: Boolean?) {}
            override fun openFragmentInSecondaryHostFor(direction: NavDirections) { opened = direction }
            override fun showEmptyDetailViewWith(emptyText: Int) {}
            override fun setSecondaryHostFragmentVisibility(isVisible: Boolean) {}
            override fun setTabletDetailMenuButtonEnabled(isEnabled: () -> Boolean) {}
            override fun performTabletDetailMenuButton(onClick: () -> Unit) {}
        }
        val list = show(HistoryFragment()).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The server serves one session, so the list settles at exactly one item.
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        // Robolectric does not lay out the RecyclerView by itself, so measure and layout are
        // needed before row 0 has a view holder.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("FIN-LAPTOP-01", row.findViewById<TextView>(R.id.primary_text).text.toString())
        row.performClick()

        // The recorded directions' arguments feed HistoryDetailsFragment directly, since no
        // secondary host exists; opened stays null if the row click did not route through the
        // tablet configuration.
        val details = show(HistoryDetailsFragment().apply { arguments = opened!!.arguments }).requireView()
        val rows = details.findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        // The details list for that one session must show exactly 9 rows.
        assertEquals(9, rows.itemCount)
    }

    @Test
    @Config(application = ECApplication::class)
    fun historyOpensARowsSessionOnAPhone() {
        // Uses the full ECApplication and a signed-in session, so on a phone the history is
        // reached through the More tab of the bottom navigation.
        val root = Start.signedIn(server)
        root.findViewById<BottomNavigationView>(AppR.id.nav_view).selectedItemId = AppR.id.navigation_more
        var row: View? = null
        // Searches the More list for a row whose text, at any depth, equals the remote history
        // title; also stores the match in row so it can be clicked once found.
        waitFor { root.findViewById<RecyclerView>(AppR.id.list)?.children?.firstOrNull { it.shows(root.getString(AppR.string.title_remote_history)) }.also { row = it } != null }
        row!!.performClick()
        // The first child of the history list is the one session row served by the server.
        waitFor { root.findViewById<RecyclerView>(R.id.recyclerView)?.getChildAt(0)?.also { row = it } != null }
        row!!.performClick()
        // Passes only once the details title is formatted with the session's computer name.
        waitFor { root.findViewById<TextView>(R.id.historyDetailsTitle)?.text == root.getString(R.string.history_detail_title_placeholder, "FIN-LAPTOP-01") }
    }

    /**
     * True if this view is a TextView with exactly that text, or a ViewGroup with such a view
     * anywhere below it; && binds tighter than ||, so each type check guards its own clause.
     */
    private fun View.shows(text: String): Boolean = this is TextView && this.text == text || this is ViewGroup && children.any { it.shows(text) }

    @Test
    fun settingsLoadAndSave() {
        val fragment = show(RemoteControlSettingsFragment())
        // ViewModelProvider(fragment) reads the fragment's own store, so this is the same view
        // model the screen uses.
        val viewModel = ViewModelProvider(fragment)[RemoteControlSettingsViewModel::class.java]
        waitFor { viewModel.uiState.value is RCSettingsUiState.Success }
        val loaded = viewModel.uiState.value as RCSettingsUiState.Success
        // Loaded values come from the server's settings: an idle timeout of 15 and the agent
        // window setting enabled.
        assertEquals(15, loaded.idleTimeout)
        assertTrue(loaded.generalSettings.first { it.setting == RAPFWEnums.RCGeneralSettingsEnum.SHOW_AGENT_WINDOW }.isEnabled)

        // Toggling one setting enables save before anything is sent.
        viewModel.toggleSetting(RAPFWEnums.RCGeneralSettingsEnum.BLANKEN_MONITOR, true)
        assertTrue((viewModel.uiState.value as RCSettingsUiState.Success).isSaveEnabled)
        shadowOf(activity).clickMenuItem(R.id.action_save_rc_settings)
        // Waits for both: the request reached the server and the view model turned save off again
        // after the response.
        waitFor { server.actions().isNotEmpty() && !(viewModel.uiState.value as RCSettingsUiState.Success).isSaveEnabled }
        val saved = server.actions().single()
        assertEquals("api/1.4/remotecontrol/settings", saved.path())
        // The blank-monitor toggle is sent as 1 under isShowBlankScreen.
        assertTrue(saved.body(), saved.body().contains("\"isShowBlankScreen\":1"))
    }

    @Test
    fun otpScreenShowsTheServersPassword() {
        // One idle after show() lets the dialog fragment be found by tag with its view created.
        AgentUninstallOTPFragment().show(activity.supportFragmentManager, "otp")
        shadowOf(Looper.getMainLooper()).idle()
        val view = (activity.supportFragmentManager.findFragmentByTag("otp") as AgentUninstallOTPFragment).requireView()
        val otp = view.findViewById<TextView>(com.calvodex.uem.somcore.R.id.agent_uninstall_otp)
        // The password is fetched in the background, so the exact text is awaited rather than read
        // at once.
        waitFor { otp.text.toString() == "482913" }
        // The timer section must be visible once the password is shown.
        assertEquals(View.VISIBLE, view.findViewById<View>(com.calvodex.uem.somcore.R.id.timer_content).visibility)
    }

    @Test
    fun remoteControlOpensTheViewer() {
        // The fill callback sets the user name and the other fields the dialog needs before the
        // positive button is pressed.
        confirm(ToolsActionHandler(activity, activity.lifecycleScope)
            .getDialogForAction(RAPSupportedActions.REMOTE_CONTROL, listOf("301"), "FIN-LAPTOP-01", "Windows", listener)) {
            it.findViewById<TextView>(R.id.selectUserAutoComplete).text = "alice"
            it.findViewById<TextView>(R.id.reasonEditText).text = "Printer setup"
            it.findViewById<TextView>(R.id.sdpTicketEditText).text = "42"
        }
        waitFor { results.isNotEmpty() }
        // The user name typed in the dialog reaches the request body as user_name.
        assertTrue(server.actions().single().body().contains("\"user_name\":\"alice\""))
        // nextStartedActivity is the intent the tool launched; it must target the viewer's
        // MainActivity with rdsSettings built from the server's host, port and session path.
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, viewer.component!!.className)
        assertEquals("http://${server.host()}:${server.port()}/rds/session/rc-1&userId=", viewer.getStringExtra("rdsSettings"))
    }

    @Test
    fun settingsChangedWhileSavingStayUnsaved() {
        val fragment = show(RemoteControlSettingsFragment())
        val viewModel = ViewModelProvider(fragment)[RemoteControlSettingsViewModel::class.java]
        waitFor { viewModel.uiState.value is RCSettingsUiState.Success }
        // Toggles before the save click and again right after it, before the response, so the
        // second change is not in what was sent.
        viewModel.toggleSetting(RAPFWEnums.RCGeneralSettingsEnum.BLANKEN_MONITOR, true)
        shadowOf(activity).clickMenuItem(R.id.action_save_rc_settings)
        viewModel.toggleSetting(RAPFWEnums.RCGeneralSettingsEnum.DISABLE_AERO_THEME, true)
        // Waits for the success text anywhere under the window's decor view, since the fragment's
        // own view may not hold it.
        waitFor { activity.window.decorView.shows(activity.getString(R.string.remotecontrol_settings_saved_success)) }
        // Save stays enabled after the success message because the second toggle still differs
        // from what the server saved.
        assertTrue((viewModel.uiState.value as RCSettingsUiState.Success).isSaveEnabled)
    }
}
