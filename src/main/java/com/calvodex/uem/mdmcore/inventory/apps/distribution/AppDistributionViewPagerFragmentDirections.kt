/*
 * Builds the navigation actions the app distribution pager fragment can launch. Each companion
 * function passes its arguments unchanged and in the same order to the same-named function on
 * MdmNavigationDirections, and returns the NavDirections it gets back. No state is kept and no
 * call order is required. Defaults declared here are applied before forwarding, so an omitted
 * argument reaches the shared action as null, false or an empty string.
 */
package com.calvodex.uem.mdmcore.inventory.apps.distribution

import androidx.navigation.NavDirections

import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor stops instances from being created, so every action is reached through
 * the companion.
 */
class AppDistributionViewPagerFragmentDirections private constructor() {
    companion object {
        /**
         * deviceId is optional and comes last here, while openMdmDeviceOverviewDetails takes it
         * first and requires it; positional callers must mind the order.
         */
        fun openMdmDeviceDetails(
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
            deviceId: String? = null
        ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType, deviceUserName, deviceId)

        fun openMdmDeviceOverviewDetails(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String
        ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName, deviceType, deviceUserName)

        fun openMdmRecentActivities(
            deviceId: String,
            deviceName: String
        ): NavDirections = MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

        fun openMdmGroupDetails(
            groupId: String,
            groupTypeId: String,
            groupName: String
        ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

        /**
         * When omitted, businessStoreId is forwarded as null and requiresVppSelection as false.
         */
        fun openMdmAppDistribution(
            targetIdsCsv: String,
            targetName: String,
            isDeviceTarget: Boolean,
            businessStoreId: String? = null,
            requiresVppSelection: Boolean = false
        ): NavDirections = MdmNavigationDirections.openMdmAppDistribution(targetIdsCsv, targetName, isDeviceTarget, businessStoreId, requiresVppSelection)

        fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

        /**
         * groupId defaults to an empty string, not null, so the destination receives "" when no
         * group is given.
         */
        fun openMdmAddMembers(
            groupTypeId: String,
            groupId: String = ""
        ): NavDirections = MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

        fun openMdmMembersList(
            groupTypeId: String,
            groupId: String = ""
        ): NavDirections = MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

        /**
         * sourcePoint is passed through as a raw Int with no range check here.
         */
        fun openMdmProfileAssociation(
            groupOrDeviceName: String,
            groupId: String,
            sourcePoint: Int
        ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

        /**
         * Both parameters are nullable with null defaults, so a call with no arguments forwards
         * two nulls.
         */
        fun openMdmGroupAssociation(
            deviceName: String? = null,
            deviceId: String? = null
        ): NavDirections = MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections = MdmNavigationDirections.openMdmGroupFilter(filter)

        /**
         * groupId and filterId are Int here, unlike the String group ids taken by the other
         * actions.
         */
        fun openMdmFilterFragment(
            groupId: Int,
            filterId: Int,
            filter: MDMFilters
        ): NavDirections = MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

        fun openMdmProfileDetails(
            profile: String,
            groupOrDeviceID: String
        ): NavDirections = MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

        fun openMdmUserEditor(userId: String = ""): NavDirections = MdmNavigationDirections.openMdmUserEditor(userId)

        fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(
            sourceType: String,
            sourceId: String,
            appId: String,
            appName: String,
            platformType: String,
            appType: String = "",
            appCategory: String = "",
            appVersion: String = ""
        ): NavDirections = MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

        /**
         * This has the same signature as the group variant above and differs only in which shared
         * action it forwards to; appType, appCategory and appVersion default to "".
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
        ): NavDirections = MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

        /**
         * Takes no arguments, so the destination gets nothing from this pager.
         */
        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()

    }
}
