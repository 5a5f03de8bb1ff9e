/*
 * Holds one constant that names the configuration group as a string.
 */
package com.calvodex.uem.module.config.tracking

object ZAConfigGroup {
    /** Configuration Group     */
    const val CONFIGURATION = "Configuration"
}
