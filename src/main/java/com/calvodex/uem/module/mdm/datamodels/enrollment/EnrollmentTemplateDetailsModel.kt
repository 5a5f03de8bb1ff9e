package com.calvodex.uem.module.mdm.datamodels.enrollment

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Enrollment template Details Model - Model class to fetch and store template details.
 */
@Serializable
data class EnrollmentTemplateDetailsModel(
    @SerialName("template_id")
    val templateID: String = "",
    @SerialName("template_name")
    val templateName: String = "",
    val template_details: TemplateDetails = TemplateDetails(),
    @SerialName("group_assign_setting")
    val assignedGrpsList: List<AssignedGroups> = emptyList(),
    val created_username: String = "",
    val last_modified_time: String = "",
    val template_type: String = "",
    val last_modified_by: String = "",
    @SerialName("user_assign_setting")
    val assignedUser: AssignedUsers = AssignedUsers(),
    val created_by: String = ""
) : APIModelParser {
    /**
     * Returns the Assigned Group name
     */
    var assignedGroupName: String = ""
        get() = if (assignedGrpsList.isNotEmpty()) assignedGrpsList[0].name else ""

    /**
     * Returns the Assigned User name
     */
    var assignedUserName: String = ""
        get() = if (assignedUser.managed_user.isNotEmpty()) assignedUser.managed_user[0].display_name else ""

    /**
     * Returns True if user had been assigned via AD
     */
    var isUserAssignedViaAD = !assignedUser.rule_type.equals("same_user", true) && !assignedUser.rule_type.equals("")

    /**
     * Validation always passes: fields missing from the response take the empty defaults declared
     * in the constructor, so an empty template id, name or group list is not treated as an error
     * here.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // The true flag is always paired with a null ErrorModel, so callers never get an error
        // from this model.
        return Pair(true, null)
    }
}
