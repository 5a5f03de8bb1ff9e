/*
 * Callback pair that delivers a JSONObject result on success or an ErrorObject on failure.
 */
package com.calvodex.desktopcentral.Common.Interfaces

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

interface PostActionHandler {

    fun onSuccess(json: JSONObject)

    fun onError(error: ErrorObject)
}
