/*
 * One process-wide store: NotificationBuilder and NotificationFCMBuilder write to it, and the
 * receiver and migration handler read from it.
 */
package com.calvodex.uem.notificationcore.builder

import android.content.Context
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

/**
 * What the app handed to the notification core.
 */
object BuilderData {
    /**
     * Reading this before NotificationFCMBuilder.setAppDetails throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appDetails: AppDetails
    lateinit var userDetails: UserDetails
    var serverConfig: ServerConfig = ServerConfig()
    var localPersistenceHelper: PersistenceHelper? = null
    var allModuleDetails: AllModuleDetails = AllModuleDetails(emptyList())
    /**
     * Screen capture and copying stay denied until NotificationBuilder.initialize replaces these
     * defaults.
     */
    var isScreenCaptureAllowed: () -> Boolean = { false }
    var isCopyToClipboardAllowed: () -> Boolean = { false }
    var tabletActivityConfig: TabletActivityConfigurations? = null
    var errorHandling: ((Context, ErrorModel) -> Unit)? = null
}
