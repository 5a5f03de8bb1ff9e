/*
 * Collects notification settings in a builder. The constructor takes the required storage, server
 * and modules, chained setters add optional policies, and initialize copies everything into
 * BuilderData in one step. Nothing reaches BuilderData before initialize, so a setter called later
 * has no effect until initialize runs again.
 */
package com.calvodex.uem.notificationcore.builder

import android.content.Context
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

/**
 * What the root screen hands to the notification core: storage, server, the modules a
 * notification may open, and the screen policies. initialize stores it all in [BuilderData].
 */
class NotificationBuilder(
    private val localPersistenceHelper: PersistenceHelper,
    private val serverConfig: ServerConfig,
    private val allModuleDetails: AllModuleDetails
) {
    /**
     * Deny by default, so a builder that never sets these leaves screen capture and copying
     * blocked once initialized.
     */
    private var isScreenCaptureAllowed: () -> Boolean = { false }
    private var isCopyToClipboardAllowed: () -> Boolean = { false }
    private var tabletActivityConfig: TabletActivityConfigurations? = null
    private var errorHandling: ((Context, ErrorModel) -> Unit)? = null

    fun isScreenCaptureAllowed(isAllowed: () -> Boolean) = apply { isScreenCaptureAllowed = isAllowed }

    fun setCopyToClipboardStatusAllowed(isAllowed: () -> Boolean) = apply { isCopyToClipboardAllowed = isAllowed }

    fun setTabletActivityConfiguration(config: TabletActivityConfigurations) = apply { tabletActivityConfig = config }

    fun setGenericErrorHandler(errorHandler: (Context, ErrorModel) -> Unit) = apply { errorHandling = errorHandler }

    /**
     * Overwrites every field, including ones this builder left unset, so a second call resets
     * errorHandling and tabletActivityConfig to null if they were not set.
     */
    fun initialize(): NotificationBuilder {
        BuilderData.localPersistenceHelper = localPersistenceHelper
        BuilderData.serverConfig = serverConfig
        BuilderData.allModuleDetails = allModuleDetails
        BuilderData.isScreenCaptureAllowed = isScreenCaptureAllowed
        BuilderData.isCopyToClipboardAllowed = isCopyToClipboardAllowed
        BuilderData.tabletActivityConfig = tabletActivityConfig
        BuilderData.errorHandling = errorHandling
        return this
    }
}
