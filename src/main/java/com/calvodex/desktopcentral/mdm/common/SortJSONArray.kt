/*
 * This comparator orders JSONObjects ascending by the integer field named by key, for any sort
 * call that takes a Comparator.
 */
package com.calvodex.desktopcentral.mdm.common

import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.zoho.apptics.analytics.ZAEvents
import java.util.Comparator
import org.json.JSONObject

class SortJSONArray(var key: String) : Comparator<JSONObject> {

    override fun compare(firstObject: JSONObject?, secondObject: JSONObject?): Int {
        try {
            return if (firstObject?.getInt(key)!! <= secondObject?.getInt(key)!!) {
                if (firstObject.getInt(key) < secondObject.getInt(key)) {
                    -1
                } else {
                    0
                }
            } else 1
        } catch (ex: Exception) {
            val hashMap = HashMap<String, String>()
            hashMap["SortJSONArray-Ex"] = ex.toString()
            TrackingService.addEvent(ZAEvents.MDM.device_command_history_fetch_failure, hashMap)
        }
        return 0
    }

}
