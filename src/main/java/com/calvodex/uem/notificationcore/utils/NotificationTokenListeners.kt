package com.calvodex.uem.notificationcore.utils

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener

/**
 * Logs how the registration of the device's push token with the server ended.
 */
class InitialiseNotificationAndRegisterListener : ApiResponseListener {
    override fun onSuccess(successResponse: SuccessResponse) {
        LogMaster.info("NotificationCore", "Device token registered")
    }

    override fun onFailure(errorModel: ErrorModel) {
        LogMaster.error("NotificationCore", "Device token not registered: " + errorModel.httpError.statusCode)
    }
}

/**
 * Hands on whether the server removed the device's push token.
 */
class UnregisterDeviceTokenListener(private val listener: (Boolean) -> Unit) : ApiResponseListener {
    override fun onSuccess(successResponse: SuccessResponse) = listener(true)

    override fun onFailure(errorModel: ErrorModel) {
        LogMaster.error("NotificationCore", "Device token not unregistered: " + errorModel.httpError.statusCode)
        listener(false)
    }
}
