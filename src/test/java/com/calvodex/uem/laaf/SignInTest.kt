/*
 * Tests the sign-in flows from the launcher against a StandInServer: onboarding, on-premises
 * sign-in and its failures, cloud sign-in through an account chooser dialog, a second factor, MSP
 * customers chosen in CustomersActivity, the demo, and the next start and logout. Each test gets a
 * fresh server in start. Tests that need other server answers replace it through serveWith, using
 * a copy of the sample data rewritten by string replacement. Success is judged by signedIn, which
 * reads the activity Start recorded after sign-in, and by what SessionManager, DataVault,
 * ServerDataHandler and UserPermission hold afterwards. Started activities come from the
 * application's Robolectric shadow: nextStartedActivity removes the intent it returns and
 * peekNextStartedActivity does not, so helpers peek while they only wait.
 */
package com.calvodex.uem.laaf

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationView

import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.helper.laaf.LaaFHelper
import com.calvodex.desktopcentral.ui.actions.ComputersActionsFragment
import com.calvodex.desktopcentral.ui.onboarding.OnBoardActivity
import com.calvodex.desktopcentral.Start.click
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.desktopcentral.Start.signIn
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.core.msp.CustomerVault
import com.calvodex.uem.laaf.ui.UserEntryActivity
import com.calvodex.uem.laaf.ui.msp.CustomersActivity
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes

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
import org.robolectric.shadows.ShadowDialog

import standin.server.StandInServer

import java.nio.file.Files
import java.nio.file.StandardCopyOption

/** The sign-in from the program's start (the launcher, through OnBoardActivity) against the stand-in server, and its modes: MSP customers and the demo. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Both fields are lateinit because start fills them before each test. serveWith may later
     * replace server, and stop then ends whichever server is current.
     */
    private lateinit var server: StandInServer
    private lateinit var app: Application

    @Before
    fun start() {
        server = StandInServer.start(0)
        app = Start.application()
    }

    @After
    fun stop() {
        Start.close()
        server.stop()
    }

    /** Runs the stand-in server on a copy of the sample data with the answer files [answers] rewritten. */
    private fun serveWith(vararg answers: String, rewrite: (String) -> String) {
        // The running server is stopped first so the new one can take its place.
        server.stop()
        val data = Files.createTempDirectory("server-data")
        // The walk lists each directory before its contents, so every directory is copied, as an
        // empty directory, before files go into it. The first path is the sample root itself,
        // which maps onto the directory just created; REPLACE_EXISTING lets that copy succeed.
        Files.walk(StandInServer.sampleData()).use { paths ->
            paths.forEach { Files.copy(it, data.resolve(StandInServer.sampleData().relativize(it).toString()), StandardCopyOption.REPLACE_EXISTING) }
        }
        // Each answer name is a path under the data root, such as
        // POST/api/_/desktop/authentication.json. If a replacement's text is absent,
        // String.replace leaves the answer unchanged, so a mismatch shows up later as a failed
        // assertion rather than here.
        answers.forEach { answer -> data.resolve(answer).let { Files.writeString(it, rewrite(Files.readString(it))) } }
        server = StandInServer.start(0, data)
    }

    /**
     * The cast throws if the first activity of a fresh start is not UserEntryActivity.
     */
    private fun launch() = Start.launch() as UserEntryActivity

    /**
     * Start.toSignInPage brings the launcher to the sign-in page of this server.
     */
    private fun toSignInPage() = Start.toSignInPage(server)

    /** OnBoardActivity's sign-in delegate has started the root screen. */
    private val signedIn get() = Start.startedAfterSignIn()?.component?.className == ECRootActivity::class.java.name

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun onboardingShowsTheSlidesAndTheChoiceOfServer() {
        val activity = launch()
        // The onboarding pager holds five slides, and the title shows the first slide's string.
        assertEquals(5, activity.findViewById<ViewPager2>(R.id.onboardingPager).adapter!!.itemCount)
        assertEquals(activity.getString(R.string.onboard_item_1_title), activity.text(R.id.onboardingTitle))
        assertEquals("Sign in to Cloud", activity.text(R.id.cloudSignIn))
        assertEquals("Sign in to On-Premises server", activity.text(R.id.onPremiseSignIn))
    }

    @Test
    fun onPremiseSignInStoresTheSessionAndTellsTheApp() {
        val activity = toSignInPage()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loginDomain).visibility)
        // On the on-premises page the domain field is visible, then admin credentials are
        // submitted.
        signIn(activity, "admin", "admin")
        idleUntil { signedIn }
        assertTrue(signedIn)
        assertTrue(activity.isFinishing)
        assertTrue(SessionManager.isUserLoggedIn(app))
        // The stored server URL is plain HTTP to the loopback address with the port this server
        // got.
        assertEquals("http://127.0.0.1:${server.port()}", ServerDataHandler.getServerUrl())
        assertEquals("STANDIN-TOKEN-ADMIN", ServerDataHandler.getAuthToken())
        assertEquals("admin", DataVault.getUserName(app))
        assertEquals("113250101", DataVault.serverBuild)
        assertFalse(DataVault.isCloudConnection)
        assertTrue(UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.PATCH_MGMT))
    }

    @Test
    fun emptyPasswordIsRefusedWithoutAsking() {
        val activity = toSignInPage()
        // The assertions run at once without idleUntil, so they rely on the error being set during
        // the click. The check on recorded actions shows no authentication request was sent.
        signIn(activity, "admin", "")
        assertEquals("Enter the password.", activity.text(R.id.laafError))
        assertTrue(server.actions().none { it.path().endsWith("desktop/authentication") })
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServersMessage() {
        val activity = toSignInPage()
        signIn(activity, "admin", "wrong")
        idleUntil { activity.findViewById<View>(R.id.laafError).visibility == View.VISIBLE }
        assertEquals("Invalid Username or Password", activity.text(R.id.laafError))
        assertFalse(signedIn)
        assertFalse(SessionManager.isUserLoggedIn(app))
    }

    @Test
    fun unreachableServerIsReportedOnTheServerPage() {
        val activity = launch()
        // The server page is filled by hand rather than through toSignInPage, pointing the connect
        // at port 1 of the server's host over HTTP.
        activity.click(R.id.onPremiseSignIn)
        activity.findViewById<EditText>(R.id.serverName).setText(server.host())
        activity.findViewById<EditText>(R.id.serverPort).setText("1")
        activity.findViewById<RadioGroup>(R.id.serverProtocol).check(R.id.protocolHttp)
        activity.click(R.id.serverConnect)
        idleUntil { activity.findViewById<View>(R.id.laafError).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.laaf_server_unreachable), activity.text(R.id.laafError))
    }

    @Test
    fun cloudSignInGoesThroughTheSignInSdkToTheSettingsServer() {
        // CLOUD_SERVER_URL is pointed at this server so the cloud flow reaches it.
        Persistence.put("CLOUD_SERVER_URL", server.url(), false)
        val activity = launch()
        activity.click(R.id.cloudSignIn)
        // The cloud flow shows its account chooser as a DialogFragment tagged account_chooser. The
        // email goes into its first EditText and the positive button submits it.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("account_chooser") as DialogFragment).dialog as AlertDialog
        firstEditText(dialog.window!!.decorView)!!.setText("it@example.com")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { signedIn }
        assertTrue(signedIn)
        assertTrue(DataVault.isCloudConnection)
        assertEquals("admin", DataVault.getUserName(app))
        assertEquals(server.url(), ServerDataHandler.getServerUrl())
        assertTrue(UserPermission.checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.INVENTORY))
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun secondFactorIsAskedWhenTheServerWantsIt() {
        // The authentication answer is rewritten to require an OTP with two-factor enabled and a
        // remember period of 30 days.
        serveWith("POST/api/_/desktop/authentication.json") {
            it.replace("\"OTP_Validation_Required\": false", "\"OTP_Validation_Required\": true")
                .replace("\"is_TwoFactor_Enabled\": false", "\"is_TwoFactor_Enabled\": true")
                .replace("\"remember_token_days\": \"\"", "\"remember_token_days\": \"30\"")
        }
        val activity = toSignInPage()
        signIn(activity, "admin", "admin")
        idleUntil { activity.findViewById<View>(R.id.otpVerify) != null }
        // Until the OTP is verified, no session exists.
        assertFalse(SessionManager.isUserLoggedIn(app))
        activity.findViewById<EditText>(R.id.otpValue).setText("123456")
        activity.findViewById<CheckBox>(R.id.otpRememberDevice).isChecked = true
        activity.click(R.id.otpVerify)
        idleUntil { signedIn }
        assertTrue(SessionManager.isUserLoggedIn(app))
        // The last action recorded is the OTP check, carrying the uid, the typed code and
        // rememberme_enabled true from the checked box.
        assertEquals("{\"uid\":\"1\",\"otp\":\"123456\",\"rememberme_enabled\":\"true\"}", server.actions().last().body())
    }

    /** Signs in to an MSP server: the sign-in opens the customer list for a result before the root screen. */
    private fun signInAsMsp(): UserEntryActivity {
        // Both the discover and the login-meta answers are rewritten so the server reports itself
        // as MSP.
        serveWith("GET/api/_/desktop/discover.json", "GET/emsapi/login/loginMeta.json") { it.replace("\"is_msp\": false", "\"is_msp\": true") }
        val activity = toSignInPage()
        signIn(activity, "admin", "admin")
        return activity
    }

    /** Picks the customer at [position] in the customer list, the next screen started, and returns the result to [activity]. */
    private fun chooseCustomer(activity: Activity, position: Int) {
        // The test only peeks while waiting, so the customer-list intent stays queued until the
        // next step takes it.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val request = shadowOf(app).nextStartedActivity
        // Robolectric does not start activities by itself, so CustomersActivity is built from the
        // captured intent. After the row click, RESULT_OK is delivered to the caller with null
        // data. The choice therefore reaches the caller through something other than the result
        // intent.
        val customers = Robolectric.buildActivity(CustomersActivity::class.java, request).setup().get()
        val list = customers.findViewById<ListView>(R.id.customerList)
        idleUntil { list.adapter != null }
        list.performItemClick(null, position, position.toLong())
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
    }

    @Test
    fun mspUserChoosesTheCustomerBeforeTheRootScreen() {
        val activity = signInAsMsp()
        // Until a customer is chosen, no session exists.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertFalse(SessionManager.isUserLoggedIn(app))
        chooseCustomer(activity, 0)
        idleUntil { signedIn }
        assertEquals("Example Corp", CustomerVault.currCustomer?.customerName)
        assertTrue(SessionManager.isUserLoggedIn(app))
    }

    @Test
    fun mspUserSwitchesTheCustomerFromMoreAndTheRequestsFollow() {
        chooseCustomer(signInAsMsp(), 0)
        idleUntil { signedIn }
        val root = Start.open(shadowOf(app).nextStartedActivity) as ECRootActivity
        assertEquals("Example Corp", root.text(R.id.toolbarSubTitle))
        root.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        idleUntil { root.findViewById<View>(R.id.instanceSwitchContainer)?.visibility == View.VISIBLE }
        // Drains every queued start so that the next intent chooseCustomer takes is the customer
        // list opened by the switch.
        while (shadowOf(app).nextStartedActivity != null) continue
        root.click(R.id.instanceSwitchContainer)
        chooseCustomer(root, 1)
        // Choosing another customer starts a new root activity, which Start.lastOpened then
        // returns.
        idleUntil { Start.lastOpened() !== root }
        assertEquals("Sample Retail", Start.lastOpened().text(R.id.toolbarSubTitle))
        // The list was asked for the old customer; the screen that starts again asks for the new one.
        assertEquals("1", server.requests().last { it.path().endsWith("desktop/customers") }.customer())
        // A request for the newly chosen customer comes only from the restarted screen, so the
        // test waits for it before checking the last request.
        idleUntil { server.requests().any { it.customer() == "2" } }
        assertEquals("2", server.requests().last().customer())
    }

    private fun FragmentManager.shownDialog(tag: String): AlertDialog {
        // Waits until the fragment with the tag exists and has created its dialog, then returns
        // that dialog. The cast throws if the dialog is not an AlertDialog.
        idleUntil { (findFragmentByTag(tag) as? DialogFragment)?.dialog != null }
        return (findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    @Test
    fun demoOpensTheRootScreenAndSignUpFromABlockedActionEndsIt() {
        // The demo and cloud URLs both point at this server, because the demo's sign-up later goes
        // through the cloud sign-in.
        Persistence.put("DEMO_SERVER_URL", server.url(), false)
        Persistence.put("CLOUD_SERVER_URL", server.url(), false)
        launch().click(R.id.demoSignIn)
        idleUntil { signedIn }
        val root = Start.open(shadowOf(app).nextStartedActivity) as ECRootActivity
        assertTrue(DataVault.isDemoServer)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.demo).visibility)
        // A computer's inventory scan is blocked and offers sign-up.
        root.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.devicesFragment
        idleUntil { root.findViewById<RecyclerView>(R.id.devicesList)?.getChildAt(0) != null }
        root.findViewById<RecyclerView>(R.id.devicesList).getChildAt(0).performClick()
        idleUntil { root.findViewById<View>(R.id.detailsViewPager) != null }
        shadowOf(root).clickMenuItem(R.id.actionsMenu)
        val host = root.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager
        // These are lambdas so each poll looks again, because the actions sheet and its list
        // appear only after the menu click has been processed.
        val sheet = { host.fragments.filterIsInstance<ComputersActionsFragment>().firstOrNull() }
        val actions = { sheet()?.view?.findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.recyclerView) }
        idleUntil { (actions()?.adapter?.itemCount ?: 0) > 0 }
        val list = actions()!!
        // The scan action's position is taken from the adapter's data. Its row is then scrolled to
        // and awaited, because RecyclerView binds holders only for rows it has laid out.
        val scan = sheet()!!.actionsListAdapter.list.indexOfFirst { it.actionItemId == InventoryActionEnumTypes.INVENTORY_SCAN.actionItemId }
        list.scrollToPosition(scan)
        idleUntil { list.findViewHolderForAdapterPosition(scan) != null }
        list.findViewHolderForAdapterPosition(scan)!!.itemView.performClick()
        // The offer is the most recently shown AlertDialog. Accepting it opens SignupFragment in
        // the nav host's child fragment manager, while the account chooser appears in the
        // activity's own manager.
        val offer = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.shownDialog("SignupFragment").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The sign-up is the cloud sign-in SDK's; the demo gives way to the new account's session.
        val chooser = root.supportFragmentManager.shownDialog("account_chooser")
        firstEditText(chooser.window!!.decorView)!!.setText("new@example.com")
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { Start.lastOpened() !== root }
        assertFalse(DataVault.isDemoServer)
        assertTrue(DataVault.isCloudConnection)
        assertEquals(View.GONE, Start.lastOpened().findViewById<View>(R.id.demo).visibility)
    }

    @Test
    fun nextStartGoesToTheRootScreenAndLogoutBackToOnboarding() {
        signIn(toSignInPage(), "admin", "admin")
        idleUntil { signedIn }
        // With the session stored, a new launch goes straight to the root activity.
        val root = Start.launch()
        assertTrue(root is ECRootActivity)
        SessionManager.logout(app, LaaFHelper.logoutListener(root))
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The logout listener starts OnBoardActivity and clears the session, the server URL and
        // the permissions.
        assertEquals(OnBoardActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertFalse(SessionManager.isUserLoggedIn(app))
        assertEquals("", ServerDataHandler.getServerUrl())
        assertFalse(UserPermission.checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.PATCH_MGMT))
    }
}
