/*
 * Shows the list of managed customers for the MSP build and lets the user jump from a customer
 * into its dashboard, patch, software or computer screens. onCreate loads the customer list over
 * the network; on response, onCustomersListFetched builds the adapter and wires its callbacks back
 * into this activity. Each time a row appears, onCustomerViewAppeared chains a patch summary
 * request and then an inventory summary request for that customer, keeping two lists of started
 * and finished customer ids so each customer is fetched once. Chart taps return through
 * onChartClickListener, and every navigation handler stores the chosen customer in AppState before
 * starting the next activity.
 */
package com.calvodex.desktopcentral.msp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.toolbox.StringRequest
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.AppState
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener
import com.calvodex.desktopcentral.Common.Model.GraphModel
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.dashboard.DashBoardActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.msp.data.CustomerModel
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.desktopcentral.som.computer.SomComputerActivity
import com.calvodex.desktopcentral.supportandsettings.Settings
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.appupdates.AppticsInAppUpdates

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class AllCustomersActivity : AppCompatActivity(), ChartClickListener {
    /**
     * Customer ids whose summary fetch has started; an id is added before the first request and is
     * never removed here, so a later appearance of the same row takes the cache branch even after
     * a failed request.
     */
    private val summaryLoadingForCustomer: ArrayList<String> = ArrayList()
    /**
     * Summaries whose patch and inventory requests both succeeded, searched linearly by
     * customerId; an entry is added only at the end of the second success callback.
     */
    private val summaryCacheForCustomer: ArrayList<CustomerDashboardData> = ArrayList()
    /**
     * onPause cancels each non-null request held here.
     */
    private val requests = ArrayList<StringRequest?>()

    /**
     * The cast assumes every filter given to the charts is a CustomerFilter, as built in
     * getChartFilters; another FilterView subtype would throw here. The two checks are
     * independent, and a filter that is neither PATCH_STATUS nor LIVE_STATUS does nothing.
     */
    override fun onChartClickListener(tag: FilterView?) {
        tag as CustomerFilter
        if (tag.filter == Enums.Filters.PATCH_STATUS) {
            onMissingPatchesClicked(tag.customer)
        }
        if (tag.filter == Enums.Filters.LIVE_STATUS) {
            onProhibitedSoftwareClicked(tag.customer)
        }
    }

    /**
     * The order here must match the order of values and totals filled in onCustomerViewAppeared:
     * index 0 is patches, index 1 is software.
     */
    private fun getChartTitles(): ArrayList<String> {
        val graphTitles: ArrayList<String> = ArrayList()
        graphTitles.add(resources.getString(R.string.dc_mobileapp_msp_missing_patches))
        graphTitles.add(resources.getString(R.string.dc_mobileapp_msp_prohibited_software))
        return graphTitles
    }

    /**
     * Holds color resource ids rather than resolved colors, one per chart title and in the same
     * order.
     */
    private fun getGraphColors(): ArrayList<Int?> {
        val colorSet: ArrayList<Int?> = ArrayList()
        colorSet.add(R.color.red)
        colorSet.add(R.color.green)
        return colorSet
    }

    // Loads the patch summary and then the inventory summary once per customer; later calls reuse the cached data.
    internal fun onCustomerViewAppeared(
        position: Int,
        model: CustomerModel,
        holder: RecyclerView.ViewHolder
    ) {
        // Both nested callbacks append to these same two lists, so the patch figures land at index
        // 0 and the inventory figures at index 1; the cache entry keeps references to these list
        // objects.
        val values: ArrayList<Int> = ArrayList()
        val totals: ArrayList<Int> = ArrayList()

        val customerId = model.customerId
        // For example, the first time customer "C1" scrolls into view its id is recorded and both
        // requests start; when the row shows again, the else branch runs instead.
        if (customerId != null && !summaryLoadingForCustomer.contains(customerId)) {
            summaryLoadingForCustomer.add(customerId)
            val networkConnection = NetworkConnection.getInstance(this)
            networkConnection.getMspCustomerQuery(object : API {
                override fun error(errorObject: ErrorObject?) {
                    // On failure only the spinner is hidden: no values are added and no cache
                    // entry is written, so the charts for this customer stay empty.
                    holder.itemView.findViewById<ProgressBar>(com.calvodex.administrator.desktopcentral.R.id.progressBar).visibility =
                        View.GONE
                }

                override fun success(json: JSONObject?) {
                    holder.itemView.findViewById<ProgressBar>(com.calvodex.administrator.desktopcentral.R.id.progressBar).visibility =
                        View.GONE
                    val data = PatchSummaryData().parseJSON(json)
                    values.add(data.patchSummary.missingPatches)
                    totals.add(data.patchSummary.applicablePatches)
                    // The inventory request is sent only after the patch request succeeds, which
                    // keeps the index order of values and totals fixed.
                    networkConnection.getMspCustomerQuery(
                        object : API {
                            override fun error(errorObject: ErrorObject?) {
                                holder.itemView.findViewById<ProgressBar>(com.calvodex.administrator.desktopcentral.R.id.progressBar).visibility =
                                    View.GONE
                            }

                            override fun success(json: JSONObject?) {
                                holder.itemView.findViewById<ProgressBar>(com.calvodex.administrator.desktopcentral.R.id.progressBar).visibility =
                                    View.GONE
                                val summaryData = InventorySummaryData().parseJSON(json)
                                values.add(summaryData.ProhibitedSoftware)
                                totals.add(summaryData.TotalSoftware)
                                // Draw only if the holder still shows this customer's row.
                                if (holder.adapterPosition == position) {
                                    // The holder may already have been rebound to another row,
                                    // which is why the position check above guards all drawing.
                                    val totalSoftware = holder.itemView.findViewById<AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.totalSoftware)
                                    setTotalSoftware(totalSoftware, summaryData.TotalSoftware)
                                    val managedComputer = holder.itemView.findViewById<AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.managedComputer)
                                    setManagedComputers(managedComputer, summaryData)
                                    showSummary(
                                        model, holder.itemView.context, holder.itemView.findViewById(com.calvodex.administrator.desktopcentral.R.id.summaryGraphs),
                                        values, totals
                                    )
                                }
                                // The result is cached even when the holder was recycled, so the
                                // row is drawn from this entry the next time it appears.
                                summaryCacheForCustomer.add(
                                    CustomerDashboardData(
                                        customerId,
                                        totals,
                                        values,
                                        summaryData.TotalSoftware,
                                        summaryData
                                    )
                                )
                            }
                        },
                        "inventory/allsummary", customerId, position, false
                    )
                }
            }, "patch/summary", customerId, position, false)

        } else if (customerId != null) {
            // This is also reached while the first fetch for this customer is still in flight.
            // Then there is no cache entry yet and nothing is drawn here; the pending callback
            // draws into the holder it captured if that holder still shows this row.
            val result = summaryCacheForCustomer.firstOrNull { it.customerId == customerId }
            // With no cache entry (fetch still running or failed), the holder is left as it is.
            result?.let {
                val totalSoftware =
                    holder.itemView.findViewById<AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.totalSoftware)
                setTotalSoftware(totalSoftware, it.totalSoftware)
                val managedComputer =
                    holder.itemView.findViewById<AppCompatTextView>(com.calvodex.administrator.desktopcentral.R.id.managedComputer)
                setManagedComputers(managedComputer, it.summaryData)
                showSummary(
                    model, holder.itemView.context, holder.itemView.findViewById(com.calvodex.administrator.desktopcentral.R.id.summaryGraphs),
                    it.values, it.totals
                )
            }
        }
    }

    /**
     * Called once with the parsed list, or with an empty list after an error, so the RecyclerView
     * always receives an adapter.
     */
    private fun onCustomersListFetched(customerListModel: ArrayList<CustomerModel>) {
        findViewById<RecyclerView>(com.calvodex.administrator.desktopcentral.R.id.customerList).layoutManager = LinearLayoutManager(this)
        val customersListViewAdapter = AllCustomersListViewAdapter(customerListModel)

        customersListViewAdapter.onCustomerClicked = { model -> onCustomerNameClicked(model) }

        // Row binding is forwarded here so the activity, not the adapter, owns the summary
        // requests and their cache.
        customersListViewAdapter.onCustomerViewAppeared = { position: Int,
                                                             model: CustomerModel,
                                                             holder: RecyclerView.ViewHolder,
            ->
            onCustomerViewAppeared(position, model, holder)
        }
        customersListViewAdapter.onManagedComputersClicked = { model -> onManagedComputersClicked(model) }
        customersListViewAdapter.onTotalSoftwareClicked = { model -> onTotalSoftwareClicked(model) }

        findViewById<RecyclerView>(com.calvodex.administrator.desktopcentral.R.id.customerList).adapter = customersListViewAdapter
    }

    /**
     * Managed computers are the sum of the per-OS counts; for example [3, 5, 2] gives 10, and an
     * empty list gives 0.
     */
    internal fun setManagedComputers(textView: TextView, summaryData: InventorySummaryData) {
        val noComputerOsList: ArrayList<Int> = summaryData.NoComputerByOs
        var managedCount = 0
        for (k in noComputerOsList.indices) {
            managedCount = managedCount + summaryData.NoComputerByOs[k]
        }
        textView.text = "${getString(R.string.dc_mobileapp_common_managed_computers)}: $managedCount"
    }

    internal fun setTotalSoftware(textView: TextView, totalSoftware: Int) {
        textView.text = "${getString(R.string.dc_mobileapp_total_softwares)}: $totalSoftware"
    }


    /**
     * The custom toolbar layout must be set before its title view can be found; if the action bar
     * or the title view is missing, those steps are skipped.
     */
    private fun setToolBar() {
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setCustomView(R.layout.without_drawer_toolbar)
        }
        val tv = findViewById<TextView>(R.id.action_bar_title)
        if (tv != null) {
            tv.text = getString(R.string.dc_mobileapp_msp_allCustomer_title)
        }
    }

    /**
     * Nothing is drawn for a customer without an id. Passing this activity as the click listener
     * routes chart taps back to onChartClickListener with the filters from getChartFilters.
     */
    internal fun showSummary(
        model: CustomerModel, context: Context, summaryGraphs: RecyclerView,
        values: ArrayList<Int>, totals: ArrayList<Int>
    ) {
        if (model.customerId != null) {
            val graphModel = GraphModel(
                2, "", getChartTitles(), values, getGraphColors(),
                getChartFilters(model), 100, this
            )
            GraphLayout().setChartsForMspRecycler(context, graphModel, totals, summaryGraphs)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before setToolBar and loadAllCustomersList because both look up
        // views from this layout.
        super<AppCompatActivity>.onCreate(savedInstanceState)
        setContentView(R.layout.msp_all_customer_layout)
        setToolBar()
        loadAllCustomersList()
        Utilities.trackActiveDevices(this)
        // Device lock and the security alert run only for the DC MSP build flavour.
        if (BuildConfigConstants.isDCMSP(this)) {
            DeviceLockAuthHelper.checkDeviceLock(this, true)
            Utilities.showSecurityEnhancementAlert(this)
        }

        if (BuildConfigConstants.isDCMSP(this)) {
            // The in-app update check also runs only for the DC MSP build; its completion is
            // recorded as a tracking event with status "completed".
            AppticsInAppUpdates.checkAndShowVersionAlert(this, object : AppticsInAppUpdates.OnCompleteListener {
                override fun onComplete() {
                    val hashMap =
                        hashMapOf("status" to "completed")
                    TrackingService.addEvent(ZAEvents.Update_And_Rating.In_App_Update, hashMap)
                }
            })

        }
        Utilities.logoutUserForRootedDevice(this)
        Utilities.checkAndShowInHttpModeAlert(this, "AllCustomersActivity")
        // AndroidX requires result launchers to be registered before the activity is started, so
        // this registration stays in onCreate. The callback records whether notification
        // permission was granted or denied.
        val requestPermissionLauncher =
            registerForActivityResult<String, Boolean>(
                ActivityResultContracts.RequestPermission()
            ) { if (it!!) TrackingService.addEvent(ZAEvents.Notification.Notification_Permission_Granted) else TrackingService.addEvent(ZAEvents.Notification.Notification_Permission_Denied) }
        NotificationsUtility.checkAndRequestNotificationPermissionOnce(applicationContext, requestPermissionLauncher)
    }

    /**
     * The dashboard is opened for whichever customer is stored in AppState at this point.
     */
    internal fun onCustomerNameClicked(model: CustomerModel) {
        AppState.setCurrentCustomer(model)
        startActivity(Intent(this, DashBoardActivity::class.java))
    }

    /**
     * Without READ permission on the patch module the tap does nothing. The patch list opens with
     * PATCH_STATUS preselected at option 2, and the remaining filters are sent unselected with
     * position -1 and an empty title.
     */
    private fun onMissingPatchesClicked(model: CustomerModel) {
        val check = UserPermissions(this).checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH)
        if (check) {
            AppState.setCurrentCustomer(model)
            val filterList = ArrayList<FilterView>()
            filterList.add(FilterView(Enums.Filters.PATCH_STATUS, true, 2,
                Enums.Filters.PATCH_STATUS.filterModel.displayValues[2]))
            filterList.add(FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""))
            filterList.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
            filterList.add(FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""))
            filterList.add(FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""))
            filterList.add(FilterView(Enums.Filters.PLATFORM, false, -1, ""))
            val intent = Intent(this, AllPatchActivity::class.java)
            // The filters travel as an ArrayList extra under "filterTags", so every FilterView in
            // it must be serializable at runtime.
            intent.putExtra("filterTags", filterList)
            startActivity(intent)
        }
    }

    /**
     * Needs READ permission on the inventory module; the software list opens with
     * SOFTWARE_ACCESS_TYPE preselected at option 2 and the other filters unselected.
     */
    private fun onProhibitedSoftwareClicked(model: CustomerModel) {
        val check = UserPermissions(this).checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY)
        if (check) {
            AppState.setCurrentCustomer(model)
            val filterList = ArrayList<FilterView>()
            filterList.add(FilterView(Enums.Filters.DOMAIN, false, -1, ""))
            filterList.add(FilterView(Enums.Filters.SOFTWARE_LICENSE_TYPE, false, -1, ""))
            filterList.add(FilterView(Enums.Filters.SOFTWARE_ACCESS_TYPE, true, 2,
                Enums.Filters.SOFTWARE_ACCESS_TYPE.filterModel.displayValues[2]))
            filterList.add(FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""))
            filterList.add(FilterView(Enums.Filters.SOFTWARE_CATEGORY, false, -1, ""))
            val intent = Intent(this, SoftwareActivity::class.java)
            intent.putExtra("filterTags", filterList)
            startActivity(intent)
        }
    }

    /**
     * Same inventory permission check as above, but the software list opens without preset
     * filters.
     */
    internal fun onTotalSoftwareClicked(model: CustomerModel) {
        val check = UserPermissions(this).checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY)
        if (check) {
            AppState.setCurrentCustomer(model)
            startActivity(Intent(this, SoftwareActivity::class.java))
        }
    }

    /**
     * Unlike the patch and software handlers, this opens the computer list without a permission
     * check.
     */
    internal fun onManagedComputersClicked(model: CustomerModel) {
        AppState.setCurrentCustomer(model)
        startActivity(Intent(this, SomComputerActivity::class.java))
    }

    /**
     * Activity results are forwarded to the in-app update library only in the DC MSP build,
     * matching where the update check is started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (BuildConfigConstants.isDCMSP(this)) {
            AppticsInAppUpdates.doOnActivityResult(requestCode, resultCode)
        }
    }

    /**
     * Builds one filter per chart in title order, each carrying the customer so a chart tap knows
     * which row it came from. PATCH_STATUS is preset to option 2, LIVE_STATUS to option 1, and
     * onChartClickListener maps LIVE_STATUS to the prohibited software screen.
     */
    private fun getChartFilters(model: CustomerModel): ArrayList<FilterView> {
        val filters = ArrayList<FilterView>()
        filters.add(
            CustomerFilter(
                Enums.Filters.PATCH_STATUS, true, 2,
                Enums.Filters.PATCH_STATUS.filterModel.displayValues[2], model
            )
        )
        filters.add(
            CustomerFilter(
                Enums.Filters.LIVE_STATUS, true, 1,
                Enums.Filters.LIVE_STATUS.filterModel.displayValues[1], model
            )
        )
        return filters
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.settings_menu, menu)
        return true
    }

    /**
     * Returns true for every item, not only settings; the extra asks the settings screen to show a
     * back icon instead of the hamburger icon.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings) {
            val intent = Intent(this, Settings::class.java)
            intent.putExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", true)
            startActivity(intent)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        for (request in requests) {
            request?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()

        // The network helper is shared across screens, so the snackbar target is set again on
        // every resume to show errors in this layout.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarView(findViewById<CoordinatorLayout>(com.calvodex.administrator.desktopcentral.R.id.snackbarView))
    }

    /**
     * One cached customer summary; totals and values are the same list objects filled by the
     * request callbacks, with patches at index 0 and software at index 1.
     */
    class CustomerDashboardData(
        val customerId: String,
        val totals: ArrayList<Int>,
        val values: ArrayList<Int>,
        val totalSoftware: Int,
        val summaryData: InventorySummaryData
    )

    /**
     * A FilterView that also carries its customer, so chart taps can be traced back to a row.
     */
    class CustomerFilter(
        filter: Enums.Filters,
        isSelected: Boolean,
        selectedPosition: Int,
        selectedTitle: String,
        val customer: CustomerModel
    ) : FilterView(filter, isSelected, selectedPosition, selectedTitle)

    private fun loadAllCustomersList() {
        val networkConnection = NetworkConnection.getInstance(this)
        /**
         * On failure the error is shown in a snackbar, the spinner is hidden, an empty list is
         * bound and the failure is tracked. On success the customer data is stored before the list
         * is parsed from the same JSON.
         */
        networkConnection.sendEmberRequest(
            object : API {
                override fun error(errorObject: ErrorObject) {
                    networkConnection.errorMessageBuilder.snackBarBuilder(errorObject)
                    findViewById<ProgressBar>(com.calvodex.administrator.desktopcentral.R.id.progressBar).visibility = View.GONE
                    onCustomersListFetched(ArrayList())
                    val map = HashMap<String, String>()
                    // The error code is used as the map key with the message as its value, next to
                    // the underlying error text.
                    map[errorObject.errorCode] = errorObject.message
                    map["actual error"] = errorObject.actualError
                    TrackingService.addEvent(ZAEvents.MSP.All_Customers_API_Failure, map)
                }

                override fun success(json: JSONObject?) {
                    findViewById<ProgressBar>(com.calvodex.administrator.desktopcentral.R.id.progressBar).visibility = View.GONE
                    val customerModel = CustomerModel()
                    customerModel.storeCustomerData(json, this@AllCustomersActivity)
                    val customerList = customerModel.parseJson(json)
                    onCustomersListFetched(customerList)
                    TrackingService.addEvent(ZAEvents.MSP.All_Customers_API_Success)
                }
            }, "customers", HashMap(), false, true
        )
        /**
         * This event is recorded as soon as the request is sent, before either callback runs.
         */
        TrackingService.addEvent(ZAEvents.MSP.All_Customers_API_Called)
    }

}
