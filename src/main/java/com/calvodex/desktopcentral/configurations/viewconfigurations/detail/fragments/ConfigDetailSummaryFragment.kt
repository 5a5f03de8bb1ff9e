/*
 * Shows a configuration's summary as an optional execution-status chart in a ListView above a
 * RecyclerView of target scope rows. onCreateView reads the detail model, the graph model and a
 * show-graph flag from the arguments, falling back to saved state, and then builds both lists.
 * onSaveInstanceState writes the same three keys back. onAttach takes the hosting context as the
 * chart listener, and a tap on a chart slice becomes a preselected exec-status filter handed to
 * that listener.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.desktopcentral.Common.Adapters.ZChartSummaryViewAdapter
import com.calvodex.desktopcentral.Common.CustomViews.FilterView
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter.ConfigDetailSummaryAdapter
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.listener.ConfigSummaryChartListener
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSummaryGraphModel

class ConfigDetailSummaryFragment : Fragment() {

    /**
     * Nullable because it takes the result of a safe call on arguments; later code compares it
     * with == true, so null behaves like false.
     */
    private var showSummaryGraph: Boolean? = false
    private var configDetailData : ConfigDetailModel?=null
    private var configGraphData: ConfigSummaryGraphModel?=null
    private var graphListView: ListView? = null
    private var detailRecyclerView: RecyclerView? = null
    /**
     * Used only to build the LinearLayoutManager; if the container is null, the detail list gets
     * no adapter.
     */
    private var containerViewContext: Context? = null
    /**
     * Set in onAttach; stays null when the host does not implement the interface, and chart taps
     * then reach no one.
     */
    private var chartClickListener: ConfigSummaryChartListener?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val rootView = inflater.inflate(R.layout.config_detail_summary_layout, container, false)
        graphListView = rootView?.findViewById(R.id.graphListView)
        detailRecyclerView = rootView?.findViewById(R.id.detailRecyclerView)

        containerViewContext = container?.context

        // Fetching arguments from bundle
        configDetailData = arguments?.getSerializable("CONFIG_DETAILS") as ConfigDetailModel
        configGraphData = arguments?.getSerializable("CONFIG_SUMMARY_GRAPH_DATA") as ConfigSummaryGraphModel
        // getBoolean with a default never returns null, so the flag is null here only when
        // arguments is null.
        showSummaryGraph = arguments?.getBoolean("SHOW_CONFIG_SUMMARY_GRAPH", false)

        // Checking for values in saved instance if values are null from bundle
        if(configDetailData == null && configGraphData == null && showSummaryGraph==null && savedInstanceState!=null)
        {
            configDetailData = savedInstanceState.getSerializable("CONFIG_DETAILS") as ConfigDetailModel
            configGraphData = savedInstanceState.getSerializable("CONFIG_SUMMARY_GRAPH_DATA") as ConfigSummaryGraphModel
            showSummaryGraph = savedInstanceState.getBoolean("SHOW_CONFIG_SUMMARY_GRAPH", false)
        }

        // With the flag true but no graph data, the list stays visible with no adapter; with the
        // flag false it is hidden.
        if(showSummaryGraph == true) {
            if (configGraphData != null) setupGraphListView(configGraphData!!)
        }
        else graphListView?.visibility = View.GONE

        if(configDetailData!=null) setupTotalTargetsListView(configDetailData!!)

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement the listener fails this cast; the exception is caught
            // and only logged.
            chartClickListener = context as ConfigSummaryChartListener
        } catch (e: Exception) {
            Log.d("Err-ChartClick", "Config Summary ChartClickListener is not implemented properly in activity")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("CONFIG_DETAILS", configDetailData)
        outState.putSerializable("CONFIG_SUMMARY_GRAPH_DATA", configGraphData)
        // A null flag is saved as false.
        outState.putBoolean("SHOW_CONFIG_SUMMARY_GRAPH", showSummaryGraph ?: false)
    }

    /**
     * Flattens every target scope into one row list. Example: scope A has two main targets, one
     * include and no excludes. It yields the header, two target rows with the second flagged last,
     * an apply-to heading, one include row flagged last, a "--" exclude row, a separator, and then
     * scope B's rows.
     */
    private fun setupTotalTargetsListView(configDetailData: ConfigDetailModel) {
        val dvItemList: MutableList<DetailViewListItem> = mutableListOf()

        // The target-scope heading depends only on the first scope having main targets.
        if(!configDetailData.targetScopeList.isNullOrEmpty() && configDetailData.targetScopeList[0]!=null
            && !configDetailData.targetScopeList[0].mainTarget.isNullOrEmpty())
        {
            // Heading row: an empty value and a true fifth argument, like the separator row
            // further down.
            dvItemList += DetailViewListItem(
                false,
                "",
                getString(R.string.dc_mobileapp_config_targetScope),
                "",
                true
            )
        }

        for (i in configDetailData.targetScopeList.indices) {
            val configTarget = configDetailData.targetScopeList[i]
            // A scope without main targets adds no rows of its own, only a separator if it is not
            // last.
            if(!configTarget.mainTarget.isNullOrEmpty())
            {
                for (j in configTarget.mainTarget.indices) {
                    // The first argument is true only for the final entry of the group, and an
                    // empty display value shows as "-".
                    dvItemList +=DetailViewListItem(
                        j == configTarget.mainTarget.lastIndex,
                        configTarget.mainTarget[j].dispValue.ifEmpty { "-" },
                        getString(configTarget.mainTarget[j].type.targetType),
                        "",
                        false
                    )

                }

                if(!configTarget.includeItems.isNullOrEmpty())
                {
                    dvItemList += DetailViewListItem(
                       getString(R.string.dc_mobileapp_config_applyTo),
                        true
                    )

                    for (j in configTarget.includeItems.indices) {

                        dvItemList +=
                            DetailViewListItem(
                                j == configTarget.includeItems.lastIndex,
                                configTarget.includeItems[j].dispValue.ifEmpty { "-" },
                                getString(configTarget.includeItems[j].type.targetType),
                                "",
                                false
                            )

                    }
                }
                else
                {
                    // With no include items, one "--" row flagged as last stands in for the whole
                    // section.
                    dvItemList += DetailViewListItem(
                        true,
                        "--",
                        getString(R.string.dc_mobileapp_config_applyTo),
                        "",
                        false
                    )

                }

                if(!configTarget.excludeItems.isNullOrEmpty())
                {
                    dvItemList += DetailViewListItem(
                        getString(R.string.dc_mobileapp_config_excItems),
                        true
                    )

                    for (j in configTarget.excludeItems.indices) {

                        dvItemList +=
                            DetailViewListItem(
                                j == configTarget.excludeItems.lastIndex,
                                configTarget.excludeItems[j].dispValue.ifEmpty { "-" },
                                getString(configTarget.excludeItems[j].type.targetType),
                                "",
                                false
                            )

                    }
                }
                else
                {
                    // Same placeholder as for includes, under the excluded-items label.
                    dvItemList += DetailViewListItem(
                        true,
                        "--",
                        getString(R.string.dc_mobileapp_config_excItems),
                        "",
                        false
                    )

                }
            }

            // Separators go between scopes only, so none follows the last one.
            if(i!=configDetailData.targetScopeList.lastIndex)
                dvItemList += DetailViewListItem(false, "", "", "", true)

        }

        // The adapter receives a copy of the rows as an ArrayList.
        containerViewContext?.let {
            detailRecyclerView?.layoutManager = LinearLayoutManager(it)
            detailRecyclerView?.adapter = ConfigDetailSummaryAdapter(ArrayList(dvItemList))
        }
    }


    /**
     * Builds a single chart item whose slices come straight from the graph model's colors, values
     * and titles.
     */
    private fun setupGraphListView(configGraphData: ConfigSummaryGraphModel)
    {
        val graphItems: MutableList<SummaryGraphViewModel> = mutableListOf()
        val graphDetailTitle = getString(R.string.dc_mobileapp_config_graph_totalTargets)
        val graphTitle = getString(R.string.dc_mobileapp_config_graph_execStatusSummary)
        // The total shown with the chart is the sum of all slice values, for example [3, 5, 2]
        // gives 10.
        var totalExecCount : Int =0
        for(value in configGraphData.graphValues)
            totalExecCount += value

        // The trailing lambda runs on a slice tap and receives the tapped slice's index into
        // graphTitles.
        graphItems.add(
            SummaryGraphViewModel(configGraphData.graphColors, configGraphData.graphValues,configGraphData.graphTitles,
                graphTitle, graphDetailTitle,
                FilterView(Enums.Filters.CONFIG_DETAIL_EXEC_STATUS, false, -1, ""),totalExecCount) {index ->

                val configGraphStatus = Enums.setConfigurationGraphStatus(configGraphData.graphTitles[index])

                //Logic Implementation to apply graph filter status in Detail View page
                val selectedFilter = Enums.Filters.CONFIG_DETAIL_EXEC_STATUS
                val statusFilterList = selectedFilter.filterModel.displayValues
                // Starts unselected with position -1; it stays that way if no display value
                // matches the tapped status.
                val filterModel = FilterView(selectedFilter, false, -1, "")

                // Compares the mapped status title with each exec-status display value; on a
                // match, position and title are taken from that filter's own list.
                for (status in statusFilterList) {
                    if (status == configGraphStatus.title) {
                        filterModel.apply {
                            isSelected = true
                            selectedPosition = statusFilterList.indexOf(status)
                            selectedTitle =
                                Enums.Filters.CONFIG_DETAIL_EXEC_STATUS.filterModel.displayValues[selectedPosition]
                        }

                    }
                }
                // The listener gets the filter even when nothing matched.
                chartClickListener?.onChartItemStatusClicked(filterModel)
            }
        )

        graphListView?.adapter = ZChartSummaryViewAdapter(graphItems)
        // Zero divider height removes the separator lines between chart items.
        graphListView?.dividerHeight = 0
    }

}
