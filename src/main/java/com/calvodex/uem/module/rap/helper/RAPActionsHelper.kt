/*
 * Builds JSON request bodies for power and wake-on-LAN actions with kotlinx.serialization. It also
 * maps each action to the API family that serves it, which decides the path prefix the repository
 * puts in front of the action's endpoint.
 */
package com.calvodex.uem.module.rap.helper

import com.calvodex.uem.framework.constants.APIVersion
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Request bodies and API versions of the remote access actions.
 */
object RAPActionsHelper {

    /**
     * The power options go to one DC API path; the body names the option. For example SHUTDOWN on
     * "301" gives {"actionName":"Shutdown","operationType":"1","resourceIds":["301"]}.
     */
    fun constructBodyForPowerOptions(actionName: String, operationType: String, resIds: List<String>): String =
        buildJsonObject {
            put("actionName", actionName)
            put("operationType", operationType)
            // Keeps the order of resIds. An empty list gives an empty array, and duplicates are
            // sent as they are.
            putJsonArray("resourceIds") { resIds.forEach { add(it) } }
        }.toString()

    /**
     * The legacy wake-on-LAN body: {"resource_ids":["301","302"]}.
     */
    fun constructBodyForWOLOption(resIds: List<String>): String =
        buildJsonObject {
            // Uses the snake_case key, unlike the camelCase resourceIds of the power body.
            putJsonArray("resource_ids") { resIds.forEach { add(it) } }
        }.toString()

    /**
     * The power options are served by the DC API; every other action by the legacy API.
     */
    fun getAPIVersionForAction(action: RAPSupportedActions): APIVersion = when (action) {
        // Any action not listed here goes to the legacy API, including actions added later.
        RAPSupportedActions.SHUTDOWN, RAPSupportedActions.RESTART, RAPSupportedActions.LOG_OFF_CURRENT_USER,
        RAPSupportedActions.LOG_OFF_ALL_USERS, RAPSupportedActions.STAND_BY, RAPSupportedActions.LOCK,
        RAPSupportedActions.HIBERNATE -> APIVersion.DC_API
        else -> APIVersion.LEGACY_API
    }
}
