/*
 * Callback pair for a location fetch; MapViewModel passes one to MapsUtility.getLastLocation and
 * reacts to either outcome.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.map

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.mdm.datamodels.actions.GetLocationActionResponseModel

interface LocationFetchResponse {
    fun onFetchSuccessListener(location: GetLocationActionResponseModel)
    fun onFetchFailureListener(errorModel: ErrorModel)
}
