package com.calvodex.uem.patchcore.actions.deploypatch

import com.calvodex.uem.framework.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.actions.installpatch.InstallPatchLegacyModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import com.calvodex.uem.patchcore.PatchCoreBuilder
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine that sends a patch deployment: the result goes to deployPatch and is tracked by
 * how many patches and computers were picked.
 */
@Suppress("FunctionName")
fun ExecuteDeployPatchBlock(body: String, deployPatchVM: DeployPatchViewModel): suspend CoroutineScope.() -> Unit = {
    val patches = deployPatchVM.patchesList.value?.second.orEmpty()
    val devices = deployPatchVM.devicesList.value?.second.orEmpty()
    PMPRepository.installMissingPatch(
        apiResponseParser = object : APIResponseParser<InstallPatchLegacyModel> {
            override fun onSuccess(response: InstallPatchLegacyModel) {
                // Set, not posted: the deploy screen leaves the back stack before the handler opens the configurations tab.
                deployPatchVM.deployPatch.value = Event(Pair(response, null))
                deployPatchVM.trackResultVariant(patches, devices, true)
                PatchCoreBuilder.onDeployPatchSuccess?.invoke()
            }

            override fun onFailure(errorModel: ErrorModel) {
                deployPatchVM.deployPatch.postValue(Event(Pair(null, errorModel)))
                deployPatchVM.trackResultVariant(patches, devices, false, errorModel.serverError.actualError)
            }
        },
        jsonObjectAsString = body
    )
}
