/*
 * Exercises the mobile-device jobs under Robolectric against a local server: enrollment templates,
 * the device list, device details and recent activities, and device actions, along with
 * device-list parsing, kiosk pause time, recent-command and remote-session polling, NFC writing
 * and sheet lifecycle cases. start() points ServerDataHandler at the server and turns inventory
 * write permission on, and stop() turns it back off, since MDMCoreBuilder state outlives each
 * test. Actions are run through confirm, which shows the dialog from MDMInvActionsDialogManager
 * and presses its positive button, with no device-lock step; the listener records "ok" or "failed:
 * " followed by the server's error text. waitFor runs only the looper tasks due now, so tests that
 * need delayed work advance the clock themselves.
 */
package com.calvodex.uem.mdmcore

import android.app.Application
import android.content.Context
import android.nfc.INfcTag
import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.mdmcore.enrollment.EnrollmentViewModel
import com.calvodex.uem.mdmcore.enrollment.types.NFCScannerFragment
import com.calvodex.uem.mdmcore.inventory.actions.MDMActionHelper
import com.calvodex.uem.mdmcore.inventory.actions.MDMActionsListBSFragment
import com.calvodex.uem.mdmcore.inventory.actions.MDMActionsListViewModel
import com.calvodex.uem.mdmcore.inventory.actions.MDMInvActionsDialogManager
import com.calvodex.uem.mdmcore.inventory.actions.RecentCommandsHandler
import com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory.LocationHistoryFragment
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.HistoryCallback
import com.calvodex.uem.mdmcore.inventory.actions.remotecontrol.MDMCloudRdsController
import com.calvodex.uem.mdmcore.inventory.devices.details.MobDeviceDetailsViewModel
import com.calvodex.uem.mdmcore.inventory.devices.details.pager.MDMDeviceDetailPagerViewModel
import com.calvodex.uem.mdmcore.inventory.devices.details.recentactivities.MobRecentActivitiesViewModel
import com.calvodex.uem.mdmcore.inventory.devices.list.MDMDevicesPagingDataSource
import com.calvodex.uem.mdmcore.inventory.search.SearchFilterModel
import com.calvodex.uem.module.mdm.actions.MDMRCSessionStatus
import com.calvodex.uem.module.mdm.actions.MDMRecentCommandStatus
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.actions.Location
import com.calvodex.uem.module.mdm.datamodels.actions.MDMActionsModel
import com.calvodex.uem.module.mdm.datamodels.mdm.MDMDeviceModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.laaf.core.storage.Persistence
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The mobile-device jobs (enrollment, list, details, recent activities, actions) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MDMJobsTest {
    private lateinit var server: StandInServer
    private lateinit var app: Application
    private val results = mutableListOf<String>()
    private val listener = object : ActionStatusListener {
        override fun onActionSuccess(action: ActionsInterface, response: String) { results += "ok" }
        // The server's own error text follows the prefix, so tests can tell a refused action from
        // a permission failure.
        override fun onActionFailed(action: ActionsInterface, errorModel: ErrorModel) { results += "failed: " + errorModel.serverError.actualError }
    }

    @Before
    fun start() {
        server = StandInServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        UEMMobileFW.initFW(app)
        Persistence.initialiseSharedPreference(app, "signin")
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        MDMAPIServiceWrapper.isMDMApiV1Needed = true // as the root screen sets it
        MDMCoreBuilder.setLocalPersistenceHelper(PersistenceHelper(app, "mdm-test"))
            .setHasMDMInvWritePermission { true }
    }

    @After
    fun stop() {
        MDMCoreBuilder.setHasMDMInvWritePermission { false }
        server.stop()
    }

    /**
     * Polls for up to 10 s of real time; unlike the groups tests, idle() runs only tasks already
     * due and never advances the looper clock.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun enrollmentShowsTheServersTemplatesAndTheFirstOnesQRData() {
        val viewModel = EnrollmentViewModel(app)
        viewModel.getTemplatesList(true)
        // The template name is filled only after the list arrives and a template has been chosen.
        waitFor { viewModel.uiState.value.templateName.isNotEmpty() }
        assertTrue(viewModel.templatesList.value!!.isNotEmpty())
        // The chosen template is the first in the server's list.
        assertEquals(viewModel.templatesList.value!![0].templateName, viewModel.uiState.value.templateName)
        assertTrue(viewModel.uiState.value.template_details.qrData.isNotEmpty())
    }

    @Test
    fun mobileListPagesTheServersDevices() {
        var count = -1
        // A default SearchFilterModel applies no filter; the count callback reports the server's
        // total.
        val source = MDMDevicesPagingDataSource(app, SearchFilterModel(), { count = it })
        val result = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 25, false)) }
        val page = result as PagingSource.LoadResult.Page
        assertEquals(3, page.data.size)
        assertEquals(3, count)
        // All 3 devices fit in a page of 25, so no next key is given.
        assertEquals(null, page.nextKey)
    }

    @Test
    fun deviceDetailsShowItsOverviewCountsAndRecentActivities() {
        val details = MobDeviceDetailsViewModel(app)
        details.getDeviceDetails("9001")
        waitFor { details.deviceDetailsList.value != null }
        assertTrue(details.deviceDetailsList.value!!.keyValueList.isNotEmpty())

        val pager = MDMDeviceDetailPagerViewModel()
        pager.getMetaData("9001")
        waitFor { pager.metaData.value != null }
        // The overview counts arrive as strings, so the app count is compared as "3".
        assertEquals("3", pager.metaData.value!!.first!!.appCount)

        val recent = MobRecentActivitiesViewModel(app)
        recent.getRecentActivitiesOfDevice("9001")
        waitFor { recent.recentActivitiesList.value != null }
        val times = recent.recentActivitiesList.value!!.map { it.actualAddedTimeStr }
        assertTrue(times.isNotEmpty())
        // sortedDescending compares the time strings as text, so this checks newest-first order
        // for the format the server returns.
        assertEquals(times.sortedDescending(), times)
    }

    private fun confirm(action: MDMSupportedActions, deviceId: String) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The Android platform type picks the Android action dialogs; the !! fails the test if the
        // action has no dialog.
        val dialog: CustomDialog = MDMInvActionsDialogManager.getInstance(app, activity, MDMEnumTypes.DevicePlatformType.ANDROID)
            .getMDMInvActionDialog(action, activity.lifecycleScope, deviceId, listener)!!
        dialog.show(activity.supportFragmentManager, "action")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.rootView.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        // Returns once the listener has reported success or failure.
        waitFor { results.isNotEmpty() }
    }

    @Test
    fun alarmIsSentToTheDeviceAndReportedDone() {
        confirm(MDMSupportedActions.REMOTE_ALARM, "9001")
        assertEquals(listOf("ok"), results)
        // The action is posted to a per-device path named after the action.
        assertTrue(server.actions().any { it.method() == "POST" && it.path() == "api/v1/mdm/devices/9001/actions/remote_alarm" })
    }

    @Test
    fun refusedShutdownReportsTheServersError() {
        // Device 9002 is refused by the server; the failure message is shown if the check fails.
        confirm(MDMSupportedActions.SHUTDOWN, "9002")
        assertTrue(results.single(), results.single().startsWith("failed: "))
    }

    @Test
    fun actionWithoutWritePermissionSendsNothing() {
        MDMCoreBuilder.setHasMDMInvWritePermission { false }
        confirm(MDMSupportedActions.REMOTE_ALARM, "9001")
        assertTrue(results.single().startsWith("failed"))
        // The permission check fails the action before any request is made.
        assertTrue(server.actions().none { it.path().contains("remote_alarm") })
    }

    @Test
    fun actionSheetListsTheDevicesActionsAndOnlyThePermittedExtras() {
        // The extras shown depend on these flags; app write is set off explicitly rather than left
        // as it was.
        MDMCoreBuilder.setHasMDMProfileWritePermission { true }.setHasMDMAppWritePermission { false }
        val viewModel = MDMActionsListViewModel(app)
        viewModel.getMDMInvActionsForDevice("9001")
        // Compared with false, so an unset (null) progress value does not count as finished.
        waitFor { viewModel.progress.value == false }
        val ids = viewModel.actionsList.value!!.map { it.actionItemId }
        assertTrue(ids.toString(), ids.contains(MDMSupportedActions.REMOTE_LOCK.actionItemId))
        assertTrue(ids.contains(614)) // associate profile: profile write permission
        assertTrue(!ids.contains(609)) // distribute apps: no app write permission
        // Turned back off here, since stop() resets only the inventory permission.
        MDMCoreBuilder.setHasMDMProfileWritePermission { false }
    }

    @Test
    fun mobileListKeepsADeviceWithoutAUserAndShowsItsImei() {
        // The first device has an explicit null user and an IMEI array; the second has neither
        // field.
        val devices = MDMDeviceModel().parseJSON(
            """{"devices":[{"device_id":"9004","device_name":"Spare tablet","user":null,"imei":["350000000009004"]},
                {"device_id":"9005","device_name":"Kiosk phone"}]}""")
        // Both devices are kept, in order.
        assertEquals(listOf("9004", "9005"), devices.map { it.deviceId })
        // imeiNo is taken from the first element of the array.
        assertEquals("350000000009004", devices[0].imeiNo)
    }

    @Test
    fun kioskPausedForMoreThan35791MinutesSendsThatTime() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Inflated without a parent, as the dialog's extra view.
        val extra = LayoutInflater.from(activity).inflate(R.layout.pause_kiosk_extra_layout, null)
        extra.findViewById<EditText>(R.id.reason).setText("Maintenance")
        extra.findViewById<EditText>(R.id.timeText).setText("40000")
        val body = MDMActionHelper.getJSONObjectFromAdditionalView(MDMSupportedActions.PAUSE_KIOSK, extra)!!
        // Minutes become milliseconds: 40000 × 60 × 1000 = 2,400,000,000, above Int.MAX_VALUE
        // (2,147,483,647); 35791 minutes is 2,147,460,000 and still fits, while 35792 would not;
        // the L keeps this expectation in Long arithmetic.
        assertEquals(40000L * 60 * 1000, body.getLong("re_enter_time"))
    }

    @Test
    fun recentCommandsReportASucceededCommandOnceWithoutTheTimeoutsFailure() {
        // Thread-safe, as the callback may run off the test thread while the list is read.
        val statuses = CopyOnWriteArrayList<MDMRecentCommandStatus>()
        // The handler is tied to the main looper, so its delayed polls run only as the test
        // advances that looper.
        RecentCommandsHandler(Handler(Looper.getMainLooper())).checkAndCallRecentCommands("9001") { statuses += it }
        // Advances 10 s of looper time so that the first scheduled check can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitFor { statuses.isNotEmpty() }
        // Two further minutes of looper time; the list must still hold a single SUCCESS, with no
        // later failure reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(listOf(MDMRecentCommandStatus.SUCCESS), statuses.toList())
    }

    @Test
    fun remoteSessionPollWhoseRequestCannotBeIssuedReportsFetchFailed() {
        // The app's key store is cleared, so the stored server data no longer opens and the status request throws.
        app.getSharedPreferences("uem_framework_crypto", Context.MODE_PRIVATE).edit().clear().commit()
        val statuses = CopyOnWriteArrayList<MDMRCSessionStatus>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity's lifecycleScope runs the poll; each reported status is collected.
        MDMCloudRdsController.checkAndSyncRemoteSessionStatus(activity, activity.lifecycleScope, "9001") { statuses += it }
        waitFor { statuses.isNotEmpty() }
        // Exactly one status, the fetch failure, is reported.
        assertEquals(listOf(MDMRCSessionStatus.FETCH_FAILED), statuses.toList())
    }

    @Test
    @Suppress("DEPRECATION")
    fun timedRemoteSessionPollWhoseRequestCannotBeIssuedReportsFetchFailed() {
        // Clears the same store as the test above, so this poll's request cannot be issued either.
        app.getSharedPreferences("uem_framework_crypto", Context.MODE_PRIVATE).edit().clear().commit()
        val statuses = CopyOnWriteArrayList<MDMRCSessionStatus>()
        // Deprecated entry point, hence the suppression; it takes only the application context.
        MDMCloudRdsController.checkIfDeviceIsReadyForRemoteSession(app, "9001") { statuses += it }
        waitFor { statuses.isNotEmpty() }
        assertEquals(listOf(MDMRCSessionStatus.FETCH_FAILED), statuses.toList())
    }

    @Test
    fun actionNamedDeleteGroupMemberIsTheGroupMemberAction() {
        // The action's name string alone determines its enum.
        assertEquals(MDMSupportedActions.DELETE_GROUP_MEMBER, MDMActionsModel(name = "delete_group_member").supportedActionEnum)
    }

    @Test
    fun actionSheetResultAfterTheAppIsBackgroundedOrTheScreenRotatesDoesNotCrash() {
        val leaves = listOf<(ActivityController<FragmentActivity>) -> Unit>(
            { it.pause().saveInstanceState(Bundle()).stop() }, { it.recreate() })
        // Four runs: each of two device/action pairs, 9001 with "Scan now" and 9002 with
        // "Shutdown", crossed with both ways of leaving.
        for ((deviceId, title) in listOf("9001" to "Scan now", "9002" to "Shutdown")) for (leave in leaves) {
            val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            // "Phone" is passed as the sheet's third argument, beside the device id and platform.
            val sheet = MDMActionsListBSFragment.newInstance(deviceId, MDMEnumTypes.DevicePlatformType.ANDROID, "Phone")
            sheet.show(controller.get().supportFragmentManager, "actions")
            // Re-queried on each call, since the sheet's view is rebuilt as it lays out.
            val list = { sheet.requireView().findViewById<RecyclerView>(com.calvodex.uem.uisdk.R.id.recyclerView) }
            val row = { (0 until list().childCount).map { list().getChildAt(it) }.firstOrNull { title in texts(it) } }
            // The list has items only once the device's actions have loaded.
            waitFor { sheet.view != null && list().adapter!!.itemCount > 0 }
            // The wanted row may lie beyond the first screen, so the list is scrolled to its end.
            if (row() == null) list().scrollToPosition(list().adapter!!.itemCount - 1)
            waitFor { row() != null }
            row()!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Some actions open a confirmation dialog and others run at once, so the dialog is
            // optional here.
            val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<CustomDialog>().singleOrNull()
            dialog?.rootView?.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn)?.performClick()
            // With a dialog the result shows in its status image; otherwise it shows on the row's
            // own status icon.
            val status = { dialog?.rootView?.findViewById<View>(com.calvodex.uem.uisdk.R.id.imgStatus) ?: row()!!.findViewById(com.calvodex.uem.uisdk.R.id.actionStatusIcon) }
            waitFor { status().visibility == View.VISIBLE } // the result is shown, and the sheet closes after a delay
            leave(controller)
            // 1.5 s of looper time, past the delay after which the sheet closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            // The sheet must be gone after each of the four runs.
            assertTrue(!sheet.isAdded)
        }
    }

    /**
     * Collects texts depth-first; views that are neither TextView nor ViewGroup contribute
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The NFC sheet shown over an activity, holding a template's advanced enrollment data. */
    private fun showNfcScanner(): Pair<ActivityController<FragmentActivity>, NFCScannerFragment> {
        val p = "android.app.extra.PROVISIONING_" // an Android Enterprise template's advanced enrollment data
        // The nested admin-extras map becomes a nested JSON object in the string.
        val data = org.json.JSONObject(mapOf("${p}DEVICE_ADMIN_COMPONENT_NAME" to "com.example.mdm/.Admin",
            "${p}DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION" to "http://mdm.example.com/agent.apk", "${p}DEVICE_ADMIN_SIGNATURE_CHECKSUM" to "abc",
            "${p}SKIP_ENCRYPTION" to "false", "${p}LEAVE_ALL_SYSTEM_APPS_ENABLED" to "true",
            "${p}ADMIN_EXTRAS_BUNDLE" to mapOf("TV" to "1", "Fqdn" to "mdm.example.com", "CI" to "1", "Port" to "443", "Token" to "t", "TN" to "91"))).toString()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The data reaches the sheet only through this argument key, as a JSON string.
        val sheet = NFCScannerFragment().apply { arguments = Bundle().apply { putString("FragmentBundleEnrollmentData", data) } }
        sheet.show(controller.get().supportFragmentManager, "NFCManagerFragment")
        shadowOf(Looper.getMainLooper()).idle()
        // Both are returned so that a test can drive the activity's lifecycle and the sheet
        // separately.
        return controller to sheet
    }

    @Test
    fun nfcTagResultAfterTheAppIsBackgroundedClosesTheSheet() {
        val (controller, sheet) = showNfcScanner()
        sheet.onNfcDetected(null) // a tag without NDEF: the failure shows, and the sheet closes 1.5 s later
        // Ten 100 ms steps give 1 s of looper time, short of the 1.5 s close delay.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        controller.pause().saveInstanceState(Bundle()).stop() // the app goes to the background during the delay
        val crashes = mutableListOf<Throwable>() // a coroutine's crash reaches the thread's handler, which ends the app
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Crashes are recorded instead of ending the run, so the assertion can report them.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val end = System.currentTimeMillis() + 10_000 // the close's delay runs on the real clock
            // Stops as soon as the sheet is gone, a crash is recorded or 10 s of real time have
            // passed.
            while (sheet.isAdded && crashes.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50)
            }
        } finally {
            // Restored in finally, so later tests keep the original handler even if idling throws.
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(!sheet.isAdded)
    }

    @Test
    fun mobileListKeepsTheDevicesAfterAMalformedOne() {
        // The first entry is a bare string, not an object.
        val devices = MDMDeviceModel().parseJSON(
            """{"devices":["9004",{"device_id":"9005","device_name":"Kiosk phone"}]}""")
        // The malformed entry is skipped and the valid one after it is still kept.
        assertEquals(listOf("9005"), devices.map { it.deviceId })
    }

    @Test
    fun locationHistorySheetClosesAfterRotationWithoutACrash() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The callback does nothing; only the close after rotation is checked.
        val callback = object : HistoryCallback { override fun onClicked(locationData: Location?, address: String) {} }
        LocationHistoryFragment("9001", callback, controller.get().window.decorView, true)
            .show(controller.get().supportFragmentManager, "LocationHistory")
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate() // the host's listener and view cannot be carried over, so the rebuilt sheet closes
        shadowOf(Looper.getMainLooper()).idle()
        // The tag no longer finds a fragment once the rebuilt sheet has closed itself.
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("LocationHistory"))
    }

    @Test
    fun nfcTagIsWrittenOffTheMainThread() {
        val sheet = showNfcScanner().second
        // Set from whichever thread performs the NDEF write.
        var writtenOn: Thread? = null
        val tagService = object : INfcTag.Default() { // the NFC service behind a tapped tag that holds NDEF data
            override fun isTagUpToDate(cookie: Long) = true
            override fun isNdef(nativeHandle: Int) = true
            // Returning 0 reports the write as successful.
            override fun ndefWrite(nativeHandle: Int, msg: NdefMessage?): Int { writtenOn = Thread.currentThread(); return 0 }
        }
        // A minimal tag offering only NDEF, backed by the service above, so Ndef.get can wrap it.
        val tag = Tag(byteArrayOf(1), intArrayOf(TagTechnology.NDEF), arrayOf(Bundle()), 1, 0, tagService)
        tag.setConnectedTechnology(TagTechnology.NDEF) // the test runtime's connect() does not reach the service
        // Hands the sheet a tag that holds NDEF data, so it goes on to write the enrollment
        // message.
        sheet.onNfcDetected(Ndef.get(tag))
        waitFor { writtenOn != null }
        // The write must happen on a thread other than the main looper's.
        assertTrue(writtenOn != Looper.getMainLooper().thread)
    }
}
