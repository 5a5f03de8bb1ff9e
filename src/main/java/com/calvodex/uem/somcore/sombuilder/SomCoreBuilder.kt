package com.calvodex.uem.somcore.sombuilder

import android.content.Context
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

/**
 * Hands the host's storage, server policies, user rights and hooks to the SOM core. The setters
 * keep their values until initialize, which stores them all in [BuilderData].
 */
class SomCoreBuilder(
    private val localPersistence: PersistenceHelper,
    private val serverConfig: ServerConfig,
    private val userDetails: UserDetails
) {
    private var appLockDetails: AppLockDetails? = null
    private var tabletActivityConfig: TabletActivityConfigurations? = null
    private var errorHandling: ((Context, ErrorModel) -> Unit)? = null

    fun setAppLockDetails(appLockDetails: AppLockDetails) = apply { this.appLockDetails = appLockDetails }

    fun setCopyToClipboardStatusAllowed(isAllowed: () -> Boolean) = apply {
        serverConfig.enableCopyToClipboardStatusAllowed = isAllowed
    }

    fun setTabletActivityConfiguration(config: TabletActivityConfigurations) = apply { tabletActivityConfig = config }

    fun setGenericErrorHandler(errorHandler: (Context, ErrorModel) -> Unit) = apply { errorHandling = errorHandler }

    fun initialize(): SomCoreBuilder {
        BuilderData.localPersistenceHelper = localPersistence
        BuilderData.serverConfig = serverConfig
        BuilderData.userDetails = userDetails
        BuilderData.appLockDetails = appLockDetails
        BuilderData.tabletActivityConfig = tabletActivityConfig
        BuilderData.errorHandling = errorHandling
        return this
    }
}
