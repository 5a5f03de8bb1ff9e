package com.calvodex.desktopcentral.helper.ui

import android.content.Context
import com.calvodex.uem.framework.localisation.getLocalString
import dev.icerock.moko.resources.StringResource

object AppUtils {

    fun StringResource.getLocalString(context: Context): String {
        // The two-argument call resolves to the imported top-level getLocalString, not this
        // extension, so it does not recurse.
        return getLocalString(context, this)
    }
}
