/*
 * Receives an MDM action request's outcome: an ErrorObject on failure, the response JSON on
 * success.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.action

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

interface MDMActionListener {
    fun onActionFailure(errorObject: ErrorObject)
    fun onActionSuccess(json: JSONObject)
}
