/*
 * Gives callers one object through which to reach the top-level localisation functions, which it
 * delegates to.
 */
package com.calvodex.uem.framework.localisation.resources

import android.content.Context
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc

/**
 * The shared entry to the modules' string resources.
 */
object SharedRes {
    /**
     * Returns an unresolved StringDesc; its text is read only when a Context is given to it later.
     */
    fun getLocalString(stringResource: StringResource): StringDesc = StringDesc.Resource(stringResource)

    /**
     * Fully qualified so the call reaches the top-level function, not this member of the same
     * name.
     */
    fun getLocalString(context: Context, resId: StringResource, args: List<String> = emptyList()): String =
        com.calvodex.uem.framework.localisation.getLocalString(context, resId, args)

    fun getPluralString(context: Context, pluralsResource: PluralsResource, count: Int): String =
        com.calvodex.uem.framework.localisation.getPluralString(context, pluralsResource, count)
}
