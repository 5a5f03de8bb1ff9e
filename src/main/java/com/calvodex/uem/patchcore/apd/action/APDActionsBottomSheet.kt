/*
 * Offers the actions for one automated deployment task in a sheet. newInstance stores the task's
 * id, name and status as arguments, and onCreateView picks the actions from the status and lists
 * them. A tap sends the chosen action's request for that task. On success the row is marked, the
 * callback gets true and the sheet closes. On failure the row is marked, the callback gets false
 * and the sheet stays open. setActionCompletionCallback must be called on the instance that is
 * shown, because the callback is held in a field and not in the arguments.
 */
package com.calvodex.uem.patchcore.apd.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.module.pmp.PMPFWResHub
import com.calvodex.uem.module.pmp.apimodel.PMPAPIModels
import com.calvodex.uem.module.pmp.helper.filters.APDStatus
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.uisdk.actionslist.CommonActionsListBSAdapter
import com.calvodex.uem.uisdk.base.dialog.AlertDialogFragment
import com.calvodex.uem.uisdk.base.dialog.AlertDialogUtils
import com.calvodex.uem.uisdk.databinding.FragmentCommonActionBottomSheetBinding
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.launch
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * The actions of an automated patch deployment task: suspend (or resume, when suspended) and
 * delete. The callback is told whether the list should be reloaded.
 */
class APDActionsBottomSheet : AlertDialogFragment() {

    /**
     * api is a function reference, so each tap builds a new Api with its own method, endpoint and
     * headers.
     */
    enum class APDAction(val title: StringResource, val icon: Int, val api: () -> Api) {
        SUSPEND(PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_suspend, R.drawable.apd_action_suspend, PMPAPIModels.DCAPIModel::suspendAPDTask),
        RESUME(PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_resume, R.drawable.apd_action_resume, PMPAPIModels.DCAPIModel::resumeAPDTask),
        DELETE(PMPFWResHub.strings.pmpfw_apd_quickaction_deploy_delete, R.drawable.apd_action_delete, PMPAPIModels.DCAPIModel::deleteAPDTask)
    }

    /**
     * While this is null, results are not reported, and a sheet recreated by the system starts
     * with it null.
     */
    private var onActionCompleted: ((Boolean) -> Unit)? = null

    fun setActionCompletionCallback(callback: (Boolean) -> Unit) {
        onActionCompleted = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCommonActionBottomSheetBinding.inflate(inflater, container, false)
        AlertDialogUtils.roundedCorner(this)
        // A null name leaves the title empty.
        binding.actionsTitleTv.text = requireArguments().getString(TASK_NAME)
        // A missing id is sent as an empty string.
        val taskId = requireArguments().getString(TASK_ID).orEmpty()
        val actions = getActions(APDStatus.setAPDStatusByStatus(requireArguments().getString(TASK_STATUS).orEmpty()))
        // lateinit because the click lambda uses the adapter it is passed to.
        lateinit var adapter: CommonActionsListBSAdapter
        adapter = CommonActionsListBSAdapter { position ->
            adapter.startProgress(position)
            // position matches the actions list, because the rows are built from it in the same
            // order.
            val api = actions[position].api()
            // lifecycleScope ends the request's coroutine when the fragment is destroyed.
            lifecycleScope.launch {
                // The URL is the server URL with the DC API version appended, followed by the
                // action's endpoint. The body is a JSON object whose taskIDs array holds this one
                // id.
                APIServiceModelHandler.sendAPIRequestToServer(
                    api.httpMethod,
                    CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(ServerDataHandler.getServerUrl()) + api.endpoint,
                    null, api.headers, object : ApiResponseListener {
                        override fun onSuccess(successResponse: SuccessResponse) {
                            adapter.successResponse(position)
                            onActionCompleted?.invoke(true)
                            // Allows the sheet to close after its state was saved, which can
                            // happen when the response arrives late.
                            dismissAllowingStateLoss()
                        }

                        override fun onFailure(errorModel: ErrorModel) {
                            adapter.failureResponse(position)
                            onActionCompleted?.invoke(false)
                        }
                    },
                    Utilities.json.encodeToString(buildJsonObject { putJsonArray("taskIDs") { add(taskId) } })
                )
            }
        }
        binding.recyclerView.adapter = adapter
        // The index becomes the row's actionItemId, and the row has no secondary text.
        adapter.setList(actions.mapIndexed { index, action ->
            ActionsListItemDetails(index, ListItemDetails(getLocalString(requireContext(), action.title), null, icon = action.icon))
        })
        return binding.root
    }

    companion object {
        private const val TASK_ID = "TASK_ID"
        private const val TASK_NAME = "TASK_NAME"
        private const val TASK_STATUS = "TASK_STATUS"

        /**
         * A suspended task can be resumed; any other task can be suspended. Every task can be
         * deleted.
         */
        fun getActions(status: APDStatus?): List<APDAction> =
            listOf(if (status == APDStatus.SUSPENDED) APDAction.RESUME else APDAction.SUSPEND, APDAction.DELETE)

        /**
         * status is kept as the raw string and is mapped to an APDStatus only in onCreateView.
         */
        fun newInstance(taskId: String, taskName: String?, status: String) = APDActionsBottomSheet().apply {
            arguments = bundleOf(TASK_ID to taskId, TASK_NAME to taskName, TASK_STATUS to status)
        }
    }
}
