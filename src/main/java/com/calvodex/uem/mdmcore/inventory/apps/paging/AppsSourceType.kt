/*
 * Enumerates two source kinds, DEVICE and GROUP, carrying no extra data.
 */
package com.calvodex.uem.mdmcore.inventory.apps.paging

enum class AppsSourceType {
    DEVICE,
    GROUP
}
