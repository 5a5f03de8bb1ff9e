/*
 * Loads the license details of one software item through InventoryRepository and publishes the
 * outcome in licenseData for an observing screen. Each call to getLicenseData starts a coroutine
 * in viewModelScope and passes the repository a parser callback, which posts a Pair holding either
 * the parsed model or the error.
 */
package com.calvodex.desktopcentral.ui.software.detail.license

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license.LicensesLegacyAPIModel
import com.calvodex.uem.module.inventory.repository.InventoryRepository

import kotlinx.coroutines.launch

class LicenseDetailViewModel : ViewModel() {
    /**
     * Starts as null, meaning nothing has loaded yet; after a callback fires, exactly one side of
     * the Pair is non-null.
     */
    val licenseData =
        MutableLiveData<Pair<LicensesLegacyAPIModel?, ErrorModel?>?>(null)

    fun getLicenseData(softwareId: String) {
        viewModelScope.launch {
        val apiResponseParser = object : APIResponseParser<LicensesLegacyAPIModel> {
            override fun onSuccess(response: LicensesLegacyAPIModel) {
                // postValue rather than setValue, so the callback may run on any thread; observers
                // receive the value on the main thread.
                licenseData.postValue(
                    Pair(first = response, null)
                )
            }

            override fun onFailure(errorModel: ErrorModel) {
                licenseData.postValue(
                    Pair(first = null, errorModel)
                )
            }
        }
            // The second and third parameters keep their defaults
            InventoryRepository.getLicense(softwareId, apiResponseParser = apiResponseParser)
        }
    }

}
