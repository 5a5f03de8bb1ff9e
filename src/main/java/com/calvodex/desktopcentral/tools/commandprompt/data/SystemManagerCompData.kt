/*
 * Turns the command prompt's computer list response into one object per computer, holding its id,
 * name, domain and live status. ParseJSON runs on one instance and returns new instances.
 */
package com.calvodex.desktopcentral.tools.commandprompt.data

import android.util.Log
import com.calvodex.desktopcentral.Common.Data.Enums
import org.json.JSONObject
import java.io.Serializable

/**
 * One computer of the command prompt list.
 */
class SystemManagerCompData : Serializable {
    var resourceId: String = ""
    var resourceName: String = ""
    var domainNetbiosName: String = ""
    /**
     * lateinit means reading this on an instance not filled by ParseJSON throws. Entries built by
     * ParseJSON always set it.
     */
    lateinit var computerLiveStatus: Enums.ComputerLiveStatus

    /** Reads "computers" of sysmanager/computers; a bad entry ends the list with those read before it. */
    fun ParseJSON(json: JSONObject): ArrayList<SystemManagerCompData> {
        val list = ArrayList<SystemManagerCompData>()
        try {
            // A missing "computers" array ends up in the catch, giving an empty list.
            val computers = json.getJSONArray("computers")
            for (i in 0 until computers.length()) {
                val computer = computers.getJSONObject(i)
                list.add(SystemManagerCompData().apply {
                    // optString turns each missing key into "", which matches the fields'
                    // defaults.
                    resourceId = computer.optString("resource_id")
                    resourceName = computer.optString("resource_name")
                    domainNetbiosName = computer.optString("domain_netbios_name")
                    computerLiveStatus = Enums.setComputerStatus(computer.optString("computer_live_status"))
                })
            }
        } catch (e: Exception) {
            Log.d("Err-SysMgrCompData", e.toString())
        }
        return list
    }
}
