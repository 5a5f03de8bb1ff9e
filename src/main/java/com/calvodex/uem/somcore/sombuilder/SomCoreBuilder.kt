/*
 * Collects the app's dependencies through chained setters and publishes them in initialize by
 * copying them into the companion's fields, which the module's code reads directly. Setters must
 * run before initialize: a later call changes only the builder. The exception is
 * setCopyToClipboardStatusAllowed, which writes into the same ServerConfig object the companion
 * then holds. Before initialize, the companion serves defaults that deny every flag and
 * permission.
 */
package com.calvodex.uem.somcore.sombuilder

import android.app.Activity
import android.content.Context
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

/**
 * What the SOM core module's screens need from the app: the server's flags, the user's
 * permissions, the app lock, the tablet's panes and the shared error handling. [initialize] makes
 * them current for the module.
 */
class SomCoreBuilder(
    private val localPersistence: PersistenceHelper,
    private val serverConfig: ServerConfig,
    private val userDetails: UserDetails
) {
    private var appLockDetails: AppLockDetails? = null
    private var tabletActivityConfig: TabletActivityConfigurations? = null
    private var errorHandler: ((Context, ErrorModel) -> Unit)? = null

    fun setAppLockDetails(appLockDetails: AppLockDetails) = apply { this.appLockDetails = appLockDetails }

    fun setCopyToClipboardStatusAllowed(isAllowed: () -> Boolean) =
        apply { serverConfig.enableCopyToClipboardStatusAllowed = isAllowed }

    fun setTabletActivityConfiguration(config: TabletActivityConfigurations) = apply { tabletActivityConfig = config }

    fun setGenericErrorHandler(errorHandler: (Context, ErrorModel) -> Unit) = apply { this.errorHandler = errorHandler }

    /**
     * Every call overwrites all companion fields, so optional parts not set on this builder become
     * null again.
     */
    fun initialize(): SomCoreBuilder {
        Companion.localPersistence = localPersistence
        Companion.serverConfig = serverConfig
        Companion.userDetails = userDetails
        Companion.appLockDetails = appLockDetails
        Companion.tabletActivityConfig = tabletActivityConfig
        errorHandling = errorHandler
        return this
    }

    /**
     * Global state read by the module; the last initialize wins.
     */
    companion object {
        var localPersistence: PersistenceHelper? = null
        var serverConfig: ServerConfig = ServerConfig()
        var userDetails: UserDetails = UserDetails()
        var appLockDetails: AppLockDetails? = null
        var tabletActivityConfig: TabletActivityConfigurations? = null
        var errorHandling: ((Context, ErrorModel) -> Unit)? = null
    }
}

/** The server's flags; the lambdas are read at each use, so they follow later changes. */
data class ServerConfig(
    var isDemo: Boolean = false,
    var isScreenCaptureEnabled: () -> Boolean = { false },
    var enableCopyToClipboardStatusAllowed: () -> Boolean = { false }
)

/**
 * Both permission checks answer false until the app supplies its own.
 */
data class UserDetails(
    var hasWritePermission: () -> Boolean = { false },
    var hasAdminPermission: () -> Boolean = { false }
)

/**
 * Without configuration, the app lock reads as not set and no listener is started.
 */
data class AppLockDetails(
    var isAppLockConfigured: () -> Boolean = { false },
    var startAppLockListener: ((Activity) -> Unit)? = null
)
