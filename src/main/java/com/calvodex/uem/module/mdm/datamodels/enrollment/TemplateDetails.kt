/*
 * Holds enrollment template data decoded with kotlinx.serialization; managementType is computed
 * locally, not serialized.
 */
package com.calvodex.uem.module.mdm.datamodels.enrollment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * managementType defaults to provisioningMode parsed as an integer, so "2" gives 2, and empty or
 * non-numeric text gives -1.
 */
@Serializable
data class TemplateDetails(
    val enrollmentURL: String = "",
    @SerialName("adv_qr_data")
    val advQRData: String = "",
    val enrollmentTinyURL: String = "",
    @SerialName("qr_data")
    val qrData: String = "",
    val provisioningMode: String = "",
    @Transient
    var managementType:Int = provisioningMode.toIntOrNull() ?: -1
)
