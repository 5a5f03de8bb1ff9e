/*
 * Answers remote-control questions for a given Context. Two methods check TOOL_RDS permissions
 * through UserPermissions. Two read flags from the app's private shared preferences, and
 * setRdsPreRequisiteValues stores both flags together through SharedPrefHelper.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.logIn.UserPermissions

object RdsUtils {
    @JvmStatic
    fun checkRdsAdminPermission(context: Context): Boolean {
        val user_permissions = UserPermissions(context)
        return user_permissions.checkPermissions(UserPermissions.Permission.ADMIN, UserPermissions.Module.TOOL_RDS)
    }

    @JvmStatic
    fun checkRdsWritePermission(context: Context): Boolean {
        val user_permissions = UserPermissions(context)
        return user_permissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOL_RDS)
    }

    /**
     * Returns true both when the key has never been stored and when reading the preferences
     * throws; the exception is only logged.
     */
    @JvmStatic
    fun isReasonBoxEnabled(context: Context): Boolean {
        var isReasonBoxEnabled = true
        try {
            val pref: SharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
            isReasonBoxEnabled = pref.getBoolean(context.getString(R.string.is_rds_reason_box_enabled), true)
        } catch (ex: Exception) {
            Log.e("RdsUtils-sharedPref", "isReasonBoxEnabled - " + ex);
        }
        return isReasonBoxEnabled
    }

    /**
     * Unlike the reason box, this flag defaults to false, both for a missing key and after a
     * logged exception.
     */
    @JvmStatic
    fun isSDPBoxEnabled(context: Context): Boolean {
        var isSdpRdsEnabled = false
        try {
            val pref: SharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
            isSdpRdsEnabled = pref.getBoolean(context.getString(R.string.is_rds_sdp_box_enabled), false)
        } catch (ex: Exception) {
            Log.e("RdsUtils-sharedPref", "isSDPBoxEnabled - " + ex);
        }
        return isSdpRdsEnabled
    }

    /**
     * Writes both flags in one call, under the same string keys the two readers look up, so later
     * reads return these values instead of their defaults.
     */
    @JvmStatic
    fun setRdsPreRequisiteValues(context: Context, isReasonBoxEnabled: Boolean, isSdpRdsEnabled: Boolean) {
        SharedPrefHelper.putBoolean(context, R.string.is_rds_reason_box_enabled, isReasonBoxEnabled)
        SharedPrefHelper.putBoolean(context, R.string.is_rds_sdp_box_enabled, isSdpRdsEnabled)
    }
}
