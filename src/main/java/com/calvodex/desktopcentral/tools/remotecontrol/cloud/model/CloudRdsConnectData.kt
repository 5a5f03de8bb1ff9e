/*
 * Builds connect data from a JSON response whose fields sit under a nested "computers" object,
 * keeping defaults when parsing fails.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud.model

import android.util.Log
import org.json.JSONObject

class CloudRdsConnectData {

    var sessionKey = ""
    var resId = ""
    var connectUri = ""

    companion object {
        @JvmStatic
        fun parseJSON(json: JSONObject): CloudRdsConnectData {
            val data = CloudRdsConnectData()

            try {
                // getJSONObject throws if "computers" is missing or not an object, so all fields
                // stay empty.
                val jsonChild = json.getJSONObject("computers")
                data.sessionKey = jsonChild.optString("sessionID", "")
                data.resId = jsonChild.optString("resource_id", "")
                data.connectUri = jsonChild.optString("connection_uri", "https://assist.zoho.com")

                // An explicitly empty connection_uri also gets the default, not only a missing
                // key.
                if (data.connectUri.isEmpty()) {
                     data.connectUri = "https://assist.zoho.com"
                }

            } catch (e: Exception) {
                Log.d("Cloud_Remote_Connect", "$e")

            }
            return data
        }
    }
}
