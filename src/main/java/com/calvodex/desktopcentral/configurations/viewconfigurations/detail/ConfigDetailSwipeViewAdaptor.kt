/*
 * Supplies the three tabs of a configuration's detail screen (summary, details and execution
 * status) to a pager, each tab a fragment built from the same ConfigDetailModel. Data arrives
 * through the constructor and is copied into each new fragment's arguments Bundle, which the
 * fragment keeps when it is recreated. When isError is set, getCount reports one page and getItem
 * returns NoDataDetailView, so the tabs collapse into a single placeholder.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible fragment reach the resumed state.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments.ConfigDetailExecStatusFragment
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments.ConfigDetailFragment
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.fragments.ConfigDetailSummaryFragment
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSummaryGraphModel

class ConfigDetailSwipeViewAdaptor(
    context: Context,
    fm: FragmentManager,
    private val configDetailData: ConfigDetailModel,
    private val configGraphData: ConfigSummaryGraphModel,
    private val showSummaryGraph:Boolean,
    private val isError: Boolean,
    private val navDrawerSubItemId: Int
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The order here must match the positions in getItem; with isError, the single placeholder
     * page still takes the summary title.
     */
    private var tabTitles: Array<String> = arrayOf(
        context.getString(R.string.dc_mobileapp_config_summary_title),
        context.getString(R.string.dc_mobileapp_config_detail_title),
        context.getString(R.string.dc_mobileapp_config_exec_status_title)
    )

    override fun getItem(position: Int): Fragment {

        if (isError) {
            return NoDataDetailView()
        }

        return when (position) {
            0 -> {
                val fragment = ConfigDetailSummaryFragment()
                val bundle = Bundle()
                // The keys are plain strings, so they must match the names the receiving fragment
                // reads them under.
                bundle.putSerializable("CONFIG_DETAILS", configDetailData)
                // Only the summary tab gets the graph data and the flag that decides whether to
                // show it.
                bundle.putBoolean("SHOW_CONFIG_SUMMARY_GRAPH", showSummaryGraph)
                bundle.putSerializable("CONFIG_SUMMARY_GRAPH_DATA", configGraphData)

                fragment.arguments = bundle
                fragment
            }
            1 -> {
                val fragment = ConfigDetailFragment()
                val bundle = Bundle()
                bundle.putSerializable("CONFIG_DETAILS", configDetailData)
                fragment.arguments = bundle
                fragment            }
            2 -> {
                val fragment = ConfigDetailExecStatusFragment()
                val bundle = Bundle()
                bundle.putSerializable("CONFIG_DETAILS", configDetailData)
                bundle.putInt("NAV_DRAWER_SUB_ITEM_ID", navDrawerSubItemId)
                fragment.arguments = bundle
                fragment
            }
            else -> {
                // Reached only for a position past the three tabs, which getCount never reports.
                NoDataDetailView()
            }

        }

    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            // Any exception while restoring the saved pager state is logged and dropped, so a
            // failed restore does not crash the screen.
            super.restoreState(state, loader);
        } catch (e: Exception) {
            Log.d("Ex-ConfigDetSwipeAdap", e.toString())
        }
    }

    override fun getCount(): Int {
        return if (isError) {
            1
        } else {
            tabTitles.size
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }
}
