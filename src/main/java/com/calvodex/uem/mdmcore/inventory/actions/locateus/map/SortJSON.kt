/*
 * Orders a JSON array's objects by a long-valued key, largest first: values 3, 1, 2 sort to 1, 2,
 * 3 and reverse to 3, 2, 1. list is never cleared, so a second sort on one instance includes
 * earlier objects too.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.map

import com.calvodex.uem.framework.log.LogMaster
import org.json.JSONArray
import org.json.JSONObject

class SortJSON(private val key: String) {

    var list = ArrayList<JSONObject>()

    fun sort(jsonArray: JSONArray): JSONArray {
        for (i in 0 until jsonArray.length()) {
            // optJSONObject yields null for non-object entries, and those nulls are added as well.
            list.add(jsonArray.optJSONObject(i))
        }

        list.sortWith(
            SortJSONArray(
                key
            )
        )

        // To sort in reverse order
        list.reverse()

        return JSONArray(list)
    }

    fun toListArray(): ArrayList<JSONObject> {
        return list
    }


    /**
     * A null object or a missing or non-numeric key throws, which is caught, logged and counted as
     * equal.
     */
    class SortJSONArray(private var key: String) : Comparator<JSONObject?> {
        override fun compare(a: JSONObject?, b: JSONObject?): Int {
            return try {
                when {
                    (a?.getLong(key)!! > b?.getLong(key)!!) -> 1
                    (a.getLong(key) < b.getLong(key)) -> -1
                    else -> 0
                }
            } catch (ex: Exception) {
                LogMaster.error("SortJSONArray-Ex" , "Comparison problem")
                0
            }
        }

    }
}
