/*
 * Shows a searchable, filterable list of mobile devices fetched from "mdm/devices", and opens a
 * detail screen for the device that is tapped. onCreate builds the views and list headers, sets
 * the default device_type parameter and loads the group filter values. It then either applies the
 * filters passed in the intent or fetches the list directly. Search, swipe-to-refresh and filter
 * changes all write into the shared params map and call sendMessage, whose success or error
 * handler rebuilds the adapter through display. On a tap, the loaded list is passed to the detail
 * screen through the application object's dataHolder, and the intent carries only the position.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.common.filter.MDMGroupsFilterModel
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.DeviceDetailWrapperActivity
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject

class DevicesListViewActivity : BaseDrawerActivity() {

    private var rootView: ViewGroup? = null
    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var url = "mdm/devices"
    /**
     * Shared query map that the search layout, the filters and sendMessage all change; every
     * request resends whatever it holds at that moment.
     */
    private var params: HashMap<String, String> = HashMap()
    /**
     * Filled again on each successful response and handed to the adapter, which reads total for
     * the title count and for pagination.
     */
    private var pageInfo = PageInfo()
    private val maxNoOfHeaders = 2
    private var devicesListViewAdapter: DevicesListViewAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Replaced only on a successful fetch; this is the list handed to the detail screen when a row
     * is tapped.
     */
    private var mdmDevicesListData: ArrayList<MDMDeviceModel> = ArrayList()
    private var searchLayout = SearchLayout()
    private var filters = ArrayList<FilterView>()
    private var filterHeaderView: View? = null
    private var tags = FilterTags()

    /**
     * A new adapter is created for every response instead of updating the old one, so each fetch
     * replaces the shown rows. With an empty list the adapter shows a single placeholder row, so
     * the divider is set to 0 to hide it.
     */
    private fun display(devicesList: ArrayList<MDMDeviceModel>, url: String, isError: Boolean) {
        devicesListViewAdapter = DevicesListViewAdapter(this, devicesList, isError, pageInfo, url, params)
        listView?.adapter = devicesListViewAdapter
        listView?.dividerHeight = 1
        if (devicesList.size == 0) {
            listView?.dividerHeight = 0
        }

        //            handle item click
        listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            (applicationContext as DCApplication<MDMDeviceModel>).dataHolder = mdmDevicesListData
            val intent = Intent(this@DevicesListViewActivity, DeviceDetailWrapperActivity::class.java)
            // Header views occupy the first list positions, so they are subtracted to get the data
            // index: with two headers, position 2 maps to item 0.
            intent.putExtra("currentPosition", position - (listView?.headerViewsCount ?: 0))
            startActivity(intent)
        }
    }

    private fun initViews() {
        rootView = layoutInflater.inflate(R.layout.custom_list_layout, frameLayout) as ViewGroup
        listView = findViewById(R.id.list)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    private fun sendMessage(requestUrl: String, params: HashMap<String, String>) {
        // The progress bar is shown only when the pull-to-refresh spinner is not already running,
        // so two loading indicators never appear together.
        if (swipeRefreshLayout != null && !swipeRefreshLayout!!.isRefreshing) {
            progressBar?.visibility = View.VISIBLE
        }

        // Written into the shared map, so it stays set for every later request as well.
        params["exclude_removed"] = "true"
        NetworkConnection.getInstance(this@DevicesListViewActivity).sendEmberRequest(object : API {
            override fun error(errorObject: ErrorObject) {
                // On failure an empty list is displayed with isError true, so the adapter shows
                // the "unable to fetch" message instead of the no-data image.
                display(ArrayList(), requestUrl, true)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                TrackingService.addEvent(ZAEvents.MDM.devices_list_fetch_failure, hashMapOf(
                        "error_message" to errorObject.message,
                        "actual_error" to errorObject.actualError
                ))
            }

            override fun success(json: JSONObject) {
                pageInfo.parseMDMDevicesPageInfo(json)
                Utilities.trackMobileDeviceRange(this@DevicesListViewActivity, pageInfo.total)
                // The title includes the total, for example "(37)" when the server reports 37
                // devices.
                titleText.text = getString(R.string.dc_mobileapp_mdm_devices_activity_title) + " (" + pageInfo.total.toString() + ")"
                mdmDevicesListData = MDMDeviceModel().parseJSON(json)
                display(mdmDevicesListData, requestUrl, false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                trackMobileDevicesManaged(pageInfo.total)
                TrackingService.addEvent(ZAEvents.MDM.devices_list_fetch_success)
            }
        }, requestUrl, params, false, true)
    }

    private fun sendRequestForGroupsFilter() {
        NetworkConnection.getInstance(this@DevicesListViewActivity).sendEmberRequest(object : API {
            override fun error(errorObject: ErrorObject) {
                // On failure the group filter is left with empty display and API values, so it
                // offers no choices.
                val filterModel = Enums.Filters.MDM_GROUP.filterModel
                filterModel.displayValues = arrayOf()
                filterModel.apiValues = arrayOf()
                TrackingService.addEvent(ZAEvents.MDM.device_group_fetch_failed, hashMapOf(
                        "error_message" to errorObject.message,
                        "actual_error" to errorObject.actualError
                ))
            }

            override fun success(json: JSONObject) {
                MDMGroupsFilterModel.setGroupFilterValues(MDMGroupsFilterModel.parseJSON(json))
                TrackingService.addEvent(ZAEvents.MDM.device_group_fetch_success)
            }
        }, "mdm/groups", hashMapOf("select_all" to "true"), false, false)
    }


    private fun setUpListViewHeader() {

        //        SearchView
        val searchLayoutView = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, searchLayoutView)
        // The search term is stored in params under "search", and each search runs a fresh fetch
        // with all current params.
        searchLayout.setSearchView(params, "search", { sendMessage(url, params) }, 12, false, true)
        swipeRefreshLayout?.setOnRefreshListener { sendMessage(url, params) }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        //        add filters
        filters.add(FilterView(Enums.Filters.MDM_PLATFORM, false, -1, ""))
        filters.add(FilterView(Enums.Filters.MDM_GROUP, false, -1, ""))
        filters.add(FilterView(Enums.Filters.MDM_DEVICETYPE, false, -1, ""))
        filters.add(FilterView(Enums.Filters.MDM_OWNEDBY, false, -1, ""))
        searchLayout.filterViews = filters
        // The search layout becomes the first header, which is why display's click handler
        // subtracts the header count.
        listView?.addHeaderView(searchLayoutView)

        //        Filter Applied Header
        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        // The tag header is only inflated and bound here; it is handed to ApplyFilter in
        // setFilters.
        ButterKnife.bind(tags, filterHeaderView!!)
    }


    //    FilterLauncher for results from activityForResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result except cancel applies filters, even one with a null intent; a missing or
        // wrongly typed extra is applied as an empty list.
        if (resultCode != Activity.RESULT_CANCELED) {
            setFilters(data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
                    ?: ArrayList())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleText.text = getString(R.string.dc_mobileapp_mdm_devices_activity_title)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        initViews()
        setUpListViewHeader()
        // The default device_type limits results to smartphones and tablets. It must be set before
        // the first fetch below.
        params["device_type"] = MDMEnumTypes.DeviceType.SMARTPHONE.deviceCode + "," + MDMEnumTypes.DeviceType.TABLET.deviceCode
        sendRequestForGroupsFilter()
        // When filters arrive in the intent, the fetch runs through onApplyFilter, so sendMessage
        // is called directly only in the else branch.
        val filterTags = intent?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
        if (filterTags != null) {
            setFilters(filterTags)
        } else {
            sendMessage(url, params)
        }
    }

    override fun onResume() {
        super.onResume()
        setItemSelectedInNavDrawer(12, false)
        // Registered again on resume so that error snackbars appear on this activity after
        // returning from another screen.
        NetworkConnection.getInstance(this@DevicesListViewActivity).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    fun setFilters(filterTags: ArrayList<FilterView>) {
        ApplyFilter().applyFilter(
                this,
                searchLayout,
                filterTags,
                params,
                listView,
                tags,
                filterHeaderView,
                object : ApplyFilterListener {
                    override fun onApplyFilter() {
                        // If the applied filters left device_type empty, the smartphone and tablet
                        // default is restored, so a fetch never goes out without it.
                        if (params["device_type"].isNullOrEmpty()) params["device_type"] = MDMEnumTypes.DeviceType.SMARTPHONE.deviceCode + "," + MDMEnumTypes.DeviceType.TABLET.deviceCode
                        sendMessage(url, params)
                    }

                    override fun onFilterRefresh(i: Intent) {
                        // Passes the intent back through onActivityResult, which checks only the
                        // result code, so the request code has no effect there.
                        onActivityResult(10, Activity.RESULT_OK, i)
                    }

                },
                maxNoOfHeaders)
    }

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }

    private fun trackMobileDevicesManaged(total: Int) {
        Utilities.trackManagedEndpoints(this, R.string.mobileDevices_managed, hashMapOf(
                "total" to total.toString()
        ))
    }

    override fun shouldVoiceFabBeVisible(): Boolean {
        return false
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }
}
