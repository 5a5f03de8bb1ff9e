/*
 * Callback contract for configuration actions: success passes a JSONObject, and failure passes an
 * ErrorObject.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

interface ConfigActionListener {
    fun onConfigActionSuccess(json : JSONObject)
    fun onConfigActionFailure(errorObject: ErrorObject)
}
