/*
 * Shows one mobile device's details: identifiers come from the fragment arguments,
 * MobDeviceDetailsViewModel loads the details, and the result fills a key-value list, a header
 * icon and name, and a storage arc that animates when scrolled to. A last-location thumbnail map
 * appears only while the view model's thumbnail flag is true. It uses Google Maps when Play
 * Services are present and enabled, and osmdroid otherwise. Incoming locations wait in
 * pendingMapLocation until the map is visible and, for Google, its async map is ready, so the
 * location and the map may become ready in either order. The lazily created Google MapView only
 * receives lifecycle calls after it is initialized.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.calvodex.uem.framework.helper.AndroidUtils
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.databinding.FragmentMobDeviceDetailsBinding
import com.calvodex.uem.mdmcore.inventory.actions.MDMActionsListBSFragment
import com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory.LocationHistoryFragment
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.HistoryCallback
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtil
import com.calvodex.uem.mdmcore.inventory.actions.locateus.map.MapsUtility
import com.calvodex.uem.mdmcore.inventory.devices.details.pager.MDMDeviceDetailPagerViewModel
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.mdmcore.util.MDMCoreUtil
import com.calvodex.uem.module.mdm.datamodels.actions.Location
import com.calvodex.uem.module.mdm.datamodels.mdm.MDMDeviceModel
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapController
import org.osmdroid.views.overlay.Marker

class MobDeviceDetailsFragment : Fragment() {


    private var _binding: FragmentMobDeviceDetailsBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * gMap is set only in the getMapAsync callback, so it is null until the Google map is ready
     * and again after onDestroyView.
     */
    private var gMap: GoogleMap? = null
    private var gMapView: MapView? = null
    /**
     * Both osmdroid fields are assigned only in ensureOsmMapInitialized, and the OSM branch of
     * loadMapView relies on that having run.
     */
    private lateinit var osmMap: org.osmdroid.views.MapView
    private lateinit var osmMapController: MapController
    private lateinit var listAdapter: KeyValueListAdapter
    private val detailsViewModel: MobDeviceDetailsViewModel by viewModels()
    /**
     * Scoped to the activity and shared with the pager; detailsViewModel above is scoped to this
     * fragment only.
     */
    private val deviceDetailViewPagerViewModel: MDMDeviceDetailPagerViewModel by activityViewModels()
    /**
     * Assigned when the first non-empty details arrive; the more-actions click checks
     * isInitialized, and loadMapView reads platformType from it.
     */
    private lateinit var mdmDeviceModel: MDMDeviceModel
    private var isGoogle = false
    /**
     * Saved Google MapView state restored from "MapViewBundleKey" and handed to MapView.onCreate.
     */
    private var mapViewBundle: Bundle? = null
    /**
     * Cleared only after loadMapView returns without throwing, so a failed draw keeps the location
     * for the next attempt.
     */
    private var pendingMapLocation: Location? = null
    /**
     * Both init flags are reset in onDestroyView so that a recreated view sets its maps up again.
     */
    private var googleMapInitialized = false
    private var osmdroidInitialized = false


    /**
     * Parsed from the model's capacity strings in whatever unit they carry and passed to the arc
     * animation.
     */
    private var totalSpace: Float = 0.0f
    private var usedSpace: Float = 0.0f
    /**
     * Starts true and turns false once the arc has animated; the click handlers set it back to
     * true so the animation can play again.
     */
    private var animate = true

    /**
     * Each argument getter tries the lower-camel key first, then the matching companion constant,
     * and falls back to an empty string when both are missing or there are no arguments.
     */
    private fun getDeviceId(): String =
        arguments?.getString("deviceId")
            ?: arguments?.getString(DEVICE_ID)
            ?: ""

    private fun getDeviceName(): String =
        arguments?.getString("deviceName")
            ?: arguments?.getString(DEVICE_NAME)
            ?: ""

    private fun getDeviceType(): String =
        arguments?.getString("deviceType")
            ?: arguments?.getString(DEVICE_TYPE)
            ?: ""

    private fun getDeviceUserName(): String =
        arguments?.getString("deviceUserName")
            ?: arguments?.getString(DEVICE_USER_NAME)
            ?: ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMobDeviceDetailsBinding.inflate(inflater, container, false)
        MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(null, getDeviceName())
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = getDeviceName()
        // Each time the pager reports page 0, another empty MenuProvider is added; tying it to
        // viewLifecycleOwner removes it when the view is destroyed.
        deviceDetailViewPagerViewModel.fragmentShown.observe(viewLifecycleOwner) {
            if (it == 0) {
                requireActivity().addMenuProvider(object : MenuProvider {
                    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    }

                    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
                }, viewLifecycleOwner)
            }
        }
        // Google Maps is used only when Play Services are both present and enabled; otherwise the
        // osmdroid view is used.
        isGoogle =
            MapsUtility.checkGooglePlayServicesPresent(requireContext()) && MapsUtility.checkGooglePlayServicesEnabled(
                requireContext()
            )
        mapViewBundle = savedInstanceState?.getBundle("MapViewBundleKey")
        // The transparent view lies over the map. On down and move it stops the NestedScrollView
        // from intercepting and returns false so the gesture reaches the map below; up gives
        // interception back to the scroll view.
        binding.transparentView.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Disallow ScrollView to intercept touch events.
                    binding.nestedSV.requestDisallowInterceptTouchEvent(true)
                    // Disable touch on transparent view
                    false
                }

                MotionEvent.ACTION_UP -> {
                    // Allow ScrollView to intercept touch events.
                    binding.nestedSV.requestDisallowInterceptTouchEvent(false)
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    binding.nestedSV.requestDisallowInterceptTouchEvent(true)
                    false
                }

                else -> true
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogMaster.info(this.javaClass.simpleName, "Mobile device details opened")

        listAdapter = KeyValueListAdapter()
        binding.detailsList.adapter = listAdapter

        // A type string whose checked int is nonzero and at most 5 is treated as a code: for
        // example, "3" goes to setDeviceTypeByCode, while "0" or a name goes to setDeviceType.
        detailsViewModel.deviceType = (
            if (getDeviceType().isNotEmpty() &&
                Utilities.toCheckedInt(getDeviceType()) != 0 &&
                Utilities.toCheckedInt(getDeviceType()) <= 5
            ) {
                MDMEnumTypes.DeviceType.setDeviceTypeByCode(getDeviceType())
            } else {
                MDMEnumTypes.DeviceType.setDeviceType(getDeviceType())
            }
        )
        // The type must be set above before this fetch, since the view model holds it for the
        // request.
        detailsViewModel.getDeviceDetails(getDeviceId())
        detailsViewModel.deviceDetailsList.observe(viewLifecycleOwner, {
            // Empty results leave the list untouched, so the empty-state layout managed by
            // EmptyDataObserver stays in charge.
            if (it.keyValueList.isNotEmpty()) {
                listAdapter.setKeyValueList(it.keyValueList)
                totalSpace = getFloatValuesFromString(it.mdmDeviceModel.totalDeviceCapacity)
                // Example: a total of "64,5" and an available value of "20,25" parse to 64.5 and
                // 20.25, giving a used value of 44.25.
                usedSpace = AndroidUtils.roundFloatToTwoDigits(
                    totalSpace -
                            getFloatValuesFromString(it.mdmDeviceModel.availableDeviceCapacity)
                )
                mdmDeviceModel = it.mdmDeviceModel

                binding.deviceTypeIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        MDMCoreUtil.getMobileDevicePlatformIcon(mdmDeviceModel.platformType), null
                    )
                )
                // Replaces the argument device name set at the end of onViewCreated, because this
                // runs later, when the data arrives.
                binding.deviceName.text = getDeviceUserName()
                if (it.mdmDeviceModel.deviceName.isNotEmpty()) {
                    MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(
                        null,
                        it.mdmDeviceModel.deviceName
                    )
                }
            }
        })
        // Showing the thumbnail reveals the map view of the chosen provider and creates it lazily;
        // hiding it only hides the views and never tears the map down.
        detailsViewModel.isThumbnail().observe(viewLifecycleOwner) {
            binding.lastLocationTitle.isVisible = it
            binding.transparentView.isVisible = it
            binding.imgExpansion.isVisible = it
            binding.dividerMaps.isVisible = it
            binding.imgLocationHistory.isVisible = it

            if (isGoogle) {
                binding.googleMapDetails.isVisible = it
            } else {
                binding.osmMapDetails.isVisible = it
            }

            if (it) {
                ensureMapInitialized()
            }
        }
        // The location is always stored first. When the thumbnail is hidden it stays pending until
        // the thumbnail observer calls ensureMapInitialized, which draws it.
        detailsViewModel.locationData.observe(viewLifecycleOwner) {
            pendingMapLocation = it.lastKnownLocation
            if (detailsViewModel.isThumbnail().value == true) {
                renderPendingMapLocation()
            }
        }

        // The empty-state template is chosen once, from the network state at view creation.
        setEmptyViewValue()
        val observer = EmptyDataObserver(
            binding.emptyView.emptyLayout,
            binding.detailsList,
            binding.clDeviceDetails,
            true
        )
        // The spinner shows from the start until the progress LiveData first emits.
        binding.emptyView.progressLayout.isVisible = true
        listAdapter.registerAdapterDataObserver(observer)
        // true shows the spinner and hides the empty layout; false does the reverse.
        detailsViewModel.progress.observe(viewLifecycleOwner) {
            binding.emptyView.progressLayout.isVisible = it
            binding.emptyView.clEmptyLayout.isVisible = !it
        }
        binding.nestedSV.setOnScrollChangeListener { v: NestedScrollView, _, scrollY, _, oldScrollY ->
            // Animate the storage progress once, when the bottom is reached while scrolling down
            if (animate && v.getChildAt(v.childCount - 1) != null) {
                try {
                    // Assumes the scroll content's first child is itself a ViewGroup; if a cast
                    // fails, the catch below logs it. Example: a last child 800 high in a
                    // 1200-high container gives diff -400, so any downward scroll starts the
                    // animation.
                    val view = (v.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
                    val diff = view.getChildAt(
                        view.childCount - 1
                    ).measuredHeight - view.measuredHeight
                    if (scrollY >= diff && scrollY > oldScrollY) {
                        binding.archProgressView.animateProgressView(totalSpace, usedSpace)
                        animate = false
                    }
                } catch (exception: Exception) {
                    LogMaster.debug("ScrollView", exception.toString())
                }
            }
        }
        // Initial header text from the arguments, later replaced by the user name once details
        // load.
        binding.deviceName.text = getDeviceName()

        // if isDemo() is true or has MDM inventory write permission, then moreActionsBtn should be visible.
        binding.moreActionsBtn.visibility =
            if (MDMCoreBuilder.isDemo ||
                MDMCoreBuilder.hasMDMInvWritePermission()
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        setupClickListeners()
    }



    /**
     * Processes location data and places a marker on the map at the specified location.
     *
     * @param locationData The location data containing latitude and longitude.
     */
    private fun loadMapView(locationData: Location) {
        // A result of (0, 0) is treated as no location. The method then returns normally, so
        // renderPendingMapLocation still clears the pending value.
        val latitude = MapsUtil.getLatitude(locationData.latitude)
        val longitude = MapsUtil.getLongitude(locationData.longitude)

        if (latitude == 0.0 && longitude == 0.0) {
            LogMaster.debug("MDM", "LOCATION_THUMBNAIL_INVALID_COORDINATES")
            return
        }

        if (isGoogle) {
            //Google Map View
            val loc = LatLng(latitude, longitude)
            // Clearing first leaves only the newest marker on the map.
            gMap?.clear()
            gMap?.addMarker(
                MarkerOptions().position(loc)
                    .icon(
                        MapsUtility.generateBitmapDescriptor(
                            requireContext(),
                            MapsUtil.getMarkerImage(mdmDeviceModel.platformType)
                        )
                    )
            )
            gMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16.0f))
            LogMaster.info("MDM", "LOCATION_THUMBNAIL_LOAD_SUCCESS")
        } else {
            //OSM Map View
            osmMapController.setZoom(18.0)
            val startPoint = GeoPoint(latitude, longitude)
            osmMap.setTileSource(TileSourceFactory.MAPNIK)
            val marker = Marker(osmMap)
            // activity as Context throws if the fragment is detached; renderPendingMapLocation
            // catches it.
            marker.icon =
                ContextCompat.getDrawable(activity as Context, MapsUtil.getMarkerImage(mdmDeviceModel.platformType))
            osmMap.overlays.clear()
            osmMap.overlays.add(marker)
            marker.position = startPoint
            marker.setInfoWindow(null) // Removing info window if marker is added on map
            osmMapController.animateTo(startPoint)

            LogMaster.info("MDM", "LOCATION_THUMBNAIL_LOAD_SUCCESS")
        }

    }

    /**
     * Renders right after setup; for Google this usually does nothing until the map-ready callback
     * renders again.
     */
    private fun ensureMapInitialized() {
        if (isGoogle) {
            ensureGoogleMapInitialized()
        } else {
            ensureOsmMapInitialized()
        }
        renderPendingMapLocation()
    }

    /**
     * googleMapInitialized becomes true only inside the map-ready callback, not when this method
     * returns.
     */
    private fun ensureGoogleMapInitialized() {
        if (googleMapInitialized) {
            return
        }

        gMapView = binding.googleMapDetails
        try {
            // An initializer failure is logged, and setup goes on with the MapView anyway.
            MapsInitializer.initialize(requireContext())
        } catch (e: Exception) {
            LogMaster.error(this.javaClass.simpleName, "MapsInitializer error: ${e.message}")
        }
        gMapView?.let {
            // The MapView is created after the fragment has already started, so onCreate, onStart
            // and onResume are called here by hand to catch it up.
            it.onCreate(mapViewBundle)
            it.onStart()
            it.onResume()
            it.getMapAsync(OnMapReadyCallback { map ->
                gMap = map
                gMap?.uiSettings?.isRotateGesturesEnabled = true
                gMap?.uiSettings?.isScrollGesturesEnabled = true
                googleMapInitialized = true
                // Covers the case where the location arrived before the map was ready.
                renderPendingMapLocation()
            })
        }
    }

    private fun ensureOsmMapInitialized() {
        if (osmdroidInitialized) {
            return
        }

        // osmdroid's configuration is loaded from the default shared preferences before the
        // MapView is used; unlike Google, the flag is set synchronously.
        Configuration.getInstance().load(
            activity as Context,
            PreferenceManager.getDefaultSharedPreferences(activity as Context)
        )
        osmMap = binding.osmMapDetails
        osmMap.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        osmMapController = osmMap.controller as MapController
        osmMap.setMultiTouchControls(true)
        osmdroidInitialized = true
    }

    private fun renderPendingMapLocation() {
        val locationData = pendingMapLocation ?: return
        // Keeps the location pending while the thumbnail is hidden or the Google map is not yet
        // ready; the OSM readiness flag is not checked here.
        if (detailsViewModel.isThumbnail().value != true || (isGoogle && !googleMapInitialized)) {
            return
        }

        try {
            loadMapView(locationData)
            pendingMapLocation = null
        } catch (rae: Exception) {
            LogMaster.error(this.javaClass.simpleName, "Location data process error - $rae")
        }
    }

    /**
     * Sets the empty view based on network availability.
     * Updates the empty state view with network or generic error template.
     */
    private fun setEmptyViewValue() {
        // The default is the empty-response template; without a network, the no-network image and
        // text are used with 60 px padding on every side.
        var errorTemplate: GenericErrorTemplate = MDMCoreErrorViewsTemplate.EMPTY_RESPONSE_MOB_DETAILS
        binding.emptyView.imgEmpty.setPadding(0, 0, 0, 0)
        if (!isDeviceConnectedToNetwork()) {
            errorTemplate = CommonErrorTemplate.NO_NETWORK
            binding.emptyView.imgEmpty.setPadding(60, 60, 60, 60)
        }
        this.apply {
            binding.emptyView.imgEmpty.setImageResource(errorTemplate.image)
            binding.emptyView.txtTopic.text = getString(errorTemplate.errorContent)
        }
    }

    /**
     * Sets click listeners for various UI elements.
     * Handles actions like opening maps, viewing activities, and location history.
     */
    private fun setupClickListeners() {
        // The actions sheet opens only after the details have loaded mdmDeviceModel; before that,
        // the click only re-arms the animation.
        binding.moreActionsBtn.setOnClickListener {
            animate = true
            if (!::mdmDeviceModel.isInitialized) return@setOnClickListener
            val mdmActionsListBSFragment = MDMActionsListBSFragment.newInstance(
                getDeviceId(),
                mdmDeviceModel.platformType, getDeviceName()
            )
            mdmActionsListBSFragment.show(parentFragmentManager, "MDMActionsListBSFragment")
        }
        binding.viewActivitiesTv.setOnClickListener {
            animate = true
            val action = MdmNavigationDirections.openMdmRecentActivities(
                getDeviceId(),
                getDeviceName()
            )
            UiUtils.navigateSafely(findNavController(), action)
        }

        // Does nothing unless both the device model and a location have loaded; Google passes 2 to
        // openMapActivity and osmdroid passes 3.
        binding.imgExpansion.setOnClickListener {
            detailsViewModel.deviceDetailsList.value?.mdmDeviceModel?.let { model ->
                detailsViewModel.locationData.value?.let { locationData ->
                    if (isGoogle) {
                        MapsUtility.openMapActivity(activity as Context, model, locationData, 2)
                    } else {
                        MapsUtility.openMapActivity(activity as Context, model, locationData, 3)
                    }
                }
            }
        }

        // Uses the deviceId of the loaded model, not the argument id; the callback ignores history
        // picks, and any failure is only logged.
        binding.imgLocationHistory.setOnClickListener {
            LogMaster.info("MDM", "LOCATION_HISTORY_BTN_CLICKED")
            try {
                val deviceUDID = detailsViewModel.deviceDetailsList.value?.mdmDeviceModel?.deviceId
                if (deviceUDID != null) {
                    // Initialize callback
                    val callback = object : HistoryCallback {
                        override fun onClicked(locationData: com.calvodex.uem.module.mdm.datamodels.actions.Location?, address: String) {}
                    }
                    LocationHistoryFragment(deviceUDID, callback, binding.root, false).show(requireActivity().supportFragmentManager, "LocationHistory")
                }
            } catch (rae: Exception) {
                LogMaster.debug("MDM", "LOCATION_HISTORY_LOAD_FAILED: ${rae.message}")
            }
        }
    }

    /**
     * Converts a string representation of a float to a rounded float value.
     *
     * @param value The string to convert.
     * @return A rounded float value, or 0.0f if conversion fails.
     */
    private fun getFloatValuesFromString(value: String): Float {
        // Returns 0 for any text that is not a float or fails to parse. A comma is read as the
        // decimal mark, so "12,5" gives 12.5, while "1,234.5" becomes "1.234.5", which cannot
        // parse and also gives 0.
        var returnValue = 0f
        if (AndroidUtils.isStringFloat(value)) {
            try {
                returnValue = if (value.contains(",")) {
                    AndroidUtils.roundFloatToTwoDigits(value.replace(',', '.').toFloat())
                } else AndroidUtils.roundFloatToTwoDigits(value.toFloat())
            } catch (e: Exception) {
                LogMaster.info("InDeviceDetailsFloatParsing", "NotAbleToParse$value | ${e.message}")
            }
        }
        return returnValue
    }


    /**
     * Lifecycle methods for MapView.
     */
    override fun onDestroyView() {
        // Destroys the Google MapView only if it was set up, then resets both init flags and map
        // references so the next view starts fresh.
        super.onDestroyView()
        if (isGoogle && googleMapInitialized) {
            gMapView?.onDestroy()
        }
        googleMapInitialized = false
        osmdroidInitialized = false
        gMap = null
        gMapView = null
    }

    /**
     * Like the other lifecycle forwards below, this calls the MapView only after it has been
     * initialized, because its onCreate has not run before that.
     */
    override fun onPause() {
        super.onPause()
        if (isGoogle && googleMapInitialized) {
            gMapView?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isGoogle && googleMapInitialized) {
            gMapView?.onResume()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the argument device name to the toolbar each time the fragment becomes
        // visible.
        if (getDeviceName().isNotEmpty()) {
            MDMCoreBuilder.rootActivityConfig?.setDetailToolBarText(
                null,
                getDeviceName()
            )
        }
        if (isGoogle && googleMapInitialized) {
            gMapView?.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (isGoogle && googleMapInitialized) {
            gMapView?.onStop()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (isGoogle && googleMapInitialized) {
            gMapView?.onLowMemory()
        }
    }

    /**
     * These constants are the fallback argument keys read by the getters.
     */
    companion object {
        const val IS_ORIGIN_SCREEN_DEVICES = "OriginScreen"
        const val DEVICE_ID = "DeviceId"
        const val DEVICE_NAME = "DeviceName"
        const val DEVICE_TYPE = "DeviceType"
        const val DEVICE_USER_NAME = "DeviceUserName"
    }
}
