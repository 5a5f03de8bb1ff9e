/*
 * Holds one app version's release label, its approval and distribution flags, mapped to snake_case
 * JSON keys through kotlinx.serialization.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON missing any key still decodes, and versionCode is kept as
 * a string rather than a number.
 */
@Serializable
data class AppReleaseLabelModel(
    @SerialName("app_version")
    val appVersion: String? = null,
    @SerialName("release_label_id")
    val releaseLabelId: String? = null,
    @SerialName("release_label_name")
    val releaseLabelName: String? = null,
    @SerialName("version_code")
    val versionCode: String? = null,
    @SerialName("is_approved")
    val isApproved: Boolean? = null,
    @SerialName("is_distributable")
    val isDistributable: Boolean? = null,
)
