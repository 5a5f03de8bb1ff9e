/*
 * Fetches server filter properties and a software's licenses from repositories inside
 * viewModelScope coroutines, and publishes each outcome through LiveData wrapped in Event. Each
 * request builds an anonymous APIResponseParser. Its success callback posts (true, (null, model))
 * and its failure callback posts (false, (error, null)), so observers check the Boolean first and
 * then read the matching side of the inner pair.
 */
package com.calvodex.desktopcentral.ui.devices.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.filters.FilterRepository
import com.calvodex.uem.framework.filters.model.ServerPropertiesFilterModel
import com.calvodex.uem.framework.livedata.Event
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license.LicensesLegacyAPIModel
import com.calvodex.uem.module.inventory.repository.InventoryRepository
import kotlinx.coroutines.launch

class FilterFragmentViewModel : ViewModel() {

    /**
     * Created on first access. For every value the callbacks post, exactly one side of the inner
     * pair is non-null, as the Boolean indicates.
     */
    val filterDetails: MutableLiveData<Event<Pair<Boolean, Pair<ErrorModel?, ServerPropertiesFilterModel?>>>> by lazy { MutableLiveData() }
    val licenseDetails: MutableLiveData<Event<Pair<Boolean, Pair<ErrorModel?, LicensesLegacyAPIModel?>>>> by lazy { MutableLiveData() }
    /**
     * Returns nothing; the result reaches observers of filterDetails once the repository calls one
     * of the parser's callbacks.
     */
    fun getFilters() {
        viewModelScope.launch {
            val apiResponseParser =
                object : APIResponseParser<ServerPropertiesFilterModel> {
                    override fun onSuccess(response: ServerPropertiesFilterModel) {
                        val serverPropertiesFilter = response
                        // postValue hands the value to the main thread, so it works even if the
                        // callback runs on a background thread. If two posts happen before
                        // delivery, only the later one reaches observers.
                        filterDetails.postValue(
                            Event(
                                Pair(
                                    true,
                                    Pair(
                                        null,
                                        serverPropertiesFilter
                                    )
                                )
                            )
                        )

                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        filterDetails.postValue(Event(Pair(false, Pair(errorModel, null))))
                    }

                }
            // The first two parameters keep their default values
            FilterRepository.getServerProperties(apiResponseParser = apiResponseParser)
        }
    }

    /**
     * The softwareId is passed to the repository as given; the outcome goes to licenseDetails.
     */
    fun getLicenses(softwareId : String) {
        viewModelScope.launch {
            val apiResponseParser =
                object : APIResponseParser<LicensesLegacyAPIModel> {
                    override fun onSuccess(response: LicensesLegacyAPIModel) {
                        val licenses = response
                        licenseDetails.postValue(Event(Pair(true, Pair(null, licenses))))

                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        licenseDetails.postValue(Event(Pair(false, Pair(errorModel, null))))
                    }

                }
            // The two parameters after the software id keep their default values
            InventoryRepository.getLicense(softwareId, apiResponseParser = apiResponseParser)
        }

    }


}
