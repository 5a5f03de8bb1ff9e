/*
 * Lists the navigation actions that the add-members screen can start. Each function forwards its
 * arguments unchanged to the function of the same name on MdmNavigationDirections and returns the
 * NavDirections built there. The class holds no state and its constructor is private, so callers
 * use only the companion functions. Defaults declared here are filled in before forwarding, so an
 * omitted optional argument reaches MdmNavigationDirections as an explicit value.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.addmembers

import androidx.navigation.NavDirections

import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

class AddMembersFragmentDirections private constructor() {
  companion object {
    /**
     * If deviceId is omitted, null is passed on.
     */
    fun openMdmDeviceDetails(
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
      deviceId: String? = null
    ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType,
        deviceUserName, deviceId)

    /**
     * deviceId comes first here but last in openMdmDeviceDetails. All four parameters are Strings,
     * so arguments in the wrong order still compile and reach the wrong fields.
     */
    fun openMdmDeviceOverviewDetails(
      deviceId: String,
      deviceName: String,
      deviceType: String,
      deviceUserName: String
    ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName,
        deviceType, deviceUserName)

    fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
        MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

    /**
     * groupId comes before groupTypeId here, the reverse of openMdmAddMembers. Both are Strings,
     * so the compiler cannot catch a swap.
     */
    fun openMdmGroupDetails(
      groupId: String,
      groupTypeId: String,
      groupName: String
    ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId,
        groupName)

    /**
     * targetIdsCsv is forwarded as a single String with no splitting or checking here. If not
     * given, businessStoreId is null and requiresVppSelection is false.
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
     * The "" default for groupId matches the default of groupId in AddMembersFragmentArgs.
     */
    fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

    fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

    /**
     * sourcePoint is passed through unchanged, with no range check here.
     */
    fun openMdmProfileAssociation(
      groupOrDeviceName: String,
      groupId: String,
      sourcePoint: Int
    ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName,
        groupId, sourcePoint)

    fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections = MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

    fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
        MdmNavigationDirections.openMdmGroupFilter(filter)

    /**
     * Here groupId is an Int, while the other functions take groupId as a String.
     */
    fun openMdmFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters
    ): NavDirections = MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

    fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
        MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

    fun openMdmUserEditor(userId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmUserEditor(userId)

    /**
     * This function and the next take the same parameters and differ only in the target they call.
     * If omitted, appType, appCategory and appVersion are each "".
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
     * Takes no arguments, so the returned directions carry none from this screen.
     */
    fun openMdmClearAppDataPage(): NavDirections =
        MdmNavigationDirections.openMdmClearAppDataPage()
  }
}
