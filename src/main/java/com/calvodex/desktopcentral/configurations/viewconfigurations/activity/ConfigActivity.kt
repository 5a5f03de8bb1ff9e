/*
 * Shows a server-fetched list of configurations, with a search header and a total-count header
 * above the rows and filter tags managed through ApplyFilter. onCreate reads the user's
 * permissions, builds the headers and default filters, then calls applyFilters, whose
 * onApplyFilter callback starts sendEmberReqForConfigList. Each response rebuilds the adapter in
 * displayConfigurationList. filterParams is shared by the search layout, ApplyFilter and every
 * list request. Filter results come back through onActivityResult, and tapping a row hands the
 * whole list to the application's dataHolder before opening the detail screen at that row's index.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionClass
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.ConfigDetailWrapperActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.trash.ConfigTrashActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.zoho.apptics.analytics.ZAEvents

import org.json.JSONObject

/**
 * Open so subclasses can override the filter map, permission flags, drawer IDs and the trash
 * screen launcher.
 */
open class ConfigActivity : BaseDrawerActivity()  {

    /**
     * Used as the request url for every list fetch.
     */
    private val viewName = "ConfigurationsView.ec"

    private var rootView: ViewGroup? = null
    var listView: ListView? = null
    private var adapter: ConfigListViewAdapter<ConfigListModel>? = null
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var totalValue: TextView? = null
    private var filterHeaderView: View? = null

    /**
     * Header limit handed to ApplyFilter together with listView and filterHeaderView.
     */
    private val maxNoOfHeaders =3

    /**
     * The list currently shown; the click handler reads rows from it and passes it on to the
     * detail screen.
     */
    var configList: ArrayList<ConfigListModel>? = null

    open var filterParams = HashMap<String, String>()
    private var pageInfo: PageInfo = PageInfo()
    private var selectedCollectionIds = HashSet<String>()

    open var hasReadPermission:Boolean = false

    open var hasActionPermission:Boolean = false


    open var navDrawerTitleID: Int = 11

    open var navDrawerSubItemID: Int = 1101

    var searchLayout: SearchLayout = SearchLayout()
    private var tags:FilterTags = FilterTags()
    var filters: ArrayList<FilterView> = ArrayList()

    /**
     * Delegates to ApplyFilter, which gets the search layout, the filter views, the shared
     * filterParams and the header views; a fresh list request is sent only from the onApplyFilter
     * callback.
     */
    private fun applyFilters(appliedFilters: ArrayList<FilterView>) {
        ApplyFilter().applyFilter(this, searchLayout, appliedFilters, filterParams, listView, tags,  filterHeaderView,object :
            ApplyFilterListener {
            // Reuses the onActivityResult path with a fixed request code and RESULT_OK, so
            // refreshed filters are read from the "filterTags" extra exactly like a result from
            // the filter screen.
            override fun onFilterRefresh(data: Intent) {
              // Handle the refreshed filters the same way as a result from the filter screen
              onActivityResult(10, Activity.RESULT_OK,data)
            }
            override fun onApplyFilter() {
                sendEmberReqForConfigList(viewName, filterParams)
            }
        },maxNoOfHeaders)
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, passing the current
     * pageInfo and filterParams along with the error flag.
     */
    private fun displayConfigurationList(configList: ArrayList<ConfigListModel>, requestedUrl: String, errorOccurred: Boolean) {
        this.configList = configList
        adapter = ConfigListViewAdapter(this, configList, requestedUrl, false, errorOccurred, pageInfo, filterParams)
        listView?.adapter = adapter
        listView?.dividerHeight = 1
        // An empty list gets no divider line.
        if (configList.size == 0) {
            listView?.dividerHeight = 0
        }
    }

    private fun initViews() {
        // With a non-null root, inflate attaches the layout to frameLayout and returns that root,
        // so the findViewById calls below can find the list views in the activity.
        rootView = layoutInflater.inflate(R.layout.custom_list_layout, frameLayout) as ViewGroup
        listView = findViewById(R.id.list)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    override fun isRootNavigationActivity(): Boolean =  true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result except RESULT_CANCELED reapplies filters; a null intent or a missing extra
        // gives an empty filter list.
        if (resultCode != Activity.RESULT_CANCELED) {
            @Suppress("UNCHECKED_CAST")
            val filterTags = data?.getSerializableExtra("filterTags") as? ArrayList<FilterView> ?:ArrayList();
            applyFilters(filterTags)
        }
    }
    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }
    private fun moveToTrash(selectedCollectionIds: HashSet<String>) {
        val endPoint = ConfigActionClass.ConfigAction.MOVE_TO_TRASH.endpoint
        val url = "configuration/" + endPoint
        val configActionListener: ConfigActionListener = object : ConfigActionListener {
            override fun onConfigActionFailure(errorObject: ErrorObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.MovetoTrash_Failure, hashMapOf("Multiple Action" to "true","Error" to errorObject.toString(), "Actual Error" to errorObject.actualError))
            }

            override fun onConfigActionSuccess(response: JSONObject) {
                progressBar?.visibility = View.INVISIBLE
                TrackingService.addEvent(ZAEvents.Configuration.MovetoTrash_Success, hashMapOf("Multiple Action" to "true"))
                sendEmberReqForConfigList(viewName, filterParams)
            }
        }
        ConfigActionClass.sendMoveToTrashRequest(this, configActionListener, url, selectedCollectionIds, "", true, { progressBar?.visibility = View.VISIBLE })
    }


    private fun sendEmberReqForConfigList(url: String, params:HashMap<String,String>) {
        // The progress bar is shown only when the swipe spinner is not already running. If
        // swipeRefreshLayout is null it is not shown at all.
        if (swipeRefreshLayout != null && !swipeRefreshLayout!!.isRefreshing)
            progressBar?.visibility = View.VISIBLE

        TrackingService.addEvent(ZAEvents.Configuration.Fetch_Config_List)
        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun error(err: ErrorObject) {
                // On failure the list is replaced by an empty one flagged as an error, and the
                // total is shown as 0.
                displayConfigurationList(ArrayList(), url, true)
                totalValue?.text = "0"
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                TrackingService.addEvent(ZAEvents.Configuration.Config_List_Fetch_Failure, hashMapOf("error message" to err.message,"actual error" to err.actualError))
            }

            override fun success(response: JSONObject) {
                // pageInfo is parsed before the adapter is built, so the total text and the new
                // adapter both use this response's page data.
                pageInfo.parseEmberPageInfo(response)
                totalValue?.text = pageInfo.total.toString()
                val listModels = ConfigListModel.parseJSON(response)
                displayConfigurationList(listModels,url,false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                TrackingService.addEvent(ZAEvents.Configuration.Config_List_Fetch_Success)
            }
        }, url, params,true)
    }

    open fun openViewTrashActivity() {
        val intent = Intent(this, ConfigTrashActivity::class.java)
        TrackingService.addEvent(ZAEvents.Configuration.View_Trash)
        startActivity(intent)
    }

    /**
     * The search header and the total header are added to the list in that order. The filter tag
     * header is only inflated and bound here, and is given to ApplyFilter.
     */
    private fun setupListViewHeaders() {
        val searchHeaderlayout = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout,searchHeaderlayout)

        // Search text is applied to filterParams under the collection-name key, and each search
        // starts a new list request.
        searchLayout.setSearchView(filterParams, "Collection.COLLECTION_NAME", { sendEmberReqForConfigList(viewName,filterParams) }, navDrawerTitleID, true)

        swipeRefreshLayout?.setOnRefreshListener { sendEmberReqForConfigList(viewName,filterParams) }

        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        val defaultViewTypeFilter = Enums.Filters.CONFIG_VIEW_TYPE
        // The view-type filter starts preselected at its third display value (index 2); the other
        // filters start unselected with index -1 and an empty label.
        filters.add(
            FilterView(defaultViewTypeFilter, true, 2,
            defaultViewTypeFilter.filterModel.displayValues[2]))
        filters
            .add(FilterView(Enums.Filters.CONFIG_STATUS, false, -1,""))
        filters.add(FilterView(Enums.Filters.CONFIG_PLATFORM, false, -1,""))
        filters.add(FilterView(Enums.Filters.CONFIG_TYPE, false, -1,""))
        filters.add(FilterView(Enums.Filters.CONFIG_CATEGORY, false, -1,""))

        // Must be set before onCreate passes filters to applyFilters.
        searchLayout.filterViews = filters;

        listView?.addHeaderView(searchHeaderlayout, null, false)

        val totalHeaderlayout = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        filterHeaderView = totalHeaderlayout
        ButterKnife.bind(tags,filterHeaderView!!)

        val downHeaderlayout = layoutInflater.inflate(R.layout.total_header, listView, false)
        totalValue = downHeaderlayout.findViewById(R.id.total_value)

        listView?.addHeaderView(downHeaderlayout, null, false)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item returns true, including ones not handled here.
        when (item.itemId) {
            android.R.id.home -> navigationDrawer.openDrawer()
            R.id.config_menu_viewTrash -> {
                // The trash screen opens only for users with read permission, the same check that
                // controls the item's visibility.
                if (hasReadPermission)
                openViewTrashActivity()
            }
        }
        return true
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.config_menu, menu)
        val viewTrashMenu = menu?.findItem(R.id.config_menu_viewTrash)
        // The HTML font tag renders the menu title in grey.
        viewTrashMenu?.title = StringHelper.fromHtml("<font color='#cccccc'>" + resources.getString(R.string.dc_mobileapp_viewTrash) + "</font>")
        menu?.findItem(R.id.config_menu_viewTrash)?.isVisible = hasReadPermission

        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleText.text = getString(R.string.dc_mobileapp_config_viewConfig_title)

        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        initViews()
        ButterKnife.bind(this)
        val userPermissions = UserPermissions(this)
        // The !! throws if checkPermissions returns null.
        hasActionPermission= userPermissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.CONFIGURATIONS)!!
        hasReadPermission = userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.CONFIGURATIONS)!!


        // Headers and default filters have to exist before applyFilters, because ApplyFilter
        // receives listView, filterHeaderView and the filter list.
        setupListViewHeaders()
        applyFilters(filters);

        listView?.setOnItemClickListener { _, _, pos, _ ->
            val position = pos - (listView?.headerViewsCount ?: 0)
            if (configList?.size ?: 0 > 0) {
                val intent = Intent(this, ConfigDetailWrapperActivity::class.java)
                intent.putExtra("CONFIG_POSITION", position)
                if (hasActionPermission){
                    intent.putExtra("CONFIG_ACTION_LAYOUT_ID", R.layout.config_detail_action_button_container)
                }
                intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                (applicationContext as DCApplication<ConfigListModel>).dataHolder = configList
                // The tracked configuration type falls back to a fixed label when it is null.
                val configType = configList?.get(position)?.collectionTypeDisplayValue ?: "Unknown Configuration type"
                TrackingService.addEvent(ZAEvents.Configuration.View_Config_Details, hashMapOf("Configuration type" to configType))
                startActivity(intent)
            }
        }
        TrackingService.addEvent(ZAEvents.Configuration.View_Configurations)

    }

    override fun onResume() {
        super.onResume()
        // 11L is the same value as the default navDrawerTitleID.
        setItemSelectedInNavDrawer(11L,false)
        // Registered again on resume so network error snackbars show on this activity after coming
        // back from another screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)


    }

}
