/*
 * Turns each navigation action available from the members list screen into a NavDirections value
 * by passing its arguments unchanged to the MdmNavigationDirections function of the same name. No
 * state is kept. Each call builds its result only from its own arguments, so the functions can be
 * called in any order.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.list

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor stops instances from being made, so every entry point is called on the
 * companion.
 */
class MembersListFragmentDirections private constructor() {
    companion object {
        /**
         * Arguments are forwarded by position, so their order must match the callee. The first
         * five are all Strings, so swapping two of them still compiles. The three trailing values
         * default to empty strings, not null.
         */
        fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(
            sourceType: kotlin.String,
            sourceId: kotlin.String,
            appId: kotlin.String,
            appName: kotlin.String,
            platformType: kotlin.String,
            appType: kotlin.String = "",
            appCategory: kotlin.String = "",
            appVersion: kotlin.String = "",
        ): NavDirections =
            MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(
                sourceType,
                sourceId,
                appId,
                appName,
                platformType,
                appType,
                appCategory,
                appVersion,
            )

        /**
         * This has the same argument list and defaults as the group-detail variant above, and only
         * the callee differs. A change to one list is not carried over to the other.
         */
        fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
            sourceType: kotlin.String,
            sourceId: kotlin.String,
            appId: kotlin.String,
            appName: kotlin.String,
            platformType: kotlin.String,
            appType: kotlin.String = "",
            appCategory: kotlin.String = "",
            appVersion: kotlin.String = "",
        ): NavDirections =
            MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
                sourceType,
                sourceId,
                appId,
                appName,
                platformType,
                appType,
                appCategory,
                appVersion,
            )

        /**
         * groupId defaults to an empty string, so a call that gives only groupTypeId still sends a
         * groupId value.
         */
        fun openMdmAddMembers(
            groupTypeId: kotlin.String,
            groupId: kotlin.String = "",
        ): NavDirections = MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

        /**
         * The optional businessStoreId defaults to null rather than an empty string, and
         * requiresVppSelection defaults to false.
         */
        fun openMdmAppDistribution(
            targetIdsCsv: kotlin.String,
            targetName: kotlin.String,
            isDeviceTarget: Boolean,
            businessStoreId: kotlin.String? = null,
            requiresVppSelection: Boolean = false,
        ): NavDirections =
            MdmNavigationDirections.openMdmAppDistribution(
                targetIdsCsv,
                targetName,
                isDeviceTarget,
                businessStoreId,
                requiresVppSelection,
            )

        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()

        /**
         * Here deviceId is last and nullable, while openMdmDeviceOverviewDetails below takes it
         * first and requires it. Moving a call between the two means reordering its positional
         * arguments.
         */
        fun openMdmDeviceDetails(
            deviceName: kotlin.String,
            deviceType: kotlin.String,
            deviceUserName: kotlin.String,
            deviceId: kotlin.String? = null,
        ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType, deviceUserName, deviceId)

        fun openMdmDeviceOverviewDetails(
            deviceId: kotlin.String,
            deviceName: kotlin.String,
            deviceType: kotlin.String,
            deviceUserName: kotlin.String,
        ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName, deviceType, deviceUserName)

        /**
         * groupId and filterId are Ints here, unlike the String group ids in the other functions.
         */
        fun openMdmFilterFragment(
            groupId: Int,
            filterId: Int,
            filter: MDMFilters,
        ): NavDirections = MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

        /**
         * Both arguments default to null, so a call with no arguments is valid.
         */
        fun openMdmGroupAssociation(
            deviceName: kotlin.String? = null,
            deviceId: kotlin.String? = null,
        ): NavDirections = MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

        fun openMdmGroupDetails(
            groupId: kotlin.String,
            groupTypeId: kotlin.String,
            groupName: kotlin.String,
        ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

        fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections = MdmNavigationDirections.openMdmGroupFilter(filter)

        fun openMdmMembersList(
            groupTypeId: kotlin.String,
            groupId: kotlin.String = "",
        ): NavDirections = MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

        /**
         * sourcePoint is a plain Int with no default, and its meaning lies with the callee.
         */
        fun openMdmProfileAssociation(
            groupOrDeviceName: kotlin.String,
            groupId: kotlin.String,
            sourcePoint: Int,
        ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

        fun openMdmProfileDetails(
            profile: kotlin.String,
            groupOrDeviceID: kotlin.String,
        ): NavDirections = MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

        fun openMdmRecentActivities(
            deviceId: kotlin.String,
            deviceName: kotlin.String,
        ): NavDirections = MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

        fun openMdmUserEditor(userId: kotlin.String = ""): NavDirections = MdmNavigationDirections.openMdmUserEditor(userId)
    }
}
