/*
 * Drives a device-locate screen: fetchLocation sends the LOCATE_DEVICE MDM action for deviceId on
 * an IO coroutine, then checks the recent-command status, and only SUCCESS leads to
 * getLastLocation, which posts the last known location into lastLocationAndDeviceInfo.
 * isRefreshAnim goes true at the start and false on each shown ending path, and failed actions
 * also post a message to showFailureMessage. findLastLocation and setTxtLastCoordinates turn a
 * location into address and coordinate text. deviceId must be set before fetching, since every
 * request is built from it.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.map

import android.app.Application
import android.content.Context
import android.os.Handler
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.RecentCommandsHandler
import com.calvodex.uem.module.mdm.actions.MDMActionRequestHelper
import com.calvodex.uem.module.mdm.actions.MDMRecentCommandStatus
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.actions.GetLocationActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.Location
import com.calvodex.uem.module.mdm.repository.MDMActionsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    var deviceId : String? = null
    var txtDeviceName : String? = null
    var isRefreshAnim = MutableLiveData(false)

    var lastLocationAndDeviceInfo : MutableLiveData<Location> = MutableLiveData()
    var txtLastTimestamp = MutableLiveData<String>()
    /**
     * Starts as the empty-address placeholder text and is replaced only when findLastLocation
     * posts a looked-up address.
     */
    var txtLastLocation = MutableLiveData(application.applicationContext.getString(R.string.android_mdm_locate_device_empty_address))
    private var txtCoordinates = MutableLiveData<String>()

    var requireAddress : Boolean = true

    /**
     * Null until a locate attempt fails; then holds true plus the localized failure text for the
     * view to show.
     */
    var showFailureMessage = MutableLiveData<Pair<Boolean, String>?>(null)

    /**
     * The request body is built only when isIosDevice is non-null, true or false alike, so when it
     * is null an empty body is sent and sendNotification has no effect.
     */
    fun fetchLocation(context: Context, handler: Handler, isIosDevice: Boolean? = null, sendNotification : Boolean = false) {
        isRefreshAnim.postValue(true)
        var jsonBodyString: String = ""
        if (isIosDevice != null) {
            jsonBodyString = MDMActionRequestHelper.getFetchLocationBodyParamString(sendNotification)
        }

        // Runs on an IO coroutine, which is why every LiveData update inside the callbacks uses
        // postValue rather than assigning value.
        CoroutineScope(Dispatchers.IO).launch {
            MDMActionsRepository.postMDMAction(
                MDMSupportedActions.LOCATE_DEVICE, deviceId.toString(), emptyMap(), emptyMap(), object : ApiResponseListener {
                    override fun onSuccess(successResponse: SuccessResponse) {
                        LogMaster.info("MapViewModel", "LOCATE_DEVICE action success")
                        LogMaster.info("MDM", "LOCATE_DEVICE_ACTION_SUCCESS")
                        // An accepted action does not mean the location is ready; the
                        // recent-command status decides between reading the last location and
                        // showing a failure.
                        RecentCommandsHandler(handler).checkAndCallRecentCommands(deviceId.toString()) { status: MDMRecentCommandStatus ->
                                if (status == MDMRecentCommandStatus.SUCCESS) {
                                    getLastLocation()
                                } else {
                                    isRefreshAnim.postValue(false)
                                    showFailureMessage.postValue(Pair(true, context.getString(R.string.android_mdm_actions_fetch_location_action_failed)))
                                }
                        }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        LogMaster.error("MapViewModel", "LOCATE_DEVICE action failed. Error ${ErrorParser.toErrorHandler(errorModel).actualError}")
                        LogMaster.debug("LOCATE_DEVICE_ACTION_FAILURE", ErrorParser.toErrorHandler(errorModel).actualError)
                        isRefreshAnim.postValue(false)
                        showFailureMessage.postValue(Pair(true, context.getString(R.string.android_mdm_actions_fetch_location_action_failed)))
                    }
            }, jsonBodyString)
        }
    }

    /**
     * Get last location of the device
     * */
    fun getLastLocation() {
        // Both outcomes post false to isRefreshAnim; the try block keeps an exception while
        // posting the location from skipping that step.
        MapsUtility.getLastLocation(deviceId.toString(), object : LocationFetchResponse {
            override fun onFetchSuccessListener(location: GetLocationActionResponseModel) {
                try {
                    setLastLocationAndDeviceInfo(location.lastKnownLocation)
                } catch (exception: Exception) {
                    LogMaster.error("RefreshLocationFetchFailed" ,exception.toString())
                }
                isRefreshAnim.postValue(false)
            }

            override fun onFetchFailureListener(errorModel: ErrorModel) {
                LogMaster.error("RefreshLocationFetchFailed" ,errorModel.serverError.actualError)
                isRefreshAnim.postValue(false)
            }
        })
    }

    /**
     * Assigns value directly, so it must be called on the main thread.
     */
    fun setLastTimestamp(value : String) {
        txtLastTimestamp.value = value
    }

    /**
     * Uses postValue, so it may be called from any thread, including the fetch callbacks; null is
     * passed on as is.
     */
    fun setLastLocationAndDeviceInfo(locationData: Location?) {
        lastLocationAndDeviceInfo.postValue(locationData)
    }

    /**
     * Fetch address of a lat and lon info
     * @param lat type Double , Latitude of a Location
     * @param lon type Double , Longitude of a Location
     * */
    fun findLastLocation(lat: Double, lon: Double) {
        // The address lookup runs off the main thread and its result is posted, so txtLastLocation
        // changes later, not on return.
        CoroutineScope(Dispatchers.IO).launch {
            txtLastLocation.postValue(MapsUtility.getDeviceAddress(
                getApplication<Application>().applicationContext, lat, lon
            ))
        }
    }

    /**
     * Builds text such as "Lat: 12.5\nLon: 77.25" from the current location, or with both numbers
     * reading null when there is none; the direct value assignment requires the main thread.
     */
    fun setTxtLastCoordinates() {
        "Lat: ${lastLocationAndDeviceInfo.value?.latitude}\nLon: ${lastLocationAndDeviceInfo.value?.longitude}".also {
            txtCoordinates.value = it
            txtCoordinates.postValue(it)
        }
    }

    fun getLastLocationInfo(): MutableLiveData<Location> {
        return lastLocationAndDeviceInfo
    }
}
