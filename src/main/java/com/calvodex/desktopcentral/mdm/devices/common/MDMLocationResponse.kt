/*
 * Callback contract for a device location fetch: one method gets a location object, the other an
 * error.
 */
package com.calvodex.desktopcentral.mdm.devices.common

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject

import org.json.JSONException
import org.json.JSONObject

interface MDMLocationResponse {
    @Throws(JSONException::class)
    fun onLocationFetchSuccess(locationJSON: JSONObject)
    fun onLocationFetchFailure(errorObject: ErrorObject)
}
