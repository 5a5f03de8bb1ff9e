/*
 * Sends a restart request for one group through MDMRepository and reports the outcome in the given
 * dialog. On success the dialog shows the restart-success text. On failure it shows an error
 * message parsed from the server error, with the generic restart-failed string as the fallback.
 * Both callbacks then pass the dialog to DialogManager.delayAndShowActionStatus. Both also empty
 * the fragment's groupsSet, clear the adapter selections and call showActions(false), so the
 * selection is reset whatever the result.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.repository.MDMRepository
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

internal suspend fun runGroupRemoteRestart(
    fragment: GroupsFragment,
    groupId: String,
    reason: String,
    dialog: CustomDialog
) {
    // The single groupId is wrapped in a one-item list because the repository call takes a list of
    // group ids.
    MDMRepository.executeGroupRestart(
        groupIds = listOf(groupId),
        reason = reason,
        apiResponseListener = object : ApiResponseListener {
            override fun onSuccess(successResponse: SuccessResponse) {
                LogMaster.info(
                    fragment.className,
                    "Group restart successful for groupId: $groupId"
                )
                dialog.showStatus(
                    ActionStatus.SUCCESS,
                    fragment.getString(R.string.actions_restart_group_success)
                )
                DialogManager.delayAndShowActionStatus(dialog)
                fragment.apply {
                    // Clearing groupsSet along with the adapter selections keeps the fragment's
                    // stored set and the list's checked rows in step.
                    groupsSet.clear()
                    listAdapter.clearAllSelections()
                    showActions(false)
                }
            }

            override fun onFailure(errorModel: ErrorModel) {
                LogMaster.error(
                    fragment.className,
                    "Group restart failed for groupId: $groupId - ${errorModel.serverError.actualError}"
                )
                dialog.showStatus(
                    ActionStatus.FAILED,
                    MDMCoreUtil.parseMDMErrorResponse(
                        fragment.requireContext(),
                        errorModel.serverError.actualError,
                        fragment.getString(R.string.actions_restart_failed)
                    )
                )
                DialogManager.delayAndShowActionStatus(dialog)
                fragment.apply {
                    groupsSet.clear()
                    listAdapter.clearAllSelections()
                    showActions(false)
                }
            }
        }
    )
}
