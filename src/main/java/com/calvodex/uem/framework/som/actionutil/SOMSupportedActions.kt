/*
 * Lists the agent actions on computers as ActionsInterface entries. Each entry gives an id, the
 * endpoint segment and a title, and the defaults fill in the rest. The API path is built from the
 * endpoint, so INSTALL_AGENT posts to som/computers/installagent, and the shared confirm, cancel,
 * success and failure strings are used throughout.
 */
package com.calvodex.uem.framework.som.actionutil

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api
import dev.icerock.moko.resources.StringResource

/**
 * The agent actions on a computer (legacy API som/computers/...).
 */
enum class SOMSupportedActions(
    override val actionItemId: Int,
    override var actionEndpoint: String,
    override var actionDisplayName: StringResource,
    override var actionName: String = "",
    override var actionAPI: Api = Api("som/computers/$actionEndpoint", Enums.RequestMethod.POST),
    override var actionDialogMsg: StringResource = UEMMobileFWResHub.strings.mobilefw_common_empty_string,
    override var dialogPositiveBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_confirm,
    override var dialogNegativeBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_cancel,
    override var actionSuccessMsg: StringResource = UEMMobileFWResHub.strings.action_init_success_msg,
    override var actionFailureMsg: StringResource = UEMMobileFWResHub.strings.action_init_failure_msg,
    override val isActionCritical: Boolean = false,
    override val isAdditionalAuthRequired: Boolean = false,
    override val canShowRatingForAction: Boolean = false,
    override var persistenceKeyToShowRatingOnce: String = "",
    override var operationType: Int = -1
) : ActionsInterface {
    /**
     * actionName stays empty and operationType stays -1 for every entry, since none of them
     * overrides these.
     */
    INSTALL_AGENT(801, "installagent", UEMMobileFWResHub.strings.som_action_install_agent),
    /**
     * Uninstall, remove and decline are marked critical; no entry sets isAdditionalAuthRequired,
     * which stays false.
     */
    UNINSTALL_AGENT(802, "uninstallagent", UEMMobileFWResHub.strings.som_action_uninstall_agent, isActionCritical = true),
    /**
     * The endpoint segment is removecomputer, which differs from the entry's name.
     */
    REMOVE_AGENT(803, "removecomputer", UEMMobileFWResHub.strings.som_action_remove_agent, isActionCritical = true),
    DEVICE_APPROVE(804, "approve", UEMMobileFWResHub.strings.som_action_device_approve),
    DEVICE_DECLINE(805, "decline", UEMMobileFWResHub.strings.som_action_device_decline, isActionCritical = true)
}
