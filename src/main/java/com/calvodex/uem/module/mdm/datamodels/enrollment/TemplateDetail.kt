/*
 * Serializable template summary whose fields all default to "", so keys missing from the JSON
 * decode as empty strings.
 */
package com.calvodex.uem.module.mdm.datamodels.enrollment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TemplateDetail(
    @SerialName("template_name") val templateName: String = "",
    @SerialName("template_id") val templateID: String = "",
    val added_user: String = "",
    val first_name: String = ""
)
