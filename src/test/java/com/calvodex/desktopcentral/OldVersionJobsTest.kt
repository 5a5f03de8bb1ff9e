/*
 * Drives the app's screens under Robolectric against one local StandInServer that serves a
 * per-class copy of sample answers, and checks what the screens show and which requests reach the
 * server. Most tests sign in first through signIn, which leaves the session in place so the
 * screens built afterwards load their data. Each screen is then built fresh, and the tests poll
 * with waitFor, which idles the main looper until the expected rows, dialogs or logged server
 * actions appear. Tests that change an answer file in the shared copy restore it in a finally
 * block, because every later test in the class reads the same directory.
 */
package com.calvodex.desktopcentral

import android.app.Activity
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Common.Security.DeviceAuthentication.DeviceLockActivity
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Inventory.Computers.ComputerActivity
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerSoftware
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchDetailActivity
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallMissingPatches
import com.calvodex.desktopcentral.Patch.patch_configuration.InstallPatchesComputersActivity
import com.calvodex.desktopcentral.Patch.summary.PatchSummaryActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.trash.ConfigTrashActivity
import com.calvodex.desktopcentral.dashboard.DashBoardActivity
import com.calvodex.desktopcentral.logIn.LoginActivity
import com.calvodex.desktopcentral.mdm.devices.mapview.OSMMapViewActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMActions
import com.calvodex.desktopcentral.mdm.inventory.devices.activity.DevicesListViewActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.DeviceDetailWrapperActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments.CommandHistoryFragment
import com.calvodex.desktopcentral.som.computer.SomComputerActivity
import com.calvodex.desktopcentral.som.computer.SomComputerDetailActivity
import com.calvodex.desktopcentral.som.remoteoffice.SomRemoteOfficeActivity
import com.calvodex.desktopcentral.supportandsettings.ContactUs
import com.calvodex.desktopcentral.supportandsettings.ContactUsHelper
import com.calvodex.desktopcentral.tools.commandprompt.CmdComputersActivity
import com.calvodex.desktopcentral.tools.commandprompt.CmdConsoleActivity
import com.calvodex.desktopcentral.tools.commandprompt.view.CommandEditTextFragment
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsComputerFragment
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsSettingsFragment
import com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownActivity
import com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownDetailActivity
import com.calvodex.desktopcentral.tools.wol.WolActivity
import com.calvodex.desktopcentral.tools.wol.WolDetailActivity
import com.calvodex.desktopcentral.zia.ZiaVoiceAsstActivity
import com.calvodex.notificationlibrary.RemoteMessageWrapper
import com.google.firebase.FirebaseApp
import com.zoho.chatbotclient.speech_recognizers.VoiceCommandService
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import standin.server.StandInServer

/** The other version's screens on its own Application, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DCApplication::class)
class OldVersionJobsTest {
    /**
     * Holds the class-wide server and its data directory; both live until the last test of the
     * class has run.
     */
    companion object {
        // One server for the class: the old network layer is a singleton that keeps the address it first read.
        // It serves a copy of the sample data, so that a test can take an answer away for a while.
        private lateinit var server: StandInServer
        /**
         * Created when the companion is initialised, which is before startServer runs, so the copy
         * has a target directory.
         */
        private val data = Files.createTempDirectory("server-data")
        /**
         * Runs once, before any test and before start() reads the server's host and port.
         */
        @JvmStatic @BeforeClass fun startServer() {
            // Files.walk lists each directory before its contents, so the parent of every copied
            // file already exists; the walk also returns the root itself, which resolves to data,
            // so REPLACE_EXISTING is needed.
            Files.walk(StandInServer.sampleData()).use { paths ->
                paths.forEach { Files.copy(it, data.resolve(StandInServer.sampleData().relativize(it).toString()), StandardCopyOption.REPLACE_EXISTING) }
            }
            // Port 0 lets the server take any free port; start() reads the chosen port back
            // through server.port().
            server = StandInServer.start(0, data)
        }
        /**
         * Runs after the last test, so the server keeps the answers and the logged actions of
         * every test in the class.
         */
        @JvmStatic @AfterClass fun stopServer() = server.stop()
    }
    /**
     * Looked up on each use rather than stored, so each test gets the Application that Robolectric
     * set up for it.
     */
    private val app get() = ApplicationProvider.getApplicationContext<DCApplication<*>>()

    /**
     * Runs before each test, before any screen is built, so the first network call reads these
     * settings.
     */
    @Before
    fun start() {
        // What the old server-settings screen stores, with the plain-HTTP mode that points it at the stand-in.
        SharedPrefHelper.putString(app, R.string.server_name, server.host())
        // The port is stored as text, as the settings screen would store it.
        SharedPrefHelper.putString(app, R.string.port_number, server.port().toString())
        SharedPrefHelper.putString(app, R.string.connection_mode, "http")
    }

    // The old Application registers its named push apps at start; they go with each test, so that a later
    // test's check for an initialised push app starts clean.
    @After
    fun dropPushApps() = FirebaseApp.getApps(app).forEach { it.delete() }

    /**
     * Polls the condition until it holds, failing the test after 10 seconds; for example, a
     * condition that is already true returns at once without idling, while one that never becomes
     * true fails with "timed out" after about 500 rounds of idle plus a 20 ms sleep.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // The deadline is checked before each idle, so a condition that only turns true
            // exactly at the deadline still fails.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Running the main looper's pending tasks lets network callbacks posted back to the UI
            // thread update the views between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Collects every TextView's text under a view, depth first in child order; buttons and edit
     * fields are TextViews too, so they appear as well, and the exact-order assertions on popups
     * and rows depend on this order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Builds each row with getView and no recycled view, so it reads what the adapter would show;
     * a list without an adapter yields no rows, and when the adapter wraps headers their views
     * count as rows too.
     */
    private fun rows(list: ListView) = (0 until (list.adapter?.count ?: 0)).flatMap { texts(list.adapter.getView(it, null, list)) }

    /** Signs in on the old sign-in screen, which keeps the user's token and roles; returns the screen it opens. */
    private fun signIn(): Intent {
        // setup() takes the screen through create, start and resume, so its views exist before the
        // fields are filled.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.user_name).setText("admin")
        login.findViewById<EditText>(R.id.password).setText("admin")
        login.findViewById<TextView>(R.id.sign_in_button).performClick()
        // peekNextStartedActivity leaves the intent in the queue, so the return line can still
        // take it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // Taking the intent with nextStartedActivity removes it from the queue, so later lookups
        // see only activities started after sign-in.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun oldSignInOpensTheOldDashboard() {
        // Compares class names, since the intent only carries the component, not a started
        // activity.
        assertEquals(DashBoardActivity::class.java.name, signIn().component?.className)
    }

    // Two stored domains and a saved default: the sign-in screen's domain picker starts on the default.
    @Test
    fun oldSignInPicksTheSavedDefaultDomain() {
        // commit() writes synchronously, so the sign-in screen built next already reads the domain
        // list and the default on create.
        app.getSharedPreferences(app.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit()
            .putBoolean(app.getString(R.string.is_local_authentication_only), false)
            .putStringSet(app.getString(R.string.domain_list), setOf("CORP", "LAB"))
            .putString(app.getString(R.string.default_domain), "LAB").commit()
        // No sign-in is needed here; only the first screen's picker is checked.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("LAB", login.findViewById<Spinner>(R.id.login_spinner).selectedItem)
    }

    /**
     * The intent signIn returns is dropped; the target screen is built without an intent, as when
     * it is opened directly.
     */
    private fun <T : Activity> signedIn(type: Class<T>): T {
        signIn()
        return Robolectric.buildActivity(type).setup().get()
    }

    @Test
    fun oldSoftwareInventoryListsTheServersSoftware() {
        // The list fills asynchronously, so the check waits rather than asserting at once.
        val list = signedIn(SoftwareActivity::class.java).findViewById<ListView>(R.id.list)
        waitFor { rows(list).contains("7-Zip") }
    }

    @Test
    fun oldConfigurationsListTheServersConfigurations() {
        // The search box is looked up inside the list, so it sits among the list's own child
        // views.
        val list = signedIn(ConfigActivity::class.java).findViewById<ListView>(R.id.list)
        waitFor { rows(list).contains("Install 7-Zip") }
        // setQuery with submit true runs the search as if the user had pressed enter.
        list.findViewById<SearchView>(R.id.search).setQuery("wall", true)
        // Both halves are needed: the matching row must stay and the other must disappear, which
        // shows the list was narrowed, not merely reloaded.
        waitFor { rows(list).contains("Desktop wallpaper") && !rows(list).contains("Install 7-Zip") }
    }

    // The trash's toolbar offers Empty Trash to a user who may change configurations; confirming it asks the server.
    @Test
    fun oldConfigurationTrashEmptiesFromItsToolbar() {
        // toolbar is a property of the screen, so the test triggers the menu item without opening
        // the menu.
        val screen = signedIn(ConfigTrashActivity::class.java)
        // performIdentifierAction returns true only when an item with that id exists and is
        // handled, so the assertion also shows that the signed-in user sees Empty Trash.
        assertTrue(screen.toolbar.menu.performIdentifierAction(R.id.emptyTrashConfig, 0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The server's log of actions shows the confirm reached the network as a DELETE, not just
        // that the dialog closed.
        waitFor { server.actions().any { it.method() == "DELETE" && it.path().endsWith("trash/empty") } }
    }

    /** Taps the list's first computer and pages forward on the details it opens; returns the two titles. */
    private fun <T : DetailActivity> pageDetails(list: ListView, type: Class<T>): List<String> {
        // Position headerViewsCount is the first data row, since header views come first in the
        // list's positions.
        list.performItemClick(null, list.headerViewsCount, 0)
        // generateSequence drains every queued started intent, and last picks the newest one for
        // the details screen; it throws when none matches, which fails the test.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == type.name }
        val details = Robolectric.buildActivity(type, intent).setup().get()
        // Lets the details screen's posted work run so its title is set before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val first = details.titleText.text.toString()
        // The forward item moves to the next computer of the list that opened the details.
        shadowOf(details).clickMenuItem(R.id.forward)
        return listOf(first, details.titleText.text.toString())
    }

    // The remote-office and tools lists: each lists the sample rows; the tools send one request or page their details.

    @Test
    fun oldRemoteOfficesListAndSearchTheServersOffices() {
        // The remote-office screen uses the same list and search layout as the inventory screens.
        val list = signedIn(SomRemoteOfficeActivity::class.java).findViewById<ListView>(R.id.list)
        // containsAll waits until both sample offices are shown, not just the first one loaded.
        waitFor { rows(list).containsAll(listOf("Head Office", "Warehouse")) }
        list.findViewById<SearchView>(R.id.search).setQuery("ware", true)
        waitFor { rows(list).contains("Warehouse") && !rows(list).contains("Head Office") }
    }

    @Test
    fun oldRemoteControlListsTheComputersAndEndsASession() {
        val screen = signedIn(RemoteDesktopActivity::class.java)
        // The computers list lives in RdsComputerFragment; single() fails if there is no such
        // fragment or more than one.
        val list = screen.supportFragmentManager.fragments.filterIsInstance<RdsComputerFragment>().single().requireView().findViewById<ListView>(R.id.list)
        // All three sample computers are listed here, unlike the shutdown screen, which keeps
        // fewer.
        waitFor { rows(list).containsAll(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02", "MKT-MAC-03")) }
        // MKT-MAC-03 is in another user's session, which the row offers to end.
        (list.adapter as HeaderViewListAdapter).wrappedAdapter.getView(2, null, list).findViewById<View>(R.id.side_image).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The status text is searched for across the whole window, since it may not be inside the
        // list.
        waitFor { texts(screen.window.decorView).contains("Disconnected") }
        // The settings fragment is read after the disconnect, to show that the screen's other tab
        // still loads.
        val settings = screen.supportFragmentManager.fragments.filterIsInstance<RdsSettingsFragment>().single().requireView()
        waitFor { texts(settings).contains("Enable quick launch") }
        // single() also proves the disconnect was requested exactly once; MKT-MAC-03 is the third
        // row, and the query must name resource_id=303.
        assertEquals("resource_id=303", server.actions().single { it.path().endsWith("remotecontrol/computers/disconnect") }.query())
    }

    @Test
    fun oldRemoteShutdownListsTheComputersAndShutsOneDown() {
        val screen = signedIn(RemoteShutdownActivity::class.java)
        // This screen's list has the id listView, not list.
        val list = screen.findViewById<ListView>(R.id.listView)
        // The list keeps Windows and Mac computers only.
        waitFor { rows(list).containsAll(listOf("FIN-LAPTOP-01", "MKT-MAC-03")) }
        // Checked only after the other two rows appeared, so the absence means a filtered row, not
        // a list still loading.
        assertTrue(!rows(list).contains("DEV-UBUNTU-02"))
        (list.adapter as HeaderViewListAdapter).wrappedAdapter.getView(0, null, list).findViewById<View>(R.id.action).performClick()
        // The popup is found through its Shut Down entry; its parent holds the whole menu.
        val popup = ShadowDialog.getLatestDialog().findViewById<View>(R.id.shutdown)
        // The exact order of texts is checked: the computer's name first, then the five actions as
        // texts() walks them.
        assertEquals(listOf("FIN-LAPTOP-01", "Shut Down", "Restart", "Hibernate", "Stand By", "Lock"), texts(popup.parent as View))
        popup.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The success text appears after the confirm dialog's request returns.
        waitFor { texts(screen.window.decorView).contains("Action initiated successfully") }
        // The shutdown is sent as a JSON body listing resource ids, here FIN-LAPTOP-01's id "301",
        // not as a query string.
        assertEquals("{\"resource_ids\":[\"301\"]}", server.actions().single { it.path().endsWith("remoteshutdown/computers/shutdown") }.body())
        // Paging from the first row lands on MKT-MAC-03, not DEV-UBUNTU-02, because the details
        // page through the filtered list.
        assertEquals(listOf("FIN-LAPTOP-01", "MKT-MAC-03"), pageDetails(list, RemoteShutdownDetailActivity::class.java))
    }

    @Test
    fun oldWakeOnLanListsTheComputersAndPagesTheirDetails() {
        // Wake-on-LAN keeps all three computers, so forward from the first row reaches
        // DEV-UBUNTU-02.
        val list = signedIn(WolActivity::class.java).findViewById<ListView>(R.id.listView)
        waitFor { rows(list).containsAll(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02", "MKT-MAC-03")) }
        assertEquals(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02"), pageDetails(list, WolDetailActivity::class.java))
    }

    @Test
    fun oldCommandPromptListsTheComputersAndRunsACommand() {
        // The command prompt starts from its own computers list and opens a console for the tapped
        // row.
        val list = signedIn(CmdComputersActivity::class.java).findViewById<ListView>(R.id.listView)
        waitFor { rows(list).containsAll(listOf("FIN-LAPTOP-01", "DEV-UBUNTU-02", "MKT-MAC-03")) }
        // Taps the first data row after any headers, which is FIN-LAPTOP-01.
        list.performItemClick(null, list.headerViewsCount, 0)
        // Peeking keeps the console's intent queued, so buildActivity can take it with
        // nextStartedActivity.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == CmdConsoleActivity::class.java.name }
        // The console is built from the started intent, so it gets the extras the computers list
        // put in.
        val console = Robolectric.buildActivity(CmdConsoleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val output = console.findViewById<TextView>(R.id.cmdConsole)
        // The greeting in the output shows the console connected before a command is typed.
        waitFor { output.text.contains("Stand-in console") }
        // The command is typed into the dummyEditText field and sent with the Done editor action,
        // as the keyboard would send it.
        console.findViewById<EditText>(R.id.dummyEditText).apply { setText("hostname") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { output.text.contains("Stand-in ran: hostname") }
        // last() takes the newest connect request, whose query names the tapped computer's id.
        assertEquals("resource_id=301", server.actions().last { it.path().endsWith("sysmanager/rcp/connect") }.query())
    }

    @Test
    fun oldCommandFieldHandsAnEnteredCommandOnAndClears() {
        // Collects each command the fragment hands on, so the test can check it got exactly one.
        val entered = mutableListOf<String>()
        // The callback is set before the fragment is added, so it is in place when the key
        // arrives.
        val fragment = CommandEditTextFragment().apply { onCommandEntered = { entered += it } }
        // A bare FragmentActivity hosts the fragment, so no sign-in or server is involved.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // commitNow added the fragment synchronously, so its view exists at this point.
        val field = fragment.requireView().findViewById<EditText>(R.id.commandInput)
        field.setText("hostname")
        // Only a key-down of Enter is sent; the expected result is one command handed on and an
        // empty field.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals(listOf("hostname"), entered)
        assertEquals("", field.text.toString())
    }

    @Test
    fun oldContactFormIsAcceptedByTheFeedbackService() {
        // The feedback address must be stored before the form opens; commit() writes it at once.
        SharedPrefHelper.getInstance(app).edit().putString(ContactUsHelper.FEEDBACK_SERVER_URL, server.url()).commit()
        val form = signedIn(ContactUs::class.java)
        // Choosing a feedback type changes the form, so the looper is idled before the fields are
        // filled.
        form.findViewById<Spinner>(R.id.type_spinner).setSelection(3)
        shadowOf(Looper.getMainLooper()).idle()
        form.findViewById<EditText>(R.id.feedback).setText("A dark theme for the lists")
        form.findViewById<EditText>(R.id.userEmail).setText("it.admin@example.com")
        form.findViewById<CheckBox>(R.id.privacyPolicyCheckBox).isChecked = true
        form.findViewById<View>(R.id.submit_button).performClick()
        // as? tolerates a latest dialog that is not an AlertDialog, or none yet, and keeps waiting
        // instead of throwing.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { texts(it.window!!.decorView).contains("Thank you for your feedback!") } == true }
        // Paths are compared without a leading slash, and single() proves exactly one feedback
        // request was sent.
        assertTrue(server.actions().single { it.path() == "feedback" }.body().contains("A dark theme for the lists"))
    }

    // Patch management: the summary's rows open their lists narrowed, All patches shows each patch's own counts,
    // and a patch deploys from its Install patches screen with a policy of the server's list.

    /** Taps a row of a summary card and opens the list it starts; returns the list. */
    private fun <T : Activity> openRow(cards: ListView, card: Int, row: Int, type: Class<T>): ListView {
        // Each summary card is built on its own with getView, and its legend is a nested list with
        // the id first_list.
        val legend = cards.adapter.getView(card, null, cards).findViewById<ListView>(R.id.first_list)
        legend.adapter.getView(row, null, legend).performClick()
        // Drains the started intents and keeps the newest one for the requested screen, so intents
        // left by sign-in are skipped.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == type.name }
        // The list is returned right after setup; callers wait for its rows themselves.
        return Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.list)
    }

    @Test
    fun oldPatchSummaryRowsNarrowTheirListsAndAPatchDeploys() {
        // The summary's cards list fills from the server.
        val cards = signedIn(PatchSummaryActivity::class.java).findViewById<ListView>(R.id.list)
        // The summary is expected to show exactly 3 cards before any row is tapped.
        waitFor { cards.adapter?.count == 3 }
        // Row 0 of card 0 must open the systems list narrowed so that DEV-UBUNTU-02 is left out.
        val systems = openRow(cards, 0, 0, AllSystemsActivity::class.java)
        waitFor { rows(systems).contains("FIN-LAPTOP-01") }
        assertTrue(!rows(systems).contains("DEV-UBUNTU-02"))
        // Row 1 of card 2 opens a patch list that leaves out the OpenSSL patch.
        val patches = openRow(cards, 2, 1, AllPatchActivity::class.java)
        waitFor { rows(patches).contains("Security update for Windows 11") }
        assertTrue(!rows(patches).contains("OpenSSL security update"))
        // Built without an intent, the same screen lists every patch, OpenSSL included, so the
        // narrowing at the previous step came from the summary row's intent.
        val all = Robolectric.buildActivity(AllPatchActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
        waitFor { rows(all).contains("OpenSSL security update") }
        // The second data row's texts after its first text must read Missing 0 and Failed 1, the
        // patch's own counts rather than totals.
        assertEquals(listOf("Missing", "0", "Failed", "1"), texts((all.adapter as HeaderViewListAdapter).wrappedAdapter.getView(1, null, all)).drop(1).take(4))

        // The deploy starts from the narrowed list's first patch.
        patches.performItemClick(null, patches.headerViewsCount, 0)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == AllPatchDetailActivity::class.java.name }
        val details = Robolectric.buildActivity(AllPatchDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The patch overview is the first fragment's detail list.
        val overview = details.supportFragmentManager.fragments.first().requireView().findViewById<ListView>(R.id.detail)
        overview.adapter.getView(0, null, overview).findViewById<View>(R.id.install_btn_container).performClick()
        // The install screen's intent is the next one started, so nextStartedActivity takes it
        // directly.
        val install = Robolectric.buildActivity(InstallMissingPatches::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val policies = install.findViewById<Spinner>(R.id.patch_spinner)
        // The three policies come from the server, so the spinner is filled only after its answer.
        waitFor { (policies.adapter?.count ?: 0) == 3 }
        // Picks the position by its text rather than a fixed index; first() fails if the server's
        // list has no Weekend deployment.
        policies.setSelection((0 until 3).first { policies.adapter.getItem(it) == "Weekend deployment" })
        install.findViewById<View>(R.id.define_target_container).performClick()
        // The target dialog's all_missing_computers choice must be picked before the deploy button
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.all_missing_computers).performClick()
        install.findViewById<View>(R.id.deployBtn).performClick()
        // Waits until the request is logged, then reads the newest one in case the path was
        // requested more than once.
        waitFor { server.actions().any { it.path().endsWith("patch/installpatch") } }
        val body = server.actions().last { it.path().endsWith("patch/installpatch") }.body()
        // The body is the failure message, so a mismatch shows what was sent; patch 501 and
        // template "2" must both be in it.
        assertTrue(body, body.contains("\"PatchIDs\":[\"501\"]") && body.contains("\"DeploymentPolicyTemplateID\":\"2\""))
    }

    /** Lets the screens' delayed steps run until one starts an activity that matches; returns its intent. */
    private fun started(matches: (Intent) -> Boolean): Intent {
        // Kept across waitFor rounds, so a match found once is not lost when later rounds drain an
        // empty queue.
        var found: Intent? = null
        waitFor {
            // idleFor moves the looper's clock forward 200 ms, so tasks posted with a delay run; a
            // plain idle would leave them waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Each round drains every queued intent and keeps the newest match; intents that do
            // not match are dropped for good.
            found = found ?: generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull(matches)
            found != null
        }
        // The !! cannot fail: waitFor only returns once found is set.
        return found!!
    }

    @Test
    fun oldDashboardsIosRowListsItsDeviceWhoseRemoteControlOpensTheViewerAndLostModeItsMap() {
        // The dashboard's adapter is set once its data arrives.
        val dashboard = signedIn(DashBoardActivity::class.java).findViewById<ListView>(R.id.list)
        waitFor { dashboard.adapter != null }
        val legend = dashboard.adapter.getView(0, null, dashboard).findViewById<ListView>(R.id.first_list)
        // The iOS row is found by its item text; single() fails if the legend has no iOS row or
        // more than one.
        legend.adapter.getView((0 until legend.adapter.count).single { legend.adapter.getItem(it) == "iOS" }, null, legend).performClick()
        // The device list is opened from a delayed step, so started() advances the clock until its
        // intent appears.
        val list = Robolectric.buildActivity(DevicesListViewActivity::class.java, started { it.component?.className == DevicesListViewActivity::class.java.name })
            .setup().get().findViewById<ListView>(R.id.list)
        // Only iOS devices are listed, so the Android sample device must be absent.
        waitFor { rows(list).contains("Bob's iPhone 15") }
        assertTrue(!rows(list).contains("Alice's Pixel 8"))
        list.performItemClick(null, list.headerViewsCount, 0)
        // The device detail screen is likewise started after a delay.
        val device = Robolectric.buildActivity(DeviceDetailWrapperActivity::class.java, started { it.component?.className == DeviceDetailWrapperActivity::class.java.name }).setup().get()
        // The action history's total comes from the answer's page info.
        waitFor { device.supportFragmentManager.fragments.filterIsInstance<CommandHistoryFragment>().singleOrNull()?.view?.findViewById<TextView>(R.id.total_value)?.text == " 2" }
        // The user confirms each action with the device's screen lock.
        shadowOf(device.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        // Answers the screen-lock prompt: it finds the newest started-for-result request with
        // REQUEST_PWD_PROMPT and hands back RESULT_OK, which lets the pending action go on.
        val unlock = {
            shadowOf(Looper.getMainLooper()).idle()
            val prompt = generateSequence { shadowOf(device).nextStartedActivityForResult }.last { it.requestCode == DeviceLockActivity.REQUEST_PWD_PROMPT }
            shadowOf(device).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        }
        // The action is picked through its menu id, then confirmed in a dialog before the lock
        // prompt.
        shadowOf(device).clickMenuItem(MDMActions.REMOTE_CONTROL.menuId)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        unlock()
        // The viewer must be started with a non-empty session token.
        assertTrue(started { it.component?.className == StreamActivity::class.java.name }.getStringExtra("sessionToken")!!.isNotEmpty())
        // Lost mode runs two dialogs: a confirm, then a message field with its own positive
        // button.
        shadowOf(device).clickMenuItem(MDMActions.ENABLE_LOST_MODE.menuId)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.msgEdtTxt).setText("Left in a taxi")
        // The typed message is sent when the second dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        unlock()
        // Play services are not ready on this device: the map's dialog goes on to the other map.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The map screen's intent carries the location as a JSON string extra.
        val map = started { it.component?.className == OSMMapViewActivity::class.java.name }
        // A delta of 0.0 requires the exact latitude from the sample answer.
        assertEquals(51.5007, JSONObject(map.getStringExtra("locationData")!!).getDouble("latitude"), 0.0)
    }

    // Inventory one step further: the hardware list, a computer's details and its Remote lock, and an Agent installations row.
    @Test
    fun oldInventoryHardwareComputerDetailsAndAgentInstallationRows() {
        // The hardware list's search narrows the list the same way as the software and
        // configuration lists.
        val hardware = signedIn(HardwareActivity::class.java).findViewById<ListView>(R.id.list)
        waitFor { rows(hardware).containsAll(listOf("Apple M2", "Samsung SSD 980 PRO 512GB")) }
        hardware.findViewById<SearchView>(R.id.search).setQuery("ssd", true)
        waitFor { rows(hardware).contains("Samsung SSD 980 PRO 512GB") && !rows(hardware).contains("Apple M2") }

        // Built after the hardware screen, without signing in again, so the same session serves
        // every screen of this test.
        val computers = Robolectric.buildActivity(ComputerActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
        waitFor { rows(computers).contains("FIN-LAPTOP-01") }
        (computers.adapter as HeaderViewListAdapter).wrappedAdapter.getView(0, null, computers).performClick()
        val details = Robolectric.buildActivity(ComputerDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The maker's name appears once the details have loaded.
        waitFor { texts(details.window.decorView).contains("Dell Inc.") }
        // Looked up by title on each call, since the item is only added once the details have
        // loaded.
        val lock = { (0 until details.toolbar.menu.size()).map { details.toolbar.menu.getItem(it) }.firstOrNull { it.title == "Remote Lock" } }
        waitFor { lock() != null }
        // onOptionsItemSelected is called directly on the details screen, the way a tap on the
        // item would reach it.
        details.onOptionsItemSelected(lock()!!)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The lock is sent to the MDM path for the device with id 9101, compared as the full path.
        waitFor { server.actions().any { it.path() == "api/v1/mdm/devices/9101/actions/lock" } }

        val dashboard = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
        waitFor { dashboard.adapter != null }
        // The Agent installations card is found by its title string; single() fails if no card or
        // more than one has it.
        val agents = (0 until dashboard.adapter.count).map { dashboard.adapter.getView(it, null, dashboard) }
            .single { texts(it).contains(app.getString(R.string.dc_mobileapp_dashboard_agent_installations)) }
        val legend = agents.findViewById<ListView>(R.id.first_list)
        (0 until legend.adapter.count).map { legend.adapter.getView(it, null, legend) }.single { texts(it).contains("Yet To Install") }.performClick()
        val list = Robolectric.buildActivity(SomComputerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The list opened from that row shows its count in the title, for example Computers (0)
        // when no computer is yet to install.
        waitFor { list.titleText.text.toString() == app.getString(R.string.dc_mobileapp_common_computers) + " (0)" }
    }

    // A computer's software list that the server cannot answer: the Software tab ends its progress bar and shows no data.
    @Test
    fun oldComputerSoftwareTabEndsItsProgressWhenTheListFails() {
        // Signs in before the answer is removed, so only the software list's request goes
        // unanswered.
        signIn()
        // Answers are stored under the method, then the request path.
        val answer = data.resolve("GET/api/_/inventory/installedsoftware.json")
        val saved = Files.readAllBytes(answer)
        // Removing the file makes the server unable to answer this request until finally puts the
        // saved bytes back.
        Files.delete(answer)
        try {
            val computers = Robolectric.buildActivity(ComputerActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
            waitFor { rows(computers).contains("FIN-LAPTOP-01") }
            // The second computer, whose list no other test has loaded: a failed request falls back to the last answer kept.
            (computers.adapter as HeaderViewListAdapter).wrappedAdapter.getView(1, null, computers).performClick()
            val details = Robolectric.buildActivity(ComputerDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            // The Software tab's view may be created after the screen, so its presence is waited
            // for.
            waitFor { details.supportFragmentManager.fragments.any { it is ComputerSoftware<*> && it.view != null } }
            val software = details.supportFragmentManager.fragments.single { it is ComputerSoftware<*> }.requireView()
            // A progress bar left visible would mean the failure was never handed to the tab.
            waitFor { software.findViewById<ProgressBar>(R.id.progress_bar).visibility == View.GONE }
            // The tab shows a single no-data row instead of software.
            assertTrue(rows(software.findViewById(R.id.list)).contains(app.getString(R.string.dc_mobileapp_common_no_data)))
        } finally {
            // Written back even when the test fails, since later tests share the same directory.
            Files.write(answer, saved)
        }
    }

    // A feedback service that answers with an error message instead of the success phrase: the form says so and keeps its text.
    @Test
    fun oldContactFormRefusedByTheFeedbackServiceKeepsTheForm() {
        // This server reads its own directory, apart from the class's copy, and is stopped at the
        // end of the test.
        val data = Files.createTempDirectory("refusing-feedback")
        Files.createDirectories(data.resolve("POST"))
        // The answer carries a message and an error list, which the form treats as a refusal.
        Files.writeString(data.resolve("POST/feedback.json"), """{"message": "Invalid entries", "error": ["Email is not valid"]}""")
        val refusing = StandInServer.start(0, data)
        try {
            // The feedback address points at the refusing server only; the class's server settings
            // stay as they are.
            SharedPrefHelper.getInstance(app).edit().putString(ContactUsHelper.FEEDBACK_SERVER_URL, refusing.url()).commit()
            val form = signedIn(ContactUs::class.java)
            form.findViewById<Spinner>(R.id.type_spinner).setSelection(3)
            shadowOf(Looper.getMainLooper()).idle()
            form.findViewById<EditText>(R.id.feedback).setText("A dark theme for the lists")
            form.findViewById<EditText>(R.id.userEmail).setText("it.admin@example.com")
            form.findViewById<CheckBox>(R.id.privacyPolicyCheckBox).isChecked = true
            form.findViewById<View>(R.id.submit_button).performClick()
            // The refusal is shown as text in the form's window rather than as a dialog.
            waitFor { texts(form.window.decorView).contains("Unable to submit feedback, try again later!") }
            // The typed feedback is still in its field, so the user can send it again.
            assertEquals("A dark theme for the lists", form.findViewById<EditText>(R.id.feedback).text.toString())
            // The message times out, so that the next test's message is not queued behind it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        } finally {
            // Stopped in finally so its port is freed even when an assertion fails.
            refusing.stop()
        }
    }

    // A remark's arguments go in as they are: a domain user's backslash stays.
    @Test
    fun remarkArgumentsKeepADomainUsersBackslash() {
        // The Kotlin literal's escaped backslash is a single character, and the result must
        // contain it unchanged after {0} is filled in.
        assertEquals("Ended by CORP\\alice", Utilities.formatArgString(app, "Ended by {0}", "CORP\\alice"))
    }

    // Install targets: a search reloads the systems and clears the picks, so Done no longer offers them.
    @Test
    fun oldInstallTargetsSearchClearsThePickedSystemsFromDone() {
        signIn()
        // The platform extra is what the install target screen is opened with.
        val intent = Intent(app, InstallPatchesComputersActivity::class.java).putExtra("platform", "Windows")
        val screen = Robolectric.buildActivity(InstallPatchesComputersActivity::class.java, intent).setup().get()
        val list = screen.findViewById<ListView>(R.id.list)
        waitFor { rows(list).contains("FIN-LAPTOP-01") }
        list.performItemClick(null, list.headerViewsCount, 0)
        val done = screen.findViewById<TextView>(R.id.doneBtn)
        // Picking one system adds its count to the button text.
        assertEquals("Done (1)", done.text.toString())
        // Kept so the wait below can tell that the search replaced the adapter.
        val before = list.adapter
        list.findViewById<SearchView>(R.id.search).setQuery("fin", true)
        // A new adapter object shows the systems were reloaded, not just filtered in place.
        waitFor { list.adapter !== before && rows(list).contains("FIN-LAPTOP-01") }
        // After the reload the button drops its count, so no earlier pick is carried over.
        assertEquals("Done", done.text.toString())
    }

    @Test
    fun oldCommandPromptOffersReconnectWhenTheConsoleCannotConnect() {
        // Signs in first, as the other console test does, though the console here is given its
        // address directly.
        signIn()
        // The socket is closed by use, so the port was free a moment ago and nothing listens on
        // it; the console's connection is refused.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        // The console is opened with a ws address on that closed port and the resource id 301, as
        // the computers list would pass them.
        val console = Robolectric.buildActivity(CmdConsoleActivity::class.java, Intent(app, CmdConsoleActivity::class.java)
            .putExtra(CmdConsoleActivity.URL_KEY, "ws://127.0.0.1:$closedPort/").putExtra(CmdConsoleActivity.RES_ID, "301")).setup().get()
        // Waits for an AlertDialog whose text is the socket failure message.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { texts(it.window!!.decorView).contains(console.getString(R.string.dc_mobileapp_cmd_socket_failed)) } == true }
        // The positive button offers to reconnect.
        assertEquals(console.getString(R.string.dc_mobileapp_cmd_reconnect), (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).text)
    }

    // Two computers' details opened one over the other: the first one's Software tab still searches its own computer.
    @Test
    fun oldComputerSoftwareTabSearchesItsOwnComputerAfterAnotherOpened() {
        // One sign-in serves both details screens this test opens.
        signIn()
        val computers = Robolectric.buildActivity(ComputerActivity::class.java).setup().get().findViewById<ListView>(R.id.list)
        waitFor { rows(computers).contains("MKT-MAC-03") }
        // Opens the details for a row and returns that screen's software list once its fragment
        // has a view.
        val software = { row: Int ->
            (computers.adapter as HeaderViewListAdapter).wrappedAdapter.getView(row, null, computers).performClick()
            val details = Robolectric.buildActivity(ComputerDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            waitFor { details.supportFragmentManager.fragments.any { it is ComputerSoftware<*> && it.view != null } }
            details.supportFragmentManager.fragments.single { it is ComputerSoftware<*> }.requireView().findViewById<ListView>(R.id.list)
        }
        // The first computer's list includes Firefox.
        val first = software(0)
        waitFor { rows(first).contains("Mozilla Firefox") }
        // Opening the third computer loads a second details screen while the first stays alive.
        val third = software(2)
        waitFor { rows(third).contains("7-Zip") }
        // The reference tells when the search replaced the first list's adapter.
        val before = first.adapter
        first.findViewById<SearchView>(R.id.search).setQuery("fire", true)
        // Waits for the first list's new adapter, then checks that it still holds the first
        // computer's software.
        waitFor { first.adapter !== before }
        assertTrue(rows(first).contains("Mozilla Firefox"))
    }

    // A SOM computer's details paged from an installed agent to one yet to install: the menu offers what the shown computer needs.
    @Test
    fun oldSomComputerDetailsMenuFollowsThePagedComputersAgent() {
        // The answer is changed before the screen loads, so the list reads the altered status.
        val answer = data.resolve("GET/api/_/som/computers.json")
        val saved = Files.readAllBytes(answer)
        val changed = JSONObject(String(saved))
        // Only the second computer's installation_status is changed, to "21".
        changed.getJSONObject("message_response").getJSONArray("computers").getJSONObject(1).put("installation_status", "21")
        Files.writeString(answer, changed.toString())
        try {
            // The list is read through the id listView.
            val list = signedIn(SomComputerActivity::class.java).findViewById<ListView>(R.id.listView)
            waitFor { rows(list).contains("DEV-UBUNTU-02") }
            // Taps the first computer, whose entry is unchanged.
            list.performItemClick(null, list.headerViewsCount, 0)
            val intent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == SomComputerDetailActivity::class.java.name }
            val details = Robolectric.buildActivity(SomComputerDetailActivity::class.java, intent).setup().get()
            // Idles for 200 ms so the menu reflects the computer shown, then returns which of the
            // two agent items are visible.
            val offered = {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                listOf(R.id.install_agent, R.id.uninstall_agent).filter { details.toolbar.menu.findItem(it).isVisible }
            }
            // The first computer shows only uninstall.
            assertEquals(listOf(R.id.uninstall_agent), offered())
            shadowOf(details).clickMenuItem(R.id.forward)
            // After paging forward to the changed computer, only install is shown, so the menu
            // follows the shown computer rather than the first one opened.
            assertEquals(listOf(R.id.install_agent), offered())
        } finally {
            // Restores the original answer for later tests in the class.
            Files.write(answer, saved)
        }
    }

    // A push whose payload is not JSON is dropped: the old Application's message handler does not throw.
    @Test
    fun oldPushWhosePayloadIsNotJsonIsDropped() {
        // Signs in first, so the message is handled with a session in place.
        signIn()
        val data = mapOf("title" to "Security News", "message" to "New advisories", "payload" to "not json")
        // The payload "not json" cannot be parsed as JSON; the handler must still return true
        // rather than throw.
        assertTrue(app.onMessageReceived(RemoteMessageWrapper(null, data, null, "m1", null, null, 0, null, 0)))
    }

    // The voice assistant releases its speech recognizer when the screen is destroyed (no voice service runs, so
    // the screen keeps its own recognizer).
    @Test
    fun oldVoiceAssistantReleasesItsRecognizerAtDestroy() {
        // Signs in before opening the voice assistant.
        signIn()
        // Binding to VoiceCommandService fails, so the screen creates its own speech recognizer.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, VoiceCommandService::class.java))
        // setup() then destroy() runs the screen through its whole lifecycle.
        Robolectric.buildActivity(ZiaVoiceAsstActivity::class.java).setup().destroy()
        // The newest recognizer must be destroyed along with the screen.
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed)
    }
}
