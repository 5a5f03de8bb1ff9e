/*
 * Exposes the navigation actions reachable from the device details screen, each returning the
 * NavDirections built by the MdmNavigationDirections function of the same name, with the same
 * arguments in the same order. Nothing is computed here; defaults such as null ids, empty strings
 * and false flags are filled in before delegation, so callers may omit them.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * With the constructor private, the class is never instantiated and only its companion functions
 * are called.
 */
class MobDeviceDetailsFragmentDirections private constructor() {
  companion object {
    /**
     * deviceId is optional, defaults to null and comes last, unlike openMdmDeviceOverviewDetails,
     * where it is a required first argument.
     */
    fun openMdmDeviceDetails(
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
      deviceId: String? = null
    ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType,
        deviceUserName, deviceId)

    fun openMdmDeviceOverviewDetails(
      deviceId: String,
      deviceName: String,
      deviceType: String,
      deviceUserName: String
    ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName,
        deviceType, deviceUserName)

    fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
        MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

    fun openMdmGroupDetails(
      groupId: String,
      groupTypeId: String,
      groupName: String
    ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

    /**
     * When omitted, businessStoreId is passed as null and requiresVppSelection as false.
     */
    fun openMdmAppDistribution(
      targetIdsCsv: String,
      targetName: String,
      isDeviceTarget: Boolean,
      businessStoreId: String? = null,
      requiresVppSelection: Boolean = false
    ): NavDirections = MdmNavigationDirections.openMdmAppDistribution(targetIdsCsv, targetName,
        isDeviceTarget, businessStoreId, requiresVppSelection)

    fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

    /**
     * If no groupId is given, the callee receives an empty string rather than null.
     */
    fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

    fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

    /**
     * sourcePoint is forwarded unchanged as an Int.
     */
    fun openMdmProfileAssociation(
      groupOrDeviceName: String,
      groupId: String,
      sourcePoint: Int
    ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId,
        sourcePoint)

    /**
     * Both arguments may be omitted, in which case both reach the callee as null.
     */
    fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null):
        NavDirections = MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

    fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
        MdmNavigationDirections.openMdmGroupFilter(filter)

    /**
     * The filter is required here, whereas openMdmGroupFilter accepts null or no filter at all.
     */
    fun openMdmFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters
    ): NavDirections = MdmNavigationDirections.openMdmFilterFragment(groupId, filterId,
        filter)

    fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
        MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

    fun openMdmUserEditor(userId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmUserEditor(userId)

    /**
     * The three trailing strings default to empty, so a call with only the five required values
     * passes appType, appCategory and appVersion as "".
     */
    fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = ""
    ): NavDirections =
        MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType,
        sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    /**
     * Same parameters and defaults as the group variant, but it delegates to the device detail
     * action instead.
     */
    fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = ""
    ): NavDirections =
        MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType,
        sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    /**
     * Takes no arguments and forwards the call directly.
     */
    fun openMdmClearAppDataPage(): NavDirections =
        MdmNavigationDirections.openMdmClearAppDataPage()
  }
}
