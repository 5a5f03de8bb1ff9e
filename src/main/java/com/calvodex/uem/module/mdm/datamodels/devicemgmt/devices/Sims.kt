/*
 * Serializable SIM holder whose IMEI list is decoded through StringListSerializer and may be null.
 */
package com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices

import com.calvodex.uem.framework.helper.serialize.StringListSerializer
import kotlinx.serialization.Serializable

@Serializable
data class Sims(
    @Serializable(StringListSerializer::class)
    val imei: List<String>? = null
)
