/*
 * Defines the fixed set of patch-management actions as enum entries that implement
 * ActionsInterface. Each entry binds a numeric id, a lookup name and an Api built from
 * PMPAPIModels, plus the display, dialog and message string resources and behaviour flags. Entries
 * override only what differs from the constructor defaults. The companion lookup maps an action
 * name back to its entry, so the actionName strings act as the key between callers and this enum.
 */
package com.calvodex.uem.module.pmp.actions

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.module.pmp.PMPFWResHub
import com.calvodex.uem.module.pmp.apimodel.PMPAPIModels
import dev.icerock.moko.resources.StringResource

/**
 * Constructor arguments, including the Api builder calls, are evaluated once when the enum class
 * initializes. Because most properties are var, assigning one on an entry changes it for every
 * user of that entry in the process.
 */
enum class PMPSupportedActions(override val actionItemId: Int,
                               override var actionName: String,
                               override var actionAPI: Api,
                               override var actionDisplayName: StringResource = PMPFWResHub.strings.pmpfw_patches,
                               override var actionDialogMsg: StringResource = PMPFWResHub.strings.pmpfw_patches,
                               override var dialogPositiveBtn: StringResource = PMPFWResHub.strings.pmpfw_patches,
                               override var dialogNegativeBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_cancel,
                               override val isAdditionalAuthRequired: Boolean = false,
                               override val isActionCritical: Boolean = false,
                               override var actionSuccessMsg: StringResource = UEMMobileFWResHub.strings.action_init_success_msg,
                               override var actionFailureMsg: StringResource = UEMMobileFWResHub.strings.action_init_failure_msg,
                               override val canShowRatingForAction: Boolean = false,
                               override var persistenceKeyToShowRatingOnce: String = "",
                               override var operationType: Int = 0,
                               override var actionEndpoint: String = ""
) : ActionsInterface {
    /**
     * Ids run from 200 through 209 in declaration order. DOWNLOAD, APPROVE and UN_APPROVE take
     * their Api from DCAPIModel, while DECLINE and DEPLOY_PATCH use LegacyAPIModel.
     */
    DOWNLOAD(200,
        "Download Patch",
        PMPAPIModels.DCAPIModel.downloadPatchAPIModel(),
        actionDisplayName = PMPFWResHub.strings.pmpfw_actions_download,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_actions_confirmation_download,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_actions_download,
        isActionCritical = true),
    DECLINE(201,
        "Decline Patch",
        PMPAPIModels.LegacyAPIModel.declinePatchAPIModel(),
        actionDisplayName = PMPFWResHub.strings.pmpfw_actions_decline,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_actions_confirmation_decline,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_actions_decline,
        isActionCritical = true),
    APPROVE(202,
        "Approve Patch",
        PMPAPIModels.DCAPIModel.approvePatchAPIModel(),
        actionDisplayName = PMPFWResHub.strings.pmpfw_actions_approve,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_actions_confirmation_approve,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_actions_approve,
        isActionCritical = true),
    UN_APPROVE(203,
        "Unapprove Patch",
        PMPAPIModels.DCAPIModel.unApprovePatchAPIModel(),
        actionDisplayName = PMPFWResHub.strings.pmpfw_actions_un_approve,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_actions_confirmation_un_approve,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_actions_un_approve,
        isActionCritical = true),
    /**
     * This is the only entry that enables a rating prompt, and its persistence key concatenates to
     * "rating_deploy_patch".
     */
    DEPLOY_PATCH(204,
        "Install Patch",
        PMPAPIModels.LegacyAPIModel.installMissingPatchAPIModel(),
        actionDisplayName = PMPFWResHub.strings.pmpfw_actions_deploy_patch,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_actions_confirmation_deploy_patch,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_actions_deploy_patch,
        isActionCritical = true,
        canShowRatingForAction = true,
        persistenceKeyToShowRatingOnce = "rating_" + "deploy_patch"),
    /**
     * This entry shares its Api builder and the action name "Patch Scan" with PATCH_SCAN_ALL
     * below, but unlike that entry it is not marked critical.
     */
    PATCH_SCAN(205,
        "Patch Scan",
        PMPAPIModels.DCAPIModel.scanDeviceAPIModel(),
        actionDisplayName = PMPFWResHub.strings.pmpfw_patch_scan,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_actions_confirmation_scan,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_patch_scan),
    /**
     * Because getSupportedActionFromActionName returns the first match, looking up "Patch Scan"
     * always yields PATCH_SCAN and never this entry, so code needing PATCH_SCAN_ALL has to
     * reference it directly.
     */
    PATCH_SCAN_ALL(206,
        "Patch Scan",
        PMPAPIModels.DCAPIModel.scanDeviceAPIModel(),
        actionDisplayName = PMPFWResHub.strings.pmpfw_patch_scan_all,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_actions_confirmation_scan_all,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_patch_scan_all,
        isActionCritical = true),
    /**
     * The three test-group entries, 207 to 209, share the confirmation message
     * pmpfw_apd_quickaction_confirmation and differ only in display name, button text and flags.
     */
    PATCH_TEST_GROUP_SUSPEND(207, "Suspend",
        PMPAPIModels.DCAPIModel.suspendTestGroup(""),
        actionDisplayName = PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_suspend,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_apd_quickaction_confirmation,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_suspend),
    PATCH_TEST_GROUP_RESUME(208, "Resume",
        PMPAPIModels.DCAPIModel.suspendTestGroup(""),
        actionDisplayName = PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_resume,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_apd_quickaction_confirmation,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_resume),
    /**
     * This is the only entry that requires additional authentication, and it is also marked
     * critical.
     */
    PATCH_TEST_GROUP_DELETE(209, "Delete",
        PMPAPIModels.DCAPIModel.suspendTestGroup(""),
        actionDisplayName = PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_delete,
        actionDialogMsg = PMPFWResHub.strings.pmpfw_apd_quickaction_confirmation,
        dialogPositiveBtn = PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_delete,
        isAdditionalAuthRequired = true,
        isActionCritical = true)
    ;

    companion object {
        /**
         * Runs a linear, case-sensitive exact match over entries in declaration order and returns
         * null when no entry's actionName equals the argument, so callers have to handle an
         * unknown name.
         */
        fun getSupportedActionFromActionName(actionName: String): PMPSupportedActions? {
            return entries.firstOrNull { actionName == it.actionName }
        }
    }
}
