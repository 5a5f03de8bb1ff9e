/*
 * Checks the rules under the remote tools without the full app. They cover which RDS and tool
 * actions ToolsActionHelper offers for a session status, live status, platform and permission
 * check, and how SysMgrUtil builds the console WebSocket address from gateway port details. They
 * also cover how console output loses terminal escape codes, and how a failed or refused action
 * and the gateway port check reach their listeners. BuilderData and SysMgrUtil hold global state,
 * which reset() clears around every test.
 */
package com.calvodex.uem.toolscore

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.sysmgr.cmdresponse.CommandPromptUtilities
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerComplianceModel
import com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi.SystemManagerInitiateModel
import com.calvodex.uem.module.rap.helper.filters.RAPFWEnums.MeetingStatus
import com.calvodex.uem.toolscore.actions.ToolsActionHandler
import com.calvodex.uem.toolscore.actions.ToolsActionHelper
import com.calvodex.uem.toolscore.sysmngr.SysMgrUtil
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.toolsbuilder.Module
import com.calvodex.uem.toolscore.toolsbuilder.UserDetails
import com.calvodex.uem.laaf.core.storage.Persistence
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.nio.file.Files

/** The rules the remote tools rest on: which actions a computer offers, the console's address and output, a failed action. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolsRulesTest {

    /**
     * Running both before and after each test keeps this class's changes from leaking and shields
     * it from state left by other classes in the same JVM.
     */
    @Before
    @After
    fun reset() {
        BuilderData.userDetails = UserDetails()
        SysMgrUtil.sysManagerPrerequisites = null
    }

    @Test
    fun actionsFollowTheSessionLiveStatusPlatformAndPermissions() {
        val started = MeetingStatus.STARTED.statusID
        // For a started session, the flags true and false give DISCONNECT_REMOTE_VIEW, while false
        // and true give REMOTE_VIEW. A stopped session with both false gives REMOTE_CONTROL.
        assertEquals(RAPSupportedActions.DISCONNECT_REMOTE_VIEW, ToolsActionHelper.checkWhichRDSActionToShow(started, true, false))
        assertEquals(RAPSupportedActions.REMOTE_VIEW, ToolsActionHelper.checkWhichRDSActionToShow(started, false, true))
        assertEquals(RAPSupportedActions.REMOTE_CONTROL, ToolsActionHelper.checkWhichRDSActionToShow(MeetingStatus.STOPPED.statusID, false, false))

        // A computer that is DOWN offers only WAKE_ON_LAN here, even with a started session.
        assertEquals(listOf(RAPSupportedActions.WAKE_ON_LAN),
            ToolsActionHelper.getToolsActionFromResponse(started, LiveStatus.DOWN.statusID, Pair(false, false), "Windows"))
        val linux = ToolsActionHelper.getToolsActionFromResponse("6", LiveStatus.LIVE.statusID, Pair(false, false), "Linux")
        // On Linux, TERMINAL is offered and COMMAND_PROMPT is not.
        assertTrue(RAPSupportedActions.TERMINAL in linux && RAPSupportedActions.COMMAND_PROMPT !in linux)
        // checkPermission refuses only the TERMINAL module. With that, a live Windows computer
        // loses POWERSHELL but keeps SHUTDOWN.
        BuilderData.userDetails = UserDetails(checkPermission = { module, _ -> module != Module.TERMINAL.value })
        val windows = ToolsActionHelper.getToolsActionFromResponse("6", LiveStatus.LIVE.statusID, Pair(false, false), "Windows")
        assertTrue(RAPSupportedActions.SHUTDOWN in windows && RAPSupportedActions.POWERSHELL !in windows)
    }

    @Test
    fun consoleAddressFollowsTheGatewayAndOutputLosesEscapeCodes() {
        val session = SystemManagerInitiateModel(
            SystemManagerInitiateModel.UserDetails("wc-1"), SystemManagerInitiateModel.SessionDetails("s-1"), ticket = ""
        )
        // With no prerequisites set there are no gateway ports, so getWebSocketData returns null.
        assertEquals(null, SysMgrUtil.getWebSocketData(session))
        SysMgrUtil.sysManagerPrerequisites = SystemManagerComplianceModel(
            SystemManagerComplianceModel.PortDetails(useSsl = true, gwSecurePort = "8443", gwNonSecurePort = "8020")
        )
        // useSsl picks wss and the secure port 8443 over 8020. clientId and sessionId come from
        // the session, and clientName is the loopback address.
        assertEquals("wss://host:8443/dcWebSocket/RCP_WEBCLIENT?clientName=127.0.0.1&clientId=wc-1&sessionId=s-1",
            SysMgrUtil.getWebSocketUrl(SysMgrUtil.getWebSocketData(session)!!, "host"))
        // Both the title sequence ending in BEL and the colour codes are removed, while the prompt
        // and line break stay.
        assertEquals("\$ ls\nok", CommandPromptUtilities.removeANSICodesFor("\u001B]0;user@pc\u0007\$ ls\n\u001B[01;32mok\u001B[0m"))
    }

    /**
     * Builds an activity, shows the dialog for action on computer 301 and presses confirm. It then
     * polls for up to 10 seconds until failed has an entry, and returns even if none came, leaving
     * the caller's assertion to report it.
     */
    private fun confirmAndWait(action: RAPSupportedActions, failed: MutableList<ErrorModel>): Pair<FragmentActivity, com.calvodex.uem.uisdk.fragmentdialog.CustomDialog> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BuilderData.localPersistenceHelper = PersistenceHelper(app, "tools-rules")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ToolsActionHandler(activity, activity.lifecycleScope).getDialogForAction(
            action, listOf("301"), "FIN-LAPTOP-01", "Windows",
            object : ActionStatusListener {
                override fun onActionSuccess(action: ActionsInterface, response: String) {}
                override fun onActionFailed(action: ActionsInterface, errorModel: ErrorModel) { failed += errorModel }
            })
        dialog.show(activity.supportFragmentManager, "action")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.rootView.findViewById<View>(com.calvodex.uem.uisdk.R.id.dialogPositiveBtn).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (failed.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return activity to dialog
    }

    @Test
    fun failedActionShowsItsFailureAndTellsTheListener() {
        UEMMobileFW.initFW(ApplicationProvider.getApplicationContext())
        // With the server data cleared there is no server to reach, so RESTART has to fail.
        ServerDataHandler.clearServerData()
        val failed = mutableListOf<ErrorModel>()
        val (activity, dialog) = confirmAndWait(RAPSupportedActions.RESTART, failed)
        // Exactly one failure must reach the listener, and the dialog must show the failure
        // message.
        assertEquals(1, failed.size)
        assertEquals(activity.getString(R.string.action_init_failure_msg),
            dialog.rootView.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.txtStatus).text.toString())
    }

    @Test
    fun remoteViewOfASessionHeldElsewhereReportsTheServersCode() {
        // Serves a 400 reply for the remote view call from files under this directory, with error
        // code 4003 in its body.
        val data = Files.createTempDirectory("standin-4003")
        Files.createDirectories(data.resolve("POST/api/_/remotecontrol/computers"))
        Files.writeString(data.resolve("POST/api/_/remotecontrol/computers/view.400.json"),
            """{"status":"error","error_code":"4003","error_description":"Session in use"}""")
        val server = StandInServer.start(0, data)
        try {
            UEMMobileFW.initFW(ApplicationProvider.getApplicationContext())
            Persistence.initialiseSharedPreference(ApplicationProvider.getApplicationContext(), "signin")
            ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
            val failed = mutableListOf<ErrorModel>()
            confirmAndWait(RAPSupportedActions.REMOTE_VIEW, failed)
            // The code from the reply body reaches the listener as serverError.errorCode.
            assertEquals("4003", failed.single().serverError.errorCode)
        } finally {
            server.stop()
        }
    }

    @Test
    fun consolePortCheckReadsThePortTheServerUses() {
        val data = Files.createTempDirectory("standin-ports")
        Files.createDirectories(data.resolve("GET/dcapi/sysmanager/rcp"))
        // SSL is off and only the non-secure gateway port is fine. The check therefore succeeds
        // only by reading the non-secure status, since the secure one is GW_PORT_IN_USE.
        Files.writeString(data.resolve("GET/dcapi/sysmanager/rcp/compliance_status.json"),
            """{"portDetails":{"useSsl":false,"gwNonSecurePortStatus":"GW_PORT_FINE","gwSecurePortStatus":"GW_PORT_IN_USE"}}""")
        val server = StandInServer.start(0, data)
        try {
            UEMMobileFW.initFW(ApplicationProvider.getApplicationContext())
            Persistence.initialiseSharedPreference(ApplicationProvider.getApplicationContext(), "signin")
            ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            var fine: Boolean? = null
            SysMgrUtil.checkAndSyncSysManagerSettings(activity, activity.lifecycleScope, object : ApiResponseListener {
                override fun onSuccess(successResponse: SuccessResponse) { fine = true }
                override fun onFailure(errorModel: ErrorModel) { fine = false }
            }, true)
            val end = System.currentTimeMillis() + 10_000
            while (fine == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // fine stays null if neither callback ran in time, which also fails this assertion.
            assertEquals(true, fine)
        } finally {
            server.stop()
        }
    }
}
