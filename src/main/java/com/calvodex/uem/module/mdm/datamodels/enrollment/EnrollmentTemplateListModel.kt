/*
 * Holds an enrollment template list response: template details and device counts. Each field has a
 * default, so any field missing from the input is left empty or false.
 */
package com.calvodex.uem.module.mdm.datamodels.enrollment

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The device counts are kept as strings and default to an empty string rather than zero.
 */
@Serializable
data class EnrollmentTemplateListModel(
    val templateDetails: List<TemplateDetail> = emptyList(),
    val unAssignedDeviceCount: String = "",
    val is_manual_template_exist: Boolean = false,
    val adminEnrolledDeviceCount: String = "",
    val unEnrolledDeviceCount: String = "",
) : APIModelParser {

    // Every parsed response is accepted as valid.
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }
}
