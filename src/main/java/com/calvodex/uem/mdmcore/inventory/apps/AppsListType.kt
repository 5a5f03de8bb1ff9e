/*
 * Names the two app list kinds: group apps and device apps.
 */
package com.calvodex.uem.mdmcore.inventory.apps

enum class AppsListType {
    GROUP_APPS,
    DEVICE_APPS
}
