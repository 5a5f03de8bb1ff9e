/*
 * Serializable device list response with optional metadata; validation passes only when the
 * devices list is present.
 */
package com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.module.mdm.datamodels.actions.AppPicklistResponseModel.Metadata
import kotlinx.serialization.Serializable

@Serializable
data class DeviceListModel(
    val metadata: Metadata? = null,
    val devices: List<DeviceDetailModel>? = null
): APIModelParser{
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // A non-null but empty devices list still passes; only an absent list fails and returns
        // the default failed-validation error.
        return if(devices !=null){
            Pair(true,null)
        }else{
            ErrorParser.getDefaultErrorForFailedValidation()
        }
    }
}
