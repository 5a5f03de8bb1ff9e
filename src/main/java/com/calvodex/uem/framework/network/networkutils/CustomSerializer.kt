package com.calvodex.uem.framework.network.networkutils

import com.calvodex.uem.framework.helper.Utilities

/**
 * Turns models into JSON text and back, to hand them between screens in bundles.
 */
object CustomSerializer {
    inline fun <reified T> encodeToString(value: T): String = Utilities.json.encodeToString(value)

    inline fun <reified T> decodeFromString(text: String): T = Utilities.json.decodeFromString(text)
}
