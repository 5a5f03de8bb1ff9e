/*
 * Reacts to the result of removing a member from the group shown on the detail screen. Success
 * shows a message, reloads the group's metadata and member list, marks the groups list for
 * refresh, then logs a tracking event. Failure shows an error message and logs the error. The
 * screen stays open in both cases.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.util.MDMCoreSnackBarData

internal class RemoveMemberActionListener(
    private val fragment: GroupsDetailFragment
) : OnActionBtnClick {
    override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
        with(fragment) {
            showMessage(
                getString(R.string.group_action_delete_member_success),
                MDMCoreSnackBarData.SUCCESS_RESPONSE
            )
            // Both the group metadata and the paged member list are reloaded, since the removal
            // changes what each shows.
            fragment.viewModel.getGroupMeta(fragment.groupId)
            fragment.membersPagingAdapter.refresh()
            groupsListViewModel.refreshAdapter.value = true

            TrackingService.addEvent(
                "MDM",
                "Remove_Member_From_Group_Action_Success"
            )
        }
    }

    override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
        with(fragment) {
            showMessage(
                getString(R.string.group_action_delete_member_failed),
                MDMCoreSnackBarData.UNKNOWN_ERROR
            )
            TrackingService.addEventWithMap(
                "MDM",
                "Remove_Member_From_Group_Action_Failure",
                hashMapOf("Error" to errorHandler?.actualError.toString())
            )
        }
    }
}
