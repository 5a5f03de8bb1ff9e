/*
 * Exercises the group, profile, app-distribution and user jobs of device management under
 * Robolectric against a local server that is started fresh for each test. start() points the
 * shared ServerDataHandler at that server and sets process-wide MDMCoreBuilder and DialogManager
 * state before any test runs, and stop() resets the permission and app-lock flags so one test's
 * settings do not carry into the next. View models, paging sources, sheets and dialogs are driven
 * directly, and asynchronous results are awaited with waitFor, which advances the main looper
 * while polling. Outgoing requests are checked afterwards by reading what the server recorded,
 * through sent or server.actions(). Destructive actions go through confirm, which shows the
 * dialog, presses its positive button and answers the device-lock check before waiting for the
 * listener.
 */
package com.calvodex.uem.mdmcore

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvodex.desktopcentral.ui.mdm.ECMDMDialogProvider
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.security.deviceauthentication.DeviceLockAuthenticator
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.inventory.apps.UpdateAppsBottomSheetFragment
import com.calvodex.uem.mdmcore.inventory.actions.MDMInvActionsDialogManager
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.inventory.groups.actions.GroupEditorViewModel
import com.calvodex.uem.mdmcore.inventory.groups.actions.addmembers.AddMembersViewModel
import com.calvodex.uem.mdmcore.inventory.groups.actions.list.GroupActionsFragment
import com.calvodex.uem.mdmcore.inventory.groups.list.GroupsListPagingAdapter
import com.calvodex.uem.mdmcore.inventory.groups.list.GroupsPagingDataSource
import com.calvodex.uem.mdmcore.inventory.groups.members.detail.GroupInfoBottomSheetFragment
import com.calvodex.uem.mdmcore.inventory.groups.actions.association.datasource.GroupsTreePagingSource
import com.calvodex.uem.mdmcore.inventory.profiles.GroupOrProfileAssociationType
import com.calvodex.uem.mdmcore.inventory.profiles.ProfileSourcePoint
import com.calvodex.uem.mdmcore.inventory.profiles.association.ProfileAssociationViewModel
import com.calvodex.uem.mdmcore.inventory.users.list.action.UserEditorViewModel
import com.calvodex.uem.mdmcore.inventory.users.list.detail.UserInfoBottomSheetFragment
import com.calvodex.uem.mdmcore.ui.state.UiState
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.Group
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.groups.GroupDetailModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.profiles.ProfileObject
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.network.MDMAPIServiceWrapper
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.laaf.core.storage.Persistence
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The group, profile, app and user jobs of device management against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MDMGroupsJobsTest {
    /**
     * Launches no activity of its own, so it finds nodes that the info sheets' Compose content
     * draws inside whichever activity hosts them.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Recreated in start() and stopped in stop(), so recorded actions never span two tests.
     */
    private lateinit var server: StandInServer
    private lateinit var app: Application
    /**
     * One entry per listener callback, in arrival order; tests compare the whole list, so a second
     * or missing callback fails them.
     */
    private val results = mutableListOf<String>()
    /**
     * Records only the outcome; the item id, the JSON string and the error details are ignored.
     */
    private val listener = object : OnActionBtnClick {
        override fun onActionSuccess(itemId: Int, jsonObjectString: String) { results += "ok" }
        override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) { results += "failed" }
    }

    @Before
    fun start() {
        server = StandInServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        UEMMobileFW.initFW(app)
        Persistence.initialiseSharedPreference(app, "signin")
        // Every request made below by the view models, paging sources and sheets goes to this
        // server over plain http, with a fixed token.
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        MDMAPIServiceWrapper.isMDMApiV1Needed = true // as the root screen sets it
        // Local MDM storage is kept in its own "mdm-test" store, apart from the "signin"
        // preferences.
        MDMCoreBuilder.setLocalPersistenceHelper(PersistenceHelper(app, "mdm-test"))
        DialogManager.dialogProvider = ECMDMDialogProvider() // as the root screen registers it
    }

    @After
    fun stop() {
        // MDMCoreBuilder state outlives the test instance, so the flags that confirm() and the
        // group-sheet test turn on are reset here; each setter returns the builder, which allows
        // the chain.
        MDMCoreBuilder.setAppLockConfigured { false }.setHasMDMGrpMgmtWritePermission { false }
        server.stop()
    }

    /**
     * Polls the condition for up to 10 s of real time and fails with "timed out" instead of
     * hanging. Each turn moves the paused main looper's clock forward 100 ms and sleeps 20 ms so
     * that background network threads can progress; a condition met on the third turn has advanced
     * the looper by 300 ms.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Reached only while the condition is still false, so a condition that already holds
            // returns at once without touching the looper.
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the sheets report after a short delay
            Thread.sleep(20)
        }
    }

    /**
     * Matches method and path exactly, with no leading slash, as the tests write them; callers
     * that use single() on the result also require exactly one such request.
     */
    private fun sent(method: String, path: String) = server.actions().filter { it.method() == method && it.path() == path }

    /** Confirms a destructive dialog; the device's screen lock check (app lock on) is passed. */
    private fun confirm(dialog: (DialogManager) -> CustomDialog?) {
        // With app lock on, the positive button goes through the device-lock check instead of
        // acting straight away.
        MDMCoreBuilder.setAppLockConfigured { true }
        // A secure device lets that check start an authentication activity, rather than stopping
        // at a missing screen lock.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The lambda chooses which dialog to build; the !! fails the test if DialogManager has
        // none for that action.
        val shown = dialog(DialogManager.getInstance(activity, activity, MDMEnumTypes.DevicePlatformType.DEFAULT))!!
        shown.show(activity.supportFragmentManager, "action")
        // Runs the fragment transaction so the dialog's rootView exists before the button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        shown.rootView.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        // The authentication started by the click is recorded by Robolectric, and its request code
        // is handed back with RESULT_OK, as the system would after a successful unlock.
        DeviceLockAuthenticator.handleDeviceAuthenticationResponse(
            shadowOf(activity).nextStartedActivityForResult.requestCode, Activity.RESULT_OK)
        waitFor { results.isNotEmpty() }
    }

    @Test
    fun groupsListPagesTheServersGroups() {
        // Starts at -1 so that a count callback that never fires cannot pass for a server total.
        var count = -1
        val page = runBlocking {
            // Loaded directly, without a Pager: no key, a load size of 25 and no placeholders,
            // which is how a first refresh asks.
            GroupsPagingDataSource(null, null, { count = it }).load(PagingSource.LoadParams.Refresh(null, 25, false))
        } as PagingSource.LoadResult.Page
        // Names arrive in the order the server lists them; both fit in the one page of 25.
        assertEquals(listOf("Sales phones", "Warehouse devices"), page.data.map { it.name })
        assertEquals(2, count)
    }

    @Test
    fun groupIsCreatedEditedGivenAMemberAndDeleted() {
        val editor = GroupEditorViewModel()
        editor.createGroup("Drivers", "Delivery phones", "6")
        // The LiveData stays null until the server's answer is posted.
        waitFor { editor.createGroupResponse.value != null }
        assertEquals(true, editor.createGroupResponse.value!!.first)
        // single() also proves the create was sent only once; the body is JSON carrying the given
        // name.
        assertTrue(sent("POST", "api/v1/mdm/groups").single().body().contains("\"name\":\"Drivers\""))

        // Group 41 is the one this file treats as "Sales phones" throughout.
        editor.modifyGroup("41", "Sales phones EU", "")
        waitFor { editor.modifyGroupResponse.value != null }
        assertEquals(true, editor.modifyGroupResponse.value!!.first)
        assertTrue(sent("PUT", "api/v1/mdm/groups/41").single().body().contains("Sales phones EU"))

        val members = AddMembersViewModel("41")
        members.addMembersToGroup(setOf("9003"))
        waitFor { members.memberAddResponse.value != null }
        // The add-members result reports success in the pair's second element, whereas the
        // editor's responses use first.
        assertEquals(true, members.memberAddResponse.value!!.second)

        // Group deletion takes a list of ids; the last argument is passed as null.
        confirm { it.getDialog(MDMSupportedActions.DELETE_GROUP.actionItemId, listOf("41"), listener, null) }
        assertEquals(listOf("ok"), results)
        // The delete is sent to the collection path with the ids in the body, not to a per-group
        // path.
        assertTrue(sent("DELETE", "api/v1/mdm/groups").single().body().contains("41"))
    }

    @Test
    fun profileIsAssociatedToAGroup() {
        val association = ProfileAssociationViewModel()
        // Source point and target id are set before associateProfiles, which sends the association
        // for group 41.
        association.setSourcePoint(ProfileSourcePoint.GROUPS)
        association.setGroupOrDeviceID("41")
        association.addProfile(ProfileObject(profileId = "62", name = "Passcode policy", version = "1"))
        // Drains the main looper so that anything addProfile posted has run before
        // associateProfiles reads the selection.
        shadowOf(Looper.getMainLooper()).idle()
        association.associateProfiles()
        waitFor { association.associateProfile.value != null }
        assertTrue(association.associateProfile.value!!.first != null)
        // The path is not asserted; any POST whose body carries both the profile id and the group
        // id passes.
        assertTrue(server.actions().any { it.method() == "POST" && it.body().contains("62") && it.body().contains("41") })
    }

    @Test
    fun userIsCreatedAndDeleted() {
        val editor = UserEditorViewModel()
        editor.createUser("Dana", "dana@example.com", "", true)
        // Waits for UiState.Success in particular, so an error state runs on until the 10 s
        // timeout.
        waitFor { editor.response.value is UiState.Success }
        assertTrue(sent("POST", "api/v1/mdm/users").single().body().contains("dana@example.com"))

        // A user deletion takes a single id string and uses the MDMInvActionsDialogManager action
        // id through the DialogManager overload.
        confirm { it.getDialog(MDMInvActionsDialogManager.DELETE_USER, "103", listener) }
        assertEquals(listOf("ok"), results)
        // startsWith accepts the user id either in the path or after it.
        assertTrue(server.actions().any { it.method() == "DELETE" && it.path().startsWith("api/v1/mdm/users") })
    }

    @Test
    fun appIsDistributedToADevice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = UpdateAppsBottomSheetFragment.newDistributionInstance(
            appDetails = listOf("71" to "1"), targetIds = listOf("9001"), isDeviceTarget = true, onActionBtnClick = listener)
        sheet.show(activity.supportFragmentManager, "distribute")
        shadowOf(Looper.getMainLooper()).idle()
        // The update button lives in the sheet's dialog window, hence requireDialog() rather than
        // the fragment view.
        sheet.requireDialog().findViewById<View>(com.calvodex.uem.mdmcore.R.id.updateButton).performClick()
        waitFor { results.isNotEmpty() }
        assertEquals(listOf("ok"), results)
        // The quotes check that both ids are sent as JSON strings.
        assertTrue(server.actions().any { it.method() == "POST" && it.body().contains("\"9001\"") && it.body().contains("\"71\"") })
    }

    @Test
    fun groupInfoSheetIsShownAgainAfterRotation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The detail model is passed to the constructor, but a restored fragment is rebuilt by the
        // fragment manager, not by this call.
        GroupInfoBottomSheetFragment(GroupDetailModel(groupId = "41", name = "Sales phones"))
            .show(controller.get().supportFragmentManager, "GroupInfoBottomSheet")
        shadowOf(Looper.getMainLooper()).idle()
        // Destroys and rebuilds the activity, and the fragment manager restores the sheet from
        // saved state.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Passes only if the restored sheet still shows the group's name after the rebuild.
        compose.onNodeWithText("Sales phones").assertExists()
    }

    @Test
    fun userInfoSheetIsShownAgainAfterRotation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        UserInfoBottomSheetFragment(userDetailModel = UserDetailModel(userName = "alice", userEmail = "alice@example.com"))
            .show(controller.get().supportFragmentManager, "UserInfoBottomSheet")
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText("alice@example.com").assertExists()
    }

    @Test
    fun selectedGroupsStayTheSameWhenARefreshShiftsTheList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The click callback is a no-op; selection is driven by the long click below.
        val adapter = GroupsListPagingAdapter { _, _ -> }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        val sales = Group(groupId = "41", name = "Sales phones")
        val warehouse = Group(groupId = "42", name = "Warehouse devices")
        adapter.submitData(activity.lifecycle, PagingData.from(listOf(sales, warehouse)))
        // The second row has a view holder only once PagingData has been diffed and laid out.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // Selects Warehouse devices (42) at position 1.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        // A group created elsewhere comes first after the refresh.
        adapter.submitData(activity.lifecycle, PagingData.from(listOf(Group(groupId = "40", name = "Drivers"), sales, warehouse)))
        waitFor { adapter.itemCount == 3 }
        // After the shift, position 1 holds Sales phones (41), yet the selection still names 42
        // alone, so it follows the group id rather than the position.
        assertEquals(listOf("42"), adapter.getSelectedGroups().map { it.groupId })
    }

    @Test
    fun appSettingsArrivingAfterTheSheetClosesAreDropped() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = UpdateAppsBottomSheetFragment.newDistributionInstance(
            appDetails = listOf("71" to "1"), targetIds = listOf("9001"), isDeviceTarget = true, onActionBtnClick = listener)
        // showNow attaches the sheet synchronously, so its requests begin before the dismissal.
        sheet.showNow(activity.supportFragmentManager, "distribute")
        sheet.dismissNow() // closed before the settings answer is handled
        val end = System.currentTimeMillis() + 10_000
        // Waits on requests(), not actions(), until the settings call reaches the server; the loop
        // ends after 10 s without failing.
        while (server.requests().none { it.path() == "api/v1/mdm/apps/settings" } && System.currentTimeMillis() < end) Thread.sleep(20)
        val crashes = mutableListOf<Throwable>() // a coroutine's crash reaches the thread's handler, which ends the app
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Crashes are recorded instead of ending the run, so the assertion can report them.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // About 1 s of real time in 20 rounds, enough for the settings answer to be delivered
            // to the dismissed sheet.
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        } finally {
            // Restored in finally, so a throw while idling does not leave the recording handler
            // installed for later tests.
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun distributionResultAfterTheAppIsBackgroundedOrTheScreenRotatesDoesNotCrash() {
        // The two ways the sheet's host can go away: being backgrounded (pause, save state, stop)
        // or being recreated.
        val leaves = listOf<(ActivityController<FragmentActivity>) -> Unit>(
            { it.pause().saveInstanceState(Bundle()).stop() }, { it.recreate() })
        for (leave in leaves) {
            val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val sheet = UpdateAppsBottomSheetFragment.newDistributionInstance(
                appDetails = listOf("71" to "1"), targetIds = listOf("9001"), isDeviceTarget = true, onActionBtnClick = listener)
            sheet.show(controller.get().supportFragmentManager, "distribute")
            shadowOf(Looper.getMainLooper()).idle()
            // POST count before the click, so the loop below can tell when the distribution
            // request has arrived.
            val posts = server.actions().count { it.method() == "POST" }
            sheet.requireDialog().findViewById<View>(com.calvodex.uem.mdmcore.R.id.updateButton).performClick()
            val end = System.currentTimeMillis() + 10_000
            while (server.actions().count { it.method() == "POST" } == posts && System.currentTimeMillis() < end) Thread.sleep(20)
            // Extra real time for the response to come back, then the looper is drained so the
            // result is pending in the sheet's delay when leave runs.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            leave(controller) // during the delay before the result shows
            // 1.5 s of looper time, past the delay after which the sheet closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            // In both cases the sheet must be gone; results, a field, gathers entries across both
            // iterations.
            assertTrue(!sheet.isAdded)
        }
        // The backgrounded sheet reports its result; the one that rotated away has left.
        assertEquals(listOf("ok"), results)
    }

    @Test
    fun groupsTreeAsksForThePageItLoads() {
        runBlocking {
            // A tree source for device 9001 listing associated entries, loaded directly without a
            // Pager.
            GroupsTreePagingSource("9001", GroupOrProfileAssociationType.ASSOCIATED, null, null)
                .load(PagingSource.LoadParams.Append(25, 25, false))
        }
        // Append(25, 25, false) carries key 25 and load size 25, and the request must carry
        // offset=25, so the key is sent as the offset; the recorded actions are printed on
        // failure.
        assertTrue(server.actions().toString(), server.actions().any { it.path() == "api/v1/mdm/devices/tree/102" && it.query().orEmpty().contains("offset=25") })
    }

    @Test
    fun groupDeletedFromItsActionSheetAsTheAppIsBackgroundedOrTheScreenRotatesClosesTheSheet() {
        // Write permission makes the action sheet offer "Delete group", and app lock routes the
        // delete through the device-lock check.
        MDMCoreBuilder.setHasMDMGrpMgmtWritePermission { true }.setAppLockConfigured { true }
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        val idle = { condition: () -> Boolean -> // the delayed close must not run yet
            val end = System.currentTimeMillis() + 10_000
            while (!condition() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
        val leaves = listOf<(ActivityController<FragmentActivity>) -> Unit>(
            { it.pause().saveInstanceState(Bundle()).stop() }, { it.recreate() })
        for (leave in leaves) {
            val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val sheet = GroupActionsFragment.newInstance("41")
            sheet.show(controller.get().supportFragmentManager, "actions")
            // Re-queried on each call, since the sheet's view and rows may not exist yet or may be
            // rebound.
            val list = { sheet.view?.findViewById<RecyclerView>(com.calvodex.uem.mdmcore.R.id.recycler_view) }
            // Finds the first laid-out row whose texts include "Delete group".
            val row = { list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } }?.firstOrNull { "Delete group" in texts(it) } }
            idle { row() != null }
            row()!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // single() requires exactly one confirmation dialog to be showing.
            val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<CustomDialog>().single()
            dialog.rootView.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
            DeviceLockAuthenticator.handleDeviceAuthenticationResponse(
                shadowOf(controller.get()).nextStartedActivityForResult.requestCode, Activity.RESULT_OK)
            // The status image appears when the delete result is shown, before the delayed close.
            idle { dialog.rootView.findViewById<View>(com.calvodex.uem.uisdk.R.id.imgStatus).visibility == View.VISIBLE }
            leave(controller) // during the delay before the sheet and its dialog close
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            // The sheet must be removed whether the activity was backgrounded or recreated.
            assertTrue(!sheet.isAdded)
        }
    }

    /**
     * Collects texts depth-first; buttons count as TextViews, and views that are neither
     * contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
