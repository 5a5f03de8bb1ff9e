/*
 * Finds a device's last known location and its details on the server, then opens a map screen for
 * it. It picks the Google Maps view when Google Play Services reports success and the OSM view
 * otherwise. openMapView drives the flow: getLastLocation fetches on an IO coroutine, its success
 * callback starts a second IO request for the device details, and that response is parsed and
 * passed with the location to openMapActivity, which packs both into intent extras. Outcomes reach
 * the caller's ActionStatusListener through coroutines on the Main dispatcher, while the other
 * helpers resolve an address label, fetch locations with snackbar errors, and build marker
 * bitmaps.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.map

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.googlemaps.GoogleMapViewActivity
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.osmmaps.OSMMapViewActivity
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.datamodels.actions.GetLocationActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.ZMapsSearchApiRespModel
import com.calvodex.uem.module.mdm.datamodels.mdm.MDMDeviceModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.module.mdm.repository.MDMActionsRepository
import com.calvodex.uem.module.mdm.repository.MDMTempRepository
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

object MapsUtility {

    /**
     * Map selector values. openMapActivity compares its map argument with the literal 2, so any
     * other value, including 3, opens the OSM view. The value is also forwarded as the "Map"
     * extra.
     */
    const val googleMapIntent = 2
    const val OSMMapIntent = 3

    /**
     * Returns at once. The listener, if not null, later gets a success once a map or the Play
     * Services dialog has been started, or a failure when either request fails.
     */
    fun openMapView(
        context: Context,
        deviceId: String,
        actionStatusListener: ActionStatusListener?,
    ) {
        getLastLocation(deviceId, locationFetchResponse = object : LocationFetchResponse {
            // Runs on whatever thread the repository callback in getLastLocation uses, so the
            // details request is wrapped in a suspend lambda and launched on its own IO coroutine
            // below.
            override fun onFetchSuccessListener(location: GetLocationActionResponseModel) {
                val fetchLocationMapDetails: suspend () -> Unit = {
                    MDMTempRepository.sendRequestForMDMDetailView(
                        deviceId,
                        params = mutableMapOf(),
                        headers = mutableMapOf(),
                        object : ApiResponseListener {
                            override fun onSuccess(apiResponse: SuccessResponse) {
                                LogMaster.info("MDM", "LOCATE_DEVICE_ACTION_CONFIRMED")
                                // The details JSON is always parsed as a smartphone, whatever the
                                // device is. The parsed model supplies the name, platform ID and
                                // device ID extras.
                                val device = MDMDeviceModel().parseDetailsJSON(
                                    apiResponse.actualMessage,
                                    MDMEnumTypes.DeviceType.SMARTPHONE
                                )
                                /*
                                * Check whether Google Play Services is present.
                                * If present and enabled open the Google map, if present but disabled
                                * ask the user to enable it or open the normal map.
                                * If not present directly open the normal map.
                                */
                                if (checkGooglePlayServicesPresent(context)) {
                                    // Present but not SUCCESS covers every status other than
                                    // SERVICE_MISSING, such as a disabled service or one needing
                                    // an update, so all of those reach this dialog.
                                    if (checkGooglePlayServicesEnabled(context)) {
                                        openMapActivity(context, device, location, googleMapIntent)
                                    } else {
                                        //Alert dialog to check Service enabled to open Map Activity
                                        val builder = AlertDialog.Builder(context)
                                            .setTitle(
                                                context.getString(
                                                    R.string.android_mdm_locate_device_enable_play_services
                                                )
                                            )
                                            .setMessage(
                                                UiUtils.fromHtml(
                                                    context.getString(
                                                        R.string.android_mdm_locate_device_enable_play_services_dialog_msg
                                                    )
                                                )
                                            )
                                        // Continue falls back to the OSM view with the same device
                                        // and location data.
                                        builder.setNegativeButton(context.getString(R.string.android_mdm_common_Continue)) { dialog, _ ->
                                            dialog.cancel()
                                            openMapActivity(context, device, location, OSMMapIntent)
                                        }
                                        // Enable only opens the system settings page; no map is
                                        // opened from this button.
                                        builder.setPositiveButton(context.getString(R.string.mdm_common_enable)) { dialog, _ ->
                                            dialog.cancel()
                                            try {
                                                // Opens the system application details page for the
                                                // Play Services package, where the service can be
                                                // switched on.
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
                                                // A failure to start the settings page is only
                                                // logged. The dialog is already cancelled, and the
                                                // action still reports success below.
                                                LogMaster.debug(
                                                    "Settings-MapView",
                                                    e.message.toString()
                                                )
                                            }
                                        }
                                        builder.create()
                                        builder.show()
                                    }
                                } else {
                                    openMapActivity(context, device, location, OSMMapIntent)
                                }

                                // Success is reported as soon as a map activity or the dialog has
                                // been started, whichever branch ran and whatever the user later
                                // picks. The location is passed as its toString text.
                                CoroutineScope(Dispatchers.Main).launch {
                                    actionStatusListener?.onActionSuccess(
                                        MDMSupportedActions.LOCATE_DEVICE,
                                        location.toString()
                                    )
                                }
                            }

                            // A failed details request reports failure even though the location
                            // fetch succeeded, and no map is opened.
                            override fun onFailure(errorModel: ErrorModel) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    actionStatusListener?.onActionFailed(
                                        MDMSupportedActions.LOCATE_DEVICE,
                                        errorModel
                                    )
                                }
                                // Runs right after the Main coroutine is launched, without waiting
                                // for the listener call.
                                LogMaster.error(
                                    "LocateDevice",
                                    errorModel.serverError.actualError
                                )
                            }

                        }
                    )


                }
                // The scope is created here and not kept, so this request cannot be cancelled from
                // this object.
                CoroutineScope(Dispatchers.IO).launch(block = {
                    fetchLocationMapDetails()
                })
            }

            // Receives both repository failures and the size check failure from getLastLocation,
            // so the listener sees one failure path for each.
            override fun onFetchFailureListener(errorModel: ErrorModel) {
                CoroutineScope(Dispatchers.Main).launch {
                    actionStatusListener?.onActionFailed(
                        MDMSupportedActions.LOCATE_DEVICE,
                        errorModel
                    )
                }
                LogMaster.error(
                    "LocateDevice",
                    errorModel.serverError.actualError
                )
            }

        })
    }

    /**
     * Asks the server only for the last known location and needs exactly one entry before
     * reporting success. Both callbacks are called from inside the repository call, with no switch
     * to Main here.
     */
    fun getLastLocation(deviceId: String, locationFetchResponse: LocationFetchResponse) {
        val hashMap = HashMap<String, String>()
        // The last_known flag is sent as a request parameter with the string value true.
        hashMap.put("last_known", "true")
        CoroutineScope(Dispatchers.IO).launch {
            MDMActionsRepository.fetchLocationsData(
                deviceId,
                hashMap,
                apiResponseParser = object : APIResponseParser<GetLocationActionResponseModel> {
                    override fun onSuccess(response: GetLocationActionResponseModel) {
                        // Example: an empty list and a list of two entries both fail. That failure
                        // carries an HttpError built from code 4011 and an empty message.
                        if (response.locations.size == 1) {
                            locationFetchResponse.onFetchSuccessListener(response)
                        } else {
                            // Anything other than a single last known location is reported as a failure
                            locationFetchResponse.onFetchFailureListener(
                                ErrorModel(
                                    httpError = HttpError(
                                        4011,
                                        ""
                                    )
                                )
                            )
                        }
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        locationFetchResponse.onFetchFailureListener(errorModel)
                    }

                }
            )
        }
    }

    /**
     * Unlike getLastLocation, sends no last_known parameter and accepts any number of locations.
     * On failure it shows an error snackbar on snackbarView before forwarding the error.
     */
    suspend fun getLocation(
        context: Context,
        deviceId: String,
        locationFetchResponse: LocationFetchResponse,
        snackbarView: View
    ) {
        MDMActionsRepository.fetchLocationsData(
            deviceId,
            apiResponseParser = object : APIResponseParser<GetLocationActionResponseModel> {
                override fun onSuccess(response: GetLocationActionResponseModel) {
                    locationFetchResponse.onFetchSuccessListener(response)
                }

                override fun onFailure(errorModel: ErrorModel) {
                    // The snackbar shows a fixed localized message; the server error details go
                    // only to the listener.
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        snackbarView,
                        context.getString(R.string.android_mdm_actions_fetch_location_action_failed),
                        SnackBarType.ERROR
                    )
                    locationFetchResponse.onFetchFailureListener(errorModel)
                }

            }
        )
    }

    /**
     * Returns the localized empty-address string unless the success callback has set a label by
     * the time this function returns. A null label also maps to that string, and a failure keeps
     * it and logs the parsed error code.
     */
    suspend fun getDeviceAddress(context: Context, lat: Double, lon: Double): String {
        //Default value returned when no address is resolved
        var address: String = context.getString(R.string.android_mdm_locate_device_empty_address)
        // Coordinates are sent as a JSON string built by MapsUtil, with empty parameter and header
        // maps.
        MDMActionsRepository.sendRequestForZohoMaps(MapsUtil.getLatLongJsonString(lat, lon),
            mapOf(),
            mapOf(),
            object : APIResponseParser<ZMapsSearchApiRespModel> {
                override fun onSuccess(response: ZMapsSearchApiRespModel) {
                    address =
                        response.getAddressLabelFromResponse() ?: context.getString(R.string.android_mdm_locate_device_empty_address)
                }

                override fun onFailure(errorModel: ErrorModel) {
                    LogMaster.debug(
                        "ErrorZMap",
                        ErrorParser.toErrorHandler(errorModel).errorCode.toString()
                    )
                }

            })

        return address
    }

    /**
     * An exception while building or starting the intent is caught and logged, so it does not
     * reach the caller.
     */
    fun openMapActivity(
        context: Context,
        deviceDetails: MDMDeviceModel,
        locationData: GetLocationActionResponseModel,
        map: Int,

        ) {
        try {
            //googleMapIntent -> 2
            //OSMMapIntent -> 3
            val intent: Intent = if (map == 2)
                Intent(context, GoogleMapViewActivity::class.java)
            else
                Intent(context, OSMMapViewActivity::class.java)

            // Needed because the context may not be an Activity. Starting an activity from a
            // non-Activity context requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setIntentValue(deviceDetails, locationData, intent)
            intent.putExtra("Map", map)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogMaster.error("MapsUtility", "openMapActivity: $e")
        }
    }

    /**
     * The location travels as a JSON string encoded by Utilities.json, so whatever reads the
     * intent must decode it with a matching serializer.
     */
    private fun setIntentValue(
        deviceDetails: MDMDeviceModel,
        locationData: GetLocationActionResponseModel,
        intent: Intent
    ) {
        intent.putExtra(
            "deviceName",
            deviceDetails.deviceName
        )
        // Only the platform ID is sent, not the whole platform type object.
        intent.putExtra(
            "platformType",
            deviceDetails.platformType.platformID
        )
        intent.putExtra("deviceId", deviceDetails.deviceId)
        intent.putExtra("locationData", Utilities.json.encodeToString(locationData))
    }


    /**
     * Draws a drawable resource onto a transparent ARGB_8888 bitmap with extra margin and wraps it
     * as a map marker icon.
     */
    fun generateBitmapDescriptor(context: Context, @DrawableRes resId: Int): BitmapDescriptor {
        lateinit var bitmapDescriptor: BitmapDescriptor
        try {
            // A missing resource makes the not-null assertion throw, and the catch below logs it.
            val drawable = ContextCompat.getDrawable(context.applicationContext, resId)!!
            // Example: a 40 by 50 drawable gets bounds of 45 by 55 inside a 60 by 70 bitmap. The
            // image is stretched by 5 pixels each way, anchored at the top left, and leaves 15
            // empty pixels on the right and bottom.
            drawable.setBounds(
                0, 0,
                drawable.intrinsicWidth + 5, drawable.intrinsicHeight + 5
            )
            /* Increase icon size (Bottom triangle area is not included in height and width)*/
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth + 20,
                drawable.intrinsicHeight + 20,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.draw(canvas)
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        } catch (e: Exception) {
            LogMaster.error("BitmapDescriptor", e.toString())
        }
        return bitmapDescriptor
    }

    /**
     * True for every status except SERVICE_MISSING.
     */
    fun checkGooglePlayServicesPresent(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        return googleApiAvailability.isGooglePlayServicesAvailable(context) != ConnectionResult.SERVICE_MISSING
    }

    /**
     * True only for SUCCESS. With the check above it splits devices into three cases: missing,
     * usable, and present but not usable.
     */
    fun checkGooglePlayServicesEnabled(context: Context): Boolean {
        return GoogleApiAvailability
            .getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
