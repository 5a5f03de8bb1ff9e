/*
 * Both functions use the shared Utilities.json and the reified type, so T must be serializable;
 * decoding turns any failure into null.
 */
package com.calvodex.uem.framework.network.networkutils

import com.calvodex.uem.framework.helper.Utilities

/**
 * Turns models into JSON text and back, to hand them between screens in bundles.
 */
object CustomSerializer {
    inline fun <reified T> encodeToString(value: T): String = Utilities.json.encodeToString(value)

    /**
     * Null when the text is not a model of this type (an empty or missing extra, for one).
     */
    inline fun <reified T> decodeFromString(text: String): T? = runCatching { Utilities.json.decodeFromString<T>(text) }.getOrNull()
}
