/*
 * Turns a moko StringResource into a localised string for a Context, and both forms end in the
 * framework's getLocalString.
 */
package com.calvodex.desktopcentral.helper.ui

import android.content.Context
import com.calvodex.uem.framework.localisation.getLocalString
import dev.icerock.moko.resources.StringResource

object AppUtils {

    fun StringResource.getLocalString(context: Context): String {
        // Resolves to the imported two-argument function, not to itself.
        return getLocalString(context, this)
    }

    /** The same, in the call form AppUtils.getLocalString(resource, context). */
    @JvmName("getLocalStringFor")
    fun getLocalString(stringResource: StringResource, context: Context): String = stringResource.getLocalString(context)
}
