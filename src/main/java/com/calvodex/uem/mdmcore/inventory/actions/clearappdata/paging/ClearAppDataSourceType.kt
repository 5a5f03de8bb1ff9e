/*
 * Picks whether the paging source loads apps for a device or a group.
 */
package com.calvodex.uem.mdmcore.inventory.actions.clearappdata.paging

enum class ClearAppDataSourceType {
    DEVICE,
    GROUP
}
