/*
 * Resolves moko-resources string and plurals resources to text. Each string overload first finds a
 * Context: the one given, the receiver, a fragment's, or UEMMobileFW.appContext. It then ends in
 * the first function, which reads the plain string when there are no arguments and formats it with
 * them otherwise.
 */
package com.calvodex.uem.framework.localisation

import android.content.Context
import androidx.fragment.app.Fragment
import com.calvodex.uem.framework.helper.UEMMobileFW
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.format

/**
 * The text of a string resource in the app's language, with [args] put in its placeholders.
 */
fun getLocalString(context: Context, stringResource: StringResource, args: List<String> = emptyList()): String =
    if (args.isEmpty()) stringResource.getString(context) else stringResource.format(args).toString(context)

/**
 * Needed because the extension compiles to a static method with the same JVM signature as the
 * top-level (Context, StringResource, List) function.
 */
@JvmName("getLocalStringOf")
fun Context.getLocalString(stringResource: StringResource, args: List<String> = emptyList()): String =
    getLocalString(this, stringResource, args)

/**
 * The same, read with the application's context (for callers that hold none).
 */
fun getLocalString(stringResource: StringResource, args: List<String> = emptyList()): String =
    getLocalString(checkNotNull(UEMMobileFW.appContext) { "UEMMobileFW.initFW was not called" }, stringResource, args)

/**
 * The quantity text of a plurals resource for [count], with the count in its placeholder.
 */
/** The same text, for a screen's fragment. */
fun getLocalString(fragment: Fragment, stringResource: StringResource, args: List<String> = emptyList()): String =
    getLocalString(fragment.requireContext(), stringResource, args)

/**
 * The first count picks the plural form and the second fills the placeholder, e.g. 5 with a "%d
 * files" form gives "5 files".
 */
fun getPluralString(context: Context, pluralsResource: PluralsResource, count: Int): String =
    pluralsResource.format(count, count).toString(context)
