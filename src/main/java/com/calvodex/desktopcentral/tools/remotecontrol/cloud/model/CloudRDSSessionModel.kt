/*
 * Builds a session model from one of two reply shapes. parseJSON reads a nested "computers"
 * object. parseMDMRCJSON reads a single URL whose query string carries the key and token. Both
 * fall back to a built-in default connect URI when the value is missing or empty. If parsing
 * fails, whatever fields are not yet set stay "".
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud.model

import android.net.Uri
import android.util.Log
import org.json.JSONObject

class CloudRDSSessionModel {
    var resId = ""
    var connectUri = ""
    var sessionKey = ""
    var sessionToken = ""
    var baseUrl = ""

    companion object {
        @JvmStatic
        fun parseJSON(json: JSONObject): CloudRDSSessionModel {
            val data = CloudRDSSessionModel()
            try {
                val computersJSONObject = json.getJSONObject("computers")
                data.sessionKey = computersJSONObject.optString("sessionID", "")
                data.sessionToken = computersJSONObject.optString("session_token", "")
                data.resId = computersJSONObject.optString("resource_id", "")
                // optString returns its default only when the key is missing, so the explicit
                // empty check below also covers a key that is present but holds "".
                data.connectUri = computersJSONObject.optString("connection_uri", "https://assist.zoho.com")
                if (data.connectUri.isEmpty()) {
                    data.connectUri = "https://assist.zoho.com"
                }
                val uri = Uri.parse(data.connectUri)
                // Only scheme and host are kept, so a port, path or query in the connect URI is
                // dropped from baseUrl.
                data.baseUrl = uri.scheme + "://" + uri.host
            } catch (ex: Exception) {
                android.util.Log.d("Cloud_Remote_Connect", ex.toString())
            }
            return data
        }

        @JvmStatic
        fun parseMDMRCJSON(json: JSONObject): CloudRDSSessionModel {
            val data = CloudRDSSessionModel()
            try {
                data.connectUri = json.optString("assisturl", "https://assist.zoho.com")
                if (data.connectUri.isEmpty()) {
                    data.connectUri = "https://assist.zoho.com"
                }
                val uri = Uri.parse(data.connectUri)
                data.baseUrl = uri.scheme + "://" + uri.host

                // The check looks for the text anywhere in the whole URI string, not only among
                // the query parameter names.
                if (data.connectUri.contains("key")) {
                    data.sessionKey = uri.getQueryParameter("key").toString()
                }

                if (data.connectUri.contains("session_token")) {
                    data.sessionToken = uri.getQueryParameter("session_token").toString()
                }

            } catch (ex: Exception) {
                Log.e("MDM_RemoteControl", "Exception in parsing MDM RC JSON $ex")
            }

            return data
        }


    }
}
