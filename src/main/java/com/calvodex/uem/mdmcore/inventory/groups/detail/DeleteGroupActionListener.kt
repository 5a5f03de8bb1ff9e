/*
 * Handles the outcome of a delete-group action started from the group detail screen. On success it
 * logs a tracking event, dismisses the dialog held in the shared reference, shows a success
 * message, marks the groups list for refresh and navigates back. On failure it logs the error,
 * dismisses the dialog and shows a failure message, leaving the user on the detail screen.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import androidx.navigation.fragment.findNavController

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.mdmcore.util.MDMCoreSnackBarData
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog

import kotlin.jvm.internal.Ref

internal class DeleteGroupActionListener(
    val dialog: Ref.ObjectRef<CustomDialog?>,
    private val fragment: GroupsDetailFragment
) : OnActionBtnClick {
    override fun onActionSuccess(itemId: Int, jsonObjectString: String) {
        TrackingService.addEvent(
            "MDM",
            "Delete_Group_Action_Success"
        )
        // The dialog is read through the reference when the callback runs, so if none was stored
        // the safe call skips dismissal.
        dialog.element?.dismiss()
        with(fragment) {
            val message = getString(R.string.group_action_delete_group_success)
            showMessage(message, MDMCoreSnackBarData.SUCCESS_RESPONSE)
            // Set before navigating up so the groups list reloads without the deleted group.
            groupsListViewModel.refreshAdapter.value = true
            findNavController().navigateUp()
        }
    }

    override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
        TrackingService.addEventWithMap(
            "MDM",
            "Delete_Group_Action_Failure",
            hashMapOf("Error" to errorHandler?.actualError.toString())
        )

        dialog.element?.dismiss()
        with(fragment) {
            val message = getString(R.string.group_action_delete_group_failed)
            showMessage(message, MDMCoreSnackBarData.UNKNOWN_ERROR)
        }
    }
}
