/*
 * Compares the stored server license type with fixed codes. Both checks read the same preference
 * key.
 */
package com.calvodex.desktopcentral.Common.Framework

import android.content.Context
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.R

object LicenseType {
    private const val TRIAL = "T"
    private val FREE = "F"
    private const val REGISTERED = "R"
    fun isFreeUser(context: Context): Boolean {
        // The empty default means a missing key matches neither code, so at most one of the two
        // checks is true.
        return SharedPrefHelper.getInstance(context).getString(context.getString(R.string.server_license_type),"") == FREE
    }

    fun isTrialUser(context: Context): Boolean {
        return SharedPrefHelper.getInstance(context).getString(context.getString(R.string.server_license_type),"") == TRIAL
    }
}
