/*
 * Stateless helpers reached through the companion object: a module check based on
 * BuildConfigConstants, two Google Play services probes that read the same availability code with
 * different strictness, a latitude/longitude JSON serializer and a formatter for epoch-millisecond
 * timestamps. Only the enabled probe has a side effect, which is recording one tracking event per
 * call.
 */
package com.calvodex.desktopcentral.mdm

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.zoho.apptics.analytics.ZAEvents
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class MDMUtility {
    companion object{

        @JvmStatic
        fun checkForMDMModule(context: Context): Boolean = BuildConfigConstants.isDC(context) || BuildConfigConstants.isDCMSP(context)

        fun checkGooglePlayServiceIsPresent(context: Context): Boolean {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = apiAvailability.isGooglePlayServicesAvailable(context)
            // Any code other than SERVICE_MISSING counts as present, so an installed but disabled
            // or outdated Play services still returns true.
            return resultCode != ConnectionResult.SERVICE_MISSING
        }

        fun checkGooglePlayServicesEnabled(context: Context): Boolean {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = apiAvailability.isGooglePlayServicesAvailable(context)
            // This check is stricter than the presence check because only SUCCESS passes, and
            // either outcome is logged to TrackingService before returning.
            if (resultCode != ConnectionResult.SUCCESS) {
                TrackingService.addEvent(ZAEvents.Play_Services.Google_Play_Services_Disabled)
                return false
            }
            TrackingService.addEvent(ZAEvents.Play_Services.Google_Play_Services_Enabled)
            return true
        }

        @Throws(JSONException::class)
        fun getJSONObjectToString(lat: Double, lon: Double): String {
            val jsonObject = JSONObject()
            // This yields {"lat":…,"lon":…}; JSONObject.put rejects NaN or infinite doubles with a
            // JSONException.
            jsonObject.put("lat", lat)
            jsonObject.put("lon", lon)
            return jsonObject.toString()
        }

        @SuppressLint("SimpleDateFormat")
        fun timeStamp(longTime: Long): String {
            // The formatter uses the default locale and time zone; hh is a zero-padded 12-hour
            // clock paired with the AM/PM marker from a.
            val formatter = SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.getDefault())
            val date = Date(longTime)
            return formatter.format(date)
        }
    }
}
