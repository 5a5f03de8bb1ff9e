package com.calvodex.uem.mdmcore.inventory.apps

import com.calvodex.uem.module.mdm.datamodels.apps.AppsTreeAppModel

/**
 * [AppItem] implementation wrapping an [AppsTreeAppModel] for display purposes.
 */
data class AppsTreeAppItem(private val model: AppsTreeAppModel) : AppItem {
    /**
     * Missing model values become empty strings, so callers never see null. Equality of this data
     * class follows the wrapped model, and the adapter's selection set depends on that.
     */
    override val appId: String get() = model.appId ?: ""
    override val displayName: String get() = model.name ?: ""
    override val displayVersion: String get() = model.version ?: ""
    override val platformType: String get() = model.normalizedPlatformType
    override val appImageUrl: String get() = model.appImageUrl ?: ""
    override val executionStatus: String get() = model.displayExecutionStatus
    override val category: String get() = model.category ?: ""
    override val remarks: String get() = model.remarks ?: ""
    override val assignedTime: String get() = model.assignedTime ?: ""
    override val isBusinessStoreApp: Boolean get() = model.isBusinessStoreApp

    /** Raw status integer string. */
    val statusInt: String get() = model.statusInt ?: ""

    /** Returns whether this app is an upgrade. */
    val isUpgrade: Boolean get() = model.isUpgrade

    /** Returns whether this app is enabled. */
    val isEnabled: Boolean get() = model.isEnabled

    /**
     * Release label ID for this app. Used for update actions.
     */
    val releaseLabelId: String get() = model.releaseLabelId ?: ""

    /**
     * Release label name for this app.
     */
    val releaseLabelName: String get() = model.releaseLabelName ?: ""

    override val appType: String get() = model.appType ?: ""
    /**
     * Only the codes "2000" and "2001" get specific labels. Any other value, including an empty
     * one, shows "App".
     */
    override val displayAppType: String get() = when (appType) {
        "2000" -> "Store App"
        "2001" -> "Enterprise App"
        else -> "App"
    }
}
