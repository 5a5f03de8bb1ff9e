/*
 * Shows one managed device's location on an embedded Google map, with a bottom panel for its name,
 * platform icon, address and timestamp. The launching intent supplies the device name, platform,
 * id and a JSON last-location, which are handed to MapViewModel before the MapView is created and
 * asked for its map. When the map first becomes ready, and each time the view model's
 * last-location LiveData changes, updateMapRelatedDetailsInView moves the marker and camera and
 * refreshes the timestamp. The refresh button, the send-notification button and the history
 * fragment's callback all change that view model state, so their results reach the map by the same
 * route. Tapping the marker's info window opens the position in an external map app or a browser.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.map.googlemaps

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.ActivityGoogleMapsBinding
import com.calvodex.uem.mdmcore.databinding.DialogLocationHistoryBinding
import com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory.LocationHistoryFragment
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.HistoryCallback
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapViewModel
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtil
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtility
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.datamodels.actions.GetLocationActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.Location
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes.DevicePlatformType
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import kotlinx.serialization.decodeFromString

/**
 * Implements OnInfoWindowClickListener so that it can register itself as the map's info-window
 * click handler once getMapAsync delivers the map.
 */
class GoogleMapViewActivity : AppCompatActivity(), GoogleMap.OnInfoWindowClickListener {

    private lateinit var binding: ActivityGoogleMapsBinding
    private lateinit var bottomHistoryBinding: DialogLocationHistoryBinding
    private lateinit var animation: Animation
    /**
     * Stays null until the getMapAsync callback runs, so location updates that arrive earlier
     * change the text but place no marker.
     */
    private var gMapInstance: GoogleMap? = null
    private val mapViewModel by viewModels<MapViewModel>()
    private lateinit var mMapView: MapView
    /**
     * The marker now on screen; changeMarker hides it and adds a new one each time the position
     * changes.
     */
    private var marker: Marker? = null
    /**
     * Set only for iOS platforms; it is passed to every fetchLocation call and decides whether the
     * send-notification section is shown.
     */
    private var isIOSDevice: Boolean = false
    private var platformType: DevicePlatformType = DevicePlatformType.DEFAULT
    private lateinit var locationString: String
    private lateinit var snackbarView: View
    /**
     * Position of the last marker that was added; changeMarker compares against it so that a
     * repeated position only moves the camera.
     */
    private var prevLatLng = LatLng(0.0, 0.0)
    private lateinit var deviceId: String
    private lateinit var deviceName: String
    /**
     * Main-looper handler passed to the view model's fetchLocation; onDestroy clears its pending
     * callbacks and messages.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {
        /**
         * Key used to look up the MapView's own state inside the activity's saved instance state.
         */
        private const val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lock the screen to portrait mode
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivityGoogleMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bottomHistoryBinding = DialogLocationHistoryBinding.inflate(layoutInflater)
        snackbarView = binding.bottomViewGoogle.root
        setSupportActionBar(binding.mainToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = getString(R.string.mdm_action_locate_device_title)
        binding.mainToolbar.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // A missing string extra followed by toString() becomes the text "null", not a Kotlin
        // null.
        if (intent != null) {
            mapViewModel.txtDeviceName = intent.getStringExtra("deviceName").toString()
            platformType = DevicePlatformType.setPlatformTypeByID(intent.getStringExtra("platformType").toString())
            deviceId = intent.getStringExtra("deviceId").toString()
            mapViewModel.deviceId = deviceId

            // A missing locationData extra passes null to the view model; JSON that fails to
            // decode is logged, and the view model then gets no location from the intent.
            try {
                val lastLocationData: GetLocationActionResponseModel? =
                    intent.getStringExtra("locationData")?.let {
                        Utilities.json.decodeFromString<GetLocationActionResponseModel>(it)
                    }
                mapViewModel.setLastLocationAndDeviceInfo(lastLocationData?.lastKnownLocation)
            } catch (ex: Exception) {
                LogMaster.error(
                    javaClass.name, "Exception while fetching last location"
                )
            }
        }

        if (platformType == DevicePlatformType.IOS) {
            isIOSDevice = true
            binding.bottomViewGoogle.sendNotification.visibility = View.VISIBLE
        }
        animation = AnimationUtils.loadAnimation(this@GoogleMapViewActivity, R.anim.rotate)
        locationString = getString(R.string.android_mdm_locate_device_empty_address)
        // txtDeviceName was assigned from the intent just above, so it holds a string at this
        // point.
        deviceName = mapViewModel.txtDeviceName!!

        // Create the map view, restoring its saved state if there is one
        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY)
        }
        mMapView = binding.googleMap
        // The MapView has to receive onCreate before getMapAsync, and every later lifecycle
        // callback is forwarded to it further down.
        mMapView.onCreate(mapViewBundle)

        // The callback runs asynchronously once the map is ready; it draws the current value right
        // away, because LiveData emissions that arrived earlier skipped the marker while
        // gMapInstance was null.
        mMapView.getMapAsync { googleMap: GoogleMap ->

            gMapInstance = googleMap

            gMapInstance!!.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                // A non-null view from getInfoWindow replaces the whole default window, so
                // getInfoContents is not used for the layout.
                override fun getInfoWindow(arg0: Marker): View? {
                    return layoutInflater.inflate(R.layout.map_info_window, null)
                }

                override fun getInfoContents(marker: Marker): View? {
                    return null
                }
            })
            gMapInstance!!.setOnInfoWindowClickListener(this@GoogleMapViewActivity)
            updateMapRelatedDetailsInView(mapViewModel.lastLocationAndDeviceInfo.value)
        }

        // The view model is registered as a lifecycle observer before the first fetch is started.
        lifecycle.addObserver(mapViewModel)
        mapViewModel.fetchLocation(
            context = this@GoogleMapViewActivity,
            handler,
            isIOSDevice
        )

        mapViewModel.txtLastLocation.observe(this@GoogleMapViewActivity) { newValue ->
            binding.bottomViewGoogle.txtLocation.text = newValue
        }
        mapViewModel.txtLastTimestamp.observe(this@GoogleMapViewActivity)
        {
            binding.bottomViewGoogle.txtLastTimeStamp.text = it
        }
        mapViewModel.getLastLocationInfo().observe(this@GoogleMapViewActivity)
        {
            updateMapRelatedDetailsInView(it)
        }

        // While a fetch runs, the refresh button is made unclickable and spins; when it ends,
        // refresh becomes clickable again and the send-notification button, disabled on tap, is
        // re-enabled.
        mapViewModel.isRefreshAnim.observe(this@GoogleMapViewActivity)
        {
            if (it) {
                binding.bottomViewGoogle.btnRefresh.isClickable = false
                startAnimation()
            } else {
                stopAnimation()
                binding.bottomViewGoogle.btnRefresh.isClickable = true
                binding.bottomViewGoogle.btnSendNotification.isEnabled = true
            }
        }

        // The pair's first value decides whether to show anything, and the second is the error
        // text shown in the snackbar.
        mapViewModel.showFailureMessage.observe(this@GoogleMapViewActivity) {
            if (it != null) {
                if (it.first) {
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        snackbarView, it.second, SnackBarType.ERROR
                    )
                }
            }
        }

        // Sets requireAddress so that the next location update also resolves an address, and
        // passes the extra true flag that sets this call apart from a plain refresh; the button
        // stays disabled until isRefreshAnim turns false.
        binding.bottomViewGoogle.btnSendNotification.setOnClickListener { view: View? ->
            if (isDeviceConnectedToNetwork()) {
                binding.bottomViewGoogle.btnSendNotification.isEnabled = false
                mapViewModel.requireAddress = true
                mapViewModel.fetchLocation(
                    context = this@GoogleMapViewActivity, handler = handler, isIOSDevice, true
                )
                LogMaster.info("MDM", "LOCATION_SEND_NOTIFICATION_BUTTON_TAPPED")
            } else {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    snackbarView,
                    getString(R.string.android_mdm_error_no_internet_conn_found),
                    SnackBarType.WARNING,
                )
            }
        }

        binding.bottomViewGoogle.txtDeviceName.text = deviceName
        binding.bottomViewGoogle.imgDeviceLogoBg.background = ResourcesCompat.getDrawable(
            resources, UiUtils.commonWhiteBackgroundImg, null
        )
        binding.bottomViewGoogle.imageDeviceLogo.setImageDrawable(
            ContextCompat.getDrawable(
                this, MDMCoreUtil.getMobileDevicePlatformIcon(platformType)
            )
        )
        // Sets the platform icon's layout size to a fixed 65 pixels in each dimension.
        binding.bottomViewGoogle.imageDeviceLogo.layoutParams.height = 65
        binding.bottomViewGoogle.imageDeviceLogo.layoutParams.width = 65

        binding.bottomViewGoogle.btnRefresh.setOnClickListener {
            LogMaster.info(
                "MDM",
                "LOCATE_DEVICE_REFRESH_BTN_CLICKED"
            )
            // With no network only a warning is shown; otherwise requireAddress is set and a new
            // fetch begins, which drives isRefreshAnim.
            if (isDeviceConnectedToNetwork()) {
                mapViewModel.requireAddress = true
                mapViewModel.fetchLocation(
                    context = this@GoogleMapViewActivity, handler = handler, isIOSDevice
                )
            } else {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    snackbarView,
                    getString(R.string.android_mdm_error_no_internet_conn_found),
                    SnackBarType.WARNING,
                )
            }
        }

        // A single fragment instance is built once and reused for every tap on the history link.
        val fragment = LocationHistoryFragment(
            deviceId,
           object: HistoryCallback{
               // Writes the chosen history location into the view model, which reaches
               // updateMapRelatedDetailsInView through the observer; the address text comes
               // straight from the fragment, and requireAddress is not set here.
               override fun onClicked(it: Location?, address: String) {
                   mapViewModel.lastLocationAndDeviceInfo.value = it
                   mapViewModel.setLastLocationAndDeviceInfo(it)
                   mapViewModel.txtLastLocation.value = address
               }
           },
            binding.bottomViewGoogle.root,
            true
        )

        binding.bottomViewGoogle.txtViewHistory.setOnClickListener {
            LogMaster.info(
                "MDM",
                "LOCATION_HISTORY_BTN_CLICKED"
            )
            try {
                // isAdded stops a second tap from showing the same fragment again while it is
                // already attached; any exception from show is only logged.
                if (!fragment.isAdded) {
                    fragment.show(supportFragmentManager, "LocationHistory")
                }
            } catch (ex: Exception) {
                LogMaster.error("LOCATION_HISTORY_LOAD_FAILED", ex.toString())
            }
        }

        TrackingService.addEvent(
            "MDM", "locate_device_map_view_loaded"
        )

        TrackingService.addEvent(
            "MDM", "Google_Map_View_Loaded"
        )
    }

    /**
     * For example, if the point is still (12.9, 77.6) after a refresh, only the camera animates; a
     * new point hides the old marker, adds one titled with the device name and the platform icon,
     * and records the point.
     */
    private fun changeMarker(
        latlng: LatLng
    ) {
        if (prevLatLng != latlng) {
            marker?.isVisible = false
            marker = gMapInstance?.addMarker(
                MarkerOptions().position(latlng).title(deviceName)
            )!!
            marker?.setIcon(
                MapsUtility.generateBitmapDescriptor(
                    this@GoogleMapViewActivity,
                    MapsUtil.getMarkerImage(platformType)
                )
            )
            prevLatLng = latlng
        }
        // The camera animates to zoom level 15 on every call, even when the marker stays where it
        // is.
        gMapInstance?.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15f))
    }

    private fun startAnimation() {
        binding.bottomViewGoogle.btnRefresh.startAnimation(animation)
    }

    private fun stopAnimation() {
        binding.bottomViewGoogle.btnRefresh.clearAnimation()
    }

    /**
     * Google Maps is used when an activity in its package resolves the intent; otherwise the
     * package is cleared and a web search URL for the same coordinates goes to any ACTION_VIEW
     * handler, and startActivity failures are logged.
     */
    override fun onInfoWindowClick(marker: Marker) {
        LogMaster.info(
            "MDM",
            "OPEN_IN_GMAPS_CLICKED"
        )
        try {
            val mapIntentWithoutMapPackage = Uri.parse("geo:0,0?q=" + marker.position.latitude + "," + marker.position.longitude)
            val mapIntentWithoutPackage = Uri.parse("https://www.google.com/maps/search/?api=1&query=" + marker.position.latitude + "," + marker.position.longitude)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.google.android.apps.maps")

            if (intent.resolveActivity(packageManager) != null) {
                intent.data = mapIntentWithoutMapPackage
            } else {
                intent.data = mapIntentWithoutPackage
                intent.setPackage(null)
            }

            startActivity(intent)
        } catch (ex: Exception) {
            LogMaster.error("OpenGoogleMaps", ex.toString())
        }
    }

    /**
     * Turns the location into coordinates and a located time through MapsUtil, then always updates
     * the timestamp text; the marker moves only once the map exists.
     */
    private fun updateMapRelatedDetailsInView(info: Location?) {
        if (info != null) {
            val txtLatitude = MapsUtil.getLatitude(info.latitude)
            val txtLongitude = MapsUtil.getLongitude(info.longitude)
            val txtLastLocation = MapsUtil.getLocatedTime(info.located_time)
            val latlng = LatLng(txtLatitude, txtLongitude)
            // requireAddress works as a one-shot flag: one address lookup per refresh or
            // notification request, after which it is cleared so later emissions do not look it up
            // again.
            if (mapViewModel.requireAddress) {
                mapViewModel.findLastLocation(txtLatitude, txtLongitude)
                mapViewModel.requireAddress = false
            }
            mapViewModel.setLastTimestamp(MapsUtil.getTimeStamp(txtLastLocation))
            if (gMapInstance != null) {
                changeMarker(
                    latlng
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // MapView needs each activity lifecycle event forwarded to it; onPause and onDestroy
        // forward before calling super.
        mMapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mMapView.onStart()
        // Called on every start, so a time-format change made while the activity was stopped can
        // be picked up before timestamps are formatted again.
        MapsUtil.is24HourFormat(this@GoogleMapViewActivity)
    }

    override fun onStop() {
        super.onStop()
        mMapView.onStop()
    }

    override fun onPause() {
        mMapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mMapView.onDestroy()
        // Removes everything still pending on the handler so that no posted fetch work runs after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

}
