/*
 * Process-wide holder for the configuration that RTCBuilder.initialize publishes.
 */
package com.valdatix.rtcmanager.builder

import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

object BuilderData {
    var serverConfig: ServerConfig = ServerConfig()
    var tabletActivityConfig: TabletActivityConfigurations? = null
}
