/*
 * Holds process-wide settings that a host app injects into the MDM core: flags, a persistence
 * helper, user strings, and callbacks for app lock, error handling, toolbar and permission checks.
 * As a Kotlin object it has a single instance shared by every caller, so a value set once is seen
 * everywhere until it is replaced. Each setter returns the object itself through apply, so setters
 * can be chained in any order. Nullable callbacks stay null until assigned, while the Boolean
 * checks start as lambdas that return false.
 */
package com.calvodex.uem.mdmcore

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

object MDMCoreBuilder
{
    // Stays null until setStartAppLockActivity runs, so any invocation has to handle the null
    // case.
    var startAppLockActivity: ((Activity) -> Unit)? = null
    // Kept as a lambda rather than a Boolean, so each read asks the host again and picks up later
    // changes. The default reports app lock as not configured.
    var isAppLockConfigured: () -> Boolean = { false }

    // Has no setter below, so it is changed by assigning the property directly.
    var didCustomerChange = false
    var localPersistenceHelper: PersistenceHelper? = null

    var isCloud = false
    var isDemo = false
    var isScreenCaptureEnabled: () -> Boolean = { false }

    // Has no setter below either, so it stays null unless assigned directly.
    var errorHandling: ((Context?, ErrorModel) -> Unit)? = null
    var handleActionsInDemoMode: (() -> Unit)? = null

    var rootActivityConfig: TabletActivityConfigurations? = null
    // The inner handler parameter is nullable, so the host lambda receives either a click action
    // or null.
    var setToolbarClickListener: (((() -> Unit)?) -> Unit)? = null
    var setToolbarDropdownVisible: ((Boolean) -> Unit)? = null

    // Empty by default. The three RDS strings are set independently, so any one of them may still
    // be empty when read.
    var userEmailForRDS: String = ""
    var userNameForRDS: String = ""
    var srcForRDS: String = ""

    var openMSPCustomerSelectionWindow: ((Fragment) -> Unit)? = null

    // Permission checker lambdas, all denying until replaced
    var hasMDMInvWritePermission: () -> Boolean = { false }
    var hasMDMGrpMgmtReadPermission: () -> Boolean = { false }
    var hasMDMGrpMgmtWritePermission: () -> Boolean = { false }
    var hasMDMProfileReadPermission: () -> Boolean = { false }
    var hasMDMProfileWritePermission: () -> Boolean = { false }
    var hasMDMAppReadPermission: () -> Boolean = { false }
    var hasMDMAppWritePermission: () -> Boolean = { false }
    var hasMDMAppAdminPermission: () -> Boolean = { false }
    var hasMDMDeprovisionAdminPermission: () -> Boolean = { false }
    var hasMDMEnrollmentWritePermission: () -> Boolean = { false }

    // The host sets each value through these, in the builder style of the other cores.
    fun setStartAppLockActivity(start: (Activity) -> Unit) = apply { startAppLockActivity = start }
    fun setAppLockConfigured(check: () -> Boolean) = apply { isAppLockConfigured = check }
    fun setLocalPersistenceHelper(helper: PersistenceHelper) = apply { localPersistenceHelper = helper }
    fun setCloud(isCloud: Boolean) = apply { this.isCloud = isCloud }
    fun setDemo(isDemo: Boolean) = apply { this.isDemo = isDemo }
    fun setScreenCaptureEnabled(check: () -> Boolean) = apply { isScreenCaptureEnabled = check }
    fun setHandleActionsInDemoMode(handler: () -> Unit) = apply { handleActionsInDemoMode = handler }
    fun setRootActivityConfig(config: TabletActivityConfigurations) = apply { rootActivityConfig = config }
    fun setSetToolbarClickListener(listener: ((() -> Unit)?) -> Unit) = apply { setToolbarClickListener = listener }
    fun setSetToolbarDropdownVisible(setVisible: (Boolean) -> Unit) = apply { setToolbarDropdownVisible = setVisible }
    fun setUserEmailForRDS(email: String) = apply { userEmailForRDS = email }
    fun setUserNameForRDS(name: String) = apply { userNameForRDS = name }
    fun setSrcForRDS(src: String) = apply { srcForRDS = src }
    fun setHasMDMInvWritePermission(check: () -> Boolean) = apply { hasMDMInvWritePermission = check }
    fun setHasMDMGrpMgmtReadPermission(check: () -> Boolean) = apply { hasMDMGrpMgmtReadPermission = check }
    fun setHasMDMGrpMgmtWritePermission(check: () -> Boolean) = apply { hasMDMGrpMgmtWritePermission = check }
    fun setHasMDMProfileReadPermission(check: () -> Boolean) = apply { hasMDMProfileReadPermission = check }
    fun setHasMDMProfileWritePermission(check: () -> Boolean) = apply { hasMDMProfileWritePermission = check }
    fun setHasMDMAppReadPermission(check: () -> Boolean) = apply { hasMDMAppReadPermission = check }
    fun setHasMDMAppWritePermission(check: () -> Boolean) = apply { hasMDMAppWritePermission = check }
    fun setHasMDMAppAdminPermission(check: () -> Boolean) = apply { hasMDMAppAdminPermission = check }
    fun setHasMDMDeprovisionAdminPermission(check: () -> Boolean) = apply { hasMDMDeprovisionAdminPermission = check }
    fun setHasMDMEnrollmentWritePermission(check: () -> Boolean) = apply { hasMDMEnrollmentWritePermission = check }
}
