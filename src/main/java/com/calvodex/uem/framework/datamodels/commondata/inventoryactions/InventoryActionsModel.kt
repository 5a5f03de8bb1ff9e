/*
 * Turns an actions API response string into one ActionGroupModel per entry in "resourceActions",
 * each holding ActionModels built from that entry's "actionList". The device ID is read once from
 * "resourceMeta" and copied into every group. All parsing runs inside one try block, so any
 * failure is logged and the groups already built are returned.
 */
package com.calvodex.uem.framework.datamodels.commondata.inventoryactions

import co.touchlab.kermit.Logger
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class InventoryActionsModel {

    /**
     * Parses the api response and groups the actions by their action group
     * @param actionsResponseJson JSon String of actions response
     * @param isReportsView when true, no action groups are collected
     * returns List<ActionGroupModel> built from the 'actionList' of each action group
     */
    fun parseJsonAndGetActionsGrouped(
        actionsResponseJson: String, isReportsView: Boolean = false
    ): List<ActionGroupModel> {
        // Filled in place as groups are parsed and returned even after an exception, so a failure
        // partway through the array keeps the groups built before it.
        val actionGroupModelList: MutableList<ActionGroupModel> = mutableListOf()

        try {
            val actionsResponseJsonObject =
                Json.decodeFromString<JsonObject>(actionsResponseJson) as JsonObject

            // Null when "resourceMeta" or its "deviceID" key is absent; a "resourceMeta" that is
            // not a JSON object throws, which ends parsing with an empty list.
            val deviceIdForMDM = actionsResponseJsonObject["resourceMeta"]?.jsonObject?.let {
                if (it.containsKey("deviceID") && it["deviceID"] != null && it["deviceID"]?.jsonPrimitive != null) {
                    it["deviceID"]!!.jsonPrimitive.content
                } else {
                    null
                }
            }

            val actionGroupList = (actionsResponseJsonObject["resourceActions"]?.jsonArray)

            if (actionGroupList != null) {
                for (index in 0 until actionGroupList.count()) {
                    // A non-object element makes this cast throw, which drops this group and every
                    // later one.
                    val currentActionGroup = actionGroupList[index] as JsonObject

                    // A group without "actionName" gets the empty string as its name.
                    val currentActionGroupName =
                        if (currentActionGroup.contains("actionName")) currentActionGroup["actionName"]?.jsonPrimitive!!.content else ""

                    // When isReportsView is true, the check below fails for every group, so the
                    // result is empty; otherwise only groups named reportsAction, ignoring case,
                    // are skipped.
                    val actionModelList: MutableList<ActionModel> = mutableListOf()

                    /**
                     * logic to skip any action group which has actionName as 'reportsAction'
                     */
                    if (isReportsView.not() && currentActionGroupName.contentEquals(
                            "reportsAction", true
                        ).not()
                    ) {
                        // A missing "actionList" still adds the group, with an empty action list.
                        val currentActionList =
                            (currentActionGroup["actionList"]?.jsonArray)
                        currentActionList?.forEach { actionJson ->
                            val actionObject = actionJson.jsonObject

                            val actionDisplayName =
                                if (actionObject.containsKey("displayName") && actionObject["displayName"] != null && actionObject["displayName"]?.jsonPrimitive != null) {
                                    actionObject["displayName"]!!.jsonPrimitive.content
                                } else {
                                    null
                                }

                            val actionName =
                                if (actionObject.containsKey("actionName") && actionObject["actionName"] != null && actionObject["actionName"]?.jsonPrimitive != null) {
                                    actionObject["actionName"]!!.jsonPrimitive.content
                                } else {
                                    null
                                }

                            // Defaults to true when "isEnabled" is absent; a value that is not a
                            // boolean throws and ends parsing.
                            val isActionEnabled =
                                if (actionObject.containsKey("isEnabled")) actionObject["isEnabled"]?.jsonPrimitive!!.boolean else true

                            /**
                             * Add only if both the actionName and displayName are available.
                             */
                            if (actionDisplayName != null && actionName != null) {
                                // displayName fills ActionModel.actionName and the JSON
                                // "actionName" fills actionEndpoint, so {displayName:"Lock",
                                // actionName:"lock"} in group "remote" gives ActionModel("Lock",
                                // true, "lock", "remote").
                                actionModelList.add(
                                    ActionModel(
                                        actionDisplayName, isActionEnabled, actionName, currentActionGroupName
                                    )
                                )
                            }
                        }
                        // Added even when every action was dropped, so a group can carry an empty
                        // list.
                        actionGroupModelList.add(
                            ActionGroupModel(currentActionGroupName, actionModelList, deviceIdForMDM)
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            // Callers never see the exception, only a shorter or empty list.
            Logger.e("Exception in parsing actions list", ex)
        }
        return actionGroupModelList
    }

    companion object {
        private val _instance: InventoryActionsModel? = null

        /**
         * Returns _instance when it is set, otherwise a newly constructed model; the parser keeps
         * no state between calls.
         */
        fun getInstance(): InventoryActionsModel = _instance ?: InventoryActionsModel()
    }
}
