package com.calvodex.desktopcentral.tools.remoteshutdown.data

import android.content.Context
import android.util.Log
import com.calvodex.desktopcentral.Common.Data.Enums
import org.json.JSONObject
import java.io.Serializable

/**
 * One computer of the remote shutdown list: its names, live status and the last power action sent
 * to it with its outcome.
 */
class RemoteShutdownComputersData : Serializable {
    var resId: String = ""
    var resourceName: String = ""
    var rapResName: String = ""
    var domainNetbiosName: String = ""
    lateinit var computerLiveStatus: Enums.ComputerLiveStatus
    var osName: String = ""
    var osPlatform: String = ""
    lateinit var lastOperation: Enums.ShutdownOperations
    var lastActionInitiatedOn: Long = 0
    lateinit var shutdownStatus: Enums.ShutDownStatus
    var remarks: String = "--"

    /**
     * Reads "computers" of remoteshutdown/computers. Only Windows ("1") and Mac ("2") computers
     * can be shut down, so the others are left out; a bad entry ends the list with those read
     * before it. An empty remark reads as "--", which the detail shows as it stands.
     */
    fun parseJSON(json: JSONObject, context: Context): ArrayList<RemoteShutdownComputersData> {
        val list = ArrayList<RemoteShutdownComputersData>()
        try {
            val computers = json.getJSONArray("computers")
            for (i in 0 until computers.length()) {
                val computer = computers.getJSONObject(i)
                val data = RemoteShutdownComputersData().apply {
                    resId = computer.optString("resource_id")
                    resourceName = computer.optString("resource_name")
                    rapResName = computer.optString("name")
                    domainNetbiosName = computer.optString("domain_netbios_name")
                    computerLiveStatus = Enums.setComputerStatus(computer.optString("computer_live_status"))
                    osName = computer.optString("os_name")
                    osPlatform = computer.optString("os_platform")
                    lastOperation = Enums.ShutdownOperations.hibernate.getValue(computer.optInt("last_operation"))
                    lastActionInitiatedOn = computer.optLong("last_action_initiated_on")
                    shutdownStatus = Enums.ShutDownStatus.setShutDownStatus(computer.optInt("shutdown_status", -1))
                    remarks = computer.optString("remarks").ifEmpty { "--" }
                }
                if (data.osPlatform == "1" || data.osPlatform == "2") list.add(data)
            }
        } catch (e: Exception) {
            Log.d("Err-RemoteShutdownData", e.toString())
        }
        return list
    }
}
