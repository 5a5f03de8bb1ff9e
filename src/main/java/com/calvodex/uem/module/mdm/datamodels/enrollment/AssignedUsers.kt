/*
 * Serializable assignment rule holding a rule type, criteria and managed users, each empty when
 * absent.
 */
package com.calvodex.uem.module.mdm.datamodels.enrollment

import kotlinx.serialization.Serializable

@Serializable
data class AssignedUsers(
    val rule_type: String = "",
    val criteria: String = "",
    val managed_user: List<ManagedUser> = listOf()
) {
    /**
     * One managed user's id and display name, both also optional on decode.
     */
    @Serializable
    data class ManagedUser(
        val managed_user_id: String = "",
        val display_name: String = ""
    )
}
