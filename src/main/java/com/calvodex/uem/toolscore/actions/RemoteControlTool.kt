/*
 * Tells callers whether a remote session uses the cloud viewer and, if so, whether that viewer is
 * ready.
 */
package com.calvodex.uem.toolscore.actions

import com.calvodex.uem.toolscore.helper.SettingsCacheUtil
import com.calvodex.uem.toolscore.toolsbuilder.ServerConfig

/**
 * The viewer a remote session opens in. On-premise servers open the app's own viewer, which needs
 * nothing more; the cloud viewer is configured from the remote control settings, so it counts as
 * set up only once they are synced.
 */
object RemoteControlTool {
    data class ConfiguredApp(val enabled: Boolean)

    /**
     * Null stands for on-premise. On cloud, enabled stays false until SettingsCacheUtil holds
     * cached settings.
     */
    fun hasConfiguredApp(serverConfig: ServerConfig): ConfiguredApp? =
        if (serverConfig.isCloudServer) ConfiguredApp(SettingsCacheUtil.rdsSettingsDataCached != null) else null
}
