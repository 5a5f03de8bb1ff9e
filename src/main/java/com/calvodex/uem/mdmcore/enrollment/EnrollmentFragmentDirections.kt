/*
 * Gives the enrollment screen a set of navigation actions. Each one passes its arguments
 * unchanged, in the same order, to the matching function of MdmNavigationDirections and returns
 * that NavDirections. No logic or state sits here. The only values this code supplies itself are
 * the parameter defaults, which apply when a caller omits an argument.
 */
package com.calvodex.uem.mdmcore.enrollment

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor blocks instances, so every action is reached through the companion
 * object, as in EnrollmentFragmentDirections.openMdmGroupEditor().
 */
class EnrollmentFragmentDirections private constructor() {
  companion object {
    /**
     * A call with only the three strings forwards null as deviceId.
     */
    fun openMdmDeviceDetails(
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
      deviceId: String? = null,
    ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType, deviceUserName, deviceId)

    /**
     * Unlike openMdmDeviceDetails, deviceId comes first here and is required. All four parameters
     * are String, so a call with swapped arguments still compiles.
     */
    fun openMdmDeviceOverviewDetails(
      deviceId: String,
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
    ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName, deviceType, deviceUserName)

    fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections = MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

    fun openMdmGroupDetails(groupId: String, groupTypeId: String, groupName: String): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

    /**
     * Omitting the last two arguments forwards businessStoreId as null and requiresVppSelection as
     * false. targetIdsCsv is forwarded as one string, not split.
     */
    fun openMdmAppDistribution(
      targetIdsCsv: String,
      targetName: String,
      isDeviceTarget: Boolean,
      businessStoreId: String? = null,
      requiresVppSelection: Boolean = false,
    ): NavDirections = MdmNavigationDirections.openMdmAppDistribution(targetIdsCsv, targetName, isDeviceTarget, businessStoreId, requiresVppSelection)

    fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

    /**
     * An omitted groupId is forwarded as an empty string, and openMdmMembersList below does the
     * same.
     */
    fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections = MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

    fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections = MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

    fun openMdmProfileAssociation(
      groupOrDeviceName: String,
      groupId: String,
      sourcePoint: Int,
    ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

    fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections =
      MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

    fun openMdmGroupFilter(
      filter: MDMFilters? = null,
    ): NavDirections = MdmNavigationDirections.openMdmGroupFilter(filter)

    fun openMdmFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters,
    ): NavDirections = MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

    fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections = MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

    fun openMdmUserEditor(userId: String = ""): NavDirections = MdmNavigationDirections.openMdmUserEditor(userId)

    /**
     * A five-argument call fills appType, appCategory and appVersion with empty strings before
     * forwarding. The device variant below has the identical parameter list and differs only in
     * the function it calls.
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
    ): NavDirections =
      MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = "",
    ): NavDirections =
      MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    /**
     * Takes no arguments and returns the forwarded result directly.
     */
    fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()
  }
}
