/*
 * Builds navigation actions for the MDM users graph. Each companion function passes its arguments
 * unchanged, in the same order, to the function of the same name on MdmNavigationDirections and
 * returns the NavDirections it gets back. The only logic here is the parameter defaults. Every
 * argument is passed on explicitly, so callers of this object get the defaults declared here
 * whatever defaults MdmNavigationDirections itself declares.
 */
package com.calvodex.uem.mdmcore

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor stops the class from being instantiated, so callers reach only the
 * companion functions, for example MdmUsersNavGraphDirections.openMdmGroupEditor().
 */
class MdmUsersNavGraphDirections private constructor() {
  companion object {
    /**
     * Here deviceId is optional and comes last, while openMdmDeviceOverviewDetails requires it and
     * takes it first. Callers that pass arguments by position must follow each function's own
     * order, or the strings end up in the wrong slots without any error.
     */
    public fun openMdmDeviceDetails(
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
      deviceId: String? = null,
    ): NavDirections =
        MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType, deviceUserName,
            deviceId)

    public fun openMdmDeviceOverviewDetails(
      deviceId: String,
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
    ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName,
        deviceType, deviceUserName)

    public fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
        MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

    public fun openMdmGroupDetails(
      groupId: String,
      groupTypeId: String,
      groupName: String,
    ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

    /**
     * If the caller omits the last two arguments, they are forwarded as null and false.
     */
    public fun openMdmAppDistribution(
      targetIdsCsv: String,
      targetName: String,
      isDeviceTarget: Boolean,
      businessStoreId: String? = null,
      requiresVppSelection: Boolean = false,
    ): NavDirections =
        MdmNavigationDirections.openMdmAppDistribution(targetIdsCsv, targetName, isDeviceTarget,
            businessStoreId, requiresVppSelection)

    public fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

    /**
     * If groupId is omitted, an empty string is forwarded. openMdmMembersList and
     * openMdmUserEditor handle their omitted id the same way.
     */
    public fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

    public fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

    public fun openMdmProfileAssociation(
      groupOrDeviceName: String,
      groupId: String,
      sourcePoint: Int,
    ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId,
        sourcePoint)

    /**
     * Both arguments are nullable and default to null, so a call with no arguments forwards two
     * nulls.
     */
    public fun openMdmGroupAssociation(deviceName: String? = null,
        deviceId: String? = null): NavDirections =
        MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

    /**
     * Unlike openMdmFilterFragment, this function accepts a null filter and uses null by default.
     */
    public fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
        MdmNavigationDirections.openMdmGroupFilter(filter)

    public fun openMdmFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters,
    ): NavDirections = MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

    public fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
        MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

    public fun openMdmUserEditor(userId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmUserEditor(userId)

    /**
     * This function and the one after it have the same eight parameters and differ only in the
     * target function they call. The last three parameters default to an empty string, so omitting
     * them forwards three empty strings.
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

    public fun openMdmClearAppDataPage(): NavDirections =
        MdmNavigationDirections.openMdmClearAppDataPage()
  }
}
