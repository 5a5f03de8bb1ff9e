/*
 * Decodes an API response's two optional app lists with kotlinx.serialization, reading
 * installedApps from the JSON key "installed_apps"; both getters return an empty list when a key
 * is absent or null.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**This model class holds the apps and installed apps lists of an API response*/
@Serializable
data class DeviceAppsResponseModel(
    @SerialName("installed_apps") val installedApps: List<InstalledAppModel>? = null,
    val apps: List<DeviceAppModel>? = null
) : APIModelParser{

    /**
     * Accepts every payload, even one with both lists missing, so callers never get an ErrorModel
     * from this check.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }

    fun getAppsList(): List<DeviceAppModel> {
        return apps ?: emptyList()
    }

    fun getInstalledAppsList(): List<InstalledAppModel> {
        return installedApps ?: emptyList()
    }
}
