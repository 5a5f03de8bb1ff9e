/*
 * Decodes one MDM user and a page of users. A single user must carry user_id, while the page check
 * accepts any body, including one with no users key.
 */
package com.calvodex.uem.module.mdm.datamodels.devicemgmt.users

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.mdm.datamodels.actions.AppPicklistResponseModel.Metadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One MDM user.
 */
@Serializable
data class UserDetailModel(
    @SerialName("user_id") val userId: String? = null,
    @SerialName("user_name") val userName: String? = null,
    @SerialName("user_email") val userEmail: String? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
    @SerialName("domain_name") val domainName: String? = null,
    @SerialName("device_count") val deviceCount: String? = null
) : APIModelParser {
    /**
     * Fails when user_id is missing. The other fields, including deviceCount (kept as a string),
     * may all be null.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (userId != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * A page of the users list.
 */
@Serializable
data class UsersListModel(val users: List<UserDetailModel?> = emptyList(), val metadata: Metadata? = null) : APIModelParser {
    /**
     * Unlike GroupsListModel, a missing users key decodes to an empty list and still passes.
     * Entries may be null.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
