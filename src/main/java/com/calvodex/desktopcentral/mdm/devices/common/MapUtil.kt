/*
 * Fetches a device's last known location from the server and opens it on a map screen.
 * getDeviceLocation sends the request and reports through an MDMLocationResponse;
 * openMapViewActivity supplies that callback, records the outcome, and picks the Google map screen
 * when Play Services is installed and enabled or the OpenStreetMap screen otherwise, asking the
 * user first when Play Services is installed but disabled. Both map screens receive the same
 * extras, with the location passed as a JSON string.
 */
package com.calvodex.desktopcentral.mdm.devices.common

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Spanned
import android.util.Log

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.MDMUtility.Companion.checkGooglePlayServiceIsPresent
import com.calvodex.desktopcentral.mdm.MDMUtility.Companion.checkGooglePlayServicesEnabled
import com.calvodex.desktopcentral.mdm.devices.mapview.GoogleMapViewActivity
import com.calvodex.desktopcentral.mdm.devices.mapview.OSMMapViewActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.Companion.trackResponse
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMActions
import com.calvodex.desktopcentral.mdm.inventory.devices.action.MDMActionClass.MDMTrackingResponse
import com.zoho.apptics.analytics.ZAEvents

import org.json.JSONObject

object MapUtil {

    /**
     * Requests the device's locations with last_known set and hands the first entry of the
     * "locations" array to onLocationFetchSuccess. Results reach the caller only through
     * mdmLocationResponse, so follow-up work belongs in that callback, not after this call.
     */
    fun getDeviceLocation(
        context: Context,
        deviceID: String,
        mdmLocationResponse: MDMLocationResponse
    ) {
        val openUrl = "mdm/devices/$deviceID/locations"
        val param = HashMap<String, String>()
        param["last_known"] = "true"

        NetworkConnection.getInstance(context)
            .sendEmberRequest(object : API {
                override fun success(json: JSONObject) {
                    try {
                        val locationsArray = json.getJSONArray("locations")
                        // An empty array, e.g. {"locations": []}, is reported as
                        // MDM_LOCATION_FETCH_ERROR; with several entries only index 0 is used.
                        if (locationsArray.length() != 0) {
                            mdmLocationResponse.onLocationFetchSuccess(locationsArray.optJSONObject(0))
                        } else {
                            mdmLocationResponse.onLocationFetchFailure(ErrorObject.MDM_LOCATION_FETCH_ERROR)
                        }
                    } catch (e: Exception) {
                        // Reached when "locations" is missing or not an array, and also when
                        // onLocationFetchSuccess itself throws, because that call sits inside the
                        // try; the exception text is stored on the error before it is reported and
                        // tracked.
                        val errorObject = ErrorObject.UNKNOWN_ERROR
                        errorObject.actualError = e.toString()
                        mdmLocationResponse.onLocationFetchFailure(errorObject)
                        trackResponse(
                            MDMActions.LOCATE_DEVICE,
                            MDMTrackingResponse.FAILURE,
                            errorObject
                        )
                    }
                }

                // Network or server errors pass the ErrorObject through unchanged and are tracked
                // as a failed locate action.
                override fun error(errorObject: ErrorObject) {
                    mdmLocationResponse.onLocationFetchFailure(errorObject)
                    trackResponse(
                        MDMActions.LOCATE_DEVICE,
                        MDMTrackingResponse.FAILURE,
                        errorObject
                    )
                }
            }, openUrl, param, false, false)
    }

    fun openGmapsActivity(
        context: Context,
        deviceName: String,
        devicePlatformId: String,
        deviceId: String,
        locationJSON: JSONObject
    ) {
        val intent = Intent(context, GoogleMapViewActivity::class.java)
        intent.putExtra("deviceName", deviceName)
        intent.putExtra("devicePlatform", devicePlatformId)
        intent.putExtra("deviceId", deviceId)
        // A JSONObject cannot be put in an Intent, so it travels as its string form and the map
        // screen has to parse it again.
        intent.putExtra("locationData", locationJSON.toString())
        context.startActivity(intent)
    }

    fun openOSMMapsActivity(
        context: Context,
        deviceName: String,
        devicePlatformId: String,
        deviceId: String,
        locationJSON: JSONObject
    ) {
        // Same extras as openGmapsActivity with only the target screen changed, so both map
        // screens read one set of keys.
        val intent = Intent(context, OSMMapViewActivity::class.java)
        intent.putExtra("deviceName", deviceName)
        intent.putExtra("devicePlatform", devicePlatformId)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("locationData", locationJSON.toString())
        context.startActivity(intent)
    }

    /**
     * The context must be able to show an AlertDialog and start activities, such as an Activity,
     * because both happen from the callback. showError only decides whether a snackbar appears on
     * failure; the failure is tracked either way.
     */
    fun openMapViewActivity(
        context: Context,
        deviceName: String,
        devicePlatformId: String,
        deviceId: String,
        showError: Boolean
    ) {
        getDeviceLocation(context, deviceId, object : MDMLocationResponse {
            override fun onLocationFetchSuccess(locationJSON: JSONObject) {
                trackResponse(
                    MDMActions.LOCATE_DEVICE,
                    MDMTrackingResponse.SUCCESS
                )
                // Three cases: present and enabled opens the Google map; present but disabled asks
                // the user first; absent logs an event and falls back to OpenStreetMap.
                if (checkGooglePlayServiceIsPresent(context)) {
                    if (checkGooglePlayServicesEnabled(context)) {
                        openGmapsActivity(
                            context,
                            deviceName,
                            devicePlatformId,
                            deviceId,
                            locationJSON
                        )
                    } else {
                        val fromHtml: Spanned? =
                            StringHelper.fromHtml(context.getString(R.string.enable_play_services_dialog_msg))
                        val builder = AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.enable_play_services))
                            .setMessage(fromHtml)
                            .setNegativeButton(
                                context.getString(R.string.dc_mobileapp_common_continue)
                            ) { dialog, _ ->
                                dialog.cancel()
                                // Continue dismisses the prompt and shows the location on the
                                // OpenStreetMap screen instead.
                                openOSMMapsActivity(
                                    context,
                                    deviceName,
                                    devicePlatformId,
                                    deviceId,
                                    locationJSON
                                )
                            }.setPositiveButton(context.getString(R.string.dc_mobileapp_mdm_enable)) { dialog, _ ->
                                dialog.cancel()
                                // Enable opens the system app details page for the Play Services
                                // package and no map is opened; if no activity handles that
                                // intent, the exception is only logged.
                                try {
                                    context.startActivity(
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts(
                                                "package",
                                                "com.google.android.gms",
                                                null
                                            )
                                        )
                                    )
                                } catch (e: Exception) {
                                    Log.d("Settings-MapView", e.message.toString())
                                }
                            }
                        // Button colors are set after show() because AlertDialog creates its
                        // buttons when it is shown, and getButton returns null before that.
                        builder.create().apply {
                            show()
                            if (getButton(AlertDialog.BUTTON_POSITIVE) != null)
                                getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.alert_dialog_btn_blue_color
                                    )
                                )
                            if (getButton(AlertDialog.BUTTON_NEGATIVE) != null)
                                getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.black
                                    )
                                )
                        }
                    }
                } else {
                    TrackingService.addEvent(
                        ZAEvents.Play_Services.Google_Play_Services_Not_Available
                    )
                    openOSMMapsActivity(
                        context,
                        deviceName,
                        devicePlatformId,
                        deviceId,
                        locationJSON
                    )
                }
            }

            override fun onLocationFetchFailure(errorObject: ErrorObject) {
                if (showError) {
                    NetworkConnection.getInstance(context).errorMessageBuilder
                        .snackBarBuilder(errorObject)
                }
                trackResponse(
                    MDMActions.LOCATE_DEVICE,
                    MDMTrackingResponse.FAILURE,
                    errorObject
                )
            }
        })
    }
}
