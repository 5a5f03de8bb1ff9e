package com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The counts shown on a mobile device's detail tabs.
 */
@Serializable
data class DeviceSummaryModel(
    val app_count: Int = 0,
    val profile_count: Int = 0,
    val group_count: Int = 0,
    val doc_count: Int = 0
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}

/**
 * The network details of a mobile device.
 */
@Serializable
class Network

/**
 * The security details of a mobile device.
 */
@Serializable
class Security

/**
 * The operating system details of a mobile device.
 */
@Serializable
class OS
