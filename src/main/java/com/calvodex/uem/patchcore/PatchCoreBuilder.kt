/*
 * Holds, as process-wide mutable state, the settings and callbacks that the host app hands to the
 * patch module. Each setter returns the object itself, so calls can be chained. Nothing checks
 * whether a setter was ever called, so an unset field keeps its default: false, 0, an empty
 * customer, null for the optional handlers and helpers, and permission checks that deny.
 */
package com.calvodex.uem.patchcore

import android.app.Activity
import android.content.Context

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

object PatchCoreBuilder {
    var isDemo: Boolean = false
    var isCloud: Boolean = false
    var buildNumber: Int = 0
    /**
     * These stay null until the host sets them, so every read of them has to allow for null.
     */
    var handleActionsInDemoMode: (() -> Unit)? = null
    /**
     * These are lambdas rather than values, so each read asks the host at that moment instead of
     * using a value copied at setup.
     */
    var isMSP: () -> Boolean = { false }
    var errorHandling: ((Context, ErrorModel) -> Unit)? = null
    var currCustomer: () -> String = { "" }
    var tabletActivityConfig: TabletActivityConfigurations? = null
    var localPersistenceHelper: PersistenceHelper? = null
    var onDeployPatchSuccess: (() -> Unit)? = null
    var startAppLockActivity: ((Activity) -> Unit)? = null
    var isAppLockConfigured: () -> Boolean = { false }
    var isScreenCaptureEnabled: () -> Boolean = { false }
    /**
     * Each permission check defaults to false, so before the host wires them up, every patch,
     * tools and SOM permission reads as not granted.
     */
    var hasPatchWritePermission: () -> Boolean = { false }
    var hasPatchReadPermission: () -> Boolean = { false }
    var hasPatchAdminPermission: () -> Boolean = { false }
    var hasToolsPMWritePermission: () -> Boolean = { false }
    var hasToolsWritePermission: () -> Boolean = { false }
    var hasSOMWritePermission: () -> Boolean = { false }

    // The host sets each value through these, in the builder style of the other cores.
    fun setDemo(isDemo: Boolean) = apply { this.isDemo = isDemo }
    fun setCloud(isCloud: Boolean) = apply { this.isCloud = isCloud }
    fun setBuildNumber(buildNumber: Int) = apply { this.buildNumber = buildNumber }
    fun setHandleActionsInDemoMode(handler: () -> Unit) = apply { handleActionsInDemoMode = handler }
    fun setMSP(isMSP: () -> Boolean) = apply { this.isMSP = isMSP }
    fun setErrorHandling(handler: (Context, ErrorModel) -> Unit) = apply { errorHandling = handler }
    /**
     * The host's lambda may return null, and the wrapper turns that into "", so currCustomer never
     * yields null: a return of null gives "" and a return of "C1" gives "C1".
     */
    fun setCurrCustomer(currCustomer: () -> String?) = apply { this.currCustomer = { currCustomer() ?: "" } }
    fun setTabletActivityConfig(config: TabletActivityConfigurations) = apply { tabletActivityConfig = config }
    fun setLocalPersistenceHelper(helper: PersistenceHelper) = apply { localPersistenceHelper = helper }
    fun setOnDeployPatchSuccess(onSuccess: () -> Unit) = apply { onDeployPatchSuccess = onSuccess }
    fun setStartAppLockActivity(start: (Activity) -> Unit) = apply { startAppLockActivity = start }
    fun setAppLockConfigured(check: () -> Boolean) = apply { isAppLockConfigured = check }
    fun setScreenCaptureEnabled(check: () -> Boolean) = apply { isScreenCaptureEnabled = check }
    fun setHasPatchWritePermission(check: () -> Boolean) = apply { hasPatchWritePermission = check }
    fun setHasPatchReadPermission(check: () -> Boolean) = apply { hasPatchReadPermission = check }
    fun setHasPatchAdminPermission(check: () -> Boolean) = apply { hasPatchAdminPermission = check }
    fun setHasToolsPMWritePermission(check: () -> Boolean) = apply { hasToolsPMWritePermission = check }
    fun setHasToolsWritePermission(check: () -> Boolean) = apply { hasToolsWritePermission = check }
    fun setHasSOMWritePermission(check: () -> Boolean) = apply { hasSOMWritePermission = check }
}
