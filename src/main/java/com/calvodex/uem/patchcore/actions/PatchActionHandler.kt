package com.calvodex.uem.patchcore.actions

import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.pmp.datamodel.dcapi.actions.patch.PatchActionDCAPIModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Sends the patch actions of the device screens.
 */
class PatchActionHandler {
    companion object {
        /** A patch scan of the computers [resIds]; [listener] hears the start, then the outcome. */
        fun performPatchScan(scope: CoroutineScope, action: PMPSupportedActions, resIds: List<String>, listener: ActionStatusListener) {
            listener.onActionInitiated(action, -1) { proceed ->
                if (!proceed) return@onActionInitiated
                val body = Utilities.json.encodeToString(buildJsonObject { putJsonArray("resourceIDs") { resIds.forEach { add(it) } } })
                scope.launch {
                    PMPRepository.scanDeviceWithDCAPI(apiResponseParser = object : APIResponseParser<PatchActionDCAPIModel> {
                        override fun onSuccess(response: PatchActionDCAPIModel) = listener.onActionSuccess(action, "")
                        override fun onFailure(errorModel: ErrorModel) = listener.onActionFailed(action, errorModel)
                    }, jsonObjectAsString = body)
                }
            }
        }
    }
}
