/*
 * Parses a notification JSON into display and routing fields. The payload comes from "addInfo",
 * from "addinfo", or from a top-level "payload", tried in that order, and fixed defaults fill in
 * when none is present.
 */
package com.calvodex.desktopcentral.notifications.framework

import org.json.JSONObject

class NotificationData(jsonContent: JSONObject) {

    var title: String
    var message: String
    var notificationType: String
    var moduleId: Int
    var addInfo: JSONObject? = null
    var payload: JSONObject? = null
    var nType: String? = null

    init {
        if (jsonContent.has("addInfo")) {
            // addInfo and payload arrive as JSON text and are parsed again. If payload is missing,
            // optString returns "", which the JSONObject constructor rejects with a JSONException.
            addInfo = JSONObject(jsonContent.optString("addInfo"))
            payload = JSONObject(addInfo!!.optString("payload"))
        } else if (jsonContent.has("addinfo")) {
            addInfo = JSONObject(jsonContent.optString("addinfo"))
            payload = JSONObject(addInfo!!.optString("payload"))
        } else if (jsonContent.has("payload")) {
            payload = JSONObject(jsonContent.optString("payload"))
        }

        title = if (addInfo != null && addInfo!!.has("title")) {
            addInfo!!.optString("title")
        } else {
            jsonContent.optString("title")
        }

        message = if (jsonContent.has("msg")) {
            jsonContent.optString("msg")
        } else {
            jsonContent.optString("message")
        }

        notificationType = payload?.optString("notificationType", "INFORMATION") ?: "INFORMATION"
        // moduleId is -10 only when there is no payload at all. If the payload lacks moduleId,
        // optInt gives 0.
        moduleId = payload?.optInt("moduleId") ?: -10

        // "nType" is preferred over "n_type". The result is null without a payload and "" when the
        // payload has neither key.
        nType = if (payload != null && payload!!.has("nType")) {
            payload!!.optString("nType")
        } else {
            payload?.optString("n_type")
        }
    }
}
