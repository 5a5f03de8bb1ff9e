/*
 * Supplies the pages of a device detail ViewPager2 and picks which tabs exist from three
 * read-permission checks made once when the adapter is built, with the overview tab always first.
 * setData must be called before any page is created, because createFragment reads the four
 * lateinit device fields and throws UninitializedPropertyAccessException if they are unset.
 * getTabType, getAppsTabPosition, createFragment and getItemCount all map positions through the
 * same tabs list.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.pager.stateadapter

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.inventory.apps.AppsListFragment
import com.calvodex.uem.mdmcore.inventory.devices.details.MobDeviceDetailsFragment
import com.calvodex.uem.mdmcore.inventory.groups.list.GroupsFragment
import com.calvodex.uem.mdmcore.inventory.profiles.list.ProfilesFragment

/**
 * State Adapter for rendering the appropriate fragment according to its position
 */
class MDMDeviceDetailStateAdapter(
  private val parentFragment: Fragment,
) : FragmentStateAdapter(parentFragment) {

  private lateinit var deviceId: String
  private lateinit var deviceName: String
  private lateinit var deviceType: String
  private lateinit var deviceUserName: String

  /**
   * Permissions are read only at construction, so a later change does not alter the tab list of
   * this adapter instance.
   */
  private val hasGroupPermission = MDMCoreBuilder.hasMDMGrpMgmtReadPermission()
  private val hasProfilePermission = MDMCoreBuilder.hasMDMProfileReadPermission()
  private val hasAppsPermission = MDMCoreBuilder.hasMDMAppReadPermission()

  /**
   * For example, with group and profile permission but no apps permission, the list is OVERVIEW,
   * GROUPS, PROFILES, so PROFILES sits at position 2 and getAppsTabPosition returns -1.
   */
  private val tabs: List<TabType> = buildList {
    add(TabType.OVERVIEW)
    if (hasGroupPermission) add(TabType.GROUPS)
    if (hasAppsPermission) add(TabType.APPS)
    if (hasProfilePermission) add(TabType.PROFILES)
  }

  /**
   * @param deviceId ID of the resource
   * @param deviceName Name of the device
   */
  fun setData(
    deviceId: String, deviceName: String,
    deviceType: String, deviceUserName: String,
  ) {
    this.deviceId = deviceId
    this.deviceName = deviceName
    this.deviceType = deviceType
    this.deviceUserName = deviceUserName
  }

  fun getTabType(position: Int): TabType = tabs[position]

  fun getAppsTabPosition(): Int = tabs.indexOf(TabType.APPS)

  /**
   * A position outside 0 until tabs.size throws IndexOutOfBoundsException from the list lookup.
   */
  override fun createFragment(position: Int): Fragment {
    return when (tabs[position]) {
      TabType.OVERVIEW -> MobDeviceDetailsFragment().apply {
        arguments = Bundle().apply {
          putString("DeviceId", deviceId)
          putString("DeviceName", deviceName)
          putString("DeviceType", deviceType)
          putString("DeviceUserName", deviceUserName)
          putBoolean("OriginScreen", true)
        }
      }

      TabType.GROUPS -> GroupsFragment().apply {
        arguments = bundleOf("deviceId" to deviceId, "deviceName" to deviceName)
      }

      // The device name goes under the key resName here, unlike the deviceName key used for the
      // groups tab.
      TabType.PROFILES -> ProfilesFragment().apply {
        arguments = bundleOf("deviceId" to deviceId, "resName" to deviceName)
      }

      TabType.APPS -> AppsListFragment().apply {
        arguments = AppsListFragment.createDeviceAppsArgs(
          deviceId = deviceId,
          deviceName = deviceName,
        )
      }
    }
  }

  override fun getItemCount(): Int = tabs.size

  enum class TabType { OVERVIEW, GROUPS, APPS, PROFILES }
}
