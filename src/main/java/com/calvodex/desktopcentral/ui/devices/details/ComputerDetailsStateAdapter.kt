/*
 * Supplies a ViewPager2 with one fragment per detail tab. Each fragment is built by
 * DeviceDetailTabModel.getDeviceFragmentFor from the device details, session data and user id
 * stored through setData.
 */
package com.calvodex.desktopcentral.ui.devices.details

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails

/**
 * This adapter is used to create fragment.
 *
 * @param fragment
 */
class ComputerDetailsStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var deviceDetails: CommonDeviceDetails? = null
    private var tabs: List<DeviceDetailTabModel> = emptyList()
    private var selectedViewType: Int? = 0
    private var sessionData: String? = null
    private var userId: String? = null

    override fun getItemCount(): Int = tabs.size

    /**
     * Only replaces the stored values and does not notify the adapter, so pages already created
     * keep their old data.
     */
    fun setData(
        tabs: List<DeviceDetailTabModel>,
        deviceInfo: CommonDeviceDetails?,
        sessionData: String?,
        userID: String
    ) {
        this.tabs = tabs
        this.deviceDetails = deviceInfo
        this.sessionData = sessionData
        this.userId = userID
    }


    override fun createFragment(position: Int): Fragment {
        // A position outside the tab list falls back to the overview tab instead of throwing.
        val tab: DeviceDetailTabModel = if (position in tabs.indices) tabs[position] else DeviceDetailTabModel.OVERVIEW
        return DeviceDetailTabModel.getDeviceFragmentFor(tab, deviceDetails, sessionData, userId)
    }
}
