/*
 * Shows one managed device's last reported position on an embedded Google map, with a bottom sheet
 * giving its name, platform icon, looked-up address and last-located time. onCreate reads the
 * location JSON and device details from the launching intent, fills the sheet through
 * updateMapRelatedDetailsInView and starts loading the map asynchronously. onMapReady then places
 * a single marker at mLatLng and zooms to it. The refresh button fetches a fresh location through
 * MapUtil, runs the same update path and, once the marker exists, moves it and the camera.
 * Activity lifecycle calls are forwarded to the MapView.
 */
package com.calvodex.desktopcentral.mdm.devices.mapview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.MDMUtility
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.devices.common.MDMLocationResponse
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject

/**
 * getMapAsync(this) delivers the map to onMapReady, and tapping the marker's info window calls
 * onInfoWindowClick.
 */
class GoogleMapViewActivity : BaseDrawerActivity(), OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {
    private lateinit var deviceID: String
    private lateinit var deviceName: String
    private lateinit var devicePlatform: String
    /**
     * Key for the MapView's own state bundle inside the activity's savedInstanceState.
     */
    private val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"
    private lateinit var mMapView: MapView
    private lateinit var refreshBtn: ImageView
    private lateinit var locationAndDeviceInfo: JSONObject
    /**
     * Current device position; onCreate sets it before requesting the map, so onMapReady always
     * finds it set.
     */
    private lateinit var mLatLng: LatLng
    private lateinit var gmapInstance: GoogleMap
    /**
     * Assigned only in onMapReady, so callers must check ::marker.isInitialized before moving it.
     */
    private lateinit var marker: Marker
    lateinit var animation: Animation
    var platformType = MDMEnumTypes.DevicePlatformType.DEFAULT

    lateinit var deviceNameTextView: TextView
    lateinit var devicePlatformImage: ImageView
    lateinit var lastLocation: TextView
    lateinit var lastContactedTime: TextView

    /**
     * Looks up an address for the coordinates and writes it into lastLocation from the callback
     * rather than returning it; both callbacks stop the refresh spin, so it ends whether the
     * lookup succeeds or fails.
     */
    private fun getDeviceAddress(context: Context, lat: Double, lon: Double) {
        // Placeholder shown when the lookup fails.
        var retString = "---"

        // MDMUtility turns the coordinates into a single string, which is sent as the address
        // parameter.
        val latlon = MDMUtility.getJSONObjectToString(lat, lon)
        val searchParameters = HashMap<String, String>()
        searchParameters["api_key"] = "YOUR_API_KEY"
        searchParameters["map_vendor"] = "1"
        searchParameters["address"] = latlon

        NetworkConnection.getInstance(context).sendRequestForZohoMaps(object : API {
            override fun error(errorObject: ErrorObject?) {
                TrackingService.addEvent(ZAEvents.MDM.locate_device_address_data_fetch_failed)
                lastLocation.text = retString
                stopAnimation()
            }

            override fun success(json: JSONObject?) {
                TrackingService.addEvent(ZAEvents.MDM.locate_device_address_data_fetch_success)
                // When the response has no label, optString falls back to the same placeholder.
                retString = json?.optString("label","---").toString()
                lastLocation.text = retString
                stopAnimation()
            }
        }, searchParameters)
    }


    /**
     * Must run before any call that writes into lastLocation or lastContactedTime, since those
     * fields are lateinit.
     */
    private fun initBottomSheetElements(bottomSheetView: View) {
        deviceNameTextView = bottomSheetView.findViewById(R.id.device_name)
        devicePlatformImage = bottomSheetView.findViewById(R.id.platform)
        lastLocation = bottomSheetView.findViewById(R.id.last_located_address_info)
        lastContactedTime = bottomSheetView.findViewById(R.id.last_contacted_time)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Network errors for this screen are shown as snackbars on this activity.
        val errorMessageBuilder = NetworkConnection.getInstance(this).errorMessageBuilder
        errorMessageBuilder.setDisplaySnackBarActivity(this)
        // Inflating into the drawer base's frameLayout is what lets the findViewById calls below
        // find the refresh button, map and bottom sheet.
        val parentView = layoutInflater.inflate(R.layout.activity_map_view,frameLayout) as ViewGroup
        setUpToolBar()
        // locationData arrives as a JSON string and is parsed only when present.
        if(intent.getStringExtra("locationData")!=null)
            locationAndDeviceInfo = JSONObject(intent.getStringExtra("locationData"))
        deviceName = intent.getStringExtra("deviceName").toString()
        devicePlatform = intent.getStringExtra("devicePlatform").toString()
        deviceID = intent.getSerializableExtra("deviceId").toString()
        animation = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.rotate
        )
        refreshBtn = findViewById(R.id.refresh_btn)
        titleText.text = deviceName
        initBottomSheetElements(findViewById(R.id.bottom_sheet_container))
        // Missing keys default to zero, so a payload without latitude and longitude places the
        // device at LatLng(0.0, 0.0) and located_time reads as 0.
        val lat = getLatFromJSON(locationAndDeviceInfo)
        val long = getLongFromJSON(locationAndDeviceInfo)
        val locatedTime = getLastLocatedFromJSON(locationAndDeviceInfo)
        // Sets mLatLng and starts the address lookup before the map is requested.
        updateMapRelatedDetailsInView(lat, long, locatedTime)
        var mapViewBundle: Bundle? = null;
        // On recreation the MapView gets its earlier state back; on a first launch it gets null.
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY)
        }

        deviceNameTextView.text = deviceName
        // The platform string chooses the enum whose displayImgId supplies the icon.
        platformType = MDMEnumTypes.DevicePlatformType.setPlatformType(devicePlatform)

        devicePlatformImage.setImageDrawable(ContextCompat.getDrawable(this, platformType.displayImgId))

        mMapView = findViewById(R.id.mdm_mapview)
        mMapView.onCreate(mapViewBundle)
        // The map arrives later through onMapReady.
        mMapView.getMapAsync(this);
        // The spin is stopped by the address lookup on success or by onLocationFetchFailure on
        // failure.
        refreshBtn.setOnClickListener {
            updateDeviceLocation(this,deviceID)
            startAnimation()
        }
        TrackingService.addEvent(ZAEvents.MDM.Google_Map_View_Loaded)
    }

 override fun onDestroy() {
        mMapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Opens turn-by-turn navigation to the marker's coordinates, for example q=12.97,77.59, and
     * setPackage directs the intent to the Google Maps app only.
     */
    override fun onInfoWindowClick(marker: Marker) {

        TrackingService.addEvent(ZAEvents.MDM.Open_In_GMaps_Clicked)
        var intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("google.navigation:q=${marker.position.latitude},${marker.position.longitude}")
        )
        intent.setPackage("com.google.android.apps.maps")
        startActivity(intent)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    override fun onMapReady(gmap: GoogleMap) {
        gmapInstance = gmap
        // Because getInfoWindow returns a full view, that layout replaces the whole default window
        // and getInfoContents is not used.
        gmap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker): View? {
                return null
            }
            override fun getInfoWindow(marker: Marker): View {
                val infoWindow = layoutInflater.inflate(R.layout.map_info_window, null)
                return infoWindow
            }
        })

        gmap.setOnInfoWindowClickListener(this)
        // The marker exists only from here on. updateDeviceLocation moves it only once it exists;
        // an earlier refresh just updates mLatLng, which is used here.
        marker = gmap.addMarker(MarkerOptions().position(mLatLng).title(deviceName))!!
        // Zoom 15 shows street-level detail; updateGmapAnimation uses the same level.
        gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15f))

        //Show in app rating
        Handler().postDelayed(Runnable {
            // After 2500 ms, the rating prompt is considered only if the marker is visible and the
            // activity is not closing.
            if(marker.isVisible && !(isFinishing) ) {
                Utilities.checkAndShowInAppRating(
                    this,
                    Enums.InAppRatingActions.MDM_LOCATE_DEVICE
                )
            }
        }, 2500)
    }

    /**
     * The MapView must receive every lifecycle call to pause, resume and release its rendering.
     */
    override fun onPause() {
        mMapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mMapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mMapView.onStop()
    }

    /**
     * Shared by the first load and by refresh; it does not move the marker or camera itself.
     */
    fun updateMapRelatedDetailsInView(lat: Double, lon: Double, locatedTime: Long) {
        mLatLng = LatLng(lat, lon)
        lastContactedTime.text = MDMUtility.timeStamp(locatedTime)
        getDeviceAddress(this, lat, lon)
    }


    private fun setUpToolBar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Closes this screen when the base activity reports a customer change.
     */
    override fun onCustomerChanged() {
        finish()
    }

    override fun shouldVoiceFabBeVisible(): Boolean {
        return false
    }
    override fun isRootNavigationActivity(): Boolean {
        return false
    }

    /**
     * On success the view details are updated first, so mLatLng already holds the new position
     * when the camera and marker read it.
     */
    private fun updateDeviceLocation(context: Context, deviceID: String) {
        MapUtil.getDeviceLocation(context,deviceID, object : MDMLocationResponse {
            override fun onLocationFetchSuccess(locationJSON: JSONObject) {
                updateMapRelatedDetailsInView(
                    getLatFromJSON(locationJSON),
                    getLongFromJSON(locationJSON),
                    getLastLocatedFromJSON(locationJSON)
                )
                // Before the map is ready only mLatLng changes, and no camera move is attempted on
                // an unassigned gmapInstance.
                if (::marker.isInitialized) {
                    updateGmapAnimation()
                    marker.position = mLatLng;
                }
            }
            // The spin stops here because no address lookup runs on failure.
            override fun onLocationFetchFailure(errorObject: ErrorObject) {
                stopAnimation()
                NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(errorObject)
            }
        })
    }

    /**
     * A missing located_time yields 0, which is passed to MDMUtility.timeStamp unchanged.
     */
    fun getLastLocatedFromJSON(jsonObject: JSONObject): Long {
        return jsonObject.optLong("located_time", 0)
    }
    fun getLatFromJSON(jsonObject: JSONObject): Double {
        return jsonObject.optDouble("latitude", 0.0)
    }
    fun getLongFromJSON(jsonObject: JSONObject): Double {
        return jsonObject.optDouble("longitude", 0.0)
    }
    /**
     * Uses the rotate animation loaded once in onCreate.
     */
    fun startAnimation() {
        refreshBtn.startAnimation(animation)
    }
    fun stopAnimation() {
        refreshBtn.clearAnimation()
    }
    /**
     * Animates rather than jumps, so a refresh pans smoothly to the new position.
     */
    fun updateGmapAnimation() {
        gmapInstance.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15f))
    }

}
