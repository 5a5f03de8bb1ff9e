/*
 * Process-wide mutable state that ToolsCoreBuilder writes to. The SOM wiring reads the user,
 * app-lock, tablet and error values back from here. Until setData runs, the defaults below apply.
 */
package com.calvodex.uem.toolscore.toolsbuilder

import android.content.Context
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

object BuilderData {
    var serverConfig: ServerConfig = ServerConfig()
    var userDetails: UserDetails = UserDetails()
    var localPersistenceHelper: PersistenceHelper? = null
    /**
     * Stays null unless setAppLockDetails is called; the SOM wiring then falls back to a check
     * that answers false.
     */
    var appLockDetails: AppLockDetails? = null
    var tabletActivityConfig: TabletActivityConfigurations? = null
    var appLogo = R.drawable.cmd_user
    var rcSrc: String = "Android_Tech"
    var errorHandling: ((Context, ErrorModel) -> Unit)? = null
}
