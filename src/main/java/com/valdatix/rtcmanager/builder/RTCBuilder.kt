/*
 * Collects a server configuration and an optional tablet configuration, and publishes both into
 * the BuilderData singleton only when initialize is called.
 */
package com.valdatix.rtcmanager.builder

import com.calvodex.uem.uisdk.base.TabletActivityConfigurations

class RTCBuilder(
    private val serverConfig: ServerConfig,
    private val tabletActivityConfig: TabletActivityConfigurations? = null
) {
    private fun setData() {
        BuilderData.serverConfig = serverConfig
        BuilderData.tabletActivityConfig = tabletActivityConfig
    }

    /**
     * Overwrites any earlier BuilderData values, including a null tablet configuration, and
     * returns this builder for chaining.
     */
    fun initialize(): RTCBuilder {
        setData()
        return this
    }
}
