/*
 * Fills three permission lists and a UserData from a login response object. parseJSON reads roles
 * first, then the user fields, and stops at the first error.
 */
package com.calvodex.desktopcentral.logIn

import com.calvodex.desktopcentral.Common.Data.LogIn.UserData

import java.io.Serializable

import org.json.JSONObject

class NewAuthResponse : Serializable {
    //List of permissions
    var readPermissionList = arrayListOf<String>()
    var adminPermissionList = arrayListOf<String>()
    var writePermissionList = arrayListOf<String>()

    var userData: UserData = UserData()

    /**
     * Entries are appended, so a second call duplicates them. If "write" is absent, the read list
     * stays filled, while the write and admin lists and all user fields keep their earlier values.
     */
    fun parseJSON(json: JSONObject) {
        try {
            val rolesObj = json.getJSONObject("roles")
            val readArray = rolesObj.getJSONArray("read")
            val readArrayLength = readArray.length()
            for (i in 0 until readArrayLength) {
                readPermissionList.add(readArray.getString(i))
            }
            val writeArray = rolesObj.getJSONArray("write")
            val writeArrayLength = writeArray.length()
            for (i in 0 until writeArrayLength) {
                writePermissionList.add(writeArray.getString(i))
            }
            val adminArray = rolesObj.getJSONArray("admin")
            val adminArrayLength = adminArray.length()
            for (i in 0 until adminArrayLength) {
                adminPermissionList.add(adminArray.getString(i))
            }

            // optString returns "" for missing keys instead of throwing.
            userData.userName = json.optString("name")
            userData.email = json.optString("email")
            userData.userId = json.optString("userID")
            // isNull is true for a missing key or JSON null. So {"domainName":"corp"} gives "AD
            // Authentication", and no key gives "Local Authentication".
            userData.authType =
                if (json.isNull("domainName")) "Local Authentication" else "AD Authentication"

            // The isNull check stops a JSON null from being stored as the text "null".
            userData.phoneNumber = if (json.isNull("phoneNumber")) "" else json.optString("phoneNumber")

        } catch (e: Exception) {

        }
    }

}
