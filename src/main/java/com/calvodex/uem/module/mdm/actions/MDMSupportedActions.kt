/*
 * Defines the fixed catalogue of device-management actions as enum constants. Each constant
 * bundles a numeric item id, an endpoint string, UI strings for its menu entry and confirmation
 * dialog, and flags for whether it is critical, needs additional authentication, or may show an
 * in-app rating. The constructor supplies defaults, so each constant names only what differs. The
 * companion object finds a constant in one of two ways: by endpoint string, through a map built
 * once when the companion initializes, or by item id, through a linear search of the entries.
 */
package com.calvodex.uem.module.mdm.actions

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.module.mdm.MDMFWResHub
import dev.icerock.moko.resources.StringResource

/**
 * Several properties are var on enum constants, so any assignment changes the one shared instance
 * that every caller sees. None of the constants pass actionName, actionAPI or operationType, so
 * all of them keep the constructor defaults for those three.
 */
enum class MDMSupportedActions(
    override val actionItemId: Int,
    override var actionName: String = "",
    //Endpoint used to perform the corresponding action. Also used as the key for lookup
    override var actionEndpoint: String,
    //API used to perform the action
    override var actionAPI: Api = Api(""),
    //Action name shown when the action menu item is shown
    override var actionDisplayName: StringResource = UEMMobileFWResHub.strings.mobilefw_common_action,
    //Message shown when initiating an action involving confirmation
    override var actionDialogMsg: StringResource = MDMFWResHub.strings.empty_string,
    //Display name of the positive button in the dialog
    override var dialogPositiveBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_confirm,
    //Display name of the negative button in the dialog
    override var dialogNegativeBtn: StringResource = UEMMobileFWResHub.strings.mobilefw_common_cancel,
    //Message shown when the action is successfully initiated
    override var actionSuccessMsg: StringResource = UEMMobileFWResHub.strings.action_init_success_msg,
    //Message shown when the action is not initiated
    override var actionFailureMsg: StringResource = UEMMobileFWResHub.strings.action_init_failure_msg,
    override val isActionCritical: Boolean = false,
    // This property is used to determine if the action requires additional authentication or not.
    // If true, the action requires additional authentication. If false, the action does not require additional authentication.
    override val isAdditionalAuthRequired: Boolean = false,
    //Set this to true for the actions for which we need to show in-app ratings.
    override val canShowRatingForAction: Boolean = false,
    //If [canShowRatingForAction] set to true, then persistenceKeyToShowRatingOnce provides unique key to check whether we have shown in-app rating for
    //the key earlier or not
    override var persistenceKeyToShowRatingOnce: String = "",
    //Operation type of the action, -1 when not set
    override var operationType: Int = -1,
) : ActionsInterface {

    /**
     * SCAN sets only its id, endpoint and title, so it keeps every default dialog string. With
     * isActionCritical left false, it is one of three non-critical entries, along with
     * LOCATE_DEVICE and RETURN_TO_SERVICE.
     */
    SCAN(501, actionEndpoint = "scan", actionDisplayName = MDMFWResHub.strings.mdm_action_scan_now_title),

    /**
     * This is one of six entries with canShowRatingForAction true, and each of the six has its own
     * persistenceKeyToShowRatingOnce. Reusing a key would make two actions share one shown-once
     * record.
     */
    REMOTE_LOCK(
        502, actionEndpoint = "lock",
        actionDisplayName = MDMFWResHub.strings.mdm_action_remote_lock_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_remote_lock_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_remote_lock_dialog_positiveBtn,
        isActionCritical = true,
        canShowRatingForAction = true,
        persistenceKeyToShowRatingOnce = "COM_CALVODEX_UEM_MDM_IN_APP_RATINGS_REMOTE_LOCK"
    ),

    /**
     * This entry is critical but does not set isAdditionalAuthRequired, like REMOTE_LOCK,
     * SHUTDOWN, RESTART and CLEAR_APP_DATA. The reverse never occurs here: every entry that
     * requires additional authentication is also marked critical.
     */
    REMOTE_ALARM(
        503, actionEndpoint = "remote_alarm",
        actionDisplayName = MDMFWResHub.strings.mdm_action_remote_alarm_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_remote_alarm_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_remote_alarm_dialog_positiveBtn,
        isActionCritical = true
    ),

    /**
     * The title resource doubles as the dialog's positive button label. RESET_PASSCODE, SHUTDOWN,
     * PAUSE_KIOSK, RESUME_KIOSK and DEPROVISION follow the same pattern.
     */
    CLEAR_PASSCODE(
        504, actionEndpoint = "clear_passcode",
        actionDisplayName = MDMFWResHub.strings.mdm_action_clear_passcode_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_clear_passcode_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_action_clear_passcode_title,
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = true,
        persistenceKeyToShowRatingOnce = "COM_CALVODEX_UEM_MDM_IN_APP_RATINGS_CLEAR_PASSCODE"
    ),

    RESET_PASSCODE(
        505, actionEndpoint = "reset_passcode",
        actionDisplayName = MDMFWResHub.strings.mdm_action_reset_passcode_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_reset_passcode_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_action_reset_passcode_title,
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = true,
        persistenceKeyToShowRatingOnce = "COM_CALVODEX_UEM_MDM_IN_APP_RATINGS_RESET_PASSCODE"
    ),

    /**
     * Item ids do not follow declaration order: SHUTDOWN (511) is declared before RESTART (508),
     * so code must look constants up by actionItemId rather than rely on ordinal.
     */
    SHUTDOWN(
        511, actionEndpoint = "shutdown",
        actionDisplayName = MDMFWResHub.strings.mdm_action_shutdown_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_shutdown_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_action_shutdown_title,
        isActionCritical = true
    ),

    RESTART(
        508, actionEndpoint = "restart",
        actionDisplayName = MDMFWResHub.strings.mdm_action_restart_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_restart_device_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_restart_dialog_positiveBtn,
        isActionCritical = true,
        canShowRatingForAction = true,
        persistenceKeyToShowRatingOnce = "COM_CALVODEX_UEM_MDM_IN_APP_RATINGS_RESTART"
    ),

    /**
     * REMOTE_CONTROL and REMOTE_VIEW are the only entries besides CLEAR_APP_DATA that override the
     * negative button, and both use the same remote-view button resources for the positive and
     * negative labels.
     */
    REMOTE_CONTROL(
        512, actionEndpoint = "remote_control",
        actionDisplayName = MDMFWResHub.strings.mdm_action_remote_control_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_remote_control_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_remote_view_dialog_positiveBtn,
        dialogNegativeBtn = MDMFWResHub.strings.mdm_remote_view_dialog_negativeBtn,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    REMOTE_VIEW(
        513, actionEndpoint = "remote_view",
        actionDisplayName = MDMFWResHub.strings.mdm_action_remote_view_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_remote_view_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_remote_view_dialog_positiveBtn,
        dialogNegativeBtn = MDMFWResHub.strings.mdm_remote_view_dialog_negativeBtn,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    /**
     * The endpoint string differs from the constant name, so getMDMAction must be called with
     * fetch_location to resolve this entry.
     */
    LOCATE_DEVICE(
        514, actionEndpoint = "fetch_location",
        actionDisplayName = MDMFWResHub.strings.mdm_action_locate_device_title,
    ),

    ENABLE_LOST_MODE(
        509, actionEndpoint = "enable_lost_mode",
        actionDisplayName = MDMFWResHub.strings.mdm_action_enableLostMode_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_enable_lost_mode_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_enableLostMode_dialog_positiveBtn,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    DISABLE_LOST_MODE(
        510, actionEndpoint = "disable_lost_mode",
        actionDisplayName = MDMFWResHub.strings.mdm_action_disableLostMode_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_disable_lost_mode_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_disableLostMode_dialog_positiveBtn,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    PAUSE_KIOSK(
        515, actionEndpoint = "pause_kiosk",
        actionDisplayName = MDMFWResHub.strings.mdm_action_pause_kiosk_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_pause_kiosk_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_action_pause_kiosk_title,
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = true,
        persistenceKeyToShowRatingOnce = "COM_CALVODEX_UEM_MDM_IN_APP_RATINGS_PAUSE_KIOSK"
    ),

    /**
     * The endpoint is re_apply_kiosk rather than a resume-based string, so a lookup built from the
     * constant name would return null.
     */
    RESUME_KIOSK(
        516, actionEndpoint = "re_apply_kiosk",
        actionDisplayName = MDMFWResHub.strings.mdm_action_resume_kiosk_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_resume_kiosk_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_action_resume_kiosk_title,
        isActionCritical = true,
        isAdditionalAuthRequired = true,
        canShowRatingForAction = true,
        persistenceKeyToShowRatingOnce = "COM_CALVODEX_UEM_MDM_IN_APP_RATINGS_RESUME_KIOSK"
    ),

    CORPORATE_WIPE(
        506, actionEndpoint = "corporate_wipe",
        actionDisplayName = MDMFWResHub.strings.mdm_action_corporate_wipe_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_corporate_wipe_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_wipe_action_dialog_positiveBtn,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    COMPLETE_WIPE(
        507, actionEndpoint = "complete_wipe",
        actionDisplayName = MDMFWResHub.strings.mdm_action_complete_wipe_title,
        actionDialogMsg = MDMFWResHub.strings.mdm_complete_wipe_iOS_dialogMsg,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_wipe_action_dialog_positiveBtn,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    /**
     * DEPROVISION sets no actionDialogMsg, so although it is critical it keeps the default
     * empty_string resource from MDMFWResHub.
     */
    DEPROVISION(
        517, actionEndpoint = "deprovision",
        actionDisplayName = MDMFWResHub.strings.mdm_action_deprovision_title,
        dialogPositiveBtn = MDMFWResHub.strings.mdm_action_deprovision_title,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    RETURN_TO_SERVICE(
        520, actionEndpoint = "return_to_service",
        actionDisplayName = MDMFWResHub.strings.mdm_action_return_to_service_title,
    ),

    /**
     * DELETE_GROUP, DELETE_GROUP_MEMBER and DELETE_USER take their positive button from the shared
     * UEMMobileFWResHub delete string instead of an MDM-specific one.
     */
    DELETE_GROUP(
        518, actionEndpoint = "delete_group",
        actionDisplayName = MDMFWResHub.strings.mdmfw_group_delete_group,
        actionDialogMsg = MDMFWResHub.strings.mdmfw_group_delete_group_generic_confirmation,
        dialogPositiveBtn = UEMMobileFWResHub.strings.mobilefw_common_delete,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    DELETE_GROUP_MEMBER(
        519, actionEndpoint = "delete_group_member",
        actionDisplayName = MDMFWResHub.strings.mdmfw_group_action_delete_member,
        actionDialogMsg = MDMFWResHub.strings.mdmfw_group_delete_member_confirmation,
        dialogPositiveBtn = UEMMobileFWResHub.strings.mobilefw_common_delete,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    /**
     * DELETE_USER's id 530 sits outside the contiguous 501 to 521 range that the other 21 entries
     * fill, so ids are not dense.
     */
    DELETE_USER(
        530, actionEndpoint = "delete_user",
        actionDisplayName = MDMFWResHub.strings.mdm_delete_user,
        actionDialogMsg = MDMFWResHub.strings.mdm_delete_user_confirmation,
        dialogPositiveBtn = UEMMobileFWResHub.strings.mobilefw_common_delete,
        isActionCritical = true,
        isAdditionalAuthRequired = true
    ),

    /**
     * The confirm and cancel buttons are passed explicitly even though they equal the constructor
     * defaults, so changing those defaults would not affect this entry.
     */
    CLEAR_APP_DATA(
        521, actionEndpoint = "clear_app_data",
        actionDisplayName = MDMFWResHub.strings.mdm_clear_app_data,
        actionDialogMsg = MDMFWResHub.strings.mdm_clear_app_data_message,
        dialogPositiveBtn = UEMMobileFWResHub.strings.mobilefw_common_confirm,
        dialogNegativeBtn = UEMMobileFWResHub.strings.mobilefw_common_cancel,
        isActionCritical = true
    );

    companion object {
        /**
         * The map is built once from entries when the companion object first initializes.
         * associateBy keeps the last constant for a repeated key, so endpoints must stay unique,
         * which all 22 here are. Because the map is a snapshot, assigning a new actionEndpoint to
         * a constant later still leaves it keyed under its old string.
         */
        private val lookupMap = entries.associateBy { it.actionEndpoint }

        /**
         * This is an exact, case-sensitive map lookup that returns null for an unknown endpoint.
         * For example, getMDMAction("lock") gives REMOTE_LOCK, while getMDMAction("remote_lock")
         * gives null.
         */
        fun getMDMAction(actionEndpoint: String): MDMSupportedActions? = lookupMap[actionEndpoint]

        fun getMDMActionWithItemId(itemId: Int): MDMSupportedActions? {
            // The search walks entries in declaration order and returns the first match or null,
            // one comparison per constant. For example, 530 matches DELETE_USER on the 21st
            // comparison, and an unused id such as 600 checks all 22 constants before returning
            // null.
            return entries.find { it.actionItemId == itemId }
        }
    }
}
