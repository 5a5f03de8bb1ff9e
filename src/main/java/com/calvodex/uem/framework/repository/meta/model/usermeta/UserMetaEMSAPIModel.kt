/*
 * Holds the user metadata response decoded with kotlinx.serialization and reports through
 * validateModel whether it can be used. Missing JSON keys fall back to the declared defaults, and
 * roles is decoded by NullableRolesSerializer. Validation passes when reactivation is required,
 * and otherwise only when allRoles is not empty.
 */
package com.calvodex.uem.framework.repository.meta.model.usermeta

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class UserMetaEMSAPIModel(

    val adminApprovalNeeded: Boolean? = null,
    val adminUser: Boolean? = null,
    val allRoles: List<String> = emptyList(),
    val dateFormat: String? = null,
    val displayName: String? = null,
    val domainName: String? = null,
    val email: String? = null,
    val loginID: String? = null,
    val name: String? = null,
    val phoneNumber: String? = null,

    @Serializable(with = NullableRolesSerializer::class)
    val roles: Roles? = null,

    val scope: String? = null,
    val timeFormat: String? = null,
    val userActive: Boolean? = null,
    val userID: String? = null,
    val userLocale: String? = null,
    val userTimeZone: String? = null,
    val userIcon: String? = null,

    val roleName: String? = null,
    val isAccountReactivationRequired: Boolean = false //For Account Reactivation
): APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Reactivation is checked first, so an account needing reactivation passes even when
        // allRoles is empty.
        return if (isAccountReactivationRequired){
            Pair(true, null)
        } else if (allRoles.isEmpty()) {
            // With no roles and no reactivation flag, the default failed-validation result from
            // ErrorParser is returned.
            ErrorParser.getDefaultErrorForFailedValidation()
        } else Pair(true, null)
    }
}
