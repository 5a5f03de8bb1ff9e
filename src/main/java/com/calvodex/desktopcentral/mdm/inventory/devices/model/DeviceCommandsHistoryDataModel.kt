/*
 * Turns an MDM device's command history response into a list of entries, each holding the
 * command's name, its formatted added time and how it ended. parseJSON runs on one instance but
 * returns new instances, so the receiver's own fields stay at their defaults.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.model

import android.util.Log
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes.MDMActionHistory
import org.json.JSONObject
import java.io.Serializable

/**
 * One command sent to an MDM device: its name, when it was added and how it ended.
 */
class DeviceCommandsHistoryDataModel : Serializable {
    var actionName: String = "-"
    var actionTime: String = "-"
    var mdmActionHistory: MDMActionHistory = MDMActionHistory.NOT_APPLICABLE

    /** Reads "commands" of mdm/devices/{id}/commandhistory; a bad entry ends the list with those read before it. */
    fun parseJSON(json: JSONObject): ArrayList<DeviceCommandsHistoryDataModel> {
        val list = ArrayList<DeviceCommandsHistoryDataModel>()
        try {
            val commands = json.getJSONArray("commands")
            for (i in 0 until commands.length()) {
                val command = commands.getJSONObject(i)
                list.add(DeviceCommandsHistoryDataModel().apply {
                    actionName = command.optString("command_name", "-")
                    // The raw added_time is passed through Utilities.convertStringToTimeStamp, so
                    // actionTime stores the converted text rather than the server value.
                    actionTime = Utilities.convertStringToTimeStamp(command.optString("added_time"))
                    // A missing command_status is passed as -1. Any null result from
                    // setActionHistory falls back to NOT_APPLICABLE, so the field is never null.
                    mdmActionHistory = MDMActionHistory.setActionHistory(command.optInt("command_status", -1)) ?: MDMActionHistory.NOT_APPLICABLE
                })
            }
        } catch (e: Exception) {
            // A missing "commands" array ends up here, giving an empty list.
            Log.d("Err-MDMCommandHistory", e.toString())
        }
        return list
    }
}
