/*
 * Holds the server section of a discovery or info response and mirrors it into shared preferences.
 * Absent keys become empty strings or false, except analytics tracking, which defaults to true.
 * saveServerData writes six values, with the product type going through EditionType.
 * removeServerData resets that same set. removeServerUrl edits the preferences file directly to
 * drop the connection settings.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import android.content.Context

import com.calvodex.desktopcentral.Common.Framework.EditionType
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.R

import java.io.Serializable

import org.json.JSONObject

class ServerData(json: JSONObject) : Serializable {
    var productType: String

    var licenseType: String

    var baseLanguage: String

    var isMsp: Boolean

    var buildNo: String

    var productName: String

    var serverAnalyticsTrackingStatus: Boolean

    var isSGSConfigured: Boolean

    init {
        this.productType = json.optString("product_type")
        this.licenseType = json.optString("license_type")
        this.baseLanguage = json.optString("base_language")
        this.isMsp = json.optBoolean("is_msp")
        this.buildNo = json.optString("build_no")
        this.productName = json.optString("product_name", "")
        // The true default means a response that omits the key leaves tracking enabled.
        this.serverAnalyticsTrackingStatus = json.optBoolean("jatracking_enabled", true)
        this.isSGSConfigured = json.optBoolean("sgs_configured", false)
    }

    /**
     * productName and serverAnalyticsTrackingStatus are not persisted here.
     */
    fun saveServerData(context: Context) {
        SharedPrefHelper.putString(context, R.string.build_number, buildNo)
        SharedPrefHelper.putString(context, R.string.server_license_type, licenseType)
        EditionType.persistProductType(context, productType)
        SharedPrefHelper.putString(context, R.string.server_base_language, baseLanguage)
        SharedPrefHelper.putBoolean(context, R.string.is_msp, isMsp)
        SharedPrefHelper.putBoolean(context, R.string.is_sgs_configured, isSGSConfigured)
    }

    companion object {
        @JvmStatic
        fun getIsMsp(context: Context): Boolean {
            // Reads false both when the flag was never saved and after removeServerData.
            return SharedPrefHelper.getInstance(context)
                .getBoolean(context.getString(R.string.is_msp), false)
        }

        @JvmStatic
        fun removeServerData(context: Context) {
            // Undoes saveServerData key by key: the strings are given null, and the booleans are
            // set to false rather than removed.
            SharedPrefHelper.putString(context, R.string.build_number, null)
            SharedPrefHelper.putString(context, R.string.server_license_type, null)
            EditionType.removeProductType(context)
            SharedPrefHelper.putString(context, R.string.server_base_language, null)
            SharedPrefHelper.putBoolean(context, R.string.is_msp, false)
            SharedPrefHelper.putBoolean(context, R.string.is_sgs_configured, false)
        }

        @JvmStatic
        fun removeServerUrl(context: Context) {
            // apply() writes asynchronously, so an immediate read elsewhere may still see old
            // values.
            val sharedPreferences =
                context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
            // Removes only the server name, port and connection mode in one edit; the values from
            // saveServerData are left in place.
            sharedPreferences.edit()
                .remove(context.getString(R.string.server_name))
                .remove(context.getString(R.string.port_number))
                .remove(context.getString(R.string.connection_mode)).apply()
        }
    }
}
