/*
 * Lists the navigation targets reachable from the groups list as companion functions. Each
 * function passes its arguments unchanged and in the same order to the matching function on
 * MdmNavigationDirections, and returns the NavDirections it gets back. The private constructor
 * means callers only use the companion. Defaults declared here are filled in and then passed on
 * explicitly, so they decide what is sent when a caller leaves out an argument.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

class GroupsFragmentDirections private constructor() {
    companion object {
        /**
         * deviceId is optional and comes last. It defaults to null.
         */
        fun openMdmDeviceDetails(
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
            deviceId: String? = null,
        ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType, deviceUserName, deviceId)

        /**
         * Unlike openMdmDeviceDetails, deviceId here is required and non-null, and it is passed
         * first. Callers must keep this parameter order.
         */
        fun openMdmDeviceOverviewDetails(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
        ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName, deviceType, deviceUserName)

        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
            MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

        fun openMdmGroupDetails(
            groupId: String,
            groupTypeId: String,
            groupName: String,
        ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

        /**
         * When left out, businessStoreId is sent as null and requiresVppSelection as false.
         */
        fun openMdmAppDistribution(
            targetIdsCsv: String,
            targetName: String,
            isDeviceTarget: Boolean,
            businessStoreId: String? = null,
            requiresVppSelection: Boolean = false,
        ): NavDirections = MdmNavigationDirections.openMdmAppDistribution(
            targetIdsCsv,
            targetName,
            isDeviceTarget,
            businessStoreId,
            requiresVppSelection
        )

        fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

        /**
         * groupTypeId is passed first and groupId second. If no groupId is given, groupId is sent
         * as an empty string.
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmAddMembers(
                groupTypeId,
                groupId
            )

        /**
         * This uses the same parameters and defaults as openMdmAddMembers but returns a different
         * destination.
         */
        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmMembersList(
                groupTypeId,
                groupId
            )

        /**
         * sourcePoint is forwarded as the raw Int the caller supplies. It has no default.
         */
        fun openMdmProfileAssociation(groupOrDeviceName: String, groupId: String, sourcePoint: Int): NavDirections =
            MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

        /**
         * Both arguments are optional and are sent as null when not given.
         */
        fun openMdmGroupAssociation(
            deviceName: String? = null,
            deviceId: String? = null
        ): NavDirections = MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

        /**
         * With no argument, the filter is sent as null.
         */
        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupFilter(filter)

        /**
         * groupId and filterId are Ints here, unlike the String ids used by the other functions in
         * this class.
         */
        fun openMdmFilterFragment(
            groupId: Int,
            filterId: Int,
            filter: MDMFilters,
        ): NavDirections =
            MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
            MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

        /**
         * Without an argument, userId is sent as an empty string.
         */
        fun openMdmUserEditor(userId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmUserEditor(userId)

        /**
         * This takes the same parameters and defaults as the device variant below and differs only
         * in which action it returns. appType, appCategory and appVersion are sent as empty
         * strings when left out.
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
        ): NavDirections = MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(
            sourceType,
            sourceId,
            appId,
            appName,
            platformType,
            appType,
            appCategory,
            appVersion
        )

        fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
            sourceType: String,
            sourceId: String,
            appId: String,
            appName: String,
            platformType: String,
            appType: String = "",
            appCategory: String = "",
            appVersion: String = ""
        ): NavDirections = MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
            sourceType,
            sourceId,
            appId,
            appName,
            platformType,
            appType,
            appCategory,
            appVersion
        )

        /**
         * This takes no arguments and forwards nothing.
         */
        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()
    }
}
