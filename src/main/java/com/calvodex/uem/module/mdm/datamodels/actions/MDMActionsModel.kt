/*
 * Holds one MDM action record for kotlinx.serialization; every field defaults to false or an empty
 * string.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * supportedActionEnum is never serialized; its default is looked up from name once at
 * construction, so later changes to name leave it unchanged.
 */
@Serializable
data class MDMActionsModel(
    var is_enabled: Boolean = false,
    val wipe_option_info: String = "",
    val status_description: String = "",
    val localized_status_description: String = "",
    val status_code: String = "",
    val action_info: String = "",
    var name: String = "",
    val localized_action_info: String = "",
    val wipe_lock_pin: String = "",
    val remarks: String = "",
    var localized_name: String = "",
    @Transient
    var supportedActionEnum: MDMSupportedActions? = MDMSupportedActions.getMDMAction(name)
)
