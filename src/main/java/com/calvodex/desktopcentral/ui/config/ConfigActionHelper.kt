/*
 * Maps configuration statuses and supported actions to UI colours, icons and menu ids, and records
 * each action's success or failure as an analytics event under the "Configuration" category.
 * Screens call the mapping functions when drawing a configuration row or its action menu. They
 * turn a tapped menu id into an action with getActionForMenu, and once the server answers they
 * pass that same action to one of the two tracking functions. The object keeps no state, so its
 * functions can be called in any order.
 */
package com.calvodex.desktopcentral.ui.config

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.config.actions.ConfigSupportedActions
import com.calvodex.uem.module.config.enums.ConfigurationStatus
import com.calvodex.uem.patchcore.R

object ConfigActionHelper {

    /**
     * Declared as a member extension, so callers must bring ConfigActionHelper into scope, for
     * example with(ConfigActionHelper) or an import of the function, before writing
     * status.statusTextColor().
     */
    fun ConfigurationStatus.statusTextColor(): Int {
        // Statuses are grouped by outcome, and a partial failure counts as a failure, so
        // INPROGRESS_WITH_FAILURES gets status_red rather than blue. Any status not listed falls
        // through to status_grey.
        return when (this) {
            ConfigurationStatus.YET_TO_DEPLOY,
            ConfigurationStatus.IN_PROGRESS,
            ConfigurationStatus.DOWNLOAD_IN_PROGRESS -> R.color.status_blue

            ConfigurationStatus.YET_TO_APPLY,
            ConfigurationStatus.DEPLOYED -> R.color.status_yellow

            ConfigurationStatus.COMPLETED,
            ConfigurationStatus.SUCCEEDED,
            ConfigurationStatus.DOWNLOAD_SUCCESS -> R.color.status_green

            ConfigurationStatus.SUSPENDED,
            ConfigurationStatus.RETRY_IN_PROGRESS -> R.color.status_orange

            ConfigurationStatus.FAILED,
            ConfigurationStatus.EXPIRED,
            ConfigurationStatus.INPROGRESS_WITH_FAILURES,
            ConfigurationStatus.COMPLETED_WITH_FAILURES,
            ConfigurationStatus.DOWNLOAD_FAILED -> R.color.status_red

            else -> R.color.status_grey
        }
    }

    /**
     * This when is an expression with no else branch, so it must cover every
     * ConfigSupportedActions constant, and a new constant will not compile until it gets an icon
     * here. MOVE_TO_TRASH, DELETE and EMPTY_TRASH share one trash icon.
     */
    fun getConfigActionIcon(action: ConfigSupportedActions): Int {
        return when (action) {
            ConfigSupportedActions.DRAFT_DEPLOY -> com.calvodex.desktopcentral.R.drawable.config_action_deploy
            ConfigSupportedActions.SUSPEND -> com.calvodex.desktopcentral.R.drawable.config_action_suspend
            ConfigSupportedActions.RESUME -> com.calvodex.desktopcentral.R.drawable.config_action_resume
            ConfigSupportedActions.SAVE_AS_TEMPLATE -> com.calvodex.desktopcentral.R.drawable.config_action_saveastemplate
            ConfigSupportedActions.RESTORE -> com.calvodex.desktopcentral.R.drawable.config_action_restore
            ConfigSupportedActions.MOVE_TO_TRASH,
            ConfigSupportedActions.DELETE,
            ConfigSupportedActions.EMPTY_TRASH -> com.calvodex.desktopcentral.R.drawable.config_action_movetotrash
        }
    }

    /**
     * Only five menu ids are matched, and RESTORE and DELETE have no menu id here. Any other id,
     * including an unknown one, yields EMPTY_TRASH.
     */
    fun getActionForMenu(menuId: Int): ConfigSupportedActions =
        when (menuId) {
            com.calvodex.desktopcentral.R.id.deployConfig       -> ConfigSupportedActions.DRAFT_DEPLOY
            com.calvodex.desktopcentral.R.id.suspendConfig      -> ConfigSupportedActions.SUSPEND
            com.calvodex.desktopcentral.R.id.resumeConfig       -> ConfigSupportedActions.RESUME
            com.calvodex.desktopcentral.R.id.saveAsTemplateConfig -> ConfigSupportedActions.SAVE_AS_TEMPLATE
            com.calvodex.desktopcentral.R.id.moveToTrashConfig  -> ConfigSupportedActions.MOVE_TO_TRASH
            else                    -> ConfigSupportedActions.EMPTY_TRASH
        }

    /**
     * Each action records one fixed event name, for example SUSPEND records "Suspend_Success" and
     * MOVE_TO_TRASH records "MovetoTrash_Success" with that exact spelling.
     */
    fun trackConfigActionSuccess(action: ConfigSupportedActions) {
        when (action) {
            ConfigSupportedActions.DRAFT_DEPLOY      -> TrackingService.addEvent("Configuration", "Deploy_Success")
            ConfigSupportedActions.SUSPEND           -> TrackingService.addEvent("Configuration", "Suspend_Success")
            ConfigSupportedActions.RESUME            -> TrackingService.addEvent("Configuration", "Resume_Success")
            ConfigSupportedActions.SAVE_AS_TEMPLATE  -> TrackingService.addEvent("Configuration", "SaveAsTemplate_Success")
            ConfigSupportedActions.RESTORE           -> TrackingService.addEvent("Configuration", "Restore_Success")
            ConfigSupportedActions.MOVE_TO_TRASH     -> TrackingService.addEvent("Configuration", "MovetoTrash_Success")
            ConfigSupportedActions.DELETE            -> TrackingService.addEvent("Configuration", "Delete_Success")
            ConfigSupportedActions.EMPTY_TRASH       -> TrackingService.addEvent("Configuration", "EmptyTrash_Success")
        }
    }

    /**
     * Builds one attribute map from the server error code, the HTTP status code and the actual
     * error text, then sends it with a failure event named after the action. For example, RESUME
     * records "Resume_Failure" with those three attributes. The map is built before the when so
     * that every branch reports the same attributes.
     */
    fun trackConfigActionFailure(action: ConfigSupportedActions, errorModel: ErrorModel) {
        val map = hashMapOf(
            "Error_Code" to errorModel.serverError.errorCode,
            "http_status_code" to errorModel.httpError.statusCode,
            "Actual_Error" to errorModel.serverError.actualError
        )
        when (action) {
            ConfigSupportedActions.DRAFT_DEPLOY      -> TrackingService.addEventWithMap("Configuration", "Deploy_Failure", map)
            ConfigSupportedActions.SUSPEND           -> TrackingService.addEventWithMap("Configuration", "Suspend_Failure", map)
            ConfigSupportedActions.RESUME            -> TrackingService.addEventWithMap("Configuration", "Resume_Failure", map)
            ConfigSupportedActions.SAVE_AS_TEMPLATE  -> TrackingService.addEventWithMap("Configuration", "SaveAsTemplate_Failure", map)
            ConfigSupportedActions.RESTORE           -> TrackingService.addEventWithMap("Configuration", "Restore_Failure", map)
            ConfigSupportedActions.MOVE_TO_TRASH     -> TrackingService.addEventWithMap("Configuration", "MovetoTrash_Failure", map)
            ConfigSupportedActions.DELETE            -> TrackingService.addEventWithMap("Configuration", "Delete_Failure", map)
            ConfigSupportedActions.EMPTY_TRASH       -> TrackingService.addEventWithMap("Configuration", "EmptyTrash_Failure", map)
        }
    }
}
