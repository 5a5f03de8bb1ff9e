package com.calvodex.uem.somcore.sombuilder

import android.content.Context
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

/**
 * What the host handed to the SOM core; the last initialize overwrites it.
 */
object BuilderData {
    var localPersistenceHelper: PersistenceHelper? = null
    var serverConfig: ServerConfig = ServerConfig()
    var userDetails: UserDetails = UserDetails()
    var appLockDetails: AppLockDetails? = null
    var tabletActivityConfig: TabletActivityConfigurations? = null
    var errorHandling: ((Context, ErrorModel) -> Unit)? = null
}
