package com.calvodex.desktopcentral.configurations.viewconfigurations.trash

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayoutWithoutFilter
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionClass
import com.calvodex.desktopcentral.configurations.viewconfigurations.ConfigActionListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigListViewAdapter
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.ConfigDetailWrapperActivity
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONException
import org.json.JSONObject

open class ConfigTrashActivity : BaseDrawerActivity() {
    private var rootView: ViewGroup? = null
    var listView: ListView? = null
    private var adapter: ConfigListViewAdapter<ConfigListModel>? = null
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private val viewName = "TrashView.ec"
    private val configEndpoint = "configuration"
    open var filterParams: HashMap<String, String> = HashMap()
    private var pageInfo = PageInfo()
    private var selectedCollectionIds = HashSet<String>()
    open var hasActionPermission = false
    var configList: ArrayList<ConfigListModel>? = null
    private var totalValue: TextView? = null

    override fun isRootNavigationActivity(): Boolean = false

    open var navDrawerTitleID: Int = 11

    open var navDrawerSubItemID: Int = 1101

    /*
     *Search Layout
     */
    private var searchLayout = SearchLayoutWithoutFilter()

    /**
     * Displays the configuration list and sets additional properties like divider height based on the list size.
     *
     * @param configList The list of configuration models to display.
     * @param url The API endpoint URL to fetch data.
     * @param isError Whether the list is shown because the request failed.
     */
    private fun displayConfigurationTrashList(configList: ArrayList<ConfigListModel>, url: String, isError: Boolean) {
        this.configList = configList // Storing the config list locally

        // A new adapter is built on every load and shares pageInfo and filterParams with this
        // activity.
        adapter = ConfigListViewAdapter(this, configList, url, isTrash = true, isError, pageInfo, filterParams)
        listView?.adapter = adapter
        listView?.dividerHeight = 1

        // Hides the divider when there are no rows.
        if (configList.size == 0) {
            listView?.dividerHeight = 0
        }
    }

    /**
     * Initializes the views by binding the root view, ListView, ProgressBar, and SwipeRefreshLayout.
     */
    private fun initViews() {
        rootView = layoutInflater.inflate(R.layout.custom_list_layout, frameLayout) as ViewGroup
        listView = findViewById(R.id.list)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    /**
     * Sends a request to fetch configuration trash list data from the given URL.
     *
     * @param url The API endpoint URL.
     * @param params The parameters to send with the request.
     */
    private fun sendEmberReqForTrashConfigList(url: String, params: HashMap<String, String>) {
        // A swipe refresh already shows its own spinner, so the progress bar appears only for
        // loads that did not start from a swipe.
        if (swipeRefreshLayout?.isRefreshing == false) {
            progressBar?.visibility = View.VISIBLE
        }

        NetworkConnection.getInstance(this).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                // Page info is parsed first, because the total header and the adapter built next
                // both read it.
                pageInfo.parseEmberPageInfo(json)
                totalValue?.text = pageInfo.total.toString()

                val configList = ConfigListModel.parseJSON(json) // Parse the JSON response into config list

                displayConfigurationTrashList(configList, url, isError = false) // Display the parsed config list
                progressBar?.visibility = View.INVISIBLE
                // Both outcomes stop the swipe spinner; otherwise it would keep spinning after the
                // request ends.
                swipeRefreshLayout?.isRefreshing = false
            }

            override fun error(errorObject: ErrorObject) {
                // On failure an empty list is shown with the error flag, and the total is reset so
                // it doesn't keep the last count.
                displayConfigurationTrashList(ArrayList(), url, isError = true) // Display empty list in case of error
                totalValue?.text = "0"
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }
        }, url, params, true)
    }

    /**
     * Sets up the headers for the ListView including the search layout and total header view.
     */
    private fun setupListViewHeaders() {
        // Inflate and add the search layout to the ListView header
        val searchLayoutView = layoutInflater.inflate(R.layout.search_layout_without_filter, listView, false)
        ButterKnife.bind(searchLayout, searchLayoutView)
        // The search layout gets the same filterParams map the fetch sends, so a search reloads
        // with whatever it put in that map.
        searchLayout.setSearchView(filterParams, "Collection.COLLECTION_NAME", {
            sendEmberReqForTrashConfigList(viewName, filterParams)
        }, true)

        listView?.addHeaderView(searchLayoutView, null, false)

        swipeRefreshLayout?.setOnRefreshListener {
            sendEmberReqForTrashConfigList(viewName, filterParams)
        }

        // Resolve conflict between swipe refresh layout and list view scroll
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        // Inflate and add the total header view to the ListView header
        val totalHeaderView = layoutInflater.inflate(R.layout.total_header, listView, false)
        totalValue = totalHeaderView.findViewById(R.id.total_value)
        listView?.addHeaderView(totalHeaderView, null, false)
    }

    /**
     * Deletes the specified configurations.
     *
     * @param collectionIds The set of collection IDs to delete.
     */

    @Throws(JSONException::class)
    open fun deleteConfig(collectionIds: HashSet<String>) {
        // Builds "configuration/" followed by the delete action's endpoint.
        val method = "$configEndpoint/${ConfigActionClass.ConfigAction.DELETE.endpoint}"

        ConfigActionClass.sendDeleteRequest(
            context = this,
            configActionListener = object : ConfigActionListener {
                override fun onConfigActionSuccess(json: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(ZAEvents.Configuration.Delete_Success, customProp = hashMapOf("Multiple Action" to "true"))
                    // A successful delete reloads the trash with the current filters so the
                    // removed entries disappear.
                    sendEmberReqForTrashConfigList(viewName, filterParams)
                }

                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(ZAEvents.Configuration.Delete_Failure, customProp = hashMapOf("Multiple Action" to "true", "Error" to errorObject.toString(), "Actual Error" to errorObject.actualError))
                }
            },
            endpoint = method,
            collectionIds = collectionIds,
            collectionName = "",
            isMultiAction = true,
            onActionConfirmationListener = {
                progressBar?.visibility = View.VISIBLE // Pass the showProgress to manage progress visibility
            }
        )
    }

    /**
     * Empties the trash bin by sending a request to the server.
     */
    open fun emptyTrash() {
        val method = "$configEndpoint/${ConfigActionClass.ConfigAction.EMPTY_TRASH.endpoint}"

        ConfigActionClass.sendEmptyTrashRequest(
            context = this,
            configActionListener = object : ConfigActionListener {
                override fun onConfigActionSuccess(json: JSONObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(ZAEvents.Configuration.EmptyTrash_Success)
                    // A successful empty-trash reloads the list with the current filters to show
                    // the emptied trash.
                    sendEmberReqForTrashConfigList(viewName, filterParams)
                }

                override fun onConfigActionFailure(errorObject: ErrorObject) {
                    progressBar?.visibility = View.INVISIBLE
                    TrackingService.addEvent(ZAEvents.Configuration.EmptyTrash_Failure, customProp = hashMapOf("Error" to errorObject.toString(), "Actual Error" to errorObject.actualError))
                }
            },
            endpoint = method,
            onActionConfirmationListener = {
                progressBar?.visibility = View.VISIBLE // Pass the showProgress to manage progress visibility
            }
        )
    }

    /**
     * Closes this screen and opens ConfigActivity explicitly, so back always leads there.
     */
    override fun onBackPressed() {
        // Handles back press to navigate to the ConfigActivity
        finish()
        val backIntent = Intent(this, ConfigActivity::class.java)
        startActivity(backIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initializes the activity and its components like views, toolbar, and ListView
        titleText.text = getString(R.string.dc_mobileapp_config_viewTrash_title)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)

        initViews()
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)

        // Navigates back when the toolbar navigation button is clicked
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val checkPermissions = UserPermissions(this).checkPermissions(
            UserPermissions.Permission.WRITE,
            UserPermissions.Module.CONFIGURATIONS
        )

        // Must be set before the options menu and item clicks read it.
        hasActionPermission = checkPermissions

        // Headers are added here, before the first fetch sets an adapter, so they sit above the
        // rows; totalValue also stays null until this runs.
        setupListViewHeaders()

        sendEmberReqForTrashConfigList(viewName, filterParams)

        listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            // On item click, opens the detailed view of the selected trashed configuration
            if ((configList?.size ?: 0) > 0) {
                val detailScreenIntent = Intent(this, ConfigDetailWrapperActivity::class.java)

                // The list has two non-selectable headers (search and total), so the position
                // counts them; with both present, the first data row arrives as position 2 and
                // maps to index 0.
                detailScreenIntent.putExtra("CONFIG_POSITION", position - (listView?.headerViewsCount ?: 0))

                if (hasActionPermission) {
                    // The action layout is passed only with write permission; without it the
                    // detail screen gets no action buttons from here.
                    detailScreenIntent.putExtra("CONFIG_ACTION_LAYOUT_ID", R.layout.config_trash_action_button_container)
                }

                detailScreenIntent.putExtra("HAS_BACK_ACTIVITY_KEY", true)

                val dcApplication = applicationContext as DCApplication<ConfigListModel>
                // The detail screen gets the whole list through the application object and picks
                // its entry using the CONFIG_POSITION index, so both must come from the same list.
                dcApplication.dataHolder = configList

                // Uses the same header offset as CONFIG_POSITION, so the tracked type matches the
                // opened entry.
                val value = configList?.get(position - (listView?.headerViewsCount ?: 0))?.collectionTypeDisplayValue
                val configName = value ?: "Unknown Configuration type"

                // Track the event
                TrackingService.addEvent(ZAEvents.Configuration.View_trash_details, customProp = hashMapOf("Configuration type" to configName))
                startActivity(detailScreenIntent)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present

        if (hasActionPermission)
            // Without write permission the toolbar shows no trash actions.
            menuInflater.inflate(R.menu.config_trash_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar clicks
        when (item.itemId) {
            android.R.id.home -> navigationDrawer.openDrawer()
            R.id.emptyTrashConfig -> emptyTrash()
        }
        // Returns true for every item, so the base class never handles it.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Marks entry 11 in the drawer, the same value as navDrawerTitleID.
        setItemSelectedInNavDrawer(11L, false)
        // NetworkConnection is a shared instance, so snackbar errors are pointed back at this
        // activity each time it resumes.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }


    /**
     * Data loaded for the previous customer is no longer valid, so the screen closes.
     */
    override fun onCustomerChanged() {
        // Close activity on customer change
        finish()
    }
}
