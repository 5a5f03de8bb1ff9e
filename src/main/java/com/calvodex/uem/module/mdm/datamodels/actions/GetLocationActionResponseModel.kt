/*
 * Holds the device locations returned by an API call, checks that the list is not empty and takes
 * its first entry as the last known location.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class GetLocationActionResponseModel(
    var locations: List<Location> = emptyList()
):APIModelParser{
    /**
     * Set once from locations when the object is built, so a later change to locations leaves it
     * unchanged; an empty list gives null.
     */
    var lastKnownLocation:Location? = getLastKnownLocationData()

    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return if(locations.isNotEmpty()){
            Pair(true,null)
        }else{
            ErrorParser.getDefaultErrorForFailedValidation()
        }
    }

    private fun getLastKnownLocationData():Location? {
        return if(locations.isNotEmpty()){
            locations[0]
        }else{
            null
        }
    }
}
