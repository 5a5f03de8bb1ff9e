/*
 * Decodes a license check result; missing keys mean no shortage and null remarks.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserLicenseData(
    @SerialName("insufficientlicense") val insufficientLicense: Boolean = false,
    @SerialName("remarks") val remarks: String? = null
)
