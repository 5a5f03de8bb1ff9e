/*
 * Builds the JSON body string for a fetch-location request from a single notify flag.
 */
package com.calvodex.uem.module.mdm.actions

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object MDMActionRequestHelper {
    fun getFetchLocationBodyParamString(sendNotification: Boolean? = false): String {
        val bodyParamString = buildJsonObject {
            // A null argument is written as JSON null, not false. With the default argument, the
            // body is {"notify_location":false}.
            put("notify_location", sendNotification)
        }.toString()
        return bodyParamString
    }
}
