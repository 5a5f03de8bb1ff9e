/*
 * Parses the "computers" object of a status reply into three string flags, each "" when its key is
 * missing; if "computers" itself is absent, the exception is logged and an all-empty model is
 * returned.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud.model

import android.util.Log
import org.json.JSONObject

class CloudRDSAgentStatusModel {
    var reqTimeout = ""
    var resId = ""
    var service = ""

    companion object {
        fun parseJSON(json: JSONObject): CloudRDSAgentStatusModel {
            val data = CloudRDSAgentStatusModel()
            try {
                val computersJSON = json.getJSONObject("computers")
                data.reqTimeout = computersJSON.optString("requestTimedOut")
                data.resId = computersJSON.optString("resourceID")
                data.service = computersJSON.optString("service")
            } catch (ex: Exception) {
                Log.d("AgentCheckStatus-EX", ex.toString())
            }
            return data
        }
    }
}
