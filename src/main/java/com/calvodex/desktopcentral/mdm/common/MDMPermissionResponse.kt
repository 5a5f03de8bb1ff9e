/*
 * Holds the signed-in user's MDM permission names in three lists. parseJSON fills them from the
 * roles object, and callers read the public fields afterwards.
 */
package com.calvodex.desktopcentral.mdm.common

import org.json.JSONObject

/**
 * The MDM roles of the signed-in user from mdm/usermeta: "roles" holds the read, write and admin
 * permission names.
 */
class MDMPermissionResponse {
    @JvmField
    var read = ArrayList<String>()
    @JvmField
    var write = ArrayList<String>()
    @JvmField
    var admin = ArrayList<String>()

    /** A missing "roles" object or list leaves that list empty. */
    fun parseJSON(jsonObject: JSONObject) {
        // Without a roles object the method returns at once, and all three lists keep whatever
        // they held before.
        val roles = jsonObject.optJSONObject("roles") ?: return
        // Each list is replaced by a newly built one, so parsing again overwrites earlier names
        // instead of adding to them.
        read = names(roles, "read")
        write = names(roles, "write")
        admin = names(roles, "admin")
    }

    private fun names(roles: JSONObject, key: String): ArrayList<String> {
        val list = ArrayList<String>()
        val array = roles.optJSONArray(key) ?: return list
        for (i in 0 until array.length()) list.add(array.optString(i))
        return list
    }
}
