/*
 * Exposes navigation actions available from the app details screen as functions of a holder that
 * cannot be instantiated. Each function returns a NavDirections built by MdmNavigationDirections,
 * with the caller's arguments passed straight through. None adds logic of its own, so defaults,
 * argument order and nullability are the only things a caller sees here. The two actions into the
 * app details screen take the same eight arguments, in the same order and with the same
 * empty-string defaults, as AppDetailsFragmentArgs.
 */
package com.calvodex.uem.mdmcore.inventory.apps.details

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor prevents instances, so everything is reached through the companion.
 */
class AppDetailsFragmentDirections private constructor() {
    companion object {
        /**
         * deviceId is last and nullable here, whereas openMdmDeviceOverviewDetails takes it first
         * and requires it. Positional calls therefore must not be copied from one to the other.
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

        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
            MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

        fun openMdmGroupDetails(groupId: String, groupTypeId: String, groupName: String): NavDirections =
            MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

        /**
         * targetIdsCsv is forwarded unchanged, so any joining of several ids into one string is
         * left to the caller. Omitting the last two arguments is the same as passing null and
         * false.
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
         * groupId defaults to an empty string rather than null, both here and in
         * openMdmMembersList.
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

        fun openMdmProfileAssociation(groupOrDeviceName: String, groupId: String, sourcePoint: Int): NavDirections =
            MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

        fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

        /**
         * filter may be omitted or null here, while openMdmFilterFragment requires a non-null one
         * together with two Int ids.
         */
        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupFilter(filter)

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
         * Forwards with named arguments, so the eight String parameters cannot be shifted even if
         * the target's parameter order differs from this one.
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
         * Has the same parameter list and defaults as the group-detail action and differs only in
         * the MdmNavigationDirections function it delegates to.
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
         * Takes no arguments and forwards directly, like openMdmGroupEditor.
         */
        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()
    }
}
