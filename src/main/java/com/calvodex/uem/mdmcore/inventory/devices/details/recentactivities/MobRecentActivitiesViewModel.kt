/*
 * Loads the command history of one device and exposes it to observers through two LiveData fields.
 * getRecentActivitiesOfDevice starts a coroutine in viewModelScope, which asks
 * MDMActionsRepository for the history. The result comes back through an APIResponseParser
 * callback. On success or failure, the callback posts a list and sets progress to false.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.recentactivities

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.mdm.datamodels.actions.MDMInvActionCommandStatus
import com.calvodex.uem.module.mdm.datamodels.actions.MDMInvActionsHistoryModel
import com.calvodex.uem.module.mdm.repository.MDMActionsRepository
import kotlinx.coroutines.launch

class MobRecentActivitiesViewModel(application: Application) :
    AndroidViewModel(application) {
    var recentActivitiesList = MutableLiveData<List<MDMInvActionCommandStatus>>()
    /**
     * Starts as true, so observers see a loading state before the first fetch finishes; this class
     * only ever sets it to false.
     */
    var progress = MutableLiveData<Boolean>(true)

    fun getRecentActivitiesOfDevice(deviceId: String) {

        // The coroutine is tied to viewModelScope, so it is cancelled when this ViewModel is
        // cleared.
        viewModelScope.launch {

            MDMActionsRepository.getInvActionsHistoryForDevice(deviceId,
                emptyMap(), emptyMap(), object : APIResponseParser<MDMInvActionsHistoryModel> {
                    override fun onSuccess(response: MDMInvActionsHistoryModel) {
                        // postValue can be called from any thread, so it does not matter which
                        // thread the callback runs on. The list is posted in the order
                        // getSortedActionsHistory returns.
                        recentActivitiesList.postValue(response.getSortedActionsHistory().toMutableList())
                        progress.postValue(false)
                        LogMaster.info("MDM", "DEVICE_COMMAND_HISTORY_FETCH_SUCCESS")

                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        // On failure an empty list replaces any earlier value, so observers show
                        // no entries; the ErrorModel itself is not read.
                        recentActivitiesList.postValue(arrayListOf())
                        progress.postValue(false)
                        LogMaster.info("MDM", "DEVICE_COMMAND_HISTORY_FETCH_FAILURE")
                    }

                })

        }

    }


}
