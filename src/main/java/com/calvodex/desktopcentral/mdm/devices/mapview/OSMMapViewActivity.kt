/*
 * Shows one managed device's last known position on an osmdroid map, with a bottom sheet giving
 * its name, platform icon, last contact time and resolved address. onCreate reads the device and
 * its location JSON from the launching intent, draws the map and a single marker, and then fills
 * in the details. Both the first load and each refresh press go through
 * updateMapRelatedDetailsInView, which recenters the map, moves the marker and starts an address
 * lookup. The refresh button spins until that lookup, or the location fetch itself, finishes.
 */
package com.calvodex.desktopcentral.mdm.devices.mapview

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.MDMUtility
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes.DevicePlatformType
import com.calvodex.desktopcentral.mdm.devices.common.MDMLocationResponse
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil
import com.zoho.apptics.analytics.ZAEvents

import java.util.HashMap

import org.json.JSONObject
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

@StabilityInferred(parameters = 0)
class OSMMapViewActivity : BaseDrawerActivity() {
    /**
     * Assigned in onCreate; updateMapRelatedDetailsInView reads it, so it must run only after this
     * is set.
     */
    private lateinit var map : MapView
    private lateinit var startPoint: GeoPoint
    private lateinit var mapController: MapController
    var platformType: DevicePlatformType = DevicePlatformType.DEFAULT
    private lateinit var deviceName : String
    private lateinit var devicePlatform : String
    lateinit var deviceNameTextView : TextView
    lateinit var devicePlatformImage : ImageView
    lateinit var lastLocation : TextView
    lateinit var lastContactedTime: TextView
    private lateinit var deviceID : String
    /**
     * Parsed once from the "locationData" extra; refreshed locations are not written back here.
     */
    private lateinit var locationAndDeviceInfo :JSONObject
    private lateinit var refreshBtn : ImageView
    /**
     * Rotation started by the refresh button and cleared by stopAnimation from either network
     * callback.
     */
    lateinit var animation : Animation
    override fun shouldVoiceFabBeVisible(): Boolean = false

    /**
     * Closes the map when the active customer changes, since the device shown may no longer belong
     * to it.
     */
    override fun onCustomerChanged() {finish()}
    override fun isRootNavigationActivity(): Boolean = false

    /**
     * Expects the bottom sheet container; these views must be bound before
     * updateMapRelatedDetailsInView writes to them.
     */
    private fun initBottomSheetElements(bottomSheetView : View) {
        deviceNameTextView = bottomSheetView.findViewById(R.id.device_name)
        devicePlatformImage = bottomSheetView.findViewById(R.id.platform)
        lastLocation = bottomSheetView.findViewById(R.id.last_located_address_info)
        lastContactedTime = bottomSheetView.findViewById(R.id.last_contacted_time)
    }

    private fun setUpToolBar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    // Resolves the coordinates to an address label shown in the bottom sheet
    fun getDeviceAddress(context: Context,lat:Double,lon:Double) {
        // Placeholder shown until a label arrives; the error path and a missing "label" key both
        // leave "---".
        var retString = "---"
        // The coordinates are packed into a single string that is sent as the "address" parameter.
        val addressArray = MDMUtility.getJSONObjectToString( lat,lon)

        val locationRequestParams = HashMap<String, String>()
        locationRequestParams["api_key"] = "YOUR_API_KEY"
        locationRequestParams["map_vendor"] = "1"
        locationRequestParams["address"] = addressArray

        val networkConnection = NetworkConnection.getInstance(context)
        networkConnection.sendRequestForZohoMaps(object: API {
            override fun success(response: JSONObject?) {
                TrackingService.addEvent(ZAEvents.MDM.locate_device_address_data_fetch_success)
                retString = response?.optString("label", "---").toString()
                lastLocation.text = retString
                // Ends the refresh spin here, so a refresh counts as finished only once the
                // address lookup answers, not when the location arrives.
                stopAnimation()
            }

            override fun error(errorObject: ErrorObject?) {
                TrackingService.addEvent(ZAEvents.MDM.locate_device_address_data_fetch_failed)
                lastLocation.text = "---"
                stopAnimation()
            }
        }, locationRequestParams)
    }
    /**
     * The order matters: views are bound and the map is created before
     * updateMapRelatedDetailsInView, which touches both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_osm_mapview, frameLayout)
        val netConnection = NetworkConnection.getInstance(this)
        netConnection.errorMessageBuilder.setDisplaySnackBarActivity(this)
        setUpToolBar()
        val bottomSheetView = findViewById<View>(R.id.bottom_sheet_container)
        initBottomSheetElements(bottomSheetView)
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
        locationAndDeviceInfo = JSONObject(intent.getStringExtra("locationData"))
        // The string template turns a missing extra into the text "null" rather than a null value.
        deviceName = "${intent.getStringExtra("deviceName")}"
        devicePlatform = "${intent.getStringExtra("devicePlatform")}"
        deviceID = "${intent.getSerializableExtra("deviceId")}"
        animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.rotate);
        refreshBtn = findViewById(R.id.refresh_btn)
        titleText.text = deviceName

        deviceNameTextView.text = deviceName
        // Maps the platform string to an enum whose displayImgId gives the icon drawn below.
        platformType = DevicePlatformType.setPlatformType(devicePlatform)
        devicePlatformImage.setImageDrawable(platformType.displayImgId.let { it1 ->
            ContextCompat.getDrawable(
                this, it1
            )
        })

        map = findViewById(R.id.mdm_mapview)
        map.setTileSource(TileSourceFactory.MAPNIK)
        mapController = map.controller as MapController
        val lat = getLatFromJSON(locationAndDeviceInfo)
        val long = getLongFromJSON(locationAndDeviceInfo)
        val lastLocated = getLastLocatedFromJSON(locationAndDeviceInfo)
        updateMapRelatedDetailsInView(lat = lat, long = long, located_time = lastLocated)
        // Zoom is fixed at 18.0 on every load; refreshes recenter the map but keep whatever zoom
        // the user has set.
        mapController.setZoom(18.0)
        val marker = Marker(map)
        marker.position = GeoPoint(getLatFromJSON(locationAndDeviceInfo), getLongFromJSON(locationAndDeviceInfo))
        marker.title = deviceName
        // An anchor of (0.5, 0.5) centres the marker icon on the point rather than hanging it from
        // its bottom edge.
        marker.setAnchor(0.5F,0.5F)
        map.overlays.add(marker)

        // The fetch starts before the spin, and the callbacks that stop the spin run
        // asynchronously, so they always come after it starts.
        refreshBtn.setOnClickListener {
            updateDeviceLocation(this, deviceID = deviceID)
            startAnimation()
        }
        TrackingService.addEvent(ZAEvents.MDM.OSM_Map_View_Loaded)

    }

    /**
     * Shared by the first load and refresh, and it starts a new address lookup each time. For
     * example, lat 12.5 and long 77.6 set the centre and move the first Marker overlay there.
     */
    fun updateMapRelatedDetailsInView(lat : Double, long: Double,located_time:Long) {
        startPoint = GeoPoint( lat, long)
        lastContactedTime.text = MDMUtility.timeStamp(located_time)
        getDeviceAddress(this,lat,long)
        // Moves only the first Marker overlay; if no marker has been added yet, the safe call
        // skips the move.
        map.overlays.filterIsInstance<Marker>().firstOrNull()?.position = startPoint
        mapController.setCenter(startPoint);
        map.invalidate()
    }

    /**
     * Each of these getters falls back to 0 or 0.0 when its key is missing, so a missing position
     * lands at lat 0, long 0.
     */
    fun getLastLocatedFromJSON(jsonObject: JSONObject): Long = jsonObject.optLong(
        "located_time",0)
    fun getLatFromJSON(jsonObject: JSONObject): Double = jsonObject.optDouble(
        "latitude",0.0)
    fun getLongFromJSON(jsonObject: JSONObject): Double = jsonObject.optDouble(
        "longitude",0.0)

    fun startAnimation() {
        refreshBtn.startAnimation(animation)
    }
    fun stopAnimation() {
        refreshBtn.clearAnimation()
    }

    /**
     * Gets a fresh location through MapUtil; success reuses the normal display path, and failure
     * stops the spin and shows the error as a snackbar.
     */
    fun updateDeviceLocation(context :Context,deviceID:String){
        MapUtil.getDeviceLocation(context,deviceID,object: MDMLocationResponse{
            override fun onLocationFetchSuccess(locationJSON: JSONObject) {
                val lat = getLatFromJSON(locationJSON)
                val long = getLongFromJSON(locationJSON)
                val lastLocated = getLastLocatedFromJSON(locationJSON)
                updateMapRelatedDetailsInView(lat = lat, long = long, located_time = lastLocated)
            }

            // No map state changes here, so the previous position and address stay on screen.
            override fun onLocationFetchFailure(errorObject: ErrorObject) {
                stopAnimation()
                NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(errorObject)
            }

        })
    }
}
