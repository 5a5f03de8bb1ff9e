/*
 * Holds the state for a device detail pager. The device summary request's result lives in a
 * StateFlow, and the fragment id and tab type on screen live in LiveData. getMetaData starts the
 * request in viewModelScope and hands the repository a parser callback. The callback stores either
 * (summary, null) on success or (null, error) on failure. metaData stays null until the first
 * callback runs, so a collector can tell "not loaded yet" from "loaded" or "failed".
 * resetFragmentShown clears both LiveData values together.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.pager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceSummaryModel
import com.calvodex.uem.module.mdm.repository.MDMRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MDMDeviceDetailPagerViewModel: ViewModel() {
    /**
     * Null means no response yet; otherwise exactly one side of the pair is set, as written by the
     * two callbacks in getMetaData.
     */
    private val _metaData: MutableStateFlow<Pair<DeviceSummaryModel?, ErrorModel?>?> = MutableStateFlow(null)
    val metaData: StateFlow<Pair<DeviceSummaryModel?, ErrorModel?>?> = _metaData.asStateFlow()
    val fragmentShown: MutableLiveData<Int?> = MutableLiveData(null)
    val currentTabType: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Assigns through value, so, as LiveData requires, this must be called on the main thread; the
     * same holds for the other setters.
     */
    fun setFragmentShown(fragmentId: Int?) {
        fragmentShown.value = fragmentId
    }

    fun setCurrentTabType(tabType: String?) {
        currentTabType.value = tabType
    }

    /**
     * Clears the tab type along with the fragment id, so observers never see a tab type left over
     * from a fragment that is gone.
     */
    fun resetFragmentShown() {
        fragmentShown.value = null
        currentTabType.value = null
    }

    fun getMetaData(deviceId: String) {
        viewModelScope.launch {
            // Both maps are passed empty; each new call overwrites metaData with whichever
            // response arrives last.
            MDMRepository.getDeviceSummary(
                deviceId,
                emptyMap(),
                emptyMap(),
                object : APIResponseParser<DeviceSummaryModel> {
                    override fun onSuccess(response: DeviceSummaryModel) {
                        _metaData.update {
                            Pair(response, null)
                        }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        _metaData.update {
                            Pair(null, errorModel)
                        }
                    }
                })
        }
    }
}
