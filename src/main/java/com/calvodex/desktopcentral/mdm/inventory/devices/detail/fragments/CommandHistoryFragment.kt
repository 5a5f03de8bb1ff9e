/*
 * Shows a device's command history in a pull-to-refresh list, with a header that counts the total
 * actions. The device id comes from the fragment arguments or saved state, and onCreateView sets
 * up the header and starts the first fetch from that device's commandhistory endpoint. A full
 * fetch parses paging info and rows from the JSON reply, updates the total and binds a fresh
 * adapter. A failed fetch shows an empty list with a total of 0. refreshCommandsHistory reloads
 * rows into the existing list in place and keeps the old rows when the reply is empty or fails.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments

import android.content.Context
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
import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.adapter.CommandHistoryViewAdapter
import com.calvodex.desktopcentral.mdm.inventory.devices.model.DeviceCommandsHistoryDataModel
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject

class CommandHistoryFragment : Fragment() {

    /**
     * Shared across fetches: each successful reply overwrites it, and the same instance is passed
     * to every adapter.
     */
    private var pageInfo: PageInfo = PageInfo()
    private var deviceId: String? = null
    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Taken from the container in onCreateView; display draws nothing while it is null.
     */
    private var containerViewContext: Context? = null
    /**
     * display hands this exact list to the adapter, so refreshCommandsHistory can change rows by
     * mutating it in place.
     */
    private var commandsHistoryList: ArrayList<DeviceCommandsHistoryDataModel> = ArrayList()
    private var commandHistoryAdapter: ListViewAdapter<DeviceCommandsHistoryDataModel>? = null
    private var viewinflater: LayoutInflater? = null
    private var totalKey: TextView? = null
    private var totalValue: TextView? = null

    /**
     * Builds a new adapter on each call, replacing any earlier one. The error flag is off, so an
     * empty list shows the no-data icon rather than the error text.
     */
    private fun display(
        actionsList: ArrayList<DeviceCommandsHistoryDataModel>,
        url: String,
        pageInfo: PageInfo
    ) {
        containerViewContext?.let { context ->
            commandHistoryAdapter =
                CommandHistoryViewAdapter(context, actionsList, false, pageInfo, url)
            this.listView?.adapter = commandHistoryAdapter
            listView?.selector = ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            // Rows are split by a 1-pixel divider, but an empty list gets 0 so no line is drawn
            // beside the lone placeholder row.
            listView?.dividerHeight = 1
            if (actionsList.size == 0) {
                listView?.dividerHeight = 0
            }
        }
    }

    private fun sendReqForCommandHistory(deviceID : String) {
        // The progress bar appears only for loads that are not a pull, since a pull already shows
        // its own spinner; if the swipe layout is null, null == false is false and no bar is shown
        // either.
        if (swipeRefreshLayout?.isRefreshing == false) {
            progressBar?.visibility = View.VISIBLE
        }
        val url = "mdm/devices/${deviceID}/commandhistory"
        NetworkConnection.getInstance(containerViewContext).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                pageInfo.parseMDMDevicesPageInfo(json)
                totalValue?.text =" ${pageInfo.total}"
                // Replaces the list reference, and display then binds this new list, so the field
                // and the adapter stay on the same instance.
                commandsHistoryList = DeviceCommandsHistoryDataModel().parseJSON(json)
                display(commandsHistoryList, url, pageInfo)
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                TrackingService.addEvent(ZAEvents.MDM.device_command_history_fetch_success)
            }

            override fun error(errorObject: ErrorObject) {
                // A fresh empty list makes the adapter draw its placeholder row.
                commandsHistoryList = ArrayList()
                display(commandsHistoryList, url, pageInfo)
                totalValue?.text =" 0"
                progressBar?.visibility = View.INVISIBLE
                swipeRefreshLayout?.isRefreshing = false
                TrackingService.addEvent(
                    ZAEvents.MDM.device_command_history_fetch_failure,
                    hashMapOf("error_message" to errorObject.message, "actual_error" to errorObject.actualError)
                )
            }
        }, url, hashMapOf(), false, true)
    }

    /**
     * Runs before any fetch, so the header is on the list before display attaches an adapter.
     * totalValue is kept so both request paths can write the count into it.
     */
    private fun setUpListViewHeader(){
        // A pull repeats the full fetch, which rebuilds the adapter.
        swipeRefreshLayout?.setOnRefreshListener { deviceId?.let { sendReqForCommandHistory(it) } }
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout)
        val view: View? =
            viewinflater?.inflate(R.layout.total_header, listView, false)
        totalKey = view?.findViewById(R.id.total)
        totalKey?.text = getString(R.string.dc_mobileapp_mdm_total_actions_title)
        totalValue = view?.findViewById<TextView>(R.id.total_value)
        // Added with isSelectable false so the header is not treated as a selectable list item.
        listView?.addHeaderView(view, null, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        viewinflater = inflater
        val view = inflater.inflate(R.layout.custom_list_layout, container, false)
        listView = view.findViewById(R.id.list)
        progressBar = view.findViewById(R.id.progress_bar)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        containerViewContext = container?.context
        // This key matches the one written by the pager adapter and by onSaveInstanceState.
        deviceId = arguments?.getSerializable("DEVICE_ID") as String
        if (deviceId == null && savedInstanceState != null) {
            deviceId = savedInstanceState.getSerializable("DEVICE_ID") as String
        }
        // Header setup and the first request happen only once an id is known.
        deviceId?.let {
            setUpListViewHeader()
            sendReqForCommandHistory(it)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the id so a rebuilt fragment can read it back in onCreateView.
        outState.putSerializable("DEVICE_ID", deviceId)
    }

    /**
     * Unlike the full fetch, this shows no progress bar, leaves the swipe state alone and keeps
     * the current adapter; it also passes false rather than true as the last argument to
     * sendEmberRequest.
     */
    fun refreshCommandsHistory(deviceID: String){
        val url = "mdm/devices/${deviceID}/commandhistory"
        NetworkConnection.getInstance(containerViewContext).sendEmberRequest(object : API {
            override fun success(json: JSONObject) {
                pageInfo.parseMDMDevicesPageInfo(json)
                // The total is updated even when the reply holds no rows, so it can differ from
                // the rows still on screen.
                totalValue?.text =" ${pageInfo.total}"
                val commandsHistoryListRefresh = DeviceCommandsHistoryDataModel().parseJSON(json)
                // An empty reply leaves the old rows. Otherwise rows are swapped in place and the
                // adapter is notified, which works because the adapter's actionsList is this same
                // list.
                if(commandsHistoryListRefresh.isNotEmpty()){
                    commandsHistoryList.clear()
                    commandsHistoryList.addAll(commandsHistoryListRefresh)
                    commandHistoryAdapter?.notifyDataSetChanged()
                }
                TrackingService.addEvent(ZAEvents.MDM.device_command_history_fetch_success)
            }

            // Failures are only tracked, and the list and total keep their current values.
            override fun error(errorObject: ErrorObject) {
                TrackingService.addEvent(
                    ZAEvents.MDM.device_command_history_fetch_failure,
                    hashMapOf("error_message" to errorObject.message, "actual_error" to errorObject.actualError)
                )
            }
        }, url, hashMapOf(), false, false)
    }

}
