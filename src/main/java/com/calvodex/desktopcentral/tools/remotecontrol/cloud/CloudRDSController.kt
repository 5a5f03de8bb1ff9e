/*
 * Starts a cloud remote-control session from a parsed CloudRDSSessionModel and records analytics
 * events about it. startRemoteControlSession launches the streaming screen. For non-MDM sessions
 * it then calls checkAgentStatusAndLogHistory, which POSTs to the checkStatus endpoint and parses
 * each reply with CloudRDSAgentStatusModel. The status check issues itself again until the service
 * flag or the timeout flag comes back "true". Everything lives in the companion object, and no
 * state is kept between calls.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud

import android.content.Context
import android.util.Log
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRDSAgentStatusModel
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRDSSessionModel
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.ui.streaming.streaming.view.StreamScreenArgs
import org.json.JSONObject

class CloudRDSController {

    companion object {

        @JvmStatic
        fun closeSession() {
            TrackingService.addEvent(ZAEvents.Remote_Control.Exit_On_Purpose)
        }

        /**
         * Sends resource_id, plus session_id only when the session key is non-empty, and logs an
         * event for each outcome. The flags are compared as exact strings, so a missing or
         * unparsed flag ("") counts as not "true". For example, service "false" with reqTimeout
         * "false" repeats the request, service "" with reqTimeout "true" logs the timeout event,
         * and service "true" logs only the service event.
         */
        private fun checkAgentStatusAndLogHistory(context: Context, data: CloudRDSSessionModel){

            val parameterKeyValue: HashMap<String,String> = HashMap()
            parameterKeyValue["resource_id"] = data.resId

            if(data.sessionKey.isNotEmpty()) {
                parameterKeyValue["session_id"] = data.sessionKey
            }
            TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_API_Called)
            NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.POST, object : API {
                override fun error(errorObject: ErrorObject) {
                    val paramMap = hashMapOf("error" to errorObject.toString(), "actual_error" to errorObject.actualError)
                    TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_API_Failed, paramMap)
                }

                override fun success(json: JSONObject) {
                    val agentStatus: CloudRDSAgentStatusModel = CloudRDSAgentStatusModel.parseJSON(json)
                    val paramMap = hashMapOf(
                        "service" to agentStatus.service,
                        "reqTimeOut" to agentStatus.reqTimeout,
                        "resId" to agentStatus.resId
                    )
                    TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_API_Success, paramMap)
                    // Agent not up yet and the request has not timed out: check again
                    if (agentStatus.service != "true" && agentStatus.reqTimeout != "true") {
                        // The repeat request is sent from inside this success callback with no
                        // wait in between, and the ReCalled event is logged after it has been
                        // issued.
                        checkAgentStatusAndLogHistory(context, data)
                        TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_API_ReCalled, paramMap)
                    } else if (agentStatus.service != "true" && agentStatus.reqTimeout == "true") {
                        TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_Timeout, paramMap)
                    }
                    // This check is separate from the branches above, which both need service !=
                    // "true". A "true" service therefore always logs this event and never triggers
                    // another request, whatever the timeout flag says.
                    if (agentStatus.service == "true") {
                        TrackingService.addEvent(ZAEvents.Remote_Control.Cloud_Agent_Check_Status_Service_True)
                    }
                }
            }, "remotecontrol/computers/checkStatus", parameterKeyValue, false, true)
        }

        /**
         * The first matching build type wins, checked in the order RAP, DC MSP, DC. Anything else
         * gets the fallback tag.
         */
        private fun getSrcForAssistSDK(context: Context): String {
            return if(BuildConfigConstants.isRAP(context))
                "RAP_Android_Tech"
            else if(BuildConfigConstants.isDCMSP(context))
                "DC_MSP_Android_Tech"
            else if(BuildConfigConstants.isDC(context))
                "DC_Android_Tech"
            else "Unknown_Tech"
        }

        /**
         * Does nothing when the session token is empty. Technician name and email come from shared
         * preferences and default to "". Any exception is logged at debug level and swallowed, so
         * callers get no failure signal. The status check starts only after the launch and only
         * when isMDMSession is false.
         */
        @JvmStatic
        fun startRemoteControlSession(context: Context, data: CloudRDSSessionModel, isMDMSession: Boolean) {
            try {
                val sharedPreferences = context.getSharedPreferences(
                    context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE
                )
                val technicianName = sharedPreferences.getString(context.getString(R.string.user_name), "")
                val technicianEmail = sharedPreferences.getString(context.getString(R.string.email), "")
                if (data.sessionToken.isNotEmpty()) {
                    // The stored email fills both the email and technicianEmail arguments, and the
                    // base URL comes from the model's parsed scheme and host.
                    StreamScreenArgs(
                        hostName = technicianName,
                        email = technicianEmail,
                        portalId = null,
                        mode = ConnectionMode.REMOTE_ACCESS,
                        sessionToken = data.sessionToken,
                        technicianEmail = technicianEmail,
                        src = getSrcForAssistSDK(context),
                        baseUrl = data.baseUrl
                    ).launch(context)
                    if (!isMDMSession) {
                        checkAgentStatusAndLogHistory(context, data)
                    }
                }
            } catch (e: Exception) {
                Log.d("RDS_CONNECT_CLOUD", e.toString())
            }
        }
    }
}
