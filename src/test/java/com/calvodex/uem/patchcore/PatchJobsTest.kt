package com.calvodex.uem.patchcore

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.patchcore.actions.PatchActionHandler
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.network.authentication.AppData
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.module.pmp.datamodel.dcapi.applicablepatches.ApplicablePatches
import com.calvodex.uem.module.pmp.helper.filters.ApprovalStatusDCAPI
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchFragment
import com.calvodex.uem.patchcore.actions.deploypatch.DeployPatchViewModel
import com.calvodex.uem.patchcore.apd.action.APDActionsBottomSheet
import com.calvodex.uem.patchcore.config.ConfigFragment
import com.calvodex.uem.patchcore.config.ConfigViewModel
import com.calvodex.uem.patchcore.config.DeploymentSubview
import com.calvodex.uem.patchcore.devices.patchdetails.DeviceBasedPatchesFragment
import com.calvodex.uem.patchcore.patches.PatchFragment
import com.calvodex.uem.patchcore.patches.detail.viewpager.PatchDetailViewPagerFragment
import com.calvodex.uem.patchcore.patches.detail.viewpager.PatchDetailViewPagerFragmentArgs
import com.calvodex.uem.patchcore.testandapprove.TestGroupDetailFragment
import com.calvodex.uem.patchcore.testandapprove.TestGroupDetailFragmentArgs
import com.calvodex.uem.uisdk.adapter.GenericListAdapter
import com.calvodex.uem.uisdk.dto.ListItemModel
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.laaf.core.storage.Persistence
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
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.nio.file.Files

/** The patch jobs, each from its screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PatchJobsTest {
    private lateinit var server: StandInServer
    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        server = StandInServer.start(0)
        val app = ApplicationProvider.getApplicationContext<Application>()
        UEMMobileFW.initFW(app)
        Persistence.initialiseSharedPreference(app, "signin")
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        // Shared switches that the patch screens read, set so that write actions and manual
        // approval are offered.
        PatchCoreBuilder.hasPatchWritePermission = { true }
        PatchActionHelper.manualPatchApproval = true
        // The reported server build chooses which list the patches tab uses; the older-server test
        // lowers it to 113000000 to get the legacy list.
        AppDataRetriever.setAppData(object : AppData { override val serverBuildNumber = "113250101" })
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        // Puts the shared settings back to their denied, unset and "0" values for whichever test
        // runs next.
        PatchCoreBuilder.hasPatchWritePermission = { false }
        PatchActionHelper.manualPatchApproval = null
        AppDataRetriever.setAppData(object : AppData { override val serverBuildNumber = "0" })
        server.stop()
    }

    /**
     * Waits on the wall clock rather than the Robolectric clock, for at most 10 s; every round
     * runs the pending main-looper work and then sleeps 20 ms so background requests can finish.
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
     * commitNow builds the fragment's view at once, which setViewNavController needs; the default
     * controller has no graph, so it suits only screens that do not navigate.
     */
    private fun <F : Fragment> show(fragment: F, nav: NavHostController = NavHostController(activity)): F {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Navigation.setViewNavController(fragment.requireView(), nav)
        return fragment
    }

    /** A controller over the given destinations of the app's graph, the first one shown. */
    private fun navTo(vararg ids: Int) = NavHostController(activity).apply {
        val screens = object : Navigator<NavDestination>() {
            override fun createDestination() = NavDestination("fragment")
        }
        navigatorProvider.addNavigator("fragment", screens)
        graph = NavGraph(navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            ids.forEach { addDestination(NavDestination("fragment").apply { id = it }) }
            setStartDestination(ids.first())
        }
    }

    private fun list(fragment: Fragment, id: Int = com.calvodex.uem.uisdk.R.id.recyclerView) =
        fragment.requireView().findViewById<RecyclerView>(id)

    /**
     * Idles once after finding the dialog so its view exists before the positive button is
     * clicked.
     */
    private fun confirm(tag: String) {
        waitFor { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as CustomDialog
        shadowOf(Looper.getMainLooper()).idle()
        dialog.rootView.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
    }

    /**
     * Recorded paths carry no leading slash, so one is prepended before comparing; the first
     * matching request is returned.
     */
    private fun action(path: String) = server.actions().firstOrNull { "/" + it.path() == path }

    @Test
    fun patchesTabListsTheMissingPatches() {
        val nav = navTo(R.id.patchFragment, R.id.patchDetailViewPagerFragment)
        val fragment = show(PatchFragment(), nav)
        waitFor { list(fragment).adapter!!.itemCount == 3 }
        val first = (list(fragment).adapter as GenericListAdapter).getListItemAtPosition(0)
        assertEquals("Security update for Windows 11", first.primaryText)

        list(fragment).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(R.id.patchDetailViewPagerFragment, nav.currentDestination?.id)
        // The detail screen receives the patch as a JSON string argument, decoded here to check
        // that the clicked row was patch 501.
        val opened = PatchDetailViewPagerFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).patchDetail
        assertEquals("501", Utilities.json.decodeFromString(ApplicablePatches.serializer(), opened).patchId)
    }

    @Test
    fun patchesTabReadsAnOlderServersLegacyList() {
        AppDataRetriever.setAppData(object : AppData { override val serverBuildNumber = "113000000" })
        val fragment = show(PatchFragment())
        // On the older build the legacy reply gives two rows.
        waitFor { list(fragment).adapter!!.itemCount == 2 }
        val first = (list(fragment).adapter as GenericListAdapter).getListItemAtPosition(0)
        assertEquals("Security update for Windows 11", first.primaryText)
        // the approval word follows once the approval setting the screen fetches has come back
        assertTrue(first.secondaryText!!.startsWith("Missing: 1 | Failed: 0"))
    }

    @Test
    fun patchDetailApprovesThePatchFromItsMenu() {
        val patch = ApplicablePatches(patchId = "502", patchDescription = "Firefox security fix", platformName = "Windows",
            missingSystems = "1", patchApprovalStatus = ApprovalStatusDCAPI.NOT_APPROVED)
        val json = Utilities.json.encodeToString(ApplicablePatches.serializer(), patch)
        // The patch reaches the detail screen as serialised JSON, exactly as a row click would
        // pass it.
        val fragment = show(PatchDetailViewPagerFragment().apply { arguments = PatchDetailViewPagerFragmentArgs(json).toBundle() })
        selectMenuItem(R.id.approve_patch_detail)
        confirm("PatchActionDialog")
        waitFor { action("/dcapi/patch/settings/approvePatches") != null }
        assertTrue(action("/dcapi/patch/settings/approvePatches")!!.body().contains("\"502\""))
        // The screen must still be attached after the approval completes.
        assertTrue(fragment.isAdded)
    }

    @Test
    fun declineAsksForTheServersReasonInTheNewFlowAndReportsAnUnreachableServer() {
        // With this threshold set, declining goes through the new flow, which asks for a reason
        // from a list the server provides.
        PatchCoreUtil.setNewDeclinePatchThresholdBuild("{\"build\":\"113000000\",\"isNewPatchDeclineEnabled\":true}")
        val results = mutableListOf<String>()
        val listener = object : ActionStatusListener {
            override fun onActionSuccess(action: ActionsInterface, response: String) { results += "success" }
            override fun onActionFailed(action: ActionsInterface, errorModel: ErrorModel) { results += "failed" }
        }
        val handler = PatchActionHandler.getInstance(activity, activity.lifecycleScope)
        handler.getDialogForPatchAction(PMPSupportedActions.DECLINE, listOf("502"), "Firefox security fix", listener)
            .show(activity.supportFragmentManager, "Decline")
        confirm("Decline")
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf("success"), results)
        assertTrue(action("/dcapi/patch/settings/declinePatch/declinePatches")!!.body().contains("\"declineReasonID\":\"2\""))
        // Resets the threshold so that later tests are not affected.
        PatchCoreUtil.setNewDeclinePatchThresholdBuild(null)

        // With the server stopped, the download request cannot connect and must end in
        // onActionFailed.
        server.stop()
        handler.getDialogForPatchAction(PMPSupportedActions.DOWNLOAD, listOf("502"), "Firefox security fix", listener)
            .show(activity.supportFragmentManager, "Download")
        confirm("Download")
        waitFor { results.size == 2 }
        assertEquals("failed", results[1])
        // Restarts a server so that stop has one to stop.
        server = StandInServer.start(0)
    }

    /** Deploys patch 501 from the deploy screen with the default policy; the screen's view. */
    private fun deploy501(): View {
        // Taken from the activity's ViewModelStore so that the patch list is in place before the
        // screen is shown.
        val viewModel = ViewModelProvider(activity)[DeployPatchViewModel::class.java]
        viewModel.patchesList.value = false to listOf(ListItemModel("501", "Security update for Windows 11", null, null, null))
        val view = show(DeployPatchFragment()).requireView()
        // The default deployment policy has to arrive before deploying, or the request would go
        // out without it.
        waitFor { viewModel.selectedDeploymentPolicy.value != null }
        view.findViewById<EditText>(R.id.configNameEdtTxt).setText("Install patch 501")
        view.findViewById<View>(R.id.deployBtn).performClick()
        return view
    }

    @Test
    fun deployPatchSendsTheConfigurationWithTheDefaultPolicy() {
        deploy501()
        waitFor { action("/api/1.4/patch/installpatch") != null }
        val body = action("/api/1.4/patch/installpatch")!!.body()
        // Expects policy template 1, patch 501 and an empty resource list when no computers are
        // picked.
        assertTrue(body, body.contains("\"deploymentPolicyTemplateID\":\"1\"") && body.contains("\"patchIDs\":[\"501\"]") && body.contains("\"resourceIDs\":[]"))
    }

    @Test
    fun aRefusedDeployShowsAReadableMessageNotTheRawReply() {
        val data = Files.createTempDirectory("refused-deploy")
        // The new data folder serves the usual deployment policy and, for the install request, an
        // error reply, so the screen can load but the deploy is refused.
        Files.copy(StandInServer.sampleData().resolve("GET/dcapi/patch/deploymentPolicy.json"), Files.createDirectories(data.resolve("GET/dcapi/patch")).resolve("deploymentPolicy.json"))
        Files.writeString(Files.createDirectories(data.resolve("POST/api/_/patch")).resolve("installpatch.json"),
            """{"status":"error","error_code":"3001","error_description":"Configuration name already exists"}""")
        server.stop()
        server = StandInServer.start(0, data)
        // The restarted server is on a new port, so the address must be set again.
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        val view = deploy501()
        waitFor { view.rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        // The snackbar shows the app's generic internal-error text rather than the server's error
        // description.
        assertEquals(activity.getString(com.calvodex.uem.uisdk.R.string.error_internal_error), view.rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }

    @Test
    fun deploymentsListManualAndAutomatedTasksAndSuspendATask() {
        val viewModel = ViewModelProvider(activity)[ConfigViewModel::class.java]
        val fragment = show(ConfigFragment())
        // One manual configuration is counted first, then switching to the automated subview loads
        // a single automated task.
        waitFor { viewModel.configCount.value == 1 }
        viewModel.setDeploymentSubview(DeploymentSubview.APD)
        waitFor { viewModel.apdTaskCount.value == 1 }
        assertEquals(1, list(fragment, R.id.configList).adapter!!.itemCount)

        val sheet = APDActionsBottomSheet.newInstance("651", "Weekly Windows updates", "In Progress")
        var refreshed = false
        // The sheet reports through this callback when its action completes; the test waits for
        // true.
        sheet.setActionCompletionCallback { refreshed = it }
        sheet.show(activity.supportFragmentManager, "APDActionDialog")
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's first action is expected to produce the suspend request for task 651 checked
        // below.
        list(sheet, com.calvodex.uem.uisdk.R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { refreshed }
        assertTrue(action("/dcapi/patch/autopatchdeployment/suspend")!!.body().contains("651"))
    }

    @Test
    fun testGroupDetailShowsTheGroupAndSuspendsIt() {
        // Admin permission is turned on for this test only and turned off again at its end.
        PatchCoreBuilder.hasPatchAdminPermission = { true }
        val fragment = show(TestGroupDetailFragment().apply { arguments = TestGroupDetailFragmentArgs("601", "Finance").toBundle() })
        waitFor { (list(fragment, R.id.detailsOverviewList).adapter?.itemCount ?: 0) > 0 }
        selectMenuItem(R.id.suspend_group_detail)
        confirm("TestGroupDetailFragment")
        waitFor { action("/dcapi/patch/deployment/testGroup/601/suspend") != null }
        PatchCoreBuilder.hasPatchAdminPermission = { false }
    }

    @Test
    fun testGroupDetailLeavesTheUpButtonToTheActivity() {
        val fragment = show(TestGroupDetailFragment().apply { arguments = TestGroupDetailFragmentArgs("601", "Finance").toBundle() })
        waitFor { (list(fragment, R.id.detailsOverviewList).adapter?.itemCount ?: 0) > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        // Selecting home through the activity must return false, meaning neither the activity nor
        // the fragment consumes it.
        assertFalse(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(android.R.id.home)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("TestGroupDetailFragment"))
    }

    @Test
    fun computerPatchesTabListsTheComputersPatches() {
        // The computer whose patches are listed is passed as the resource id argument, here 301.
        val fragment = show(DeviceBasedPatchesFragment().apply {
            arguments = android.os.Bundle().apply { putString(DeviceBasedPatchesFragment.RESOURCE_ID_DETAILS, "301") }
        })
        waitFor { list(fragment).adapter!!.itemCount == 2 }
    }

    /**
     * Fills a fresh RoboMenu through the activity's panel callback, which asks attached fragments
     * for their menus, and then selects the item as if the user tapped it.
     */
    private fun selectMenuItem(id: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val menu = RoboMenu(activity)
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id))
    }

    @Test
    fun deployingPickedPatchesOneOfWhichIsMissingNowhereIsRefused() {
        val data = Files.createTempDirectory("nothing-missing")
        val patches = Files.readString(StandInServer.sampleData().resolve("GET/dcapi/patch/reports/applicablePatches.json"))
            .replaceFirst("\"missingSystems\": 1", "\"missingSystems\": 0")
        Files.createDirectories(data.resolve("GET/dcapi/patch/reports")).resolve("applicablePatches.json").toFile().writeText(patches)
        server.stop()
        server = StandInServer.start(0, data)
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        val nav = navTo(R.id.patchFragment, R.id.deployPatchFragment)
        val fragment = show(PatchFragment(), nav)
        waitFor { list(fragment).adapter!!.itemCount == 3 }
        // 501 (missing nowhere now) and 502, both Windows patches, picked in that order.
        (0..1).forEach { list(fragment).findViewHolderForAdapterPosition(it)!!.itemView.performLongClick() }
        // The deploy is refused, so the controller must stay on the patches list instead of moving
        // to the deploy screen.
        selectMenuItem(R.id.deploy_patch_detail)
        assertEquals(R.id.patchFragment, nav.currentDestination?.id)
    }
}
