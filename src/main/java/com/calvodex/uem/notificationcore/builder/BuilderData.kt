package com.calvodex.uem.notificationcore.builder

import com.calvodex.uem.framework.storage.PersistenceHelper

/**
 * What the app handed to the notification core.
 */
object BuilderData {
    lateinit var appDetails: AppDetails
    lateinit var userDetails: UserDetails
    var serverConfig: ServerConfig = ServerConfig()
    var localPersistenceHelper: PersistenceHelper? = null
}
