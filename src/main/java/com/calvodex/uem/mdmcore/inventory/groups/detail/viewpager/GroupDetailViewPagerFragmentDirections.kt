/*
 * Provides one factory per outgoing navigation from the group detail pager. Each factory returns
 * the NavDirections built by the matching MdmNavigationDirections function, with the same
 * arguments in the same order. The private constructor leaves the companion functions as the only
 * entry point. Defaults declared here, such as null ids, empty strings and false, are always
 * passed on explicitly. So when a caller leaves out an argument, these defaults decide the value,
 * not any defaults in MdmNavigationDirections.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail.viewpager

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

public class GroupDetailViewPagerFragmentDirections private constructor() {
  public companion object {
    /**
     * Only deviceId is optional and defaults to null. The three name and type strings are
     * forwarded as given.
     */
    public fun openMdmDeviceDetails(
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
      deviceId: String? = null,
    ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType,
        deviceUserName, deviceId)

    /**
     * Takes the same strings as openMdmDeviceDetails, but deviceId comes first and is required.
     * Because every parameter is a String, a positional call in the other function's order
     * compiles and silently shifts the values.
     */
    public fun openMdmDeviceOverviewDetails(
      deviceId: String,
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
    ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName,
        deviceType, deviceUserName)

    public fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
        MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

    /**
     * Takes the same groupId, groupTypeId and groupName triple, in the same order, as
     * GroupDetailViewPagerFragmentArgs.
     */
    public fun openMdmGroupDetails(
      groupId: String,
      groupTypeId: String,
      groupName: String,
    ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

    /**
     * targetIdsCsv is forwarded as a single String and is not split here. Leaving out the last two
     * arguments forwards businessStoreId = null and requiresVppSelection = false.
     */
    public fun openMdmAppDistribution(
      targetIdsCsv: String,
      targetName: String,
      isDeviceTarget: Boolean,
      businessStoreId: String? = null,
      requiresVppSelection: Boolean = false,
    ): NavDirections = MdmNavigationDirections.openMdmAppDistribution(targetIdsCsv, targetName,
        isDeviceTarget, businessStoreId, requiresVppSelection)

    public fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

    /**
     * Here groupTypeId comes before groupId, the reverse of openMdmGroupDetails. An omitted
     * groupId is forwarded as an empty string, not null.
     */
    public fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

    /**
     * Uses the same parameter order and the same empty-string default for groupId as
     * openMdmAddMembers.
     */
    public fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

    /**
     * sourcePoint is an Int passed through unchanged; no range is checked here.
     */
    public fun openMdmProfileAssociation(
      groupOrDeviceName: String,
      groupId: String,
      sourcePoint: Int,
    ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId,
        sourcePoint)

    /**
     * Both arguments are optional. Calling with none forwards null for both deviceName and
     * deviceId.
     */
    public fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null):
        NavDirections = MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

    public fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
        MdmNavigationDirections.openMdmGroupFilter(filter)

    /**
     * groupId is an Int here, unlike the String group ids used by the other factories, and filter
     * is required rather than nullable.
     */
    public fun openMdmFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters,
    ): NavDirections = MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

    public fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
        MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

    /**
     * An omitted userId is forwarded as an empty string.
     */
    public fun openMdmUserEditor(userId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmUserEditor(userId)

    /**
     * appType, appCategory and appVersion default to "". A call with only the first five arguments
     * forwards three empty strings.
     */
    public fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = "",
    ): NavDirections =
        MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType,
        sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    /**
     * Has exactly the same parameters as the previous function. Only the function name chosen
     * decides which MdmNavigationDirections action is built.
     */
    public fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
      sourceType: String,
      sourceId: String,
      appId: String,
      appName: String,
      platformType: String,
      appType: String = "",
      appCategory: String = "",
      appVersion: String = "",
    ): NavDirections =
        MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType,
        sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    /**
     * Takes no arguments and simply forwards to MdmNavigationDirections.
     */
    public fun openMdmClearAppDataPage(): NavDirections =
        MdmNavigationDirections.openMdmClearAppDataPage()
  }
}
