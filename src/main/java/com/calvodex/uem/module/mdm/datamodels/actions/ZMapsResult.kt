/*
 * Maps a location result's lat and lon keys onto latitude and longitude; any missing field becomes
 * an empty string.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ZMapsResult(

    @SerialName("lon")
    val longitude: String = "",
    val label: String = "",
    val source: String = "",
    @SerialName("lat")
    val latitude: String = ""
)
