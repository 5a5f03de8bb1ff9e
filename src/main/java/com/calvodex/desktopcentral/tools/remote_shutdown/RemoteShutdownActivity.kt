/*
 * Shows a searchable, filterable list of computers fetched from "remoteshutdown/computers" and
 * lets users with write permission send shutdown, restart, standby, hibernate or lock actions to
 * them. onCreate works out permissions, builds the search header and filter views, then hands them
 * to setFilters, whose ApplyFilterListener reloads through sendMessage. Every response, success or
 * error, builds a new adapter in display, which wires row taps, per-row action buttons and
 * multi-select. The params map is shared by search, swipe refresh and filters, so each request
 * carries the current search text and filter values together. Resource ids checked during
 * long-press selection collect in resIds and go to ToolsActionClass when an action mode item is
 * picked.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.LogIn.UserPermissions
import com.calvodex.desktopcentral.Patch.PostActionBuilder
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Tools.ToolsActionClass
import com.calvodex.desktopcentral.Tools.remote_shutdown.data.RemoteShutdownComputers
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.inappupdates.AppUpdateAlert
import com.zoho.zanalytics.inappupdates.AppUpdateAlertEvents

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import org.json.JSONObject

/**
 * Acts as its own MultiChoiceModeListener, so long-press selection on listView reports to
 * onCreateActionMode, onItemCheckedStateChanged and onActionItemClicked below.
 */
class RemoteShutdownActivity : BaseDrawerActivity(), AbsListView.MultiChoiceModeListener {

    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var rootView: ViewGroup? = null

    /**
     * Handed to both the search layout and ApplyFilter, and this same instance is sent on every
     * request, so reassigning it would disconnect search and filters from the requests.
     */
    private var params: HashMap<String, String> = hashMapOf()
    private var url = "remoteshutdown/computers"
    /**
     * Refilled from each successful response before the adapter is built; an error response leaves
     * it unchanged.
     */
    private var pageInfo: PageInfo = PageInfo()
    private var hasRDSReadPermission: Boolean = false

    private var filterHeaderView: View? = null
    private val maxNoOfHeaders = 2
    private var isRemoteAccessProduct: Boolean = false
    private var hasWritePermission: Boolean = false
    private var adapter: RemoteShutdownAdapter<RemoteShutdownComputers>? = null

    /**
     * Ids checked in the current action mode; onCreateActionMode replaces it with an empty set so
     * each selection session starts empty.
     */
    private var resIds = HashSet<String>()
    private var searchLayout = SearchLayout()
    private val filters: ArrayList<FilterView> = arrayListOf()
    private var tags = FilterTags()

    private var appUpdateAlert: AppUpdateAlert? = null

    private fun initViews() {
        // inflate with a non-null parent attaches the layout to frameLayout and returns that
        // parent, which is why the findViewById calls below find the list views; this must run
        // before setUpListViewHeaders adds headers to listView.
        rootView = layoutInflater
                .inflate(R.layout.listview_with_slide_action, frameLayout as ViewGroup?) as ViewGroup
        listView = findViewById(R.id.listView)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolsCurrentPosition = 1
        setToolbarText()
        val mContext = this@RemoteShutdownActivity
        val ncObj = NetworkConnection.getInstance(mContext)
        // Points the network error builder at this screen so request errors appear as snackbars
        // here; onResume sets it again whenever the screen comes back to the front.
        ncObj.errorMessageBuilder.setDisplaySnackBarActivity(this@RemoteShutdownActivity)
        initViews()

        // For PMP, write access comes from either the patch or the tools write permission.
        if (BuildConfigConstants.isPMP(mContext)) {
            val userPermissionsPatch = UserPermissions(mContext).checkPermissions(UserPermissions.Permission.WRITE,
                    UserPermissions.Module.PATCH)
            val userPermissionTools = UserPermissions(mContext).checkPermissions(UserPermissions.Permission.WRITE,
                    UserPermissions.Module.TOOLS_PM)
            if (Utilities.isCloudConnection(mContext)) {
                hasWritePermission = userPermissionTools || userPermissionsPatch
            } else {
                // On-premise servers support tools actions only from build 100344
                hasWritePermission = (userPermissionTools || userPermissionsPatch) && Utilities.isBuildGreaterThanOrEqualTo(mContext, 100344)
                // Tells users who do hold a write permission why actions are missing: on an
                // on-premise server below that build, hasWritePermission ends up false and this
                // snackbar is shown.
                if ((userPermissionTools || userPermissionsPatch) && !Utilities.isBuildGreaterThanOrEqualTo(mContext, 100344)) {
                    val errorMessageBuilder = ErrorMessageBuilder()
                    errorMessageBuilder.setDisplaySnackBarActivity(this@RemoteShutdownActivity)
                    errorMessageBuilder.snackBarBuilder(ErrorObject.PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344)
                }
            }
        } else {
            hasWritePermission = UserPermissions(mContext).checkPermissions(UserPermissions.Permission.WRITE,
                    UserPermissions.Module.TOOLS)
        }
        // hasWritePermission decides whether the adapter offers actions, whether display enables
        // multi-select and whether onCreateOptionsMenu adds the action menu; isRemoteAccessProduct
        // picks which name field a row uses.
        isRemoteAccessProduct = BuildConfigConstants.isRAP(mContext)
        hasRDSReadPermission = UserPermissions(mContext).checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOL_RDS)
        // Headers must exist before setFilters, which is handed listView, searchLayout and
        // filterHeaderView.
        setUpListViewHeaders()
        setFilters(filters)
        // The update alert is only created for RAP users without RDS read permission; every later
        // appUpdateAlert call is guarded by the same check and uses ?. because the field stays
        // null otherwise.
        if (BuildConfigConstants.isRAP(this)) {
            Utilities.showSecurityEnhancementAlert(this)
            if(!hasRDSReadPermission) {
                appUpdateAlert = AppUpdateAlert(this, savedInstanceState)
                appUpdateAlert?.checkAndShowVersionAlert()
                appUpdateAlert?.registerCallbacks(object : AppUpdateAlert.AlertInfoCallBack {
                    override fun status(status: AppUpdateAlertEvents) {
                        val map: HashMap<String, String> = hashMapOf("status" to status.toString())
                        TrackingService.addEvent(ZAEvents.Update_And_Rating.In_App_Update, map)
                    }
                })
            }
        }
    }


    private fun setUpListViewHeaders() {
        val header = layoutInflater.inflate(R.layout.search_layout,
                listView, false)
        ButterKnife.bind(searchLayout, header)
        // On-premise RAP searches by "name", every other setup by "resource_name"; the same split
        // picks the live-status filter below and the row name in display.
        val searchBy =
                if (BuildConfigConstants.isRAP(this) && !Utilities
                            .isCloudConnection(this@RemoteShutdownActivity)) "name"
                else "resource_name"
        searchLayout.setSearchView(params, searchBy, object : SearchDelegate {
            override fun doSearchFunction() {
                sendMessage(url, params)
            }
        }, 402)
        // Pull-to-refresh reuses url and params, so a refresh keeps the current search and
        // filters.
        swipeRefreshLayout?.setOnRefreshListener {
            sendMessage(url, params)
        }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)
        // Filters go in this order: domain, custom groups, then one live-status variant chosen by
        // product and connection type.
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
        if (BuildConfigConstants.isRAP(this) && !Utilities.isCloudConnection(this)) {
            filters.add(FilterView(Enums.Filters.REMOTE_SHUTDOWN_LIVE_STATUS, false, -1, ""))
        } else {
            filters.add(FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""))
        }
        searchLayout.filterViews = filters
        listView?.addHeaderView(header)
        // Not added to the list here; it is bound to tags and passed to ApplyFilter in setFilters.
        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        ButterKnife.bind(tags, filterHeaderView!!)

    }

    private fun sendMessage(url: String, searchParams: HashMap<String, String>) {
        // The spinner shows only when the load was not started by pull-to-refresh, so the two
        // indicators do not both show; both callbacks hide both.
        if (swipeRefreshLayout != null && !swipeRefreshLayout!!.isRefreshing) {
            progressBar?.setVisibility(View.VISIBLE)
        }
        NetworkConnection.getInstance(this).sendRequest(object : API {
            override fun success(jsonObject: JSONObject) {
                // pageInfo is parsed first so the adapter built in display gets this response's
                // paging data.
                pageInfo.ParseJSON(jsonObject)
                val remoteShutdownComputers = RemoteShutdownComputers().parseJSON(jsonObject)
                display(remoteShutdownComputers, url, false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

            override fun error(errorObject: ErrorObject) {
                // An empty list with isError true replaces the old rows instead of leaving stale
                // data on screen.
                display(ArrayList(), url, true)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }
        }, url, searchParams, "--", "")
    }


    /**
     * A new adapter is built for every response. With no rows the divider is 0 and choice mode is
     * single, which turns off long-press selection; with rows and write permission it becomes
     * multiple modal; with rows but no write permission the mode is left as it was.
     */
    private fun display(data: ArrayList<RemoteShutdownComputers>, url: String, isError: Boolean) {
        adapter = RemoteShutdownAdapter(isRemoteAccessProduct, this@RemoteShutdownActivity, data, pageInfo, url, isError, hasWritePermission)
        listView?.adapter = adapter
        listView?.setDividerHeight(1)
        if (data.size == 0) {
            listView?.setDividerHeight(0)
            listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
        } else if (hasWritePermission) {
            listView?.choiceMode = ListView.CHOICE_MODE_MULTIPLE_MODAL
        }
        // Row positions include header views, so headerViewsCount is subtracted to get the data
        // index; with just the search header, a tap at position 3 opens item 2. The list is stored
        // in application.dataHolder just before RemoteShutdownDetailWrapper is created with that
        // index.
        listView?.setOnItemClickListener { _, _, position, _ ->
            if (data.size > 0) {
                val application = applicationContext as DCApplication<*>
                application.dataHolder = data as ArrayList<Any>?
                RemoteShutdownDetailWrapper(isRemoteAccessProduct, position - (listView?.headerViewsCount ?: 0), this@RemoteShutdownActivity, hasWritePermission)
            }
        }
        // Here position is used directly as a data index, with no header offset, for both the
        // adapter's id list and data; a missing id becomes an empty string via orEmpty.
        adapter?.setOnActionClickListener { position: Int ->
            val resId = adapter?.resIds?.get(position).orEmpty()
            val resourceName = if (
                    isRemoteAccessProduct
                    && !Utilities.isCloudConnection(this@RemoteShutdownActivity)) {
                data[position].rapResName
            } else {
                data[position].resourceName
            }
            createDlg(resourceName, resId)
        }

        listView?.setMultiChoiceModeListener(this)

    }

    /**
     * Builds a one-computer action dialog. The id goes into a one-element set because
     * onToolsAction takes a set, the same type multi-select sends. Each option passes its
     * localized string as the action name and then cancels the dialog.
     */
    private fun createDlg(resName: String, resId: String) {
        val resId1 = HashSet<String>()
        resId1.add(resId)

        val deleteDlg: View = layoutInflater.inflate(R.layout.remoteshutdown_popup, null)
        val title = deleteDlg.findViewById<TextView>(R.id.title)
        val shutdown = deleteDlg.findViewById<View>(R.id.shutdown)
        val restart = deleteDlg.findViewById<View>(R.id.restart)
        val standby = deleteDlg.findViewById<View>(R.id.standby)
        val hibernate = deleteDlg.findViewById<View>(R.id.hibernate)
        val lock = deleteDlg.findViewById<View>(R.id.lock)
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val alert = builder.create()
        val window = alert.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        alert.setView(deleteDlg, 0, 0, 0, 0)
        // The dialog closes on a touch outside it or on back, with no action sent.
        alert.setCanceledOnTouchOutside(true)
        alert.setCancelable(true)
        builder.setView(deleteDlg)
        title.text = resName
        shutdown.setOnClickListener(View.OnClickListener {
            ToolsActionClass.onToolsAction(this,
                    getString(R.string.dc_mobileapp_shutdown), resId1)
            alert.cancel()
        })
        restart.setOnClickListener(View.OnClickListener {
            ToolsActionClass.onToolsAction(this, getString(R.string.dc_mobileapp_restart), resId1)
            alert.cancel()

        })
        standby.setOnClickListener(View.OnClickListener {
            ToolsActionClass.onToolsAction(this, getString(R.string.dc_mobileapp_stand_by), resId1)
            alert.cancel()
        })
        hibernate.setOnClickListener(View.OnClickListener {
            ToolsActionClass.onToolsAction(this, getString(R.string.dc_mobileapp_hibernate), resId1)
            alert.cancel()
        })
        lock.setOnClickListener(View.OnClickListener {
            ToolsActionClass.onToolsAction(this, getString(R.string.dc_mobileapp_lock), resId1)
            alert.cancel()
        })

        alert.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than cancelled reapplies filters from the "filterTags" extra, or from
        // an empty list when the extra is missing or of another type. onFilterRefresh also comes
        // through here with RESULT_OK and code 10.
        if (resultCode != Activity.RESULT_CANCELED) {
            setFilters(data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
                    ?: ArrayList())
        }
        if (BuildConfigConstants.isRAP(this) && !hasRDSReadPermission) {
            appUpdateAlert?.doOnActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Delegates to ApplyFilter with the shared params, list and headers. Its listener reloads on
     * apply and sends refresh intents back through onActivityResult.
     */
    fun setFilters(filterTags: ArrayList<FilterView>) {
        val applyFilter = ApplyFilter()
        applyFilter.applyFilter(this@RemoteShutdownActivity, searchLayout, filterTags, params, listView
                , tags, filterHeaderView, object : ApplyFilterListener {
            override fun onApplyFilter() {
                sendMessage(url, params)
            }

            override fun onFilterRefresh(i: Intent) {
                onActivityResult(10, Activity.RESULT_OK, i)
            }
        }, maxNoOfHeaders)
    }

    private fun setToolbarText() {
        titleText.text = "Remote Shutdown"
        if (!Utilities.isTablet(resources)) {
            // Turns 15dp into pixels, so a density of 2.0 gives a 30px left margin; this applies
            // on phones only.
            val marginToolbarTitle = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics)
                    .toInt()
            val textLayoutParams = titleText.layoutParams as RelativeLayout.LayoutParams
            textLayoutParams.setMargins(marginToolbarTitle, 0, 0, 0)
        }
    }


    override fun onResume() {
        super.onResume()
        expandItem(4)
        // Uses the same 402 id that setUpListViewHeaders passes to the search layout.
        setItemSelectedInNavDrawer(402, false)
        val ncObj: NetworkConnection = NetworkConnection.getInstance(this)
        ncObj.errorMessageBuilder.setDisplaySnackBarActivity(this@RemoteShutdownActivity)
        if (BuildConfigConstants.isRAP(this) && !hasRDSReadPermission) {
            appUpdateAlert?.doOnActivityResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (BuildConfigConstants.isRAP(this) && !hasRDSReadPermission) {
            appUpdateAlert?.doOnActivityDestroy()
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (BuildConfigConstants.isRAP(this) && !hasRDSReadPermission) {
            appUpdateAlert?.doOnActivitySavedInstanceState(outState)
        }
    }

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }

    // ActionMode.Callback methods
    override fun onCreateActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
        // A fresh set per action mode, so ids from an earlier selection are not carried over;
        // every item is set never to show as an action, so all sit in the overflow.
        resIds = HashSet()
        actionMode?.title = "Computers"
        actionMode?.menuInflater?.inflate(R.menu.remote_shutdown_menu, menu)
        menu?.findItem(R.id.shutdown)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu?.findItem(R.id.restart)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu?.findItem(R.id.hibernate)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu?.findItem(R.id.standby)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu?.findItem(R.id.lock)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

        return true
    }

    override fun onPrepareActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
        // Nothing needs updating after creation, so false reports the menu as unchanged.
        return false
    }

    override fun onActionItemClicked(actionMode: ActionMode?, menuItem: MenuItem?): Boolean {
        // The item's title text is used as the action name and is sent with every id gathered in
        // resIds; finishing the mode then ends the selection.
        val tool_name: String = menuItem?.title.toString()
        ToolsActionClass.onToolsAction(this@RemoteShutdownActivity, tool_name, resIds)
        actionMode?.finish() // Action picked, so close the CAB
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The top-bar actions appear only with write permission, with titles recoloured through an
        // HTML font tag; picking one does not act, see onOptionsItemSelected.
        if (hasWritePermission) {
            menuInflater.inflate(R.menu.remote_shutdown_menu, menu)
            val shutdown: MenuItem = menu.findItem(R.id.shutdown)
            shutdown.title = StringHelper.fromHtml("<font color='#cccccc'>"
                    + getString(R.string.dc_mobileapp_shutdown) + "</font>")
            val restart: MenuItem = menu.findItem(R.id.restart)
            restart.title = StringHelper.fromHtml("<font color='#cccccc'>"
                    + getString(R.string.dc_mobileapp_restart) + "</font>")
            val hibernate: MenuItem = menu.findItem(R.id.hibernate)
            hibernate.title = StringHelper.fromHtml("<font color='#cccccc'>"
                    + getString(R.string.dc_mobileapp_hibernate) + "</font>")
            val standby: MenuItem = menu.findItem(R.id.standby)
            standby.title = StringHelper.fromHtml("<font color='#cccccc'>"
                    + getString(R.string.dc_mobileapp_stand_by) + "</font>")
            val lock: MenuItem = menu.findItem(R.id.lock)
            lock.title = StringHelper.fromHtml("<font color='#cccccc'>"
                    + getString(R.string.dc_mobileapp_lock) + "</font>")
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                navigationDrawer.openDrawer()
            }
            else -> PostActionBuilder.openAlert(this, "Select the computer(s)"
                    , "Long press, to select one or more computers")
        }
        return true
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
    }

    override fun onItemCheckedStateChanged(mode: ActionMode?, position: Int, id: Long, checked: Boolean) {
        // Shows the checked count, e.g. "3 Selected".
        mode?.title = listView?.checkedItemCount.toString() + " Selected"
        // The position includes headers, so the header count is subtracted before reading
        // adapter.resIds; unchecking removes that same id, and since resIds is a set, an id added
        // twice is kept once.
        val resId: String? = adapter?.resIds?.get(position - (listView?.headerViewsCount ?: 0)).orEmpty()
        if (checked) {
            resIds.add(resId.orEmpty())
        } else {
            resIds.remove(resId.orEmpty())
        }
    }
}
