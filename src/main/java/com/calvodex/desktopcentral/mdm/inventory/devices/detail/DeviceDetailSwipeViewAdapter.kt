/*
 * Builds the pages of a device detail pager: a summary page that gets the whole device model and a
 * command history page that gets only the device id. Each page receives its data through its
 * fragment arguments. The state pager can destroy and rebuild pages, so everything a page needs
 * travels in its Bundle. When isError is set, the pager shows one placeholder page instead.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments.CommandHistoryFragment
import com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments.DeviceSummaryFragment
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel

class DeviceDetailSwipeViewAdapter(
    context: Context,
    fragmentManager: FragmentManager,
    private var deviceId: String,
    private var deviceData: MDMDeviceModel,
    private val isError: Boolean,
) :
    FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Titles are indexed by page position, and outside error mode their count is the page count.
     */
    private val tabTitles = arrayOf(
        context.getString(R.string.dc_mobileapp_mdm_device_summary_title),
        context.getString(R.string.dc_mobileapp_mdm_device_action_history_title)
    )

    override fun getItem(position: Int): Fragment {

        var fragment: Fragment?
        when (isError) {
            // In error mode every position gets the placeholder, though getCount limits the pager
            // to position 0.
            true -> {
                fragment = NoDataDetailView()
            }
            false -> {
                when (position) {
                    0 -> {
                        fragment = DeviceSummaryFragment()
                        val bundle = Bundle()
                        bundle.putSerializable("DEVICE_DATA", deviceData)
                        fragment.arguments = bundle
                    }
                    1 -> {
                        fragment = CommandHistoryFragment()
                        val bundle = Bundle()
                        // This key must match the one CommandHistoryFragment reads from its
                        // arguments and its saved state.
                        bundle.putSerializable("DEVICE_ID", deviceId)
                        fragment.arguments = bundle
                    }
                    else -> {
                        fragment = NoDataDetailView()
                    }
                }
            }
        }
        return fragment
    }

    /**
     * Any exception from restoring saved pager state is logged at debug level and dropped, so the
     * host does not crash on it.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
            Log.d("Ex-MDMDeviceDetAdap", e.toString())
        }
    }

    override fun getCount(): Int = if (isError) 1 else tabTitles.size

    /**
     * In error mode the single page is index 0, so it carries the summary title.
     */
    override fun getPageTitle(position: Int): CharSequence = tabTitles[position]
}
