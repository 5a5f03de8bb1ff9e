/*
 * Groups three string constants used as keys for resource, software and definition names.
 */
package com.calvodex.desktopcentral.helper.filter

object InventorySearchManager {

    const val RESOURCE_NAME = "resource_name"
    const val SOFTWARE_NAME = "software_name"
    const val DEFINITION_NAME = "definition_name"
}
