/*
 * Shows a managed device's details as a sectioned list built from an MDMDeviceModel in the
 * fragment arguments, with an optional map thumbnail of the device's last location embedded as a
 * list row. onCreateView uses Google Maps when Play Services is present and enabled, and osmdroid
 * otherwise. That choice, kept in isGoogleMaps, decides which map view is set up, shown, marked
 * and opened full screen, and whether lifecycle callbacks reach the Google MapView. The map layout
 * is inflated and the OSM controller assigned before the row list and thumbnail are built, because
 * both depend on them.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.MDMUtility
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapController
import org.osmdroid.views.overlay.Marker

class DeviceSummaryFragment : Fragment() {
    /**
     * The Google MapView widget itself; the GoogleMap object it yields arrives later,
     * asynchronously, in gMap.
     */
    private lateinit var googleMap: MapView
    /**
     * The osmdroid map widget, fully qualified because the Google MapView type is imported under
     * the same simple name.
     */
    private lateinit var osmMap : org.osmdroid.views.MapView
    private lateinit var expansionImageView: ImageView
    private lateinit var transparentMapView: View
    /**
     * Assigned only in the osmdroid branch of onCreateView; addOSMMarker reads it, so it must not
     * be touched when Google Maps is in use.
     */
    private lateinit var osmMapController: MapController
    /**
     * Root of the separately inflated map layout; it is not attached by inflation but handed to
     * the list as the last row's view.
     */
    private lateinit var mapView: View
    private var detailListView: ListView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Null until getMapAsync calls back, so anything using it goes through a null-safe call.
     */
    private var gMap: GoogleMap? = null
    /**
     * Context of the container passed to onCreateView; when the container is null it stays null
     * and no adapter is set.
     */
    private var containerViewContext: Context? = null
    private var deviceData: MDMDeviceModel? = null
    /**
     * Decided once per view creation and read by every lifecycle override to decide whether to
     * forward calls to the Google MapView.
     */
    private var isGoogleMaps: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // True only when Play Services is both present and enabled; if it is missing, the enabled
        // check is skipped and osmdroid is used.
        isGoogleMaps = if(MDMUtility.checkGooglePlayServiceIsPresent(requireActivity())){
            MDMUtility.checkGooglePlayServicesEnabled(requireActivity())
        }else{
            false
        }
        val layoutInflater = inflater.inflate(R.layout.mdm_device_detail_layout, container, false)
        detailListView = layoutInflater.findViewById<View>(R.id.list) as ListView
        progressBar = layoutInflater.findViewById<View>(R.id.progress_bar) as ProgressBar
        // The summary is built synchronously from data already held, so the spinner is hidden from
        // the start.
        progressBar?.visibility = View.GONE
        containerViewContext = container?.context

        // Read under the same key that onSaveInstanceState writes, so a recreated fragment can
        // fall back to its saved copy.
        deviceData = arguments?.getSerializable("DEVICE_DATA") as MDMDeviceModel
        if(deviceData==null && savedInstanceState!=null){
            deviceData = savedInstanceState.getSerializable("DEVICE_DATA") as MDMDeviceModel
        }

        // Inflated with attachToRoot false and never added to a parent here;
        // setUpDeviceDetailsList places this view inside the list, so this must happen before the
        // list is built.
        mapView = inflater.inflate(R.layout.detail_view_maps, container, false)
        googleMap = mapView.findViewById<MapView>(R.id.gMaps)
        osmMap = mapView.findViewById<org.osmdroid.views.MapView>(R.id.osmMaps)
        expansionImageView = mapView.findViewById<ImageView>(R.id.imgExpansion)
        transparentMapView = mapView.findViewById<View>(R.id.transparentView)
        if(isGoogleMaps){
            // Google's MapView takes its own saved bundle in onCreate, and onResume is called
            // right away so the map renders in the list row.
            val mapViewBundle = savedInstanceState?.getBundle("MapViewBundleKey")
            googleMap.onCreate(mapViewBundle)
            googleMap.onResume()
            // The marker can only be added once the GoogleMap object exists, so it is placed from
            // this callback rather than in setUpLocationThumbnail.
            googleMap.getMapAsync {
                gMap = it
                it.uiSettings.isRotateGesturesEnabled = true
                gMap?.uiSettings?.isScrollGesturesEnabled = true
                // Coordinates are read when the map becomes ready, from the deviceData already
                // loaded above.
                addGoogleMarker(LatLng(deviceData!!.latitude, deviceData!!.longitude))
            }
        }else{
            // osmdroid reads its configuration from the default shared preferences, and this has
            // to be loaded before the map fetches tiles.
            Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context))
            osmMap.isClickable = true
            // Built-in zoom buttons are hidden; zooming relies on the multi-touch pinch enabled
            // below.
            osmMap.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            // Cast to the concrete MapController because addOSMMarker calls setZoom and animateTo
            // on this type.
            osmMapController = osmMap.controller as MapController
            osmMap.setMultiTouchControls(true)
        }

        // Runs after the map branch above, because the OSM path adds its marker immediately and
        // needs osmMapController set.
        if(deviceData?.isLocation==true){
            setUpLocationThumbnail()
        }
        // With no device data, neither the rows nor the adapter are created and the list stays
        // empty.
        deviceData?.let {
            val deviceDetailList = setUpDeviceDetailsList(it)
            setUpDeviceDetailViewAdapter(deviceDetailList)
        }

        return layoutInflater
    }

    /**
     * Called only from the getMapAsync callback; if gMap is still null the run block is skipped
     * and no marker or tracking event is recorded.
     */
    private fun addGoogleMarker(latLng: LatLng) {
        gMap?.run {
            addMarker(MarkerOptions().position(latLng))!!
            // Zoom level 16 on Google Maps, against 18 on the osmdroid thumbnail.
            animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
            TrackingService.addEvent(ZAEvents.MDM.location_thumbnail_load_success)
        }
    }

    private fun addOSMMarker(startPoint: GeoPoint){
        // The tile source is set here rather than in onCreateView, so tiles are configured only
        // when a location is actually shown.
        osmMap.setTileSource(TileSourceFactory.MAPNIK)
        val startMarker = Marker(osmMap)
        osmMap.overlays.add(startMarker)
        startMarker.position = startPoint
        // A null info window means tapping the marker opens no popup over the small thumbnail.
        startMarker.setInfoWindow(null)
        osmMapController.setZoom(18.0)
        // Zoom is set before animating so the camera glides to the point already at street-level
        // scale.
        osmMapController.animateTo(startPoint)
        TrackingService.addEvent(ZAEvents.MDM.location_thumbnail_load_success)
    }

    private fun setUpDeviceDetailViewAdapter(deviceDetailList: ArrayList<DetailViewListItem>) {
        // A blank header-style row appended after all device rows, so the list ends with an empty
        // section row.
        val header = DetailViewListItem("", "", "", true)
        deviceDetailList.add(header)
        containerViewContext?.let {
            detailListView?.adapter = DetailViewAdapter(it, deviceDetailList)
            // Dividers use the app's divider colour at a fixed height of 1 pixel.
            detailListView?.divider = ColorDrawable(ContextCompat.getColor(it, R.color.divider))
            detailListView?.dividerHeight = 1
        }
    }

    /**
     * Builds rows in fixed section order: device summary, OS summary, network summary, security
     * info, memory usage, then last location. Rows whose first argument is empty and last argument
     * true open a section. Platform checks decide which rows appear. For example, an Android
     * device gets type, model, IMEI, product name and manufacturer, while iOS skips product name
     * and manufacturer but gains activation lock and supervision.
     */
    private fun setUpDeviceDetailsList(deviceData: MDMDeviceModel): ArrayList<DetailViewListItem> {
        val deviceDetailList = ArrayList<DetailViewListItem>()
        var detailViewListItem: DetailViewListItem

        detailViewListItem = DetailViewListItem("", getString(R.string.dc_mobileapp_mdm_device_summary), "", true)
        deviceDetailList.add(detailViewListItem)

        // Device type and model are shown for every platform.
        deviceDetailList.add(DetailViewListItem(deviceData.deviceType.deviceTypeValue, getString(R.string.dc_mobileapp_mdm_device_type), "", false))
        deviceDetailList.add(DetailViewListItem(deviceData.deviceModelName, getString(R.string.dc_mobileapp_mdm_device_model), "", false))

        // IMEI is skipped only for Windows.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS) {
            deviceDetailList.add(DetailViewListItem(deviceData.imeiNo, getString(R.string.dc_mobileapp_mdm_imei_no), "", false))
        }

        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID) {
            deviceDetailList.add(DetailViewListItem(deviceData.productName, getString(R.string.dc_mobileapp_mdm_product_name), "", false))
        }

        // Windows and every other non-iOS platform get a manufacturer row, so iOS is the only
        // platform without one.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.IOS) {
            // For Windows the manufacturer row displays productName, not the manufacturer field.
            val manufacturer = if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.WINDOWS) {
                deviceData.productName
            } else {
                deviceData.manufacturer
            }

            deviceDetailList.add(
                DetailViewListItem(
                    manufacturer,
                    getString(R.string.dc_mobileapp_mdm_device_manufacturer),
                    "",
                    false
                )
            )
        }

        // Both iOS-only rows map their booleans to enabled or disabled text.
        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
            val isActivationLockEnabled = if (deviceData.isActivationLockEnabled) {
                getString(R.string.dc_mobileapp_common_enabled)
            } else {
                getString(R.string.dc_mobileapp_common_disabled)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    isActivationLockEnabled,
                    getString(R.string.dc_mobileapp_mdm_device_activation_lock),
                    "",
                    false
                )
            )

            val isDeviceSupervised = if (deviceData.isSuperVised) {
                getString(R.string.dc_mobileapp_common_enabled)
            } else {
                getString(R.string.dc_mobileapp_common_disabled)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    isDeviceSupervised,
                    getString(R.string.dc_mobileapp_mdm_supervision),
                    "",
                    false
                )
            )
        }

        // Shared-device status applies to every platform and is shown as yes or no.
        val isSharedDevice = if (deviceData.isSharedDevice) {
            getString(R.string.dc_mobileapp_common_yes)
        } else {
            getString(R.string.dc_mobileapp_common_no)
        }
        deviceDetailList.add(
            DetailViewListItem(
                isSharedDevice,
                getString(R.string.dc_mobileapp_mdm_device_shared_device),
                "",
                false
            )
        )

        // Scan and contact times are added as the model supplies them, with no formatting here.
        deviceDetailList.add(
            DetailViewListItem(
                deviceData.lastScanTime,
                getString(R.string.dc_mobileapp_mdm_last_scan_time),
                "",
                false
            )
        )
        deviceDetailList.add(
            DetailViewListItem(
                deviceData.lastContactTime,
                getString(R.string.dc_mobileapp_mdm_last_contact_time),
                "",
                false
            )
        )

        deviceDetailList.add(
            DetailViewListItem(
                "",
                getString(R.string.dc_mobileapp_mdm_os_summary),
                "",
                true
            )
        )

        // The OS row shows the platform's display name from the enum, followed by the version
        // string.
        deviceDetailList.add(
            DetailViewListItem(
                deviceData.platformType.platformName,
                getString(R.string.dc_mobileapp_mdm_os),
                "",
                false
            )
        )
        deviceDetailList.add(
            DetailViewListItem(
                deviceData.osVersion,
                getString(R.string.dc_mobileapp_common_osversion),
                "",
                false
            )
        )

        // Build version and serial number are skipped for Windows.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS) {
            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.buildVersion,
                    getString(R.string.dc_mobileapp_mdm_build_version),
                    "",
                    false
                )
            )

            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.serialNo,
                    getString(R.string.dc_mobileapp_mdm_serial_numer),
                    "",
                    false
                )
            )
        }

        deviceDetailList.add(
            DetailViewListItem(
                "",
                getString(R.string.dc_mobileapp_mdm_network_summary),
                "",
                true
            )
        )

        // Non-Windows devices get five network rows. Windows gets only Wi-Fi MAC and carrier
        // network, in that order.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS) {
            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.phoneNo,
                    getString(R.string.dc_mobileapp_mdm_phone_number),
                    "",
                    false
                )
            )

            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.subscriberNetwork,
                    getString(R.string.dc_mobileapp_mdm_subscriber_carrier_network),
                    "",
                    false)
            )

            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.bluetoothMac,
                    getString(R.string.dc_mobileapp_mdm_bluetooth_mac),
                    "",
                    false
                )
            )

            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.wifiMac,
                    getString(R.string.dc_mobileapp_mdm_wifi_mac),
                    "",
                    false
                )
            )

            val isRoamingEnabled = if (deviceData.isRoamingEnabled) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    isRoamingEnabled,
                    getString(R.string.dc_mobileapp_mdm_roaming_enabled),
                    "",
                    false
                )
            )
        } else {
            // Info for Windows

            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.wifiMac,
                    getString(R.string.dc_mobileapp_mdm_wifi_mac),
                    "",
                    false
                )
            )

            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.subscriberNetwork,
                    getString(R.string.dc_mobileapp_mdm_subscriber_carrier_network),
                    "",
                    false)
            )
        }

        // Android and iOS share one security section and Windows has its own; any other platform
        // type gets no security section at all.
        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID || deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
            deviceDetailList.add(
                DetailViewListItem(
                    "",
                    getString(R.string.dc_mobileapp_mdm_security_info),
                    "",
                    true
                )
            )

            // The same rooted flag is labelled as rooted on Android and jailbroken on iOS.
            val rootedText = if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID) {
                getString(R.string.dc_mobileapp_mdm_rooted_device)
            } else {
                getString(R.string.dc_mobileapp_mdm_jailbroken_device)
            }
            val isRooted = if (deviceData.isDeviceRooted) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    isRooted,
                    rootedText,
                    "",
                    false
                )
            )

            // Device-level passcode compliance is iOS-only. The compliance-with-profiles and
            // passcode-enabled rows that follow apply to both Android and iOS.
            if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                val isPasscodeComplaint = if (deviceData.isPasscodeComplaint) {
                    getString(R.string.dc_mobileapp_common_yes)
                } else {
                    getString(R.string.dc_mobileapp_common_no)
                }
                deviceDetailList.add(
                    DetailViewListItem(
                        isPasscodeComplaint,
                        getString(R.string.dc_mobileapp_mdm_passcode_complaint),
                        "",
                        false
                    )
                )
            }

            val isPasscodeCompliantProfile = if (deviceData.isPasscodeComplaintProfile) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    isPasscodeCompliantProfile,
                    getString(R.string.dc_mobileap_mdm_passcode_complaint_with_profiles),
                    "",
                    false
                )
            )

            val isPasscodeEnabled = if (deviceData.isPasscodeEnabled) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    isPasscodeEnabled,
                    getString(R.string.dc_mobileapp_mdm_passcode_enabled),
                    "",
                    false
                )
            )

            // Storage encryption and Play Protect rows are Android-only within this section.
            if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID) {
                val storageEncryptedText = if (deviceData.isStorageEncrypted) {
                    getString(R.string.dc_mobileapp_common_configured)
                } else {
                    getString(R.string.dc_mobileapp_common_not_configured)
                }
                deviceDetailList.add(
                    DetailViewListItem(
                        storageEncryptedText,
                        getString(R.string.dc_mobileapp_mdm_storage_encryption),
                        "",
                        false
                    )
                )

                val isGooglePlayEnabled = if (deviceData.isGooglePlayProtect) {
                    getString(R.string.dc_mobileapp_common_enabled)
                } else {
                    getString(R.string.dc_mobileapp_common_disabled)
                }
                deviceDetailList.add(
                    DetailViewListItem(
                        isGooglePlayEnabled,
                        getString(R.string.dc_mobileapp_mdm_google_play_protect),
                        "",
                        false
                    )
                )
            }

        } else if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.WINDOWS) {
            // The Windows security section has two rows: encryption status, and a passcode row
            // labelled as enforced, not enabled.
            deviceDetailList.add(
                DetailViewListItem(
                    "",
                    getString(R.string.dc_mobileapp_mdm_security_info),
                    "",
                    true)
            )

            // Encryption is shown as configured or not configured, matching the Android wording.
            val storageEncryptionStatus = if(deviceData.isStorageEncrypted){
                getString(R.string.dc_mobileapp_common_configured)
            }else{
                getString(R.string.dc_mobileapp_common_not_configured)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    storageEncryptionStatus,
                    getString(R.string.dc_mobileapp_mdm_storage_encryption),
                    "",
                    false
                )
            )
            val isDevicePasscodeEnabled = if(deviceData.isPasscodeEnabled){
                getString(R.string.dc_mobileapp_common_yes)
            }else{
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    isDevicePasscodeEnabled,
                    getString(R.string.dc_mobileapp_mdm_device_passcode_enforced),
                    "",
                    false
                )
            )
        }

        // The memory section is skipped for Windows.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS) {
            deviceDetailList.add(
                DetailViewListItem(
                    "",
                    getString(R.string.dc_mobileapp_mdm_memory_usage),
                    "",
                    true
                )
            )
            // The three-argument constructor carries total and available capacity in a single row,
            // with true as the flag.
            deviceDetailList.add(
                DetailViewListItem(
                    deviceData.totalDeviceCapacity,
                    deviceData.availableDeviceCapacity,
                    true
                )
            )
        }

        // Separate from the check below, but both test isLocation, so the heading and the map row
        // are always added or skipped together.
        if (deviceData.isLocation) {
            deviceDetailList.add(
                DetailViewListItem(
                    "",
                    getString(R.string.dc_mobileapp_mdm_last_location),
                    "",
                    true
                )
            )
        }

        if (deviceData.isLocation) {
            // Places the very mapView configured in onCreateView into the list, so the map shown
            // in the row is the one set up there.
            deviceDetailList.add(DetailViewListItem(true, mapView))
        }
        return deviceDetailList
    }

    /**
     * Makes the thumbnail usable inside the scrolling list. It shows the expand icon and a
     * transparent overlay, gives map drags priority over list scrolling, wires the expand click,
     * and shows the map view for the active provider.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setUpLocationThumbnail(){
        expansionImageView.visibility = View.VISIBLE
        transparentMapView.visibility = View.VISIBLE
        // On down and move, the list is told not to intercept, so a drag pans the map instead of
        // scrolling the list; returning false lets the touch pass on to the map below.
        transparentMapView.setOnTouchListener { _, event ->
            when(event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Disallow the list view to intercept touch events.
                    detailListView?.requestDisallowInterceptTouchEvent(true)
                    // Let the touch pass through the transparent view
                    false
                }
                // Releasing the finger restores the list's interception so normal scrolling
                // resumes, and the up event is consumed.
                MotionEvent.ACTION_UP -> {
                    // Allow the list view to intercept touch events.
                    detailListView?.requestDisallowInterceptTouchEvent(false)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    detailListView?.requestDisallowInterceptTouchEvent(true)
                    false
                }
                else -> true
            }
        }

        expansionImageView.setOnClickListener {
            // Latitude, longitude and located time are packed into a JSON object for the
            // full-screen map screen; null values from a missing deviceData are not checked here.
            val locationData = JSONObject()
            locationData.put("latitude", deviceData?.latitude)
            locationData.put("longitude", deviceData?.longitude)
            locationData.put("located_time", deviceData?.locatedTime)
            // Opens the full-screen map with the same provider that drew the thumbnail, keeping
            // both screens on one map library.
            if(isGoogleMaps){
                MapUtil.openGmapsActivity(activity as Context, deviceData!!.deviceName, deviceData!!.platformType.platformId, deviceData!!.deviceId, locationData)
            }else{
                MapUtil.openOSMMapsActivity(activity as Context, deviceData!!.deviceName, deviceData!!.platformType.platformId, deviceData!!.deviceId, locationData)
            }

        }

        // Only one of the two map widgets in the layout is made visible. The OSM marker is placed
        // at once, while the Google marker waits for getMapAsync.
        if(isGoogleMaps){
            googleMap.visibility = View.VISIBLE
        }else{
            osmMap.visibility = View.VISIBLE
            addOSMMarker(GeoPoint(deviceData!!.latitude, deviceData!!.longitude))
        }
    }

    /**
     * Each override forwards to the Google MapView, as that widget requires, only when Google Maps
     * is in use and a location thumbnail exists; otherwise the calls are skipped.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if(isGoogleMaps){
            if(deviceData?.isLocation==true) {
                googleMap.onLowMemory()
            }
        }
    }

    /**
     * Destroys the Google map when the fragment's view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if(isGoogleMaps){
            if(deviceData?.isLocation==true) {
                googleMap.onDestroy()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(isGoogleMaps){
            if(deviceData?.isLocation==true) {
                googleMap.onResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if(isGoogleMaps){
            if(deviceData?.isLocation==true) {
                googleMap.onPause()
            }
        }

    }

    /**
     * Writes under the key onCreateView reads, so a recreated fragment can rebuild the same list
     * from its saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("DEVICE_DATA", deviceData)
    }

    /**
     * Start and stop mirror the fragment's own visibility, so the Google map pauses its work while
     * the screen is hidden.
     */
    override fun onStart() {
        super.onStart()
        if(isGoogleMaps){
            if(deviceData?.isLocation==true) {
                googleMap.onStart()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if(isGoogleMaps){
            if(deviceData?.isLocation==true) {
                googleMap.onStop()
            }
        }
    }
}
