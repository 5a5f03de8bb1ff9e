/*
 * Shows a searchable, filterable, pull-to-refresh list of computers from sysmanager/computers. For
 * a tapped live computer, it asks the server for a command prompt session and opens
 * CmdConsoleActivity with a WebSocket URL. onCreate checks the server build and the user's write
 * permission and sets up the search header, then requests the compliance status; only that
 * response, or the cached code on failure, triggers the first list load through
 * onComplianceResponse. sendMessage loads the list, and display rebuilds the adapter and tap
 * handler on every response. A tap runs getWebSocketUrl for the connect request, while
 * fadeInProgressBar and fadeOutProgressBar swap the row icon for a spinner and use
 * selectedListPosition and isLoading to block further taps until the request ends.
 */
package com.calvodex.desktopcentral.tools.commandprompt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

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
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.commandprompt.data.SystemManagerCompData
import com.calvodex.desktopcentral.tools.commandprompt.data.SystemManagerConnectData
import com.zoho.zanalytics.ZAEvents

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class CmdComputersActivity : BaseDrawerActivity() {

    private lateinit var rootView: ViewGroup
    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var adapter: CmdAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Relative endpoint for the computer list; every load, search, refresh and filter call passes
     * it to sendMessage.
     */
    private var url = "sysmanager/computers"
    /**
     * Query parameters shared by the search header, pull-to-refresh and ApplyFilter, so a refresh
     * keeps the current search and filters; the first load after the compliance check sends an
     * empty map instead.
     */
    private var params: HashMap<String, String> = HashMap()
    /**
     * Filled by each successful list response; its total goes into the title and the same object
     * is handed to every new CmdAdapter.
     */
    private var pageInfo = PageInfo()
    private val maxNoOfHeaders: Int = 2
    private var searchLayout = SearchLayout()
    private var filterHeaderView: View? = null
    private var tags = FilterTags()
    private var filters = ArrayList<FilterView>()
    /**
     * True only when the user has TOOLS write permission and the server build passed the check in
     * onCreate; without it display installs no tap handler.
     */
    private var hasWritePermission = false
    private var isRemoteAccessProduct = false
    /**
     * Stays ENABLE_ALL until onComplianceResponse replaces it with the server or cached value.
     */
    private var toolsComplianceStatus: ToolsComplianceStatus = ToolsComplianceStatus.ENABLE_ALL
    /**
     * Holds SETTINGS write permission, set in onComplianceResponse and read by getWebSocketUrl and
     * checkActivityTransitionAllowed.
     */
    private var isAdmin = false
    /**
     * True from the moment the connect request is sent until either of its callbacks runs; the tap
     * handler ignores taps while it is set.
     */
    private var isLoading = false
    /**
     * ListView position (headers included) of the row whose spinner is showing, or -1 when none;
     * any value other than -1 blocks taps.
     */
    private var selectedListPosition = -1

    private fun initViews() {
        // Inflates the list layout into the drawer's frameLayout so the findViewById calls below
        // find the list, spinner and refresh layout; this must run before setUpListViewHeaders
        // uses listView.
        rootView = layoutInflater.inflate(R.layout.listview_with_slide_action, frameLayout) as ViewGroup
        listView = findViewById(R.id.listView)
        progressBar = findViewById(R.id.progress_bar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolsCurrentPosition = 3
        titleText.text = "System Manager"

        val context = this@CmdComputersActivity
        NetworkConnection.getInstance(context).errorMessageBuilder
                .setDisplaySnackBarActivity(this@CmdComputersActivity)

        initViews()

        //Server Build Check
        val doesBuildSupportCommandPrompt = if (BuildConfigConstants.isDC(context)) {
            // On DC servers a build below 100405 fails with the enterprise build warning and
            // yields false.
            if (!Utilities.isBuildGreaterThanOrEqualTo(context, 100405)) {
                ErrorMessageBuilder().apply {
                    setDisplaySnackBarActivity(this@CmdComputersActivity)
                    snackBarBuilder(ErrorObject.RCP_ENTERPRISE_BUILD_WARNING)
                }
                false
            } else if (Utilities.isBuildInRange(context,
                            100425, 100428)) {
                // Enterprise builds 100425 to 100428 also show a build warning
                ErrorMessageBuilder().apply {
                    setDisplaySnackBarActivity(this@CmdComputersActivity)
                    snackBarBuilder(ErrorObject.RCP_BUILD_WARNING)
                }
                false
            } else {
                true
            }
        } else {
            // Other products need at least build 100425; for example, build 100420 shows the MSP
            // warning and yields false.
            if (!Utilities.isBuildGreaterThanOrEqualTo(context, 100425)) {
                ErrorMessageBuilder().apply {
                    setDisplaySnackBarActivity(this@CmdComputersActivity)
                    snackBarBuilder(ErrorObject.RCP_MSP_BUILD_WARNING)
                }
                false
            } else {
                true
            }
        }

        // A failed build check also removes write access, so the list stays read-only even for
        // users who hold the permission.
        hasWritePermission = UserPermissions(context).checkPermissions(UserPermissions.Permission.WRITE,
                UserPermissions.Module.TOOLS) && doesBuildSupportCommandPrompt
        // The build failure is reported first; the permission failure is reported only when the
        // build check passed.
        if (!hasWritePermission) {
            if (!doesBuildSupportCommandPrompt)
                TrackingService.addEvent(ZAEvents.System_Manager.System_Manager_Computers_List_Error, hashMapOf("message" to "Server build check failed"))
            else
                TrackingService.addEvent(ZAEvents.System_Manager.System_Manager_Computers_List_Error, hashMapOf("message" to "Write permission check failed"))
        }
        isRemoteAccessProduct = BuildConfigConstants.isRAP(context)

        setUpListViewHeaders()

        // The list is not loaded here: the compliance callback calls onComplianceResponse, which
        // sends the first request, so toolsComplianceStatus and isAdmin are set before any rows
        // exist.
        syncCmdComplianceFromServer(context)

        TrackingService.addEvent(ZAEvents.System_Manager.System_Manager_Computers_List)
    }

    private fun setUpListViewHeaders() {
        // Inflated against listView without attaching it, then added as a header below; a search
        // stores the typed text in params under resource_name and reloads through sendMessage.
        val searchView: View = layoutInflater.inflate(R.layout.search_layout, listView, false)
        ButterKnife.bind(searchLayout, searchView)
        searchLayout.setSearchView(params,
                "resource_name",
                object : SearchDelegate {
                    override fun doSearchFunction() {
                        sendMessage(url, params)
                    }
                }, 404);
        swipeRefreshLayout?.setOnRefreshListener {
            sendMessage(url, params)
        }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)
        // Three filter choices offered through the search layout, each starting unselected.
        filters.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
        filters.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
        filters.add(FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""))
        searchLayout.filterViews = filters
        listView?.addHeaderView(searchView)
        // The tag header is only inflated and bound here; setFilters hands it to ApplyFilter
        // together with maxNoOfHeaders.
        filterHeaderView = layoutInflater.inflate(R.layout.filter_tag_header, listView, false)
        ButterKnife.bind(tags, filterHeaderView!!)
    }

    private fun syncCmdComplianceFromServer(context: Context) {
        // GET for the command prompt compliance code; a successful value is cached in shared
        // preferences so a later failed request can fall back to it.
        NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.GET, object : API {
            override fun success(json: JSONObject?) {
                // Reads rcp.rcp_compliance_status; when rcp is present but the key is missing,
                // optInt gives 0.
                val complianceStatus = json?.optJSONObject("rcp")?.optInt("rcp_compliance_status")
                complianceStatus?.let {
                    val toolsComplianceStatus = ToolsComplianceStatus.getStatus(complianceStatus)
                    SharedPrefHelper.putInt(this@CmdComputersActivity, R.string.shared_pref_cmd_prompt_compliance, toolsComplianceStatus.code)
                    onComplianceResponse(toolsComplianceStatus)
                }
            }
            override fun error(errorObject: ErrorObject?) {
                // With nothing cached the fallback is DISABLE_ALL, so a tap by a non-admin ends
                // with the insufficient-privileges snackbar in getWebSocketUrl.
                val complianceStatus = SharedPrefHelper.getInstance(context)
                        .getInt(context.getString(R.string.shared_pref_cmd_prompt_compliance), ToolsComplianceStatus.DISABLE_ALL.code)
                onComplianceResponse(ToolsComplianceStatus.getStatus(complianceStatus))
            }

        }, "sysmanager/rcp/compliance_status",
                HashMap(), true, true)
    }

    private fun onComplianceResponse(complianceStatus: ToolsComplianceStatus) {
        toolsComplianceStatus = complianceStatus
        isAdmin = UserPermissions(this).checkPermissions(
                UserPermissions.Permission.WRITE,
                UserPermissions.Module.SETTINGS)
        // The first list load uses a fresh empty map rather than params.
        sendMessage(url, HashMap())
    }

    private fun sendMessage(url: String, searchParams: HashMap<String, String>) {
        // The bar spinner appears only when the pull-to-refresh indicator isn't already spinning,
        // so two spinners never show at once.
        if (swipeRefreshLayout?.isRefreshing == false)
            progressBar?.visibility = View.VISIBLE
        NetworkConnection.getInstance(this).sendRequest(object : API {
            override fun success(json: JSONObject) {

                // pageInfo is parsed before display so the new adapter receives the current page
                // data.
                pageInfo.parseJSON(json)
                val data = SystemManagerCompData().ParseJSON(json)

                display(data, url, false)
                // Replaces the title set in onCreate with the total count from pageInfo.
                titleText.text = "Command Prompt (${pageInfo.total})"
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }

            override fun error(errorObject: ErrorObject) {
                // On error an empty list is shown with isError true, which CmdAdapter receives.
                display(ArrayList(), url, true)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
            }
        }, url, searchParams, "--", "")
    }

    private fun display(data: ArrayList<SystemManagerCompData>, url: String, isError: Boolean) {
        // A new adapter is built on every response; the data list passed here is also captured by
        // the click handler below.
        adapter = CmdAdapter(this, data, pageInfo, url, isError, hasWritePermission)
        listView?.adapter = adapter
        listView?.dividerHeight = 1
        // An empty list drops the divider to zero height.
        if (data.size == 0) {
            listView?.dividerHeight = 0
        }
        // Without write permission no click listener is set here, so taps on rows do nothing.
        if (hasWritePermission) {
            listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {
                    // Taps are ignored while a row is selected, while a connect request is
                    // pending, when the list is empty, or on a header row. selectedListPosition
                    // goes back to -1 only when the icon fade-in ends in fadeOutProgressBar.
                    if (selectedListPosition != -1 || data.size <= 0 || isLoading ||
                            i < (listView?.headerViewsCount ?: 0)) {
                        return
                    }
                    // i counts header rows, so the data index subtracts headerViewsCount; with
                    // only the search header, i = 3 reads data[2].
                    if (data[i - (listView?.getHeaderViewsCount() ?: 0)].computerLiveStatus.value != Enums.ComputerLiveStatus.LIVE.value) {
                        ErrorMessageBuilder().apply {
                            setDisplaySnackBarActivity(this@CmdComputersActivity)
                            snackBarBuilder(ErrorObject.COMMAND_PROMPT_DEVICE_OFFLINE)
                        }
                        TrackingService.addEvent(ZAEvents.System_Manager.System_Manager_Computers_List_Error, hashMapOf("message" to "Internet is off / Device is offline"))
                    }
                    else {
                        // getWebSocketUrl only sends the request, and fadeInProgressBar runs right
                        // after it and sets selectedListPosition, which the request callbacks
                        // later pass to fadeOutProgressBar.
                        val resourceId = data[i - (listView?.headerViewsCount ?: 0)].resourceId
                        getWebSocketUrl(resourceId)
                        TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Attempt)
                        fadeInProgressBar(i)
                    }
                }
            }
        }
    }

    private fun fadeInProgressBar(position: Int) {
        // Unless checkActivityTransitionAllowed passes, no animation runs and selectedListPosition
        // is left unchanged.
        if (!checkActivityTransitionAllowed()) {
            return
        }
        // Set before animating so that further taps are ignored.
        selectedListPosition = position
        val viewForActivityTransition = getViewByPositionInListView(position)
        val iconTextView = viewForActivityTransition?.findViewById(R.id.action) as? TextView
        val progressBar = viewForActivityTransition?.findViewById(R.id.action_progress_bar) as? ProgressBar
        // The row's action icon fades out over 300 ms and is hidden at the end, while its
        // action_progress_bar is made visible at the start and fades in.
        iconTextView?.animate()?.withEndAction { iconTextView?.visibility = View.INVISIBLE }?.alpha(0f)?.setDuration(300L)?.setStartDelay(0L)?.start()
        progressBar?.animate()?.withStartAction { progressBar?.visibility = View.VISIBLE }?.alpha(1f)?.setDuration(300L)?.setStartDelay(0L)?.start()
    }

    private fun fadeOutProgressBar(position: Int, forActivityTransition: Boolean = false) {
        if (!checkActivityTransitionAllowed()) {
            return
        }
        val viewForActivityTransition = getViewByPositionInListView(position)
        val iconTextView = viewForActivityTransition?.findViewById(R.id.action) as? TextView
        val progressBar = viewForActivityTransition?.findViewById(R.id.action_progress_bar) as? ProgressBar
        // Reverses fadeInProgressBar: the icon fades back in and its end action resets
        // selectedListPosition, which allows taps again. When forActivityTransition is true the
        // icon waits 1000 ms before fading in, while the spinner still fades out at once.
        iconTextView?.animate()?.withStartAction { iconTextView?.visibility = View.VISIBLE }?.withEndAction {
            selectedListPosition = -1
        }?.alpha(1f)?.setDuration(300L)?.setStartDelay(if (forActivityTransition) 1000L else 0L)?.start()
        progressBar?.animate()?.withEndAction { progressBar?.visibility = View.INVISIBLE }?.alpha(0f)?.setDuration(300L)?.setStartDelay(0L)?.start()

    }

    /**
     * pos is the ListView position including headers. For a visible row the child index is pos
     * minus firstVisiblePosition: with first visible 5 and 8 children, the last is 12, so pos 7
     * returns child 2. Otherwise the adapter builds a view for that position that is not attached
     * to the list.
     */
    private fun getViewByPositionInListView(pos: Int): View? {
        listView?.let {
            val firstListItemPosition = it.firstVisiblePosition
            val lastListItemPosition = firstListItemPosition + it.childCount - 1
            return if (pos < firstListItemPosition || pos > lastListItemPosition) {
                it.adapter.getView(pos, null, listView)
            } else {
                val childIndex = pos - firstListItemPosition
                it.getChildAt(childIndex)
            }
        }
        return null
    }

    private fun checkActivityTransitionAllowed(): Boolean {
        // Passes with write access when the status is ENABLE_ALL, or ENABLE_ADMIN for an admin;
        // DISABLE_ALL and DISABLE_PERMANENTLY never pass.
        return hasWritePermission &&
                (toolsComplianceStatus == ToolsComplianceStatus.ENABLE_ALL ||
                        (toolsComplianceStatus == ToolsComplianceStatus.ENABLE_ADMIN && isAdmin))
    }

    private fun getWebSocketUrl(resID: String) {
        // Enters for any status except DISABLE_ALL and ENABLE_ADMIN, or for any status when
        // isAdmin, and always needs write access; for example, a non-admin under ENABLE_ADMIN gets
        // the insufficient-privileges snackbar in the else branch.
        if (((toolsComplianceStatus != ToolsComplianceStatus.DISABLE_ALL &&
                        toolsComplianceStatus != ToolsComplianceStatus.ENABLE_ADMIN) ||
                        isAdmin) &&
                hasWritePermission) {
            // DISABLE_ALL reaches here only for an admin; DISABLE_PERMANENTLY reaches here for
            // every user and picks its message by isAdmin. Both return before any request is sent.
            when (toolsComplianceStatus) {
                ToolsComplianceStatus.DISABLE_ALL -> {
                    ErrorMessageBuilder().apply {
                        setDisplaySnackBarActivity(this@CmdComputersActivity)
                        snackBarBuilder(ErrorObject.COMMAND_PROMPT_DISABLED_ALL)
                    }
                    TrackingService.addEvent(ZAEvents.CommandPrompt.Computer_Valid_Login_Failed, hashMapOf("error" to ErrorObject.COMMAND_PROMPT_DISABLED_ALL.message))
                    return
                }
                ToolsComplianceStatus.DISABLE_PERMANENTLY -> {
                    ErrorMessageBuilder().apply {
                        setDisplaySnackBarActivity(this@CmdComputersActivity)
                        if (isAdmin) {
                            snackBarBuilder(ErrorObject.COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY_ADMIN)
                            TrackingService.addEvent(ZAEvents.CommandPrompt.Computer_Valid_Login_Failed, hashMapOf("error" to ErrorObject.COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY_ADMIN.message))
                        } else {
                            snackBarBuilder(ErrorObject.COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY)
                            TrackingService.addEvent(ZAEvents.CommandPrompt.Computer_Valid_Login_Failed, hashMapOf("error" to ErrorObject.COMMAND_PROMPT_DISABLED_ALL_PERMANENTLY.message))
                        }
                    }
                    return
                }
                ToolsComplianceStatus.ENABLE_ADMIN -> Unit
                ToolsComplianceStatus.ENABLE_ALL -> Unit
            }

            // Blocks new taps until one of the two callbacks below clears it.
            isLoading = true
            NetworkConnection.getInstance(this).sendActionRequest(Enums.RequestMethod.POST, object : API {
                override fun success(json: JSONObject?) {
                    val cmdUrlForLiveCheck = SystemManagerConnectData(json)
                    // Only a fine port status can lead to a session; blocked and inUse map to
                    // their own errors and any other status to the unknown error.
                    if (cmdUrlForLiveCheck.portStatus == SystemManagerConnectData.fine) {
                        // Built from the response's protocol, server, port, clientId and
                        // sessionId; clientName is fixed.
                        val webSocketURL = "${cmdUrlForLiveCheck.wsProtocol}://${cmdUrlForLiveCheck.server}:${cmdUrlForLiveCheck.port}/dcWebSocket/RCP_WEBCLIENT?clientName=::1&clientId=${cmdUrlForLiveCheck.clientId}&sessionId=${cmdUrlForLiveCheck.sessionId}"
                        // A missing or empty sessionId counts as a failure even when the port
                        // status is fine.
                        if (!cmdUrlForLiveCheck.sessionId.isNullOrEmpty()) {
                            val intent = Intent(this@CmdComputersActivity, CmdConsoleActivity::class.java).apply {
                                putExtra("URL", webSocketURL)
                                putExtra("RES_ID", resID)
                                putExtra("userPromptSetting", cmdUrlForLiveCheck.userPromptSetting)
                                putExtra("userPromptTimeout", cmdUrlForLiveCheck.userPromptTimeout)
                            }
                            startActivity(intent)
                            // Passes true so the row's icon restore starts 1000 ms later while the
                            // console opens.
                            fadeOutProgressBar(selectedListPosition, true)
                        } else {
                            ErrorMessageBuilder().apply {
                                setDisplaySnackBarActivity(this@CmdComputersActivity)
                                snackBarBuilder(ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR)
                            }
                            TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed, hashMapOf("error" to ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.errorCode))
                            fadeOutProgressBar(selectedListPosition)
                        }
                    } else {
                        val portErrorObject = when (cmdUrlForLiveCheck.portStatus) {
                            SystemManagerConnectData.blocked -> ErrorObject.PORT_BLOCKED
                            SystemManagerConnectData.inUse -> ErrorObject.PORT_IN_USE
                            else -> ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR
                        }
                        ErrorMessageBuilder().apply {
                            setDisplaySnackBarActivity(this@CmdComputersActivity)
                            snackBarBuilder(portErrorObject)
                        }
                        TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed, hashMapOf("error" to portErrorObject.errorCode))
                        fadeOutProgressBar(selectedListPosition)
                    }
                    isLoading = false
                }

                override fun error(errorObject: ErrorObject?) {
                    // When no error object is given, the event falls back to the unknown-error
                    // code.
                    TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed, hashMapOf("error" to (errorObject?.errorCode ?: ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.errorCode)))
                    fadeOutProgressBar(selectedListPosition)
                    isLoading = false
                    ErrorMessageBuilder().apply {
                        setDisplaySnackBarActivity(this@CmdComputersActivity)
                        snackBarBuilder(errorObject)
                    }
                }
            }, "sysmanager/rcp/connect", hashMapOf(Pair("resource_id", resID)), false, true)
        } else {
            ErrorMessageBuilder().apply {
                setDisplaySnackBarActivity(this@CmdComputersActivity)
                snackBarBuilder(ErrorObject.COMMAND_PROMPT_INSUFFICIENT_PRIVILEGES)
            }
            TrackingService.addEvent(ZAEvents.CommandPrompt.Computer_Valid_Login_Failed, hashMapOf("error" to ErrorObject.COMMAND_PROMPT_INSUFFICIENT_PRIVILEGES.message))
        }
    }

    override fun isRootNavigationActivity(): Boolean {
        return true
    }

    override fun onCustomerChanged() {
        restartOnCustomerChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than cancelled applies filters; a missing or wrongly typed filterTags
        // extra becomes an empty list and goes to setFilters like any other.
        if (resultCode != Activity.RESULT_CANCELED) {
            val filterTags = data?.getSerializableExtra("filterTags") as? ArrayList<FilterView>
                    ?: ArrayList()
            setFilters(filterTags)
        }
    }

    fun setFilters(filterTags: ArrayList<FilterView>) {
        // ApplyFilter receives the shared params, search layout, list and tag header; its
        // onApplyFilter callback reloads the list with params.
        ApplyFilter().applyFilter(this,
                searchLayout,
                filterTags,
                params, listView,
                tags, filterHeaderView,
                object : ApplyFilterListener {
                    override fun onApplyFilter() {
                        sendMessage(url, params)
                    }

                    override fun onFilterRefresh(i: Intent) {
                        // A filter refresh goes back through onActivityResult with RESULT_OK, so
                        // it follows the same path as a result returned from another screen.
                        onActivityResult(10, Activity.RESULT_OK, i)
                    }

                },
                maxNoOfHeaders)
    }

    override fun onResume() {
        super.onResume()
        expandItem(4)
        setItemSelectedInNavDrawer(404, false)

        // Points the snackbar target of the NetworkConnection error builder at this activity again
        // on every resume, as onCreate does, so network errors show on this screen after returning
        // from another one.
        NetworkConnection.getInstance(this).errorMessageBuilder
                .setDisplaySnackBarActivity(this)
    }

}
