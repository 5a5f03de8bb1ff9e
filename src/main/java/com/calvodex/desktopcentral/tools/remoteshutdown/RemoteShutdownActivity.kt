/*
 * Shows the computers returned by the "remoteshutdown/computers" request and lets a user with
 * write permission run shutdown, restart, hibernate, standby or lock on them. onCreate works out
 * the permission flags, builds the search header and filter list, and hands them to ApplyFilter.
 * Searching, swipe-refresh and applied filters all call sendMessage, which parses the response and
 * passes it to display. display rebuilds the adapter and listeners on every load. A single
 * computer is acted on through a popup dialog, and several through the list's multi-select action
 * mode, whose ids collect in resIds. The shared params map carries the current search and filter
 * values into every request.
 */
package com.calvodex.desktopcentral.tools.remoteshutdown

import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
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
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Patch.PostActionBuilder
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.desktopcentral.tools.ToolsActionClass
import com.calvodex.desktopcentral.Tools.remote_shutdown.data.RemoteShutdownComputers
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.appupdates.AppticsInAppUpdates

import org.json.JSONObject

/**
 * Implements MultiChoiceModeListener so that the ListView's modal multi-select callbacks come back
 * to this activity once display registers it.
 */
class RemoteShutdownActivity : BaseDrawerActivity(), AbsListView.MultiChoiceModeListener {

    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var rootView: ViewGroup? = null
    private var adapter: RemoteShutdownAdapter? = null
    private var url = "remoteshutdown/computers"
    /**
     * Mutable map shared with SearchLayout and ApplyFilter, which write search and filter values
     * into it; each request sends whatever it holds at that moment.
     */
    private var params = HashMap<String, String>()
    /**
     * Reused across loads: each successful response is parsed into it before it is handed to the
     * new adapter.
     */
    private var pageInfo = PageInfo()
    /**
     * Replaced on each successful response. Indexes into it are data positions, so ListView
     * positions must first drop the header count.
     */
    private var remoteShutdownComputersData = ArrayList<RemoteShutdownComputers>()
    /**
     * Resource ids of the rows checked in the action mode. It is reset when a mode starts, and a
     * set collapses duplicates.
     */
    private var resIds = HashSet<String>()
    /**
     * Passed unchanged to ApplyFilter on every setFilters call.
     */
    private val maxNoOfHeaders = 2
    private var searchLayout = SearchLayout()
    private val filters = ArrayList<FilterView>()
    private var tags = FilterTags()
    private var filterHeaderView: View? = null
    private var isRemoteAccessProduct = false
    private var hasWritePermission = false
    private var hasRDSReadPermission = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolsCurrentPosition = 1
        titleText.text = getString(R.string.dc_mobileapp_remoteshutdown_title)

        // NetworkConnection is obtained through getInstance, so this re-targets its snackbars to
        // this activity; onResume repeats it for when the user returns here.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        // Must run before setupListViewHeaders, which uses listView and swipeRefreshLayout.
        initViews()

        isRemoteAccessProduct = BuildConfigConstants.isRAP(this)

        val userPermissions = UserPermissions(this)
        hasRDSReadPermission = userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOL_RDS)

        TrackingService.addEvent(ZAEvents.Funnel_Tools.In_Remote_Shutdown_Activity)

        Utilities.trackActiveDevices(this)

        // Worked cases: PMP over cloud needs Tools or Patch write; PMP on-premise also needs build
        // 100344 or later, and with either permission but an older build the flag stays false and
        // a snackbar is shown; any other product needs Tools write.
        if (BuildConfigConstants.isPMP(this)) {
            val writePatchPermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.PATCH)
            val writeToolsPermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS_PM)
            if (Utilities.isCloudConnection(this)) {
                hasWritePermission = writeToolsPermission || writePatchPermission
            } else {
                hasWritePermission = if (writeToolsPermission || writePatchPermission) Utilities.isBuildGreaterThanOrEqualTo(this, 100344) else false
                if ((writeToolsPermission || writePatchPermission) && !Utilities.isBuildGreaterThanOrEqualTo(this, 100344)) {
                    NetworkConnection.getInstance(this).errorMessageBuilder
                        .snackBarBuilder(ErrorObject.PMP_TOOLS_ACTION_UNSUPPORTED_FOR_VERSION_BELOW_100344)
                }
            }
        } else hasWritePermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOLS)

        // Fills filters and filterHeaderView, both of which setFilters needs, so it must come
        // first.
        setupListViewHeaders()
        setFilters(filters)

        if (BuildConfigConstants.isRAP(this)) {
            DeviceLockAuthHelper.checkDeviceLockAuthentication(this,true);
            Utilities.showSecurityEnhancementAlert(this)

            if (!hasRDSReadPermission) {
                //This is used to check for updates.
                AppticsInAppUpdates.checkAndShowVersionAlert(this, object : AppticsInAppUpdates.OnCompleteListener {
                    override fun onComplete() {
                        val hashMap = HashMap<String, String>()
                        hashMap["status"] = "completed"
                        TrackingService.addEvent(ZAEvents.Update_And_Rating.In_App_Update, hashMap)
                    }
                })
                Utilities.checkAndShowInHttpModeAlert(this, "RemoteShutdownActivity")
                val context = applicationContext
                // The Activity Result API requires the launcher to be registered before the
                // activity is started, which is why this happens inside onCreate.
                val requestPermissionLauncher = registerForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { granted: Boolean ->
                    if (granted) {
                        TrackingService.addEvent(ZAEvents.Notification.Notification_Permission_Granted)
                    } else {
                        TrackingService.addEvent(ZAEvents.Notification.Notification_Permission_Denied)
                    }
                }
                NotificationsUtility.checkAndRequestNotificationPermissionOnce(
                    context,
                    requestPermissionLauncher
                )
            }
        }
        Utilities.logoutUserForRootedDevice(this)
    }


    /**
     * Shows the progress bar only when the swipe spinner is not already running, so only one
     * loading indicator is visible. Both callbacks clear both indicators.
     */
    private fun sendMessage(url: String, params: HashMap<String, String>) {
        if (swipeRefreshLayout?.isRefreshing == false) progressBar?.visibility = View.VISIBLE

        val networkConnection = NetworkConnection.getInstance(this)
        networkConnection.sendRequest(object : API {
            override fun error(errorObject: ErrorObject) {
                // Errors still go through display, with an empty list and isError true, so the
                // adapter is rebuilt for the error case.
                display(ArrayList(), url, true)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

            override fun success(response: JSONObject) {
                // pageInfo is parsed before display, which passes it into the new adapter.
                pageInfo.parseJSON(response)
                remoteShutdownComputersData = RemoteShutdownComputers().parseJSON(response)
                display(remoteShutdownComputersData, url, false)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }
        }, url, params, "--","")
    }

    private fun initViews() {
        // Inflating with a root attaches the layout into frameLayout, so the findViewById calls
        // below can find its views.
        rootView = layoutInflater.inflate(R.layout.listview_with_slide_action, this.frameLayout) as ViewGroup

        listView = findViewById(R.id.listView)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    private fun setupListViewHeaders() {
        // The ListView is passed only for layout params and is not attached here; addHeaderView
        // attaches it later.
        val searchView =
            layoutInflater.inflate(R.layout.search_layout, this.listView, false)
        ButterKnife.bind(searchLayout, searchView)
        // Example: a Remote Access on-premise server below build 101211901 searches by "name";
        // cloud, newer builds and other products use "resource_name".
        val searchBy =
            if (BuildConfigConstants.isRAP(this) &&
                !Utilities.isCloudConnection(this) &&
                !Utilities.isBuildGreaterThanOrEqualTo(this, 101211901)
            ) "name" else "resource_name"
        // Search and swipe-refresh both reload with the same url and the shared params. 402 is the
        // same value that onResume marks in the drawer.
        searchLayout.setSearchView(params, searchBy, { sendMessage(url, params) }, 402)
        swipeRefreshLayout?.setOnRefreshListener { sendMessage(url, params) }

        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)
        // Three filters in all: domain, custom groups, and a live-status filter whose variant
        // depends on whether this is Remote Access on-premise.
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
        if (BuildConfigConstants.isRAP(this) && !Utilities.isCloudConnection(this)) filters.add(
            FilterView(
                Enums.Filters.REMOTE_SHUTDOWN_LIVE_STATUS,
                false,
                -1,
                ""
            )
        ) else filters.add(FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""))

        // SearchLayout gets the same list instance, not a copy.
        searchLayout.filterViews = filters
        // This search view is the header counted by headerViewsCount when list positions are
        // converted to data positions.
        listView?.addHeaderView(searchView)
        val filterView =
            layoutInflater.inflate(R.layout.filter_tag_header, this.listView, false)
        filterHeaderView = filterView
        // The filter tag view is not added to the list here; it goes to ApplyFilter through
        // filterHeaderView.
        ButterKnife.bind(tags, filterView)
    }

    /**
     * Without write permission no action items appear. The titles are wrapped in a grey font
     * through fromHtml.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (hasWritePermission) {
            menuInflater.inflate(R.menu.remote_shutdown_menu, menu)
            val shutdownItem = menu.findItem(R.id.shutdown)
            shutdownItem.title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.SHUTDOWN.resId) + "</font>")

            val restartItem = menu.findItem(R.id.restart)
            restartItem.title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.RESTART.resId) + "</font>")

            val hibernateItem = menu.findItem(R.id.hibernate)
            hibernateItem.title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.HIBERNATE.resId) + "</font>")

            val standbyItem = menu.findItem(R.id.standby)
            standbyItem.title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.STANDBY.resId) + "</font>")

            val lockItem = menu.findItem(R.id.lock)
            lockItem.title = StringHelper.fromHtml("<font color='#cccccc'>" + getString(Enums.ToolsAction.LOCK.resId) + "</font>")
        }
        return true
    }

    /**
     * Any toolbar item other than home only opens an alert asking the user to long-press
     * computers. The actions themselves run from the action mode or the row popup.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigationDrawer.openDrawer()
        } else {
            PostActionBuilder.openAlert(this, getString(R.string.dc_mobileapp_common_select_comp), getString(R.string.dc_mobileapp_common_longpress_toselect_computers))
        }
        return true
    }

    /**
     * Builds a fresh adapter on every load, so listeners and choice mode are set up again each
     * time.
     */
    private fun display(remoteShutdownComputersData: ArrayList<RemoteShutdownComputers>, url: String, isError: Boolean) {
        adapter = RemoteShutdownAdapter(isRemoteAccessProduct, this, remoteShutdownComputersData, pageInfo, url, isError, hasWritePermission)
        listView?.adapter = adapter

        listView?.dividerHeight = 1
        // An empty or error list gets no divider and single choice, so the modal multi-select
        // cannot start on it. A non-empty list without write permission keeps its previous choice
        // mode.
        if (remoteShutdownComputersData.isEmpty()) {
            listView?.dividerHeight = 0
            listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
        } else if (hasWritePermission) listView?.choiceMode = ListView.CHOICE_MODE_MULTIPLE_MODAL

        // Example: with one search header, tapping ListView position 3 opens data index 2. Taps
        // are ignored when the list is empty.
        listView?.onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            if (remoteShutdownComputersData.size > 0) RemoteShutdownDetailWrapper(
                this,
                remoteShutdownComputersData,
                position - (listView?.headerViewsCount ?: 0),
                isRemoteAccessProduct,
                hasWritePermission
            )
        }
        // The adapter supplies a data position, so it is used directly as an index. A null resId
        // becomes "". The dialog title uses rapResName on Remote Access on-premise and
        // resourceName otherwise.
        adapter?.onActionClickListener = { position: Int ->
            TrackingService.addEvent(ZAEvents.Funnel_Tools.Tools_Action_Clicked)
            val actionResId = this.remoteShutdownComputersData[position].resId ?: ""
            val title = if(isRemoteAccessProduct && !Utilities.isCloudConnection(this))
                remoteShutdownComputersData[position].rapResName
            else
                remoteShutdownComputersData[position].resourceName
            createDlg(title,actionResId)
        }
        // Needed for CHOICE_MODE_MULTIPLE_MODAL to deliver its callbacks to this activity.
        listView?.setMultiChoiceModeListener(this)
    }

    /**
     * Wraps the single resId in a set so that one computer goes through the same ToolsActionClass
     * call as a multi-selection. Each option runs its action and then cancels the dialog.
     */
    private fun createDlg(title: String, resId: String) {
        val resIdHashSet = HashSet<String>()
        resIdHashSet.add(resId)
        val dialogView = layoutInflater.inflate(R.layout.remoteshutdown_popup, null)
        val titleTextView = dialogView.findViewById<TextView>(R.id.title)
        val shutdownView = dialogView.findViewById<View>(R.id.shutdown)
        val restartView = dialogView.findViewById<View>(R.id.restart)
        val standbyView = dialogView.findViewById<View>(R.id.standby)
        val hibernateView = dialogView.findViewById<View>(R.id.hibernate)
        val lockView = dialogView.findViewById<View>(R.id.lock)
        titleTextView.text = title

        val builder = AlertDialog.Builder(this)
        val dialog = builder.create()
        val window = dialog.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        // Zero spacing so that the popup layout fills the dialog.
        dialog.setView(dialogView, 0, 0, 0, 0)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        builder.setView(dialogView)
        shutdownView.setOnClickListener {
            ToolsActionClass.onToolsAction(this, Enums.ToolsAction.SHUTDOWN, resIdHashSet)
            dialog.cancel()
        }
        restartView.setOnClickListener {
            ToolsActionClass.onToolsAction(this, Enums.ToolsAction.RESTART, resIdHashSet)
            dialog.cancel()
        }
        standbyView.setOnClickListener {
            ToolsActionClass.onToolsAction(this, Enums.ToolsAction.STANDBY, resIdHashSet)
            dialog.cancel()
        }
        hibernateView.setOnClickListener {
            ToolsActionClass.onToolsAction(this, Enums.ToolsAction.HIBERNATE, resIdHashSet)
            dialog.cancel()
        }
        lockView.setOnClickListener {
            ToolsActionClass.onToolsAction(this, Enums.ToolsAction.LOCK, resIdHashSet)
            dialog.cancel()
        }
        dialog.show()
    }

    override fun onItemCheckedStateChanged(mode: ActionMode?, position: Int, id: Long, checked: Boolean) {
        // Uses the plural word when more than one item is checked. Example: 3 checked gives "3",
        // the selected string and the computers string; 1 checked uses the singular computer
        // string.
        mode?.title = if ((listView?.checkedItemCount ?: 0) > 1) listView?.checkedItemCount
            .toString() + " " + getString(R.string.dc_mobileapp_common_selected) + " " + getString(R.string.dc_mobileapp_common_computers) else listView?.checkedItemCount
            .toString() + " " + getString(R.string.dc_mobileapp_common_selected) + " " + getString(R.string.dc_mobileapp_common_computer)
        // Converts the ListView position into an index into the loaded data, as the row click
        // does.
        val dataPosition = position - (listView?.headerViewsCount ?: 0)
        val actionResId = remoteShutdownComputersData[dataPosition].resId ?: ""
        if (checked) resIds.add(actionResId) else resIds.remove(actionResId)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Each new mode starts with an empty set so that ids from an earlier selection do not
        // carry over.
        resIds = HashSet()
        mode?.title = getString(R.string.dc_mobileapp_common_computers)

        mode?.menuInflater?.inflate(R.menu.remote_shutdown_menu, menu)
        return true
    }

    /**
     * Returning false tells the framework the menu was not changed.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // The action is matched from the clicked item's title text, so menu titles must match what
        // getActionType expects.
        val actionType = Enums.ToolsAction.getActionType(item?.title.toString(), this)
        ToolsActionClass.onToolsAction(this, actionType, resIds)
        // Finishing the mode ends the multi-selection after the action has been sent.
        mode?.finish()
        return true
    }


    /**
     * Nothing to release; resIds is kept until the next mode replaces it.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {}
    override fun onResume() {
        super.onResume()
        expandItem(4)
        setItemSelectedInNavDrawer(402L, false)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
    }

    /**
     * Called from onCreate with the initial filters and from onActivityResult with the returned
     * ones. onApplyFilter reloads with the shared params.
     */
    fun setFilters(filterTags: ArrayList<FilterView>) {
        val applyFilter = ApplyFilter()
        applyFilter.applyFilter(
            this,
            searchLayout,
            filterTags,
            params,
            listView,
            tags,
            filterHeaderView,
            object : ApplyFilterListener {
                override fun onApplyFilter() {
                    sendMessage(url, params)
                }

                override fun onFilterRefresh(data: Intent) {
                    // Sends a filter refresh through onActivityResult with request code 10 and
                    // RESULT_OK, so it takes the same path as a returned filter screen result.
                    onActivityResult(10, RESULT_OK, data)
                }
            },
            maxNoOfHeaders
        )
    }

    override fun isRootNavigationActivity(): Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For any request code that was not cancelled, the filters are rebuilt from the
        // "filterTags" extra; a missing or mistyped extra gives an empty filter list.
        if (resultCode != RESULT_CANCELED) {
            setFilters(
                data?.getSerializableExtra("filterTags") as? ArrayList<FilterView> ?: arrayListOf()
            )
        }
        if (BuildConfigConstants.isRAP(this)) {
            // Forwards results to AppticsInAppUpdates only in the same case in which onCreate
            // started its version check.
            if (!hasRDSReadPermission) {
                AppticsInAppUpdates.doOnActivityResult(requestCode, resultCode)
            }
        }
    }

    override fun onCustomerChanged() {
        // The base class restarts the screen when the customer changes.
        restartOnCustomerChanged()
    }
}
