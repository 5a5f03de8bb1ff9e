/*
 * Holds one compile-time string constant shared through a singleton object.
 */
package com.calvodex.desktopcentral.helper.ui

object ListHelper {
    const val LIST_DATA = "List_Data"
}
