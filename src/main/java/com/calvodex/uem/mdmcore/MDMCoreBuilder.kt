package com.calvodex.uem.mdmcore

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

/**
 * Process-wide hooks and flags. Until they are assigned, every Boolean lambda returns false and
 * every nullable callback is null, so reads before setup see a denied, no-op state.
 */
object MDMCoreBuilder
{
    var startAppLockActivity: ((Activity) -> Unit)? = null
    // App lock counts as unconfigured until a real checker is assigned.
    var isAppLockConfigured: () -> Boolean = { false }

    var didCustomerChange = false
    var localPersistenceHelper: PersistenceHelper? = null

    var isCloud = false
    var isDemo = false
    var isScreenCaptureEnabled: () -> Boolean = { false }

    var errorHandling: ((Context, ErrorModel) -> Unit)? = null
    var handleActionsInDemoMode: (() -> Unit)? = null

    var rootActivityConfig: TabletActivityConfigurations? = null
    var setToolbarClickListener: ((() -> Unit) -> Unit)? = null
    var setToolbarDropdownVisible: ((Boolean) -> Unit)? = null

    // These start empty, so readers get "" rather than null before assignment.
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
}
