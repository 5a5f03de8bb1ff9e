package com.calvodex.uem.patchcore

import android.app.Activity
import android.content.Context

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

/**
 * Host-supplied settings. Every permission and feature lambda returns false until the host assigns
 * it, so the checks deny by default. Nullable callbacks are optional and may stay unset.
 */
object PatchCoreBuilder {
    var isDemo: Boolean = false
    var isCloud: Boolean = false
    var buildNumber: Int = 0
    var handleActionsInDemoMode: (() -> Unit)? = null
    var isMSP: () -> Boolean = { false }
    var errorHandling: ((Context, ErrorModel) -> Unit)? = null
    var currCustomer: () -> String = { "" }
    var tabletActivityConfig: TabletActivityConfigurations? = null
    var localPersistenceHelper: PersistenceHelper? = null
    var onDeployPatchSuccess: (() -> Unit)? = null
    var startAppLockActivity: ((Activity) -> Unit)? = null
    var isAppLockConfigured: () -> Boolean = { false }
    var isScreenCaptureEnabled: () -> Boolean = { false }
    var hasPatchWritePermission: () -> Boolean = { false }
    var hasPatchReadPermission: () -> Boolean = { false }
    var hasPatchAdminPermission: () -> Boolean = { false }
    var hasToolsPMWritePermission: () -> Boolean = { false }
    var hasToolsWritePermission: () -> Boolean = { false }
    var hasSOMWritePermission: () -> Boolean = { false }
}
