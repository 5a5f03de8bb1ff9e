/*
 * Turns the result of a group restart request into a snackbar on the detail fragment's root view:
 * a success snackbar on success, an error snackbar on failure. The error model is not inspected,
 * so every failure shows the same message.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType

internal class RestartResponseListener(
    private val fragment: GroupsDetailFragment
) : ApiResponseListener {
    override fun onSuccess(successResponse: SuccessResponse) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            fragment.binding.root,
            fragment.getString(R.string.actions_restart_group_success),
            SnackBarType.SUCCESS
        )
    }

    override fun onFailure(errorModel: ErrorModel) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            fragment.binding.root,
            fragment.getString(R.string.actions_restart_failed),
            SnackBarType.ERROR
        )
    }
}
