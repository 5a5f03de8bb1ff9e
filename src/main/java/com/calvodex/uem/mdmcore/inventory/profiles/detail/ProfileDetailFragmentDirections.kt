/*
 * Lists the navigation actions reachable from the profile detail screen. Each function forwards
 * its arguments by name, unchanged, to the function of the same name on
 * MdmProfilesNavGraphDirections and returns that NavDirections. The private constructor leaves the
 * companion functions as the only way in. Default values declared here, such as null, "" and
 * false, are filled in before delegation, so they decide what reaches the target when a caller
 * omits an argument.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.detail

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmProfilesNavGraphDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

class ProfileDetailFragmentDirections private constructor() {
    companion object {
        /**
         * Unlike openMdmDeviceOverviewDetails, deviceId is optional here, and omitting it forwards
         * null.
         */
        fun openMdmDeviceDetails(
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
            deviceId: String? = null,
        ): NavDirections = MdmProfilesNavGraphDirections.openMdmDeviceDetails(
                deviceName = deviceName,
                deviceType = deviceType,
                deviceUserName = deviceUserName,
                deviceId = deviceId
            )

        /**
         * Here deviceId is required and listed first; because arguments are forwarded by name, the
         * parameter order does not affect what is passed.
         */
        fun openMdmDeviceOverviewDetails(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
        ): NavDirections = MdmProfilesNavGraphDirections.openMdmDeviceOverviewDetails(
                deviceId = deviceId,
                deviceName = deviceName,
                deviceType = deviceType,
                deviceUserName = deviceUserName
            )

        /**
         * Both values are required and are forwarded as given, with no checks.
         */
        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
            MdmProfilesNavGraphDirections.openMdmRecentActivities(
                deviceId = deviceId,
                deviceName = deviceName
            )

        fun openMdmGroupDetails(
            groupId: String,
            groupTypeId: String,
            groupName: String,
        ): NavDirections = MdmProfilesNavGraphDirections.openMdmGroupDetails(
                groupId = groupId,
                groupTypeId = groupTypeId,
                groupName = groupName
            )

        /**
         * Target IDs travel as one comma-separated string. A call such as
         * openMdmAppDistribution("a,b", "X", true) forwards businessStoreId null and
         * requiresVppSelection false.
         */
        fun openMdmAppDistribution(
            targetIdsCsv: String,
            targetName: String,
            isDeviceTarget: Boolean,
            businessStoreId: String? = null,
            requiresVppSelection: Boolean = false,
        ): NavDirections = MdmProfilesNavGraphDirections.openMdmAppDistribution(
                targetIdsCsv = targetIdsCsv,
                targetName = targetName,
                isDeviceTarget = isDeviceTarget,
                businessStoreId = businessStoreId,
                requiresVppSelection = requiresVppSelection
            )

        /**
         * This action takes no arguments.
         */
        fun openMdmGroupEditor(): NavDirections = MdmProfilesNavGraphDirections.openMdmGroupEditor()

        /**
         * The omitted groupId becomes an empty string, not null, so openMdmAddMembers("2")
         * forwards groupTypeId "2" and groupId "".
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections = MdmProfilesNavGraphDirections.openMdmAddMembers(
                groupTypeId = groupTypeId,
                groupId = groupId
            )

        /**
         * The groupId default is "", the same as in openMdmAddMembers.
         */
        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections = MdmProfilesNavGraphDirections.openMdmMembersList(
                groupTypeId = groupTypeId,
                groupId = groupId
            )

        /**
         * sourcePoint is an Int passed through with no range check here.
         */
        fun openMdmProfileAssociation(
            groupOrDeviceName: String,
            groupId: String,
            sourcePoint: Int,
        ): NavDirections = MdmProfilesNavGraphDirections.openMdmProfileAssociation(
                groupOrDeviceName = groupOrDeviceName,
                groupId = groupId,
                sourcePoint = sourcePoint
            )

        /**
         * Both parameters default to null, so calling with no arguments forwards two nulls.
         */
        fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null):
                NavDirections = MdmProfilesNavGraphDirections.openMdmGroupAssociation(
                deviceName = deviceName,
                deviceId = deviceId
            )

        /**
         * A null filter is allowed and is forwarded as null.
         */
        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
            MdmProfilesNavGraphDirections.openMdmGroupFilter(filter = filter)

        /**
         * Here the filter is non-null, unlike in openMdmGroupFilter, and both IDs are Ints rather
         * than Strings.
         */
        fun openMdmFilterFragment(
            groupId: Int,
            filterId: Int,
            filter: MDMFilters,
        ): NavDirections = MdmProfilesNavGraphDirections.openMdmFilterFragment(
                groupId = groupId,
                filterId = filterId,
                filter = filter
            )

        /**
         * This takes the same two strings that ProfileDetailFragmentArgs carries, in the same
         * order.
         */
        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
            MdmProfilesNavGraphDirections.openMdmProfileDetails(
                profile = profile,
                groupOrDeviceID = groupOrDeviceID
            )

        /**
         * An omitted userId is forwarded as "".
         */
        fun openMdmUserEditor(userId: String = ""): NavDirections = MdmProfilesNavGraphDirections.openMdmUserEditor(userId = userId)

        /**
         * Only the first five strings are required, and appType, appCategory and appVersion each
         * default to "".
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
            MdmProfilesNavGraphDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(
                sourceType = sourceType,
                sourceId = sourceId,
                appId = appId,
                appName = appName,
                platformType = platformType,
                appType = appType,
                appCategory = appCategory,
                appVersion = appVersion
            )

        /**
         * The signature and defaults match the previous function; only the delegated action
         * differs.
         */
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
            MdmProfilesNavGraphDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
                sourceType = sourceType,
                sourceId = sourceId,
                appId = appId,
                appName = appName,
                platformType = platformType,
                appType = appType,
                appCategory = appCategory,
                appVersion = appVersion
            )

        /**
         * This action takes no arguments.
         */
        fun openMdmClearAppDataPage(): NavDirections = MdmProfilesNavGraphDirections.openMdmClearAppDataPage()
    }
}
