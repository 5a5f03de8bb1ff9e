/*
 * Builds the navigation actions for the group filter screen. Each companion function passes its
 * arguments unchanged, in the same order, to the MdmNavigationDirections factory of the same name
 * and returns the NavDirections it produces. Nothing is stored, checked or converted here, so each
 * parameter list and default must stay in step with the matching shared factory. The class has no
 * instances, and callers reach every function through the companion object.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list.filter

import androidx.navigation.NavDirections

import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor leaves the companion functions as the only entry points, called as
 * GroupFilterFragmentDirections.openMdmGroupDetails(...).
 */
class GroupFilterFragmentDirections private constructor() {
  companion object {
    /**
     * deviceId is optional and is forwarded as null when omitted.
     */
    fun openMdmDeviceDetails(
        deviceName: String,
        deviceType: String,
        deviceUserName: String,
        deviceId: String? = null
    ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType,
        deviceUserName, deviceId)

    /**
     * Takes deviceId first, unlike openMdmDeviceDetails where it comes last, so positional
     * arguments cannot be reused between the two.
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

    fun openMdmGroupDetails(
        groupId: String,
        groupTypeId: String,
        groupName: String
    ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

    /**
     * When only the first three arguments are given, businessStoreId is forwarded as null and
     * requiresVppSelection as false.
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
     * An omitted groupId is forwarded as an empty string, and the destination decides what that
     * means.
     */
    fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

    fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
        MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

    fun openMdmProfileAssociation(
        groupOrDeviceName: String,
        groupId: String,
        sourcePoint: Int
    ): NavDirections =
        MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

    /**
     * Both arguments may be omitted and are then forwarded as null.
     */
    fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections
        =
            MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

    /**
     * An omitted filter is forwarded as null.
     */
    fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
        MdmNavigationDirections.openMdmGroupFilter(filter)

    /**
     * Unlike the String group ids elsewhere in this class, groupId is an Int here.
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
     * The three trailing strings default to empty strings when omitted.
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
     * Has the same parameters as the group variant but calls a different factory, so swapping the
     * two changes which action is built.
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
        MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
            sourceType, sourceId, appId, appName, platformType, appType, appCategory,
            appVersion)

    fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()
  }
}
