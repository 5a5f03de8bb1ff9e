/*
 * Serves as the device-lock authentication callback for a confirmed MDM action. On failure it
 * records the failure with the error text and passes the error to DeviceLockAuthHelper. On success
 * it records the success, runs the optional confirmation listener and then sends the action
 * request, using the JSON sender only for COMPLETE_WIPE.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.action

import android.content.Context
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthCallback
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.Companion.sendMDMActionReqPost
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.Companion.sendMDMActionReqPostJSON
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.Companion.trackResponse
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMActions
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMTrackingResponse
import org.json.JSONObject

internal class BuildConfirmationDialogAuthCallback(
    private val mdmAction: MDMActions,
    private val onActionConfirmationListener: (() -> Unit)?,
    private val context: Context,
    private val mdmActionListener: MDMActionListener,
    private val url: String
) : DeviceLockAuthCallback {

    override fun error(error: String?) {
        trackResponse(
            mdmAction,
            MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
            customProps = hashMapOf("actual_error" to (error ?: "Unknown error"))
        )
        // The "Unknown error" fallback applies only to the tracked property; handleAuthError still
        // receives the raw, possibly null error together with this callback instance.
        DeviceLockAuthHelper.handleAuthError(error, context, this)
    }

    override fun success() {
        trackResponse(mdmAction, MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS)
        onActionConfirmationListener?.invoke()
        // COMPLETE_WIPE goes through the JSON sender with a new empty JSONObject as its body;
        // every other action uses the plain sender, which is given no body.
        if (mdmAction == MDMActions.COMPLETE_WIPE) {
            sendMDMActionReqPostJSON(
                context,
                mdmAction,
                mdmActionListener,
                url,
                JSONObject()
            )
        } else {
            sendMDMActionReqPost(
                context, mdmAction, mdmActionListener, url
            )
        }
    }
}
