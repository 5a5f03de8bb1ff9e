/*
 * Decides which agent actions to offer for a computer and runs one behind a confirmation dialog.
 * Each list method checks the user's SOM permission first and returns nothing without it: approval
 * actions need ADMIN, and agent actions need WRITE. getActionModelToListModel turns an action into
 * an actions-list row. getDialogForAction builds the dialog that sends the action to SOMRepository
 * and reports to the caller's listener.
 */
package com.calvodex.uem.somcore.actions

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.ComputerApprovalStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.som.repository.SOMRepository
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import kotlinx.coroutines.launch

/**
 * The agent actions (SOM) a computer offers, by its approval, installation or live status.
 */
object SOMActionHelper {

    /** Approve and decline, for an administrator; a computer already approved or declined only gets the other one. */
    fun getApprovalActions(approvalStatus: ComputerApprovalStatus): List<ActionsInterface> {
        // Without ADMIN permission on SOM, no approval action is offered at all.
        if (!UserPermission.checkUserPermission(UserPermission.Permission.ADMIN, UserPermission.Module.SOM)) return emptyList()
        return when (approvalStatus) {
            ComputerApprovalStatus.YET_TO_APPROVE -> listOf(SOMSupportedActions.DEVICE_APPROVE, SOMSupportedActions.DEVICE_DECLINE)
            ComputerApprovalStatus.APPROVED -> listOf(SOMSupportedActions.DEVICE_DECLINE)
            ComputerApprovalStatus.DECLINED -> listOf(SOMSupportedActions.DEVICE_APPROVE)
        }
    }

    /** Install while no agent is in place, uninstall while one is; remove either way. */
    fun getActionBasedOnInstallationStatus(installationStatusId: Int): List<ActionsInterface> {
        if (!canWriteSOM()) return emptyList()
        // Only INSTALLED and UNINSTALLATION_FAILURE count as installed. For example, INSTALLED
        // gives uninstall and remove, while any other status gives install and remove.
        val installed = when (AgentInstallStatus.setInstallationStatusByID(installationStatusId.toString(), AgentInstallStatus.YET_TO_INSTALL)) {
            AgentInstallStatus.INSTALLED, AgentInstallStatus.UNINSTALLATION_FAILURE -> true
            else -> false
        }
        return agentActions(installed)
    }

    /** A computer that reports a live status (live or down) has its agent installed. */
    fun getSOMActionBasedOnLiveStatus(liveStatusId: Int): List<ActionsInterface> {
        if (!canWriteSOM()) return emptyList()
        // For example, the DOWN status id gives uninstall and remove, while any other id gives
        // install and remove.
        return agentActions(liveStatusId == LiveStatus.LIVE.statusID || liveStatusId == LiveStatus.DOWN.statusID)
    }

    fun getActionModelToListModel(context: Context, action: SOMSupportedActions): ActionsListItemDetails {
        return ActionsListItemDetails(
            actionItemId = action.actionItemId,
            itemDetails = ListItemDetails(primaryText = getLocalString(context, action.actionDisplayName), endIcon = null),
            separator = false
        )
    }

    /**
     * The confirmation of an agent action on [resIds]; confirming sends it, and [listener] hears
     * the start, then the success or the failure. The dialog shows the request loading, then its
     * outcome, and closes 2000 ms later.
     */
    fun getDialogForAction(activity: FragmentActivity, action: SOMSupportedActions, resIds: List<String>, resourceName: String, listener: ActionStatusListener): CustomDialog {
        // A single id shows the resource name, and so does an empty list; more ids show the count,
        // so three ids give "3 device(s)".
        val target = if (resIds.size > 1) "${resIds.size} device(s)" else resourceName
        // lateinit because the positive button's lambda refers to the dialog, which exists only
        // once build returns. The lambda runs on a click, after the assignment has happened.
        lateinit var dialog: CustomDialog
        dialog = CustomDialog.Builder()
            .setTitle(getLocalString(activity, action.actionDisplayName))
            .setMessage("${getLocalString(activity, action.actionDisplayName)}: $target")
            .setNegativeButton(getLocalString(activity, action.dialogNegativeBtn), null)
            .setPositiveButton(getLocalString(activity, action.dialogPositiveBtn)) {
                // The listener decides whether to proceed; the dialog shows loading and the
                // request is sent only when it passes true.
                listener.onActionInitiated(action, -1) { proceed ->
                    if (proceed) {
                        dialog.showStatus(ActionStatus.LOADING)
                        // Launched in the activity's lifecycle scope, so the request is cancelled
                        // if the activity is destroyed.
                        activity.lifecycleScope.launch {
                            SOMRepository.performSOMAction(action, resIds, object : ApiResponseListener {
                                override fun onSuccess(successResponse: SuccessResponse) {
                                    listener.onActionSuccess(action, successResponse.actualMessage)
                                    // The listener hears the result before the dialog shows it.
                                    // The success and failure texts are filled in with the
                                    // action's name.
                                    delayAndCloseDialog(dialog, ActionStatus.SUCCESS, getLocalString(activity, action.actionSuccessMsg, listOf(action.actionName)))
                                }

                                override fun onFailure(errorModel: ErrorModel) {
                                    listener.onActionFailed(action, errorModel)
                                    delayAndCloseDialog(dialog, ActionStatus.FAILED, getLocalString(activity, action.actionFailureMsg, listOf(action.actionName)))
                                }
                            })
                        }
                    }
                }
            }
            .build()
        return dialog
    }

    /** Shows [status] with [text], then closes the dialog after the same delay as the inventory actions. */
    private fun delayAndCloseDialog(dialog: CustomDialog, status: ActionStatus, text: String) {
        dialog.showStatus(status, text)
        // Posted to the main looper, so the dismissal runs on the main thread whichever thread the
        // callback ran on.
        Handler(Looper.getMainLooper()).postDelayed({
            dialog.clearStatus()
            dialog.dismiss()
        }, 2000)
    }

    /**
     * The install or uninstall action comes first, and REMOVE_AGENT is always second.
     */
    private fun agentActions(installed: Boolean): List<ActionsInterface> =
        listOf(if (installed) SOMSupportedActions.UNINSTALL_AGENT else SOMSupportedActions.INSTALL_AGENT, SOMSupportedActions.REMOVE_AGENT)

    /**
     * WRITE permission on SOM gates every agent action.
     */
    private fun canWriteSOM(): Boolean =
        UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.SOM)
}
