/*
 * Supplies the navigation actions available from the user editor screen as NavDirections
 * factories. Each function passes its arguments unchanged to the function of the same name on
 * MdmUsersNavGraphDirections, so every route here is a graph-level action. The default values
 * declared here are applied before forwarding, so a caller that omits an argument sends these
 * values. Callers use only the companion functions.
 */
package com.calvodex.uem.mdmcore.inventory.users.action

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmUsersNavGraphDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor blocks instantiation, so the companion object is the only entry point.
 */
public class UserEditorFragmentDirections private constructor() {
  public companion object {
    /**
     * deviceId is optional and defaults to null, unlike openMdmDeviceOverviewDetails, which
     * requires it as its first parameter.
     */
    public fun openMdmDeviceDetails(
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
      deviceId: String? = null,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmDeviceDetails(deviceName, deviceType,
        deviceUserName, deviceId)

    public fun openMdmDeviceOverviewDetails(
      deviceId: String,
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmDeviceOverviewDetails(deviceId, deviceName,
        deviceType, deviceUserName)

    public fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
        MdmUsersNavGraphDirections.openMdmRecentActivities(deviceId, deviceName)

    public fun openMdmGroupDetails(
      groupId: String,
      groupTypeId: String,
      groupName: String,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmGroupDetails(groupId, groupTypeId,
        groupName)

    /**
     * businessStoreId defaults to null and requiresVppSelection defaults to false, so a two-target
     * call such as (ids, name, true) forwards null and false for these.
     */
    public fun openMdmAppDistribution(
      targetIdsCsv: String,
      targetName: String,
      isDeviceTarget: Boolean,
      businessStoreId: String? = null,
      requiresVppSelection: Boolean = false,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmAppDistribution(targetIdsCsv, targetName,
        isDeviceTarget, businessStoreId, requiresVppSelection)

    public fun openMdmGroupEditor(): NavDirections = MdmUsersNavGraphDirections.openMdmGroupEditor()

    /**
     * When groupId is omitted, an empty string is forwarded rather than null, and
     * openMdmMembersList below follows the same rule.
     */
    public fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmUsersNavGraphDirections.openMdmAddMembers(groupTypeId, groupId)

    public fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmUsersNavGraphDirections.openMdmMembersList(groupTypeId, groupId)

    /**
     * sourcePoint is an Int passed through unchanged, and no range check is made here.
     */
    public fun openMdmProfileAssociation(groupOrDeviceName: String, groupId: String,
        sourcePoint: Int): NavDirections =
        MdmUsersNavGraphDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

    public fun openMdmGroupAssociation(deviceName: String? = null,
        deviceId: String? = null): NavDirections = MdmUsersNavGraphDirections.openMdmGroupAssociation(deviceName, deviceId)

    /**
     * filter defaults to null, whereas openMdmFilterFragment requires a non-null MDMFilters.
     */
    public fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
        MdmUsersNavGraphDirections.openMdmGroupFilter(filter)

    public fun openMdmFilterFragment(
      groupId: Int,
      filterId: Int,
      filter: MDMFilters,
    ): NavDirections = MdmUsersNavGraphDirections.openMdmFilterFragment(groupId, filterId, filter)

    public fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
        MdmUsersNavGraphDirections.openMdmProfileDetails(profile, groupOrDeviceID)

    /**
     * When userId is omitted, an empty string is sent, which is the same value that
     * UserEditorFragmentArgs falls back to when the key is absent.
     */
    public fun openMdmUserEditor(userId: String = ""): NavDirections =
        MdmUsersNavGraphDirections.openMdmUserEditor(userId)

    /**
     * This action and the next take identical parameter lists and differ only in which graph
     * action they call. The last three parameters default to empty strings.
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
        MdmUsersNavGraphDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(
        sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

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
        MdmUsersNavGraphDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
        sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

    /**
     * Takes no arguments, so the destination receives no values from this screen.
     */
    public fun openMdmClearAppDataPage(): NavDirections =
        MdmUsersNavGraphDirections.openMdmClearAppDataPage()
  }
}
