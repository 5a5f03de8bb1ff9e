/*
 * Holds per-platform device counts parsed from JSON with kotlinx.serialization, where each
 * SerialName key maps to one count and any absent key leaves its count at 0.
 */
package com.calvodex.uem.module.mdm.datamodels.summary

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobDevicePlatformSummaryModel(
    @SerialName("Android")
    val android: Int = 0,
    @SerialName("ApplemacOS")
    val applemacOS: Int = 0,
    @SerialName("AppletvOS")
    val appletvOS: Int = 0,
    @SerialName("Chromebook")
    val chromebook: Int = 0,
    @SerialName("iOS")
    val iOS: Int = 0,
    @SerialName("Windows")
    val windows: Int = 0,
) : APIModelParser {
    /**
     * Accepts every instance, including all-zero counts, returning true with no ErrorModel.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }
}
