/*
 * Serves as the device-lock authentication callback for an MDM action whose request carries a JSON
 * body. Failure is tracked with the error text and handed to DeviceLockAuthHelper. Success is
 * tracked, runs the optional confirmation listener, then posts the action through the JSON sender.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.action

import android.content.Context
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthCallback
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.Companion.sendMDMActionReqPostJSON
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.Companion.trackResponse
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMActions
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMTrackingResponse
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class CustomConfirmationDialogAuthCallback3(
    private val mdmAction: MDMActions,
    private val onActionConfirmationListener: (() -> Unit)?,
    private val context: Context,
    private val mdmActionListener: MDMActionListener,
    private val url: String,
    private val jsonObject: Ref.ObjectRef<JSONObject>
) : DeviceLockAuthCallback {

    override fun error(error: String?) {
        trackResponse(
            mdmAction,
            MDMTrackingResponse.ADDITIONAL_AUTH_FAILURE,
            customProps = hashMapOf("actual_error" to (error ?: "Unknown error"))
        )
        // Only the tracked property uses the fallback text; handleAuthError gets the raw, possibly
        // null error and this instance.
        DeviceLockAuthHelper.handleAuthError(error, context, this)
    }

    override fun success() {
        trackResponse(mdmAction, MDMTrackingResponse.ADDITIONAL_AUTH_SUCCESS)
        onActionConfirmationListener?.invoke()
        // The body is read from the ref at this point, so it is whatever the ref holds when
        // authentication succeeds, not what it held when this callback was built.
        sendMDMActionReqPostJSON(
            context, mdmAction, mdmActionListener, url, jsonObject.element
        )
    }
}
