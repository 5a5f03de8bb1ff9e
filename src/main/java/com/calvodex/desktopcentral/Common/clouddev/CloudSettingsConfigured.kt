/*
 * Callback that receives the server URL string after it has been saved.
 */
package com.calvodex.desktopcentral.Common.clouddev

interface CloudSettingsConfigured {

    fun onCloudServerSaved(serverName: String)
}
