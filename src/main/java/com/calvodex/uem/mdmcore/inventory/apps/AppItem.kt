/*
 * Declares the read-only app fields that list rows are bound from, plus a combined secondary line
 * built from two of them. The extension wraps each AppsTreeAppModel in an AppsTreeAppItem, keeping
 * list order.
 */
package com.calvodex.uem.mdmcore.inventory.apps

import com.calvodex.uem.module.mdm.datamodels.apps.AppsTreeAppModel

/**
 * Unified interface for App display in recycler views.
 */
interface AppItem {
    val appId: String
    val displayName: String
    val displayVersion: String
    val platformType: String
    val appImageUrl: String
    val executionStatus: String
    val category: String
    val remarks: String
    val appType: String
    val displayAppType: String
    val assignedTime: String
    val isBusinessStoreApp: Boolean

    val secondaryDisplayText: String
        get() {
            val typePart = displayAppType
            // An empty status is shown as Unknown, so an Enterprise App with no status reads
            // "Enterprise App | Unknown".
            val statusPart = executionStatus.ifEmpty { "Unknown" }
            return "$typePart | $statusPart"
        }
}

/**
 * Extension to convert list of [AppsTreeAppModel] to [AppsTreeAppItem].
 */
fun List<AppsTreeAppModel>.treeAppsToAppItems(): List<AppsTreeAppItem> = map { AppsTreeAppItem(it) }
