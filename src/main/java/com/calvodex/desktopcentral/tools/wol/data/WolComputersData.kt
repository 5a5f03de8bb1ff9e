/*
 * Holds one wake on LAN computer and reads lists of them from the server's JSON. parseJSON returns
 * new instances filled through apply and leaves its receiver's fields alone. Absent network fields
 * read as "--" and absent names as empty text.
 */
package com.calvodex.desktopcentral.tools.wol.data

import android.util.Log
import com.calvodex.desktopcentral.Common.Data.Enums
import org.json.JSONObject
import java.io.Serializable

/**
 * One computer of the wake on LAN list: its names, live status and the network details the wake-up
 * packet is sent with.
 */
class WolComputersData : Serializable {
    var resId: String = ""
    var resourceName: String = ""
    var rapResName: String = ""
    var domainNetbiosName: String = ""
    /**
     * Stays unset until parseJSON fills it, so reading it on an instance created any other way
     * throws.
     */
    lateinit var computerLiveStatus: Enums.ComputerLiveStatus
    var macAddress: String = ""
    var ipAddress: String = ""
    var subnetMask: String = ""
    var broadcastAddress: String = ""
    var statusUpdateTime: Long = 0
    var remarks: String = "--"

    /** Reads "computers" of wakeonlan/computers; a bad entry ends the list with those read before it. */
    fun parseJSON(json: JSONObject): ArrayList<WolComputersData> {
        val list = ArrayList<WolComputersData>()
        try {
            val computers = json.getJSONArray("computers")
            for (i in 0 until computers.length()) {
                val computer = computers.getJSONObject(i)
                list.add(WolComputersData().apply {
                    resId = computer.optString("resource_id")
                    resourceName = computer.optString("resource_name")
                    rapResName = computer.optString("name")
                    domainNetbiosName = computer.optString("domain_netbios_name")
                    computerLiveStatus = Enums.setComputerStatus(computer.optString("computer_live_status"))
                    // The "--" default applies only when the key is absent; a present empty value
                    // stays empty.
                    macAddress = computer.optString("mac_address", "--")
                    ipAddress = computer.optString("ip_address", "--")
                    subnetMask = computer.optString("subnet_mask", "--")
                    broadcastAddress = computer.optString("broadcast_address", "--")
                    statusUpdateTime = computer.optLong("status_update_time")
                    // Unlike the fields above, remarks also becomes "--" when its value is present
                    // but empty.
                    remarks = computer.optString("remarks").ifEmpty { "--" }
                })
            }
        } catch (e: Exception) {
            Log.d("Err-WolComputersData", e.toString())
        }
        return list
    }
}
