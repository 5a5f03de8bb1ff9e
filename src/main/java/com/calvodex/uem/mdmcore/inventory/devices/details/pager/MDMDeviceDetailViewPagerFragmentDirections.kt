/*
 * Provides a fixed set of navigation actions as factory functions. Each one passes its arguments
 * unchanged and in the same order to the matching function on MdmDeviceDetailsNavGraphDirections,
 * and returns the NavDirections that call builds. The class holds no state and cannot be
 * instantiated, so callers use the companion functions directly. Default values declared here are
 * applied before forwarding, so a caller that omits an optional argument sends the default shown
 * in this file.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.pager

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmDeviceDetailsNavGraphDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor leaves the companion object as the only way to reach these functions.
 */
class MDMDeviceDetailViewPagerFragmentDirections private constructor() {
  companion object {
    /**
     * When deviceId is omitted, null is forwarded; the other three arguments are required.
     */
    fun openMdmDeviceDetails(
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
      deviceId: String? = null,
    ): NavDirections = MdmDeviceDetailsNavGraphDirections.openMdmDeviceDetails(deviceName,
        deviceType, deviceUserName, deviceId)

    fun openMdmDeviceOverviewDetails(
      deviceId: String,
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
    ): NavDirections = MdmDeviceDetailsNavGraphDirections.openMdmDeviceOverviewDetails(deviceId,
        deviceName, deviceType, deviceUserName)

    fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
        MdmDeviceDetailsNavGraphDirections.openMdmRecentActivities(deviceId, deviceName)

    fun openMdmGroupDetails(
      groupId: String,
      groupTypeId: String,
      groupName: String,
    ): NavDirections = MdmDeviceDetailsNavGraphDirections.openMdmGroupDetails(groupId, groupTypeId,
        groupName)

    /**
     * businessStoreId defaults to null and requiresVppSelection to false; all five values,
     * including targetIdsCsv as given, are forwarded in the same order.
     */
    fun openMdmAppDistribution(
      targetIdsCsv: String,
      targetName: String,
      isDeviceTarget: Boolean,
      businessStoreId: String? = null,
      requiresVppSelection: Boolean = false,
    ): NavDirections = MdmDeviceDetailsNavGraphDirections.openMdmAppDistribution(targetIdsCsv,
        targetName, isDeviceTarget, businessStoreId, requiresVppSelection)

    fun openMdmGroupEditor(): NavDirections =
        MdmDeviceDetailsNavGraphDirections.openMdmGroupEditor()

    /**
     * groupId defaults to an empty string and is forwarded as is; openMdmMembersList below takes
     * the same pair with the same default.
     */
    fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmDeviceDetailsNavGraphDirections.openMdmAddMembers(groupTypeId, groupId)

    fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmDeviceDetailsNavGraphDirections.openMdmMembersList(groupTypeId, groupId)

    /**
     * sourcePoint is passed through as a plain Int, with no check on its range here.
     */
    fun openMdmProfileAssociation(
      groupOrDeviceName: String,
      groupId: String,
      sourcePoint: Int,
    ): NavDirections = MdmDeviceDetailsNavGraphDirections.openMdmProfileAssociation(groupOrDeviceName,
        groupId, sourcePoint)

    /**
     * Both arguments are optional and nullable, so a call with no arguments forwards two nulls.
     */
    fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections
        = MdmDeviceDetailsNavGraphDirections.openMdmGroupAssociation(deviceName, deviceId)

    fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
        MdmDeviceDetailsNavGraphDirections.openMdmGroupFilter(filter)

    fun openMdmFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters,
    ): NavDirections = MdmDeviceDetailsNavGraphDirections.openMdmFilterFragment(groupId, filterId,
        filter)

    fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
        MdmDeviceDetailsNavGraphDirections.openMdmProfileDetails(profile, groupOrDeviceID)

    fun openMdmUserEditor(userId: String = ""): NavDirections =
        MdmDeviceDetailsNavGraphDirections.openMdmUserEditor(userId)

    /**
     * This function and the next take identical parameters and defaults and differ only in which
     * nav graph action they call; appType, appCategory and appVersion default to empty strings.
     */
    fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = "",
    ): NavDirections = MdmDeviceDetailsNavGraphDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType,
        sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = "",
    ): NavDirections = MdmDeviceDetailsNavGraphDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType,
        sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    fun openMdmClearAppDataPage(): NavDirections =
        MdmDeviceDetailsNavGraphDirections.openMdmClearAppDataPage()
  }
}
