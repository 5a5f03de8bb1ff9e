/*
 * Loads the computers a patch applies to and posts them, with any error, as one pair. A success
 * posts the list (empty when the response carries none) with a null error. A failure posts a null
 * list with the error, and the page fragment tells the two cases apart by which side is null.
 */
package com.calvodex.uem.patchcore.patches.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.pmp.datamodel.legacyapi.devicesbasedonpatch.AllPatchDetail
import com.calvodex.uem.module.pmp.datamodel.legacyapi.devicesbasedonpatch.ResourcesBasedOnPatchModel
import com.calvodex.uem.module.pmp.repository.PMPRepository
import kotlinx.coroutines.launch

/**
 * The computers a patch applies to, with their patch state.
 */
class PatchDetailViewModel : ViewModel() {
    val computers = MutableLiveData<Pair<List<AllPatchDetail>?, ErrorModel?>>()

    fun loadComputers(patchId: String) {
        viewModelScope.launch {
            PMPRepository.getResourcesListOfPatch(patchId, apiResponseParser = object : APIResponseParser<ResourcesBasedOnPatchModel> {
                override fun onSuccess(response: ResourcesBasedOnPatchModel) =
                    computers.postValue(Pair(response.message_response?.allPatchDetails.orEmpty(), null))

                // postValue delivers the value on the main thread, whichever thread the parser is
                // called on.
                override fun onFailure(errorModel: ErrorModel) = computers.postValue(Pair(null, errorModel))
            })
        }
    }
}
