/*
 * Defines the actions that can be run on a configuration. Each constant carries a numeric id, an
 * API built from ConfigApiConstants, dialog and result strings, and flags for criticality, extra
 * authentication and rating prompts. The companion's getApplicableActionsList picks a subset of
 * these constants for a given ConfigurationStatus, using
 * ConfigurationStatus.getApplicableStatusForSuspend for the suspend case. Enum constants are
 * singletons, so writing to any of their var properties changes the value for every caller.
 */
package com.calvodex.uem.module.config.actions

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.module.config.ConfigFWResHub
import com.calvodex.uem.module.config.constants.ConfigApiConstants
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import dev.icerock.moko.resources.StringResource

/**
 * The constructor defaults supply the generic framework strings, and each constant overrides only
 * what differs. actionAPI has no default, so every constant must pass one; its ConfigApiConstants
 * call runs once, when the enum class is first initialized. No constant sets actionEndpoint,
 * operationType or actionFailureMsg, so all of them share the config failure message and an
 * operationType of -1.
 */
enum class ConfigSupportedActions(
    override val actionItemId: Int,
    override var actionName: String = "",
    override var actionEndpoint: String = "",
    override var actionAPI: Api, //Mandatory
    override var actionDisplayName: StringResource = UEMMobileFWResHub.strings.mobilefw_common_action,
    override var actionDialogMsg: StringResource = UEMMobileFWResHub.strings.mobilefw_common_empty_string,
    override var dialogPositiveBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_confirm,
    override var dialogNegativeBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_cancel,
    override var actionSuccessMsg: StringResource = UEMMobileFWResHub.strings.action_init_success_msg,
    override var actionFailureMsg: StringResource = ConfigFWResHub.strings.configfw_action_common_failure_msg,
    override val isActionCritical: Boolean = false,
    override val isAdditionalAuthRequired : Boolean = false,
    override val canShowRatingForAction : Boolean = false,
    override var persistenceKeyToShowRatingOnce: String = "",
    override var operationType: Int = -1,
) : ActionsInterface {
    /**
     * DRAFT_DEPLOY is the only constant that turns on canShowRatingForAction and sets its own
     * persistenceKeyToShowRatingOnce; every other constant keeps the constructor default for both.
     * It is also critical and requires additional auth.
     */
    DRAFT_DEPLOY(
        actionItemId = 601,
        actionName = "deploy",
        actionAPI = ConfigApiConstants.getDeployActionAPI(),
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = true,
        persistenceKeyToShowRatingOnce = "COM_CALVODEX_UEM_CONFIG_RATING_DRAFT_DEPLOY",
        actionDisplayName = ConfigFWResHub.strings.configfw_draftDeploy_display_name,
        actionDialogMsg = ConfigFWResHub.strings.configfw_action_common_dialog_msg,
        dialogPositiveBtn = ConfigFWResHub.strings.configfw_draftDeploy_display_name,
        actionSuccessMsg = ConfigFWResHub.strings.configfw_action_draftDeploy_success_msg,
    ),

    /**
     * SUSPEND, RESUME and SAVE_AS_TEMPLATE are the three constants that are neither critical nor
     * gated by extra authentication.
     */
    SUSPEND(
        actionItemId = 602,
        actionName = "suspend",
        actionAPI = ConfigApiConstants.getSuspendActionAPI(),
        isActionCritical = false,
        isAdditionalAuthRequired = false,
        canShowRatingForAction = false,
        actionDisplayName = ConfigFWResHub.strings.configfw_suspend_display_name,
        actionDialogMsg = ConfigFWResHub.strings.configfw_action_common_dialog_msg,
        dialogPositiveBtn = ConfigFWResHub.strings.configfw_suspend_display_name,
        actionSuccessMsg = ConfigFWResHub.strings.configfw_action_suspend_success_msg,
    ),

    /**
     * RESUME uses the shared config dialog message; only SAVE_AS_TEMPLATE, MOVE_TO_TRASH, DELETE
     * and EMPTY_TRASH have dialog texts of their own.
     */
    RESUME(
        actionItemId = 603,
        actionName = "resume",
        actionAPI = ConfigApiConstants.getResumeActionAPI(),
        isActionCritical = false,
        isAdditionalAuthRequired = false,
        canShowRatingForAction = false,
        actionDisplayName = ConfigFWResHub.strings.configfw_resume_display_name,
        actionDialogMsg = ConfigFWResHub.strings.configfw_action_common_dialog_msg,
        dialogPositiveBtn = ConfigFWResHub.strings.configfw_resume_display_name,
        actionSuccessMsg = ConfigFWResHub.strings.configfw_action_resume_success_msg,
    ),

    /**
     * The actionName here is "save", not the constant's full name, so code that matches on
     * actionName must use this string.
     */
    SAVE_AS_TEMPLATE(
        actionItemId = 604,
        actionName = "save",
        actionAPI = ConfigApiConstants.getSaveAsTemplateActionAPI(),
        isActionCritical = false,
        isAdditionalAuthRequired = false,
        canShowRatingForAction = false,
        actionDisplayName = ConfigFWResHub.strings.configfw_saveAsTemplate_display_name,
        actionDialogMsg = ConfigFWResHub.strings.configfw_saveAsTemplate_dialog_msg,
        dialogPositiveBtn = ConfigFWResHub.strings.configfw_saveAsTemplate_display_name,
        actionSuccessMsg = ConfigFWResHub.strings.configfw_action_saveAsTemplate_success_msg,
    ),

    /**
     * MOVE_TO_TRASH, RESTORE, DELETE and EMPTY_TRASH are all marked critical and require
     * additional auth.
     */
    MOVE_TO_TRASH(
        actionItemId = 605,
        actionName = "move to trash",
        actionAPI = ConfigApiConstants.getMoveToTrashActionAPI(),
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = false,
        actionDisplayName = ConfigFWResHub.strings.configfw_moveToTrash_display_name,
        actionDialogMsg = ConfigFWResHub.strings.configfw_moveToTrash_dialog_msg,
        dialogPositiveBtn = ConfigFWResHub.strings.configfw_moveToTrash_display_name,
        actionSuccessMsg = ConfigFWResHub.strings.configfw_action_moveToTrash_success_msg,
    ),

    /**
     * getApplicableActionsList never returns RESTORE, DELETE or EMPTY_TRASH, whatever the status.
     */
    RESTORE(
        actionItemId = 606,
        actionName = "restore",
        actionAPI = ConfigApiConstants.getRestoreActionAPI(),
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = false,
        actionDisplayName = ConfigFWResHub.strings.configfw_restore_display_name,
        actionDialogMsg = ConfigFWResHub.strings.configfw_action_common_dialog_msg,
        dialogPositiveBtn = ConfigFWResHub.strings.configfw_restore_display_name,
        actionSuccessMsg = ConfigFWResHub.strings.configfw_action_restore_success_msg,
    ),

    DELETE(
        actionItemId = 607,
        actionName = "delete",
        actionAPI = ConfigApiConstants.getDeleteActionAPI(),
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = false,
        actionDisplayName = ConfigFWResHub.strings.configfw_delete_display_name,
        actionDialogMsg = ConfigFWResHub.strings.configfw_delete_dialog_msg,
        dialogPositiveBtn = ConfigFWResHub.strings.configfw_delete_display_name,
        actionSuccessMsg = ConfigFWResHub.strings.configfw_action_delete_success_msg,
    ),

    EMPTY_TRASH(
        actionItemId = 608,
        actionName = "empty trash",
        actionAPI = ConfigApiConstants.getEmptyTrashActionAPI(),
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = false,
        actionDisplayName = ConfigFWResHub.strings.configfw_emptyTrash_display_name,
        actionDialogMsg = ConfigFWResHub.strings.configfw_emptyTrash_dialog_msg,
        dialogPositiveBtn = ConfigFWResHub.strings.configfw_emptyTrash_display_name,
        actionSuccessMsg = ConfigFWResHub.strings.configfw_action_emptyTrash_success_msg,
    ),
    /**
     * This semicolon ends the constant list; Kotlin requires it before the companion object can be
     * declared.
     */
    ;

    companion object {
        /**
         * Builds the list by checking the status in a fixed order. For example, SUSPENDED gives
         * RESUME, then SAVE_AS_TEMPLATE, then MOVE_TO_TRASH, with SUSPEND placed first if
         * getApplicableStatusForSuspend contains SUSPENDED.
         */
        fun getApplicableActionsList(configStatus: ConfigurationStatus): List<ConfigSupportedActions> {
            // Each call builds a new list, so callers can change the result without affecting
            // later calls.
            val actionsList = arrayListOf<ConfigSupportedActions>()

            if (configStatus == ConfigurationStatus.YET_TO_DEPLOY) {
                actionsList.add(DRAFT_DEPLOY)
            }

            // Which statuses allow SUSPEND is decided by ConfigurationStatus. If its set includes
            // YET_TO_DEPLOY, that status gets both DRAFT_DEPLOY and SUSPEND.
            if (ConfigurationStatus.getApplicableStatusForSuspend().contains(configStatus)) {
                actionsList.add(SUSPEND)
            }

            // RESUME is offered only for exactly SUSPENDED, unlike the set-based check for
            // SUSPEND.
            if (configStatus == ConfigurationStatus.SUSPENDED) {
                actionsList.add(RESUME)
            }

            // These two are added for every status, so the result always has between 2 and 5
            // entries.
            actionsList.add(SAVE_AS_TEMPLATE)
            actionsList.add(MOVE_TO_TRASH)

            // Returned in insertion order: DRAFT_DEPLOY, SUSPEND, RESUME, SAVE_AS_TEMPLATE,
            // MOVE_TO_TRASH, skipping any that do not apply.
            return actionsList
        }
    }
}
