/*
 * Models a map search API response, judges whether it succeeded, and extracts the first result's
 * label as an address.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class ZMapsSearchApiRespModel(
    val result: List<ZMapsResult> = emptyList(),
    val status_code: Int = 0,
    val size: Int = 0,
    val http_status_code: Int = 0,
    val map_vendor: Int = 0,
    val status: String = ""
):APIModelParser{
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Either check is enough on its own: status "FAILED" with http_status_code 204 still
        // validates.
        return if (status.equals("success",ignoreCase = true) || http_status_code in 200..299){
            Pair(true,null)
        }else{
            ErrorParser.getDefaultErrorForFailedValidation()
        }
    }

    fun getAddressLabelFromResponse():String?{
        // Null when the list or the first label is empty; later results are never read.
        return if (result.isNotEmpty() && result[0].label.length>0) result[0].label else null
    }
}
