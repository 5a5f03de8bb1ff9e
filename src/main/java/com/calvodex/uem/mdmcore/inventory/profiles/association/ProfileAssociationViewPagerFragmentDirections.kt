/*
 * Lists the navigation actions available from the profile association pager screen. Each action is
 * a thin wrapper that forwards its arguments by name to the factory of the same name on
 * MdmNavigationDirections and returns the resulting NavDirections. Every wrapper passes all its
 * values explicitly, so only the defaults declared here take effect: a default on the delegate's
 * side is never reached through these functions.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor blocks instances, so callers can only use the companion functions.
 */
class ProfileAssociationViewPagerFragmentDirections private constructor() {
    companion object {
        /**
         * deviceId is optional and defaults to null, while openMdmDeviceOverviewDetails below
         * requires it.
         */
        fun openMdmDeviceDetails(
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
            deviceId: String? = null,
        ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(
            deviceName = deviceName,
            deviceType = deviceType,
            deviceUserName = deviceUserName,
            deviceId = deviceId
        )

        /**
         * Takes the same device fields as openMdmDeviceDetails, but deviceId comes first and is
         * mandatory. Arguments are passed by name, so the different order cannot swap values on
         * the way to the delegate.
         */
        fun openMdmDeviceOverviewDetails(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String
        ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(
            deviceId = deviceId,
            deviceName = deviceName,
            deviceType = deviceType,
            deviceUserName = deviceUserName
        )

        /**
         * Needs only the device id and name, and both are required.
         */
        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
            MdmNavigationDirections.openMdmRecentActivities(deviceId = deviceId, deviceName = deviceName)

        /**
         * All three group fields are required, and groupTypeId is passed as a String.
         */
        fun openMdmGroupDetails(
            groupId: String,
            groupTypeId: String,
            groupName: String
        ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(
            groupId = groupId,
            groupTypeId = groupTypeId,
            groupName = groupName
        )

        /**
         * Only the first three values are required. A caller that gives just those gets
         * businessStoreId = null and requiresVppSelection = false.
         */
        fun openMdmAppDistribution(
            targetIdsCsv: String,
            targetName: String,
            isDeviceTarget: Boolean,
            businessStoreId: String? = null,
            requiresVppSelection: Boolean = false,
        ): NavDirections = MdmNavigationDirections.openMdmAppDistribution(
            targetIdsCsv = targetIdsCsv,
            targetName = targetName,
            isDeviceTarget = isDeviceTarget,
            businessStoreId = businessStoreId,
            requiresVppSelection = requiresVppSelection
        )

        /**
         * No arguments are passed to the delegate.
         */
        fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

        /**
         * groupId defaults to an empty string rather than null, so the delegate always gets a
         * non-null value.
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmAddMembers(groupTypeId = groupTypeId, groupId = groupId)

        /**
         * Uses the same parameters and empty-string groupId default as openMdmAddMembers, but
         * calls a different delegate.
         */
        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmMembersList(groupTypeId = groupTypeId, groupId = groupId)

        /**
         * Takes the same three values, with the same names and types, as
         * ProfileAssociationViewPagerFragmentArgs.
         */
        fun openMdmProfileAssociation(groupOrDeviceName: String, groupId: String, sourcePoint: Int): NavDirections =
            MdmNavigationDirections.openMdmProfileAssociation(
                groupOrDeviceName = groupOrDeviceName,
                groupId = groupId,
                sourcePoint = sourcePoint
            )

        /**
         * Both values are nullable and default to null, so a call with no arguments is valid.
         */
        fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupAssociation(deviceName = deviceName, deviceId = deviceId)

        /**
         * filter is optional and defaults to null.
         */
        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections = MdmNavigationDirections.openMdmGroupFilter(filter = filter)

        /**
         * groupId is an Int here, unlike the String groupId used elsewhere in this class, and
         * filter cannot be null.
         */
        fun openMdmFilterFragment(
            groupId: Int,
            filterId: Int,
            filter: MDMFilters
        ): NavDirections = MdmNavigationDirections.openMdmFilterFragment(
            groupId = groupId,
            filterId = filterId,
            filter = filter
        )

        /**
         * Both the profile and the id are required Strings, and neither has a default.
         */
        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
            MdmNavigationDirections.openMdmProfileDetails(profile = profile, groupOrDeviceID = groupOrDeviceID)

        /**
         * userId defaults to an empty string, not null.
         */
        fun openMdmUserEditor(userId: String = ""): NavDirections = MdmNavigationDirections.openMdmUserEditor(userId = userId)

        /**
         * Only the first five values are required. appType, appCategory and appVersion default to
         * empty strings.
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
         * Takes the same parameters and defaults as the group-detail variant above, but delegates
         * to the device-detail action.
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
        ): NavDirections = MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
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
         * Takes no arguments and passes none to the delegate.
         */
        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()
    }
}
