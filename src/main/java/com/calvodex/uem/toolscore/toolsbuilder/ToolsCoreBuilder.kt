/*
 * Wires the tools module from app-supplied settings. Chained setters write optional hooks straight
 * into BuilderData. initialize or initializeSOMCore then copies the constructor values there and
 * starts RTC. Because both initializers read the shared state at call time, any setter must run
 * before the initializer that should see its value. initializeSOMCore also builds the SOM core,
 * translating this module's config and permission checks into SOM's own types.
 */
package com.calvodex.uem.toolscore.toolsbuilder

import android.content.Context
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.somcore.sombuilder.SomCoreBuilder
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations
import com.valdatix.rtcmanager.builder.RTCBuilder

class ToolsCoreBuilder(
    private val localPersistence: PersistenceHelper,
    private val serverConfig: ServerConfig,
    private val userDetails: UserDetails,
    private val appLogo: Int,
    private val rcSrc: String
) {

    /**
     * Overwrites every BuilderData field except the optional hooks. It then starts RTC with the
     * tablet config stored at that moment, so setTabletActivityConfiguration must come first to
     * reach RTC.
     */
    private fun setData() {
        BuilderData.localPersistenceHelper = localPersistence
        BuilderData.serverConfig = serverConfig
        BuilderData.userDetails = userDetails
        BuilderData.appLogo = appLogo
        BuilderData.rcSrc = rcSrc
        RTCBuilder(
            com.valdatix.rtcmanager.builder.ServerConfig(
                isScreenCaptureEnabled = serverConfig.isScreenCaptureEnabled
            ), BuilderData.tabletActivityConfig
        ).initialize()
    }

    /**
     * Each chained setter returns this and replaces any earlier value in BuilderData.
     */
    fun setAppLockDetails(appLockDetails: AppLockDetails): ToolsCoreBuilder {
        BuilderData.appLockDetails = appLockDetails
        return this
    }

    fun setTabletActivityConfiguration(tabletActivityConfigurations: TabletActivityConfigurations): ToolsCoreBuilder {
        BuilderData.tabletActivityConfig = tabletActivityConfigurations
        return this
    }
    fun setGenericErrorHandler(errorHandler: (Context,ErrorModel) -> Unit): ToolsCoreBuilder {
        BuilderData.errorHandling = errorHandler
        return this
    }

    fun initialize(): ToolsCoreBuilder {
        setData()
        return this
    }


    /**
     * Runs setData itself, so initialize is not needed before it. The app-lock, tablet and error
     * values are read from BuilderData at this moment.
     */
    fun initializeSOMCore(): ToolsCoreBuilder {
        setData()
        SomCoreBuilder(
            localPersistence = localPersistence,
            serverConfig = com.calvodex.uem.somcore.sombuilder.ServerConfig(
                isDemo = serverConfig.isDemo,
                isScreenCaptureEnabled = serverConfig.isScreenCaptureEnabled,
                enableCopyToClipboardStatusAllowed = serverConfig.enableCopyToClipboardStatusAllowed
            ),
            userDetails = com.calvodex.uem.somcore.sombuilder.UserDetails(hasWritePermission = {
                (BuilderData.userDetails.checkPermission?.invoke(
                    Module.SOM.value, Permissions.WRITE.value
                ) == true)
            }, hasAdminPermission = {
                (BuilderData.userDetails.checkPermission?.invoke(
                    Module.SOM.value, Permissions.ADMIN.value
                ) == true)
            })
        ).setAppLockDetails(
            com.calvodex.uem.somcore.sombuilder.AppLockDetails(
                isAppLockConfigured = BuilderData.appLockDetails?.isAppLockConfigured ?: { false },
                startAppLockListener = BuilderData.appLockDetails?.startAppLockListener
            )
        ).setCopyToClipboardStatusAllowed(serverConfig.enableCopyToClipboardStatusAllowed)
            .apply {
                // The tablet config and error handler are forwarded only when set.
                BuilderData.tabletActivityConfig?.apply {
                    setTabletActivityConfiguration(this)
                }
                BuilderData.errorHandling?.apply { setGenericErrorHandler(this) }
            }.initialize()
        return this
    }


}
