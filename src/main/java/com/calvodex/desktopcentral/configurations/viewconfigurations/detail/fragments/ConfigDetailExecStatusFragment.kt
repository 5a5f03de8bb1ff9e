/*
 * Shows the execution status list for one configuration or a collection, with search, filter tags
 * and a total count above the rows. onCreateView reads the ConfigDetailModel from the arguments or
 * the saved state. It then chooses a view name and view ID, builds the list headers, requests the
 * domain and branch office filter values and applies the starting filters. The listener that
 * setFilters passes to ApplyFilter sends the list request. The reply updates pageInfo and the
 * total, and a fresh adapter is built. filterParams is one shared mutable map that the search box,
 * the filters, every request and each adapter all read or write.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter.ConfigDetailExecStatusListViewAdapter
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusFilterModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusListModel

import org.json.JSONObject

class ConfigDetailExecStatusFragment : Fragment() {

    /**
     * Taken from the container in onCreateView, so it stays null if no container was given.
     */
    private var containerViewContext: Context? = null
    private var listView: ListView? = null
    /**
     * Replaced by a new adapter on every response rather than updated in place.
     */
    private var adaptor: ConfigDetailExecStatusListViewAdapter<ConfigDetailExecStatusListModel>? = null
    private var progressBar: ProgressBar? = null
    /**
     * Stays null until setupListViewHeaders inflates the total header.
     */
    private var totalValue: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var filterHeaderView: View? = null
    private var configDetailData: ConfigDetailModel? = null
    /**
     * Used as the URL of the list request; it stays empty when no status view matches the
     * configuration.
     */
    private var viewName: String = ""
    /**
     * Sent as viewID in the filter values request, so it must be chosen before
     * getDomainAndBranchOfficeFilterValues runs.
     */
    private var viewId:String = ""
    private var filterParams: HashMap<String, String> = hashMapOf()
    /**
     * Filled from each successful response and handed to each new adapter.
     */
    private var pageInfo: PageInfo = PageInfo()
    /**
     * Holds the three default filters added in setupListViewHeaders;
     * applyConfigStatusFilterFromGraph swaps entries here.
     */
    private var filters: ArrayList<FilterView> = arrayListOf()
    private val maxNoOfHeaders: Int = 3
    /**
     * Defaults to 11 and is overwritten from the arguments or the saved state.
     */
    private var navDrawerSubItemId: Int = 11
    private var searchLayout: SearchLayout = SearchLayout()

    private var tags: FilterTags = FilterTags()

    private fun displayConfigDetailExecStatusList(
        configDetailExecStatusList: ArrayList<ConfigDetailExecStatusListModel>, url: String, isError: Boolean
    ) {
        // The adapter gets the URL, the error flag, pageInfo and the live filterParams map, so
        // each adapter reflects the request that produced it.
        adaptor = ConfigDetailExecStatusListViewAdapter(containerViewContext, configDetailExecStatusList, url, isError, pageInfo, filterParams)
        containerViewContext?.let { listView?.selector = ColorDrawable(ContextCompat.getColor(it, R.color.white)) }
        listView?.adapter = adaptor
        // Divider height is reset to 1 on every call, because an earlier empty result may have set
        // it to 0.
        listView?.dividerHeight = 1
        if (configDetailExecStatusList.size == 0) {
            listView?.dividerHeight = 0
        }
        listView?.setOnItemClickListener { _, _, _, _ ->
            if (configDetailExecStatusList.size > 0) {
                listView?.headerViewsCount
            }
        }
    }

    /**
     * On success, the parsed values are stored through static calls on
     * ConfigDetailExecStatusFilterModel rather than on this fragment, and the error callback does
     * nothing.
     */
    private fun getDomainAndBranchOfficeFilterValues() {
        val params = hashMapOf("pageID" to "1004", "viewID" to viewId)
        NetworkConnection.getInstance(containerViewContext)
            .sendEmberRequest(object : API {
                override fun success(json: JSONObject) {
                    val filterJSONObjectMap = ConfigDetailExecStatusFilterModel.parseJSON(json)
                    ConfigDetailExecStatusFilterModel.setDomainAndBranchOfficeFilterValues(filterJSONObjectMap)
                }

                override fun error(errorObject: ErrorObject) {
                }
            }, "dcLiteFilters", params, false, false)
    }

    private fun sendEmberReqForConfigDetailExecStatusList(url: String, params: HashMap<String, String>) {
        // The progress bar is shown only when a swipe refresh is not already showing its own
        // spinner; if swipeRefreshLayout is null, no indicator appears.
        if (swipeRefreshLayout != null && !swipeRefreshLayout!!.isRefreshing) {
            progressBar?.visibility = View.VISIBLE
        }
        NetworkConnection.getInstance(containerViewContext)
            .sendEmberRequest(object : API {
                override fun success(json: JSONObject) {
                    // Page info is parsed first so the total text and the new adapter both see the
                    // values from this response.
                    pageInfo.parseEmberPageInfo(json)
                    totalValue?.text = pageInfo.total.toString()
                    val configDetailExecStatusList = ConfigDetailExecStatusListModel.parseJSON(json)
                    displayConfigDetailExecStatusList(configDetailExecStatusList, url, false)
                    progressBar?.visibility = View.INVISIBLE
                    swipeRefreshLayout?.isRefreshing = false
                }

                override fun error(errorObject: ErrorObject) {
                    // On failure, an empty list is shown with isError set, the total is set to 0
                    // and both indicators are cleared.
                    displayConfigDetailExecStatusList(arrayListOf(), url, true)
                    totalValue?.text = "0"
                    progressBar?.visibility = View.INVISIBLE
                    swipeRefreshLayout?.isRefreshing = false
                }
            }, url, params, true)
    }

    private fun setFilters(filterTags: ArrayList<FilterView>) {
        // filterParams, listView, tags and filterHeaderView must already exist, so this runs only
        // after setupListViewHeaders.
        ApplyFilter().applyFilter(containerViewContext, searchLayout, filterTags, filterParams, listView, tags, filterHeaderView, object : ApplyFilterListener {
            override fun onApplyFilter() {
                sendEmberReqForConfigDetailExecStatusList(viewName, filterParams)
            }
            override fun onFilterRefresh(data: Intent) {
                // A filter refresh reuses the activity result path with request code 10 and
                // RESULT_OK, so both routes end in setFilters.
                onActivityResult(10, Activity.RESULT_OK, data)
            }
        }, maxNoOfHeaders)
    }

    private fun setupListViewHeaders(inflater: LayoutInflater) {
        // The search header is added before the total header, so the search box sits above the
        // count in the list.
        val headerView = inflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, headerView)
        // Search text is keyed as resource.name in filterParams, and every search re-sends the
        // list request with the same map.
        searchLayout.setSearchView(filterParams, "resource.name", { sendEmberReqForConfigDetailExecStatusList(viewName, filterParams) }, navDrawerSubItemId, true)
        swipeRefreshLayout?.setOnRefreshListener { sendEmberReqForConfigDetailExecStatusList(viewName, filterParams) }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)
        // All three filters start with the same defaults: false, -1 and an empty string.
        filters.add(FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_DOMAIN, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS, false, -1, ""))
        searchLayout.setFilterButtonForFragments(this, navDrawerSubItemId)
        searchLayout.filterViews = filters
        listView?.addHeaderView(headerView, null, false)

        // The filter tag header is inflated and bound here but not added to the list; it is only
        // passed on to ApplyFilter.
        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false)
        ButterKnife.bind(tags, filterHeaderView!!)

        val totalHeaderView = inflater.inflate(R.layout.total_header, listView, false)
        totalValue = totalHeaderView.findViewById<TextView>(R.id.total_value)
        listView?.addHeaderView(totalHeaderView, null, false)
    }

    /**
     * Replaces the execution status filter with the one chosen from the graph. Assigning by index
     * does not change the list's size, so the for-each loop can go on. indexOf returns the first
     * equal entry. If no entry matches, the unchanged filters are applied again.
     */
    fun applyConfigStatusFilterFromGraph(filterView: FilterView) {
        for (item in filters) {
            if (item.filter == Enums.Filters.CONFIG_DETAIL_EXEC_STATUS) {
                val pos = filters.indexOf(item)
                filters[pos] = filterView
            }
        }
        setFilters(filters)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result except a cancel is handled, whatever the request code.
        if (resultCode != Activity.RESULT_CANCELED) {
            var incomingFilters = data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
            // A missing or wrongly typed extra becomes an empty list, so the filters are applied
            // with no tags.
            incomingFilters = incomingFilters ?: arrayListOf()
            setFilters(incomingFilters)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView: View = inflater.inflate(R.layout.config_detail_exec_status_layout, container, false)
        var warningLabel: TextView = rootView.findViewById(R.id.warningLabel)
        listView = rootView.findViewById<ListView>(R.id.list)
        progressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)
        swipeRefreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

        containerViewContext = container?.context
        configDetailData = arguments?.getSerializable("CONFIG_DETAILS") as ConfigDetailModel
        navDrawerSubItemId = arguments?.getInt("NAV_DRAWER_SUB_ITEM_ID", 11) ?: 11
        // The saved state is read only when the arguments gave no model, as after a restore.
        if (configDetailData == null && savedInstanceState != null) {
            configDetailData = savedInstanceState.getSerializable("CONFIG_DETAILS") as ConfigDetailModel
            navDrawerSubItemId = savedInstanceState.getInt("NAV_DRAWER_SUB_ITEM_ID", 11)
        }

        // With no collection ID, "-" is sent instead.
        filterParams["collectionID"] = configDetailData?.collectionId ?: "-"

        warningLabel.visibility = View.VISIBLE
        // The warning text is chosen from the collection platform; any other value, or a null
        // model, hides the label.
        when(configDetailData?.collectionPlatform){
            Enums.ConfigurationPlatform.WINDOWS -> {
                warningLabel.text = getString(R.string.dc_mobileapp_config_exc_mac_linux)
            }
            Enums.ConfigurationPlatform.MAC -> {
                warningLabel.text = getString(R.string.dc_mobileapp_config_exc_windows_linux)
            }
            Enums.ConfigurationPlatform.LINUX -> {
                warningLabel.text = getString(R.string.dc_mobileapp_config_exc_windows_mac)
            }
            else -> {
                warningLabel.visibility = View.GONE
            }
        }

        if (configDetailData != null) {
            // Starts as DEFAULT, which selects no status view and leaves viewName empty.
            var categoryConstants: ConfigurationCategoryConstants? = ConfigurationCategoryConstants.DEFAULT
            // A single config takes its first category when one exists; a collection always
            // becomes COLLECTION.
            if (configDetailData!!.isSingleConfig && !configDetailData!!.collectionCategory.isNullOrEmpty() && configDetailData!!.collectionCategory[0] != null) {
                var collectionCategory = configDetailData!!.collectionCategory
                categoryConstants = collectionCategory[0]
            } else if(!configDetailData!!.isSingleConfig){
                categoryConstants = ConfigurationCategoryConstants.COLLECTION
            }

            // Pick the status view from single config vs. collection and the user/computer type
            if(categoryConstants != ConfigurationCategoryConstants.DEFAULT){
                // For example, a single non-patch, non-SD config of USER type gives
                // UserConfigStatusDetailView.ec with 8211.
                if(configDetailData!!.isSingleConfig && !ConfigurationCategoryConstants.isPatchOrSDConfig(categoryConstants!!) && configDetailData!!.collectionType == Enums.ConfigurationType.USER){
                    viewName = "UserConfigStatusDetailView.ec"
                    viewId = "8211"
                }else if(configDetailData!!.isSingleConfig && !ConfigurationCategoryConstants.isPatchOrSDConfig(categoryConstants) && configDetailData!!.collectionType == Enums.ConfigurationType.COMPUTER){
                    viewName = "CompConfigStatusDetailView.ec"
                    viewId = "8212"
                }else if(!(configDetailData!!.isSingleConfig && !ConfigurationCategoryConstants.isPatchOrSDConfig(categoryConstants)) && configDetailData!!.collectionType == Enums.ConfigurationType.USER){
                    viewName = "UserCollectionStatusDetailView.ec"
                    viewId = "8213"
                }else if(!(configDetailData!!.isSingleConfig && !ConfigurationCategoryConstants.isPatchOrSDConfig(categoryConstants)) && configDetailData!!.collectionType == Enums.ConfigurationType.COMPUTER){
                    viewName = "CompCollectionStatusDetailView.ec"
                    viewId = "8214"
                }else{
                    // Types other than USER or COMPUTER get no view, and the list request then
                    // goes to an empty URL.
                    viewName = ""
                    viewId = ""
                }
            }
        }
        // Headers must exist before setFilters, and viewId must be chosen before the filter values
        // request, so these three calls run in this order.
        setupListViewHeaders(inflater)
        getDomainAndBranchOfficeFilterValues()
        setFilters(filters)

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written so that onCreateView can restore the model and the sub-item ID when the
        // arguments lack them.
        outState.putSerializable("CONFIG_DETAILS", configDetailData)
        outState.putInt("NAV_DRAWER_SUB_ITEM_ID", navDrawerSubItemId)
    }
}
