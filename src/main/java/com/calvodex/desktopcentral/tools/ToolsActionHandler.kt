/*
 * Callback pair: onSuccess takes a JSON result, onError takes an ErrorObject.
 */
package com.calvodex.desktopcentral.Tools

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

interface ToolsActionHandler {
    fun onSuccess(json: JSONObject)
    fun onError(error: ErrorObject)
}
