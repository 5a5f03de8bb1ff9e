/*
 * Lets callers treat any template, such as CommonErrorTemplate, alike through its two resource
 * ids.
 */
package com.calvodex.uem.uisdk.emptydataobserver

/**
 * An empty or error state: the picture shown and the string under it.
 */
interface GenericErrorTemplate {
    val image: Int
    var errorContent: Int
}
