/*
 * Builds the device-group filter choices from a server JSON reply and pushes them into the shared
 * MDM group filter. parseJSON fills two parallel lists from the "groups" array, and
 * setGroupFilterValues copies array snapshots of them onto Enums.Filters.MDM_GROUP, so parseJSON
 * must run first.
 */
package com.calvodex.desktopcentral.mdm.common.filter

import android.util.Log

import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.zoho.apptics.analytics.ZAEvents

import org.json.JSONObject

class MDMGroupsFilterModel {
    private val apiValueList = arrayListOf<String>()
    /**
     * Starts with the "Select" placeholder, so display index i+1 matches API index i; two groups
     * give three display entries and two API entries.
     */
    private val displayValueList = arrayListOf("Select")
    /**
     * Each read builds a new array from the list, so an array taken earlier does not see later
     * additions.
     */
    val groupAPIValues: Array<String>
        get() = apiValueList.toTypedArray()
    val groupDisplayValues: Array<String>
        get() = displayValueList.toTypedArray()


    companion object {
        fun parseJSON(jsonObject: JSONObject): MDMGroupsFilterModel {
            val groupsFilterData = MDMGroupsFilterModel()
            // A missing "groups" key or a non-object element throws; groups added before that
            // stay, and the model is still returned.
            try {
                val groups = jsonObject.getJSONArray("groups")
                for (i in 0 until groups.length()) {
                    val group = groups.getJSONObject(i)
                    groupsFilterData.apiValueList.add(group.optString("group_id"))
                    groupsFilterData.displayValueList.add(group.optString("name"))
                }
            } catch (e: Exception) {
                Log.d("Error-MDMGroupsFilter", e.toString())
                TrackingService.addEvent(
                    ZAEvents.MDM.device_group_fetch_failed,
                    hashMapOf("Parse Error" to ("May be groups json is null. $e"))
                )
            }
            return groupsFilterData
        }

        fun setGroupFilterValues(groupsFilterData: MDMGroupsFilterModel) {
            val filters = Enums.Filters.MDM_GROUP
            filters.filterModel.displayValues = groupsFilterData.groupDisplayValues
            filters.filterModel.apiValues = groupsFilterData.groupAPIValues
        }
    }
}
