/*
 * Relays an API response for one MDM action to its MDMActionListener and then records the outcome
 * with trackResponse; in both paths the listener is called before tracking.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.action

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.Companion.trackResponse
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMActions
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMTrackingResponse
import org.json.JSONObject

internal class SendMDMActionReqPostCallback(
    private val mdmActionListener: MDMActionListener,
    private val mdmAction: MDMActions
) : API {
    override fun error(errorObject: ErrorObject) {
        mdmActionListener.onActionFailure(errorObject)
        // Failure tracking carries the ErrorObject, while the success path below tracks no
        // response data.
        trackResponse(mdmAction, MDMTrackingResponse.FAILURE, errorObject)
    }

    override fun success(json: JSONObject) {
        mdmActionListener.onActionSuccess(json)
        trackResponse(mdmAction, MDMTrackingResponse.SUCCESS)
    }
}
