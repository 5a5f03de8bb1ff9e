/*
 * Reads, saves and clears the server product type in shared preferences under one string-resource
 * key. isProfessional and isToolsAddOn compare the stored value with fixed strings, so they are
 * only meaningful after persistProductType has stored a value. Each check returns false when
 * nothing is stored.
 */
package com.calvodex.desktopcentral.Common.Framework

import android.content.Context
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.R

object EditionType {
    private const val PROFESSIONAL = "Professional"
    private const val TOOLSADDON = "TOOLSADDON"
    fun isProfessional(context: Context): Boolean {
        val productType = getProductType(context)
        return if (productType != null) {
            productType == PROFESSIONAL
        } else {
            false
        }
    }

    fun isToolsAddOn(context: Context): Boolean {
        val productType = getProductType(context)
        return if (productType != null) {
            productType == TOOLSADDON
        } else {
            false
        }
    }

    /**
     * Looks up the key text from resources on each call and passes null as the default, so a
     * missing entry comes back as null.
     */
    fun getProductType(context: Context): String? {
        return SharedPrefHelper.getInstance(context)
            .getString(context.getString(R.string.server_product_type), null)
    }

    fun persistProductType(context: Context, productType: String) {
        SharedPrefHelper.putString(context, R.string.server_product_type, productType)
    }

    /**
     * Writes null under the same key that both checks read, instead of deleting the entry.
     */
    fun removeProductType(context: Context) {
        SharedPrefHelper.putString(context, R.string.server_product_type, null)
    }
}
