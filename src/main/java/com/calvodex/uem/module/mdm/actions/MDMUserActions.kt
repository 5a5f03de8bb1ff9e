/*
 * Models each user-management action as an enum entry implementing ActionsInterface, so that
 * shared action code can read its id, dialog texts, result messages and flags from one place. Each
 * entry sets only its id, its display name and whichever values differ from the constructor
 * defaults. No entry overrides operationType, actionEndpoint or actionAPI, so these keep -1, ""
 * and Api(""). The companion lookup turns a numeric item id back into an entry.
 */
package com.calvodex.uem.module.mdm.actions

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.module.mdm.MDMFWResHub
import dev.icerock.moko.resources.StringResource

/**
 * Defaults point the confirm and cancel buttons and the success and failure messages at shared
 * framework strings.
 */
enum class MDMUserActions(
    override val actionItemId: Int,
    override var actionName: String = "",
    override var actionDisplayName: StringResource,
    override var actionDialogMsg: StringResource = MDMFWResHub.strings.empty_string,
    override var dialogPositiveBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_confirm,
    override var dialogNegativeBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_cancel,
    override var actionSuccessMsg: StringResource = UEMMobileFWResHub.strings.action_init_success_msg,
    override var actionFailureMsg: StringResource = UEMMobileFWResHub.strings.action_init_failure_msg,
    override val isActionCritical: Boolean = false,
    override val isAdditionalAuthRequired: Boolean = false,
    override val canShowRatingForAction: Boolean = false,
    override var persistenceKeyToShowRatingOnce: String = "",

    override var operationType: Int = -1,
    override var actionEndpoint: String = "",
    override var actionAPI: Api = Api(""),
) : ActionsInterface {
    CREATE_USER(
        actionItemId = 701,
        actionDisplayName = MDMFWResHub.strings.mdm_create_user,
        actionSuccessMsg = MDMFWResHub.strings.mdm_create_user_success,
    ),
    MODIFY_USER(
        actionItemId = 702,
        actionDisplayName = MDMFWResHub.strings.mdm_modify_user,
        actionSuccessMsg = MDMFWResHub.strings.mdm_modify_user_success,
    ),
    /**
     * This is the only entry with a confirmation message, and the only one marked critical and
     * requiring additional authentication.
     */
    DELETE_USER(
        actionItemId = 703,
        actionDisplayName = MDMFWResHub.strings.mdm_delete_user,
        actionDialogMsg = MDMFWResHub.strings.mdm_delete_user_confirmation,
        isActionCritical = true,
        isAdditionalAuthRequired = true,
    );

    companion object {
        fun getMDMUserAction(itemId: Int): MDMUserActions? {
            // The ids 701 to 703 are distinct, so at most one entry matches: 703 gives
            // DELETE_USER, and an unknown id such as 700 gives null.
            return MDMUserActions.entries.firstOrNull { it.actionItemId == itemId }
        }
    }

}
