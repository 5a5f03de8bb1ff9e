/*
 * One location history row; showDate controls whether its date header is visible.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory

data class LocHistoryUIModel(
    val id: Int,
    val locationAddress: String,
    val locatedTime: String,
    val locatedDate: String,
    val showDate: Boolean
)
