/*
 * Shows the computers for wake-on-LAN from the "wakeonlan/computers" request and sends a wake
 * action for the rows the user picks. onCreate first works out write permission, then builds the
 * search header and the filter setup, then calls setFilters. Through ApplyFilter, setFilters leads
 * to sendMessage, and each successful response rebuilds the adapter in display. Search and filters
 * both write into the shared params map, and every request sends whatever that map holds at the
 * time. Chosen resource ids collect in resIds, either from multi-select or from one row's action,
 * and are passed to ToolsActionClass.onWolAction.
 */
package com.calvodex.desktopcentral.tools.wol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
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
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Patch.PostActionBuilder
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.tools.ToolsActionClass
import com.calvodex.desktopcentral.tools.wol.data.WolComputersData

import org.json.JSONObject

/**
 * Implements MultiChoiceModeListener so that the list's modal multi-select (long-press) calls back
 * into this activity.
 */
class WolActivity : BaseDrawerActivity(), AbsListView.MultiChoiceModeListener {

    private var rootView: ViewGroup? = null
    private var listView: ListView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var progressBar: ProgressBar? = null
    private var adapter: WolAdapter? = null
    private var isRemoteAccessProduct = false
    private var hasWritePermission = false
    private var url = "wakeonlan/computers"
    /**
     * The search layout and ApplyFilter both fill this map, and each reload sends its current
     * contents.
     */
    private var params = HashMap<String, String>()
    private var pageInfo = PageInfo()
    /**
     * Holds the rows of the last successful response; the click and check handlers index into it
     * by list position minus the header count.
     */
    private var wolComputersData = ArrayList<WolComputersData>()
    /**
     * Resource ids for the next wake action. It is cleared when an action mode starts and replaced
     * by a single id on a row action.
     */
    private var resIds = HashSet<String>()

    private var searchLayout = SearchLayout()
    private var filters = ArrayList<FilterView>()
    private var tags = FilterTags()
    private var filterHeaderView: View? = null
    private val maxNoOfHeaders = 2

    /**
     * Builds a new adapter on every call, so the list always matches data. An empty list gets no
     * dividers and single choice, so long-press selection is off. A non-empty list gets modal
     * multi-choice only when the user has write permission. Without write permission the choice
     * mode is left as it was.
     */
    private fun display(data: ArrayList<WolComputersData> , url: String , isError: Boolean) {
        adapter = WolAdapter(isRemoteAccessProduct , this , data , pageInfo , url , isError, hasWritePermission)
        listView?.setAdapter(adapter)
        listView?.setDividerHeight(1)
        if (data.size == 0){
            listView?.setDividerHeight(0)
            listView?.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
        } else if (hasWritePermission){
            listView?.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL)
        }
        listView?.setOnItemClickListener { _ , _ , position , _ ->
            if (data.size>0)
                // Row positions include the header views. With one header, tapping position 3
                // opens data index 2.
                WolDetailWrapper(this , data , position-(listView?.headerViewsCount?:0),isRemoteAccessProduct, hasWritePermission)
        }
        // A row's own action button sends the wake action for that computer alone. A null resId is
        // sent as an empty string.
        adapter?.onActionClickListener = { i: Int ->
            val resId = wolComputersData[i].resId
            resIds = HashSet()
            resIds.add(resId?:"")
            ToolsActionClass.onWolAction(this, resIds)
        }
        listView?.setMultiChoiceModeListener(this)
    }

    private fun initViews() {
        // Inflating with frameLayout as the parent attaches the layout, and the findViewById calls
        // below depend on that.
        rootView = layoutInflater.inflate(R.layout.listview_with_slide_action, frameLayout) as ViewGroup
        listView = findViewById(R.id.listView)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    private fun sendMessage(url: String, searchParams: HashMap<String, String>) {
        // The progress bar is not shown during a pull-to-refresh, which already has its own
        // spinner. Both callbacks hide both indicators.
        if (swipeRefreshLayout?.isRefreshing == false) {
            progressBar?.visibility = View.VISIBLE
        }

        val networkConnection = NetworkConnection.getInstance(this)
        networkConnection.sendRequest(object : API {
            override fun error(errorObject: ErrorObject) {
                // On failure the list is rebuilt empty in its error state; wolComputersData is
                // left as it was.
                display(ArrayList(), url , true)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                // PMP on-premise servers in one build range report error code "1010"; for that
                // case a dedicated message replaces the generic one.
                if (BuildConfigConstants.isPMP(this@WolActivity) && !Utilities.isCloudConnection(this@WolActivity) && errorObject.errorCode == "1010" && Utilities.isBuildInRange(this@WolActivity, 100346, 100423)) {
                    networkConnection.errorMessageBuilder.snackBarBuilder(ErrorObject.PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422)
                } else {
                    networkConnection.errorMessageBuilder.snackBarBuilder(errorObject)
                }
            }

            override fun success(json: JSONObject) {
                // pageInfo is parsed before display because the new adapter is given pageInfo.
                pageInfo.parseJSON(json)
                wolComputersData = WolComputersData().parseJSON(json)
                display(wolComputersData , url , false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

        }, url, searchParams, "--", "", false)
    }

    private fun setupListViewHeaders() {
        val searchLayoutView = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout,searchLayoutView)
        // Typed text is stored in params under "resource_name" and triggers a reload with the same
        // url and params.
        searchLayout.setSearchView(params, "resource_name" , { sendMessage(url, params) }, 403)

        swipeRefreshLayout?.setOnRefreshListener { sendMessage(url, params) }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)

        // These three filters are later handed to setFilters in onCreate as the starting filter
        // set.
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
        filters.add(FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""))
        searchLayout.filterViews = filters

        listView?.addHeaderView(searchLayoutView)

        // This filter tag header is inflated here but not added to the list; it goes to
        // ApplyFilter through setFilters.
        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        ButterKnife.bind(tags, filterHeaderView!!)
    }

    /**
     * Any action-mode item sends the wake action for every checked computer. Finishing the mode
     * ends the selection.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        ToolsActionClass.onWolAction(this, resIds)
        mode?.finish()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result except RESULT_CANCELED reapplies filters. A missing or non-list
        // "filterTags" extra clears them.
        if (resultCode != Activity.RESULT_CANCELED) {
                val filterTags = if (data != null) data.getSerializableExtra("filterTags") else null;
                // The extra is cast without checking its element type, so it must hold FilterView
                // items.
                val selectedFiltersFromPresets = if (filterTags is ArrayList<*>) filterTags as ArrayList<FilterView> else  null
            setFilters(selectedFiltersFromPresets ?: ArrayList())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolsCurrentPosition = 2
        titleText.text = getString(R.string.dc_mobileapp_wol)

        // Views must exist before the header setup and the first request below use listView.
        initViews()

        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        isRemoteAccessProduct = BuildConfigConstants.isRAP(this)

        // Permission is settled before setupListViewHeaders and setFilters, because the first
        // request's display reads it. On a cloud server, PMP needs tools or patch write.
        // On-premise it also needs build 100344 or later. For example, patch write on build 100300
        // gives false and shows the snackbar below.
        if(BuildConfigConstants.isPMP(this)){
            val hasPatchManagementPermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH)
            val hasToolsManagementPermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS_PM)
            hasWritePermission = if (Utilities.isCloudConnection(this)) {
                if (hasToolsManagementPermission) {
                    true
                } else {
                    hasPatchManagementPermission
                }
            } else {
                (hasToolsManagementPermission || hasPatchManagementPermission)
                        && Utilities.isBuildGreaterThanOrEqualTo(this, 100344)
            }
            // On-premise servers below the minimum build do not support WOL for users with write permission
            if (!Utilities.isCloudConnection(this) && (hasToolsManagementPermission || hasPatchManagementPermission) && !Utilities.isBuildGreaterThanOrEqualTo(this, 100344))
                NetworkConnection.getInstance(this).errorMessageBuilder.snackBarBuilder(ErrorObject.PMP_TOOLS_WOL_NOT_SUPPORTED_USER_ROLE_FROM_346_TO_422)

        } else
            hasWritePermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS)

        setupListViewHeaders()
        setFilters(filters)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        resIds = HashSet()
        mode?.title = getString(R.string.dc_mobileapp_common_computers)
        // setShowAsAction(0) is SHOW_AS_ACTION_NEVER, so the wake item sits in the overflow menu.
        mode?.menuInflater?.inflate(R.menu.wol_menu, menu)
        val item = menu?.findItem(R.id.wol)
        item?.setShowAsAction(0)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Users without write permission get no wake item in the toolbar menu at all.
        if (hasWritePermission) {
            menuInflater.inflate(R.menu.wol_menu, menu)
            menu.findItem(R.id.wol).title = StringHelper.fromHtml("<font color='#cccccc'>"+getString(R.string.dc_mobileapp_wol)+"</font>")
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
    }

    override fun onItemCheckedStateChanged(mode: ActionMode?, position: Int, id: Long, checked: Boolean) {
        if(mode != null){
            val selectedComputersCount = StringBuilder()
            // The plural resource is used for more than one checked item and the singular one for
            // zero or one.
            if((listView?.checkedItemCount ?: 0) > 1){
                selectedComputersCount.append(listView?.checkedItemCount).append(" ").append(getString(R.string.dc_mobileapp_common_selected)).append(" ").append(getString(R.string.dc_mobileapp_common_computers))
            }else{
                selectedComputersCount.append(listView?.checkedItemCount).append(" ").append(getString(R.string.dc_mobileapp_common_selected)).append(" ").append(getString(R.string.dc_mobileapp_common_computer))
            }
            mode.title = selectedComputersCount.toString()
        }

        // Subtracts the header count in the same way as the click handler to reach the data index.
        val wolData = wolComputersData[position-(listView?.headerViewsCount ?: 0)]
        // A null id becomes "" both when adding and when removing, so toggling a row stays
        // balanced.
        val resId = if (wolData.resId == null) "" else wolData.resId

        if (checked)
            resIds.add(resId!!)
        else
            resIds.remove(resId!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            navigationDrawer.openDrawer()
        } else PostActionBuilder.openAlert(this, getString(R.string.dc_mobileapp_common_select_comp), getString(R.string.dc_mobileapp_common_longpress_toselect_computers))
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false reports that the menu was not changed.
        return false
    }

    override fun onResume() {
        // NetworkConnection is a shared instance, so this activity becomes the snackbar host again
        // each time it returns to the front.
        super.onResume()
        expandItem(4)
        // Marks the drawer entry with id 403, the same id given to the search layout.
        setItemSelectedInNavDrawer(403, false)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    fun  setFilters(filterTags: ArrayList<FilterView>) {
        ApplyFilter().applyFilter(this , searchLayout, filterTags , params ,
                listView,tags , filterHeaderView ,
                object : ApplyFilterListener {
                    // Each applied filter change reloads the list with the updated params.
                    override fun onApplyFilter() {
                        sendMessage(url , params)
                    }

                    override fun onFilterRefresh(i: Intent) {
                        // A filter refresh runs through onActivityResult with RESULT_OK, the same
                        // path as returning from the filter screen, and that path calls setFilters
                        // again.
                        onActivityResult(10, Activity.RESULT_OK, i)
                    }
                }
                , maxNoOfHeaders)
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }

    override fun onCustomerChanged() {
        // A customer change restarts the screen instead of reloading it in place.
        restartOnCustomerChanged()
    }
}
