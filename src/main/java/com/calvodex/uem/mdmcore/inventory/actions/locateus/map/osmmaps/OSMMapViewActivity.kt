package com.calvodex.uem.mdmcore.inventory.actions.locateus.map.osmmaps

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.ActivityOsmMapViewBinding
import com.calvodex.uem.mdmcore.databinding.DialogLocationHistoryBinding
import com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory.LocationHistoryFragment
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.HistoryCallback
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapViewModel
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtil
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.datamodels.actions.GetLocationActionResponseModel
import com.calvodex.uem.module.mdm.datamodels.actions.Location
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import kotlinx.serialization.decodeFromString
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class OSMMapViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOsmMapViewBinding
    private lateinit var bottomHistoryBinding: DialogLocationHistoryBinding
    private val mapViewModel: MapViewModel by viewModels()
    private var platformType: MDMEnumTypes.DevicePlatformType = MDMEnumTypes.DevicePlatformType.DEFAULT
    private lateinit var deviceId: String
    private var isIOSDevice = false

    /**
     * A main-looper handler, so work the view model posts through it runs on the UI thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private lateinit var snackbarView: View
    private lateinit var animation: Animation
    private lateinit var locationString: String
    private lateinit var deviceName: String
    private lateinit var mMapView: MapView
    private var marker: Marker? = null
    private lateinit var mapController: MapController
    private lateinit var startPoint: GeoPoint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivityOsmMapViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bottomHistoryBinding = DialogLocationHistoryBinding.inflate(layoutInflater)
        snackbarView = binding.bottomView.root

        val toolbar = binding.mainToolbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = getString(R.string.mdm_action_locate_device_title)
        binding.mainToolbar.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this))
        if (intent != null) {
            // The string template turns a missing extra into the text "null" instead of a null
            // value, and the same applies to platformType and deviceId below.
            mapViewModel.txtDeviceName = "${intent.getStringExtra("deviceName")}"
            val platformTypeId = "${intent.getStringExtra("platformType")}"
            platformType = MDMEnumTypes.DevicePlatformType.setPlatformTypeByID(platformTypeId)
            deviceId = "${intent.getStringExtra("deviceId")}"
            mapViewModel.setDeviceId(deviceId)
            // A malformed locationData payload is only logged, so the screen still opens and the
            // view model is not given a last known location.
            try {
                val locationDataString = intent.getStringExtra("locationData")
                // With no locationData extra, null is passed on, so the view model receives a null
                // last known location.
                val response: GetLocationActionResponseModel? = if (locationDataString != null) {
                    Utilities.json.decodeFromString<GetLocationActionResponseModel>(locationDataString)
                } else {
                    null
                }
                mapViewModel.setLastLocationAndDeviceInfo(response?.lastKnownLocation)
            } catch (e: Exception) {
                LogMaster.error(this::class.java.name, "Exception while fetching last location")
            }
        }
        // The send-notification button is shown only for iOS devices.
        if (platformType == MDMEnumTypes.DevicePlatformType.IOS){
            isIOSDevice = true
            binding.bottomView.sendNotification.visibility = View.VISIBLE
        }
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        locationString = getString(R.string.android_mdm_locate_device_empty_address)
        deviceName = mapViewModel.txtDeviceName!!

        mMapView = binding.osmMapView
        mMapView.setMultiTouchControls(true)
        mapController = mMapView.controller as MapController
        mapController.setZoom(15.0)

        // Registered before fetchLocation so the view model receives this activity's lifecycle
        // events.
        lifecycle.addObserver(mapViewModel)
        mapViewModel.fetchLocation(this, handler, isIOSDevice)

        mapViewModel.txtLastLocation.observe(this) { location ->
            binding.bottomView.txtLocation.text = location
        }

        mapViewModel.txtLastTimestamp.observe(this) {
            binding.bottomView.txtLastTimeStamp.text = it
        }

        mapViewModel.lastLocationInfo.observe(this) {
            mapActions(it)
        }

        // While the refresh animation runs, the refresh button ignores taps so requests do not
        // pile up. Ending it also re-enables the send-notification button disabled on tap.
        mapViewModel.isRefreshAnim().observe(this) { flag ->
            if (flag) {
                binding.bottomView.btnRefresh.isClickable = false
                startAnimation()
            } else {
                stopAnimation()
                binding.bottomView.btnRefresh.isClickable = true
                binding.bottomView.btnSendNotification.isEnabled = true
            }
        }

        // The message shows only when the flag is true. A null result is ignored.
        mapViewModel.showFailureMessage.observe(this) { result ->
            if(result?.first == true) {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    snackbarView,
                    result.second,
                    SnackBarType.ERROR
                )
            }
        }

        binding.bottomView.btnSendNotification.setOnClickListener {
            if (isDeviceConnectedToNetwork()) {
                // This stays disabled until isRefreshAnim reports false.
                binding.bottomView.btnSendNotification.isEnabled = false
                // Makes the next location update also resolve an address through findLastLocation.
                mapViewModel.requireAddress = true
                mapViewModel.fetchLocation(this, handler, isIOSDevice, true)
                LogMaster.info("MDM", "LOCATION_SEND_NOTIFICATION_BUTTON_TAPPED")
            } else {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    snackbarView,
                    getString(R.string.android_mdm_error_no_internet_conn_found),
                    SnackBarType.WARNING
                )
            }
        }

        mapViewModel.setTxtLastCoordinates()

        binding.bottomView.txtDeviceName.text = deviceName
        binding.bottomView.imgDeviceLogoBg.background = ResourcesCompat.getDrawable(
            resources,
            UiUtils.commonWhiteBackgroundImg,
            null
        )
        binding.bottomView.imageDeviceLogo.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                MDMCoreUtil.getMobileDevicePlatformIcon(platformType)
            )
        )
        // Layout params are in pixels, so this is 65 px regardless of screen density.
        binding.bottomView.imageDeviceLogo.layoutParams.height = 65
        binding.bottomView.imageDeviceLogo.layoutParams.width = 65

        binding.bottomView.btnRefresh.setOnClickListener {
            LogMaster.info("MDM", "LOCATE_DEVICE_REFRESH_BTN_CLICKED")
            if (isDeviceConnectedToNetwork()) {
                // Makes the next location update also resolve an address through findLastLocation.
                mapViewModel.requireAddress = true
                mapViewModel.fetchLocation(this, handler, isIOSDevice)
            } else {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    snackbarView,
                    getString(R.string.android_mdm_error_no_internet_conn_found),
                    SnackBarType.WARNING
                )
            }
        }
        // A history pick replaces the shown location. The history entry's address is set last, so
        // it overrides any text derived from the location.
        val callback = object : HistoryCallback {
            override fun onClicked(locationData: Location?, address: String) {
                mapViewModel.lastLocationAndDeviceInfo.value = locationData
                mapViewModel.setLastLocationAndDeviceInfo(locationData)
                mapViewModel.txtLastLocation.value = address
            }
        }
        // Created once and reused. The isAdded check keeps a second tap from showing a fragment
        // that is already added.
        val fragment = LocationHistoryFragment(deviceId, callback, binding.bottomView.root, true)
        binding.bottomView.txtViewHistory.setOnClickListener {
            LogMaster.info("MDM", "LOCATION_HISTORY_BTN_CLICKED")
            try {
                if (!fragment.isAdded) {
                    fragment.show(supportFragmentManager, "LocationHistory")
                }
            } catch (e: Exception) {
                LogMaster.error("LOCATION_HISTORY_LOAD_FAILED", e.toString())
            }
        }

        TrackingService.addEvent("MDM", "locate_device_map_view_loaded")
        TrackingService.addEvent("MDM", "OSM_Map_View_Loaded")
    }

    /**
     * Runs on every lastLocationInfo change. The previous marker is hidden rather than removed
     * from the overlays, and a fresh one is added each time.
     */
    private fun mapActions(locationData: Location?) {
        mMapView.setTileSource(TileSourceFactory.MAPNIK)
        if (marker != null) {
            marker?.isVisible = false
            mMapView.invalidate()
        }
        // The marker must exist before updateMapRelatedDetailsInView sets its position.
        marker = Marker(mMapView)
        updateMapRelatedDetailsInView(locationData, marker!!)
        marker?.icon = ContextCompat.getDrawable(this, MapsUtil.getMarkerImage(platformType))
        marker?.title = deviceName
        mMapView.overlays.add(marker)
    }

    private fun updateMapRelatedDetailsInView(locationData: Location?, marker: Marker) {
        val latitude = MapsUtil.getLatitude(locationData?.latitude)
        val longitude = MapsUtil.getLongitude(locationData?.longitude)

        val locatedTime = MapsUtil.getLocatedTime(locationData?.located_time)
        // startPoint is kept as a field and reused for the marker position and the camera move
        // below.
        startPoint = GeoPoint(latitude.toDouble(), longitude.toDouble())

        // The address lookup runs once per user request. Clearing the flag stops later updates of
        // lastLocationInfo from repeating the lookup.
        if (mapViewModel.requireAddress) {
            mapViewModel.findLastLocation(latitude, longitude)
            mapViewModel.requireAddress = false
        }

        mapViewModel.setLastTimestamp(MapsUtil.getTimeStamp(locatedTime))
        mapViewModel.setTxtLastCoordinates()
        marker.position = startPoint
        mapController.animateTo(startPoint)
    }

    private fun startAnimation() {
        binding.bottomView.btnRefresh.startAnimation(animation)
    }

    private fun stopAnimation() {
        binding.bottomView.btnRefresh.clearAnimation()
    }

    override fun onStart() {
        super.onStart()
        MapsUtil.is24HourFormat(this@OSMMapViewActivity)
    }

    override fun onDestroy() {
        // Callbacks are dropped before teardown so no posted work touches this activity's views
        // after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
