/*
 * Starts remote-control viewer sessions from a connect API response and tracks their outcome
 * through logs and analytics events. getSessionDetails turns the response into a SessionDetails
 * and caches it in the shared sessionDetails field. loadRemoteSession then sends the session to
 * the cloud streaming viewer or the on-premises viewer activity, depending on the cloud flag.
 * closeViewerForCloudRemoteControl reads that cached value, so it does nothing until
 * getSessionDetails has returned non-null details. checkAgentStatusForRDSConnectivity runs on its
 * own IO coroutine and only logs what state the agent is in.
 */
package com.calvodex.uem.toolscore.ui.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.tools.CloudAgentCheckStatusModel
import com.calvodex.uem.module.rap.datamodels.tools.RemoteControlConnectModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import com.calvodex.uem.toolscore.helper.ToolsCoreUtils
import com.calvodex.uem.toolscore.network.CoreAPIResponseParser
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.toolscore.toolsbuilder.ServerConfig
import com.calvodex.uem.toolscore.toolsbuilder.UserDetails
import com.calvodex.uem.toolscore.ui.tools.datamodel.SessionDetails
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.activities.MainActivity
import com.zoho.assist.listeners.ActionNotifier
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RCHelper {

    const val REMOTE_CONTROL_CLIENT_SRC = "Android_Tech"
    private const val TAG = "RCHelper"
    /**
     * Holds the result of the latest getSessionDetails call, including a null result when parsing
     * fails. A failed parse therefore clears any earlier session, and a later close-viewer call
     * becomes a no-op.
     */
    private var sessionDetails: SessionDetails? = null

    fun loadRemoteSession(
        context: Activity,
        serverConfig: ServerConfig,
        userDetails: UserDetails,
        sessionDetails: SessionDetails,
        appLogo: Int,
        isActionRemoteView: Boolean = false
    ) {
        // Takes the cloud flag and build number out of ServerConfig and passes them to the
        // overload below.
        loadRemoteSession(
            context,
            serverConfig.isCloudServer,
            userDetails,
            serverConfig.buildNumber,
            sessionDetails,
            appLogo,
            isActionRemoteView
        )
    }

    fun loadRemoteSession(
        context: Activity,
        isCloudConnection: Boolean,
        userDetails: UserDetails,
        buildNumber: Int,
        sessionDetails: SessionDetails,
        appLogo: Int,
        isActionRemoteView: Boolean = false
    ) {
        LogMaster.info(TAG, "Starting remote session")

        // Cloud sessions hand the user's name and email to the streaming viewer. On-premises
        // sessions use only the connection URI, user id, build number and logo.
        if (isCloudConnection) {
            loadCloudRemoteControl(
                context,
                userDetails.name,
                userDetails.email,
                sessionDetails,
                isActionRemoteView
            )
        } else {
            // A null connectionURI becomes an empty string, so the viewer settings end up as just
            // "&userId=" followed by the id.
            loadOnPremisesRemoteControl(
                context,
                sessionDetails.connectionURI ?: "",
                userDetails.userId,
                buildNumber,
                appLogo,
                isActionRemoteView
            )
        }

    }

    fun loadOnPremisesRemoteControl(
        context: Activity,
        connectionURI: String,
        userId: String,
        buildNumber: Int,
        appLogo: Int,
        isActionRemoteView: Boolean
    ) {
        val intent = Intent(context, MainActivity::class.java)
        // The notifier goes into a static field on MainActivity, so each launch replaces the
        // previous notifier. The callbacks keep a reference to this particular context activity.
        MainActivity.actionNotifier = object : ActionNotifier {
            override fun exitOnPurpose() {
                LogMaster.info("javaClass", "RemoteControlUserExitOnPurpose")
                (context as? FragmentActivity)?.supportFragmentManager?.let {
                    // The rating prompt needs a fragment manager, so it only runs when context is
                    // a FragmentActivity; any other activity just logs an error.
                    FeedbackKit.onActionSuccess(
                        RAPSupportedActions.REMOTE_CONTROL.persistenceKeyToShowRatingOnce,
                        RAPSupportedActions.REMOTE_CONTROL.canShowRatingForAction,
                        context,
                        it
                    )
                } ?: run {
                    LogMaster.error(
                        "javaClass",
                        "FeedbackKit requires FragmentActivity (supportFragmentManager) for in-app rating"
                    )
                }
            }

            override fun onWebSocketConnectionFailed(errorReason: String) {
                // Failures are logged together with server details and counted as a tracking
                // event; nothing retries the connection here.
                ToolsCoreUtils.errorWithServerDetails(
                    LogMaster,
                    "javaClass",
                    "RemoteControlWSConnFailed"
                )
                TrackingService.addEvent(
                    "Remote_Control",
                    "websocket_connetion_fail"
                )
            }

            override fun onWebSocketConnectionSuccess() {
                LogMaster.info("javaClass", "RemoteControlWSConnSuccess")
                TrackingService.addEvent(
                    "Remote_Control",
                    "websocket_connection_success"
                )
            }
        }
        // A view-only action forces the viewer into view-only mode
        intent.putExtra(
            "rdsSettings",
            (if (isActionRemoteView) connectionURI.replace("viewOnlyMode=0", "viewOnlyMode=1") else connectionURI) + "&userId=" + userId
        )
        // For example, the URI "h?viewOnlyMode=0" with userId "7" and a view-only action gives the
        // settings "h?viewOnlyMode=1&userId=7". A URI without the exact text "viewOnlyMode=0"
        // passes through unchanged.
        intent.putExtra("buildNumber", buildNumber)
        // appLogo must be a bitmap resource that BitmapFactory can decode. The logo is re-encoded
        // as PNG, which is lossless, so the quality value of 100 has no effect, and the bytes
        // travel in the intent as the floating bar icon.
        val b = BitmapFactory.decodeResource(context.resources, appLogo)
        val bos = ByteArrayOutputStream()
        b.compress(Bitmap.CompressFormat.PNG, 100, bos)
        val byteArray = bos.toByteArray()
        intent.putExtra("floatingBarIcon", byteArray)
        context.startActivity(intent)
    }

    fun loadCloudRemoteControl(
        context: Context,
        userName: String,
        userEmail: String,
        sessionDetails: SessionDetails,
        isActionRemoteView: Boolean
    ) {
        // The user's email fills both the email and the agentIdOrSessionId slots. connectionUrl is
        // the scheme-and-host string built in getSessionDetailsForCloud and may be null.
        val args = StreamScreenArgs(
            name = userName,
            email = userEmail,
            connectionMode = ConnectionMode.REMOTE_ACCESS,
            sessionTokenOrKey = sessionDetails.sessionKeyOrToken,
            agentIdOrSessionId = userEmail,
            clientSource = BuilderData.rcSrc,
            connectionUrl = sessionDetails.serverUrl
        )

        // These events are recorded before the viewer is launched, whether or not it goes on to
        // connect.
        if (isActionRemoteView) {
            TrackingService.addEventWithMap("Remote_Control", "viewdesktop_connect_success", hashMapOf("Type" to "Cloud"))
        } else {
            TrackingService.addEventWithMap("Remote_Control", "websocket_connection_success", hashMapOf("Type" to "Cloud"))
        }

        args.launch(context)
    }

    fun checkAgentStatusForRDSConnectivity(context: Context, scope: CoroutineScope, sessionDetails: SessionDetails) {

        // resource_id is always sent, as an empty string when it is missing. session_id is added
        // only when it is non-empty.
        val map = hashMapOf<String, String>("resource_id" to (sessionDetails.resourceId ?: ""))
        if (!sessionDetails.sessionId.isNullOrEmpty()) {
            map["session_id"] = sessionDetails.sessionId
        }
        // The call runs on a new IO-dispatched scope, and the result is only logged; nothing is
        // returned to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            val parser = object : CoreAPIResponseParser<CloudAgentCheckStatusModel>(context) {
                override fun onNewSuccessResponse(response: CloudAgentCheckStatusModel) {
                    val map = hashMapOf(
                        "service" to response.messageResponse.computers.service,
                        "reqTimeOut" to response.messageResponse.computers.requestTimedOut,
                        "resId" to response.messageResponse.computers.resourceID
                    )
                    // Each check is case-insensitive. A service value of "true" means connected;
                    // otherwise a requestTimedOut value of "true" means timeout; anything else
                    // counts as stopped. For example, service "False" with reqTimeOut "TRUE" is
                    // logged as a timeout.
                    if (response.messageResponse.computers.service.equals("true", true)) {
                        LogMaster.info("javaClass", "CLOUD_AGENT_CHECK_STATUS_CONNECTED: $map")
                    } else if (response.messageResponse.computers.requestTimedOut.equals(
                            "true",
                            true
                        )
                    ) {
                        ToolsCoreUtils.errorWithServerDetails(
                            LogMaster,
                            "javaClass",
                            "CLOUD_AGENT_CHECK_STATUS_TIMEOUT: $map"
                        )
                    } else {
                        ToolsCoreUtils.errorWithServerDetails(
                            LogMaster,
                            "javaClass",
                            "CLOUD_AGENT_CHECK_STATUS_STOPPED: $map"
                        )
                    }
                }

                override fun onNewFailureResponse(errorModel: ErrorModel) {
                    ToolsCoreUtils.errorWithServerDetails(
                        LogMaster,
                        "javaClass",
                        "CLOUD_AGENT_CHECK_STATUS_API_FAILED::Error-${errorModel.serverError.actualError}"
                    )
                }
            }
            RAPRepository.checkAgentStatusForConnectivity(params = map, parser = parser)
        }
    }

    fun getSessionDetails(
        apiResponse: RemoteControlConnectModel,
        isCloudConnection: Boolean,
        resId: String
    ): SessionDetails? {
        // The result is stored in the shared field before it is returned, so later close-viewer
        // calls act on the most recently parsed session.
        sessionDetails = if (isCloudConnection) {
            getSessionDetailsForCloud(apiResponse, resId)
        } else {
            getSessionDetailsForOP(apiResponse, resId)
        }
        return sessionDetails
    }

    private fun getSessionDetailsForCloud(
        apiResponse: RemoteControlConnectModel,
        resId: String
    ): SessionDetails? {
        // A null message_response or computers yields null without any log. Only the empty-data
        // branch and the exception branch below write an error.
        return apiResponse.message_response?.let { messageResponse ->
            messageResponse.computers?.let {
                try {
                    // The response is accepted when any one of the three fields is non-empty. A
                    // response with only a session token therefore produces details with an empty
                    // connection URI and a null serverUrl.
                    if (it.connection_uri.isNotEmpty() || it.session_token.isNotEmpty() || it.sessionID.isNotEmpty()) {
                        val serverUrl = Uri.parse(it.connection_uri).takeIf { uri -> uri.host != null }?.let { uri ->
                            "${uri.scheme}://${uri.host}"
                        }
                        // Arguments are positional in this order: connection URI, session token,
                        // resource id, session id, derived server URL.
                        SessionDetails(
                            it.connection_uri,
                            it.session_token,
                            resId,
                            it.sessionID,
                            serverUrl
                        )
                    } else {
                        ToolsCoreUtils.errorWithServerDetails(
                            LogMaster,
                            TAG,
                            "Session data could not be obtained from response"
                        )
                        null
                    }
                } catch (e: Exception) {
                    ToolsCoreUtils.errorWithServerDetails(
                        LogMaster,
                        TAG,
                        "${e.message} Exception in fetching session key for cloud"
                    )
                    null
                }
            }
        }
    }

    private fun getSessionDetailsForOP(
        apiResponse: RemoteControlConnectModel,
        resId: String
    ): SessionDetails? {
        return apiResponse.message_response?.let { messageResponse ->
            messageResponse.computers?.let {
                try {
                    if (it.connection_uri.isNotEmpty()) {
                        // On-premises details carry only the connection URI and resource id. The
                        // token slot is null, so a close-viewer call for this session would send
                        // an empty token.
                        SessionDetails(it.connection_uri, null, resId)
                    } else {
                        ToolsCoreUtils.errorWithServerDetails(
                            LogMaster,
                            TAG,
                            "Session data could not be obtained from response"
                        )
                        null
                    }
                } catch (e: Exception) {
                    ToolsCoreUtils.errorWithServerDetails(
                        LogMaster,
                        TAG,
                        "${e.message} Exception in fetching session key for op"
                    )
                    null
                }
            }
        }
    }

    fun closeViewerForCloudRemoteControl() {
        // This does nothing unless getSessionDetails last produced non-null details. A missing
        // resource id or token is sent as an empty string, and success or failure is only logged
        // from the IO coroutine.
        sessionDetails?.let { sessionDetails ->
            CoroutineScope(Dispatchers.IO).launch {
                val listener = object : ApiResponseListener {
                    override fun onFailure(errorModel: ErrorModel) {
                        ToolsCoreUtils.errorWithServerDetails(
                            LogMaster,
                            TAG,
                            "ErrorInCloseViewer" + errorModel.serverError.message
                        )
                    }

                    override fun onSuccess(successResponse: SuccessResponse) {
                        LogMaster.info(TAG, "CloudRDSViewerClosedSuccessfully")
                    }
                }
                RAPRepository.postCloseViewerRequest(
                    sessionDetails.resourceId ?: "",
                    sessionDetails.sessionKeyOrToken ?: "",
                    listener = listener
                )
            }
        }
    }

}
