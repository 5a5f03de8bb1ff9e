/*
 * Provides the navigation actions for the device-details graph, each built by handing its
 * arguments to the same-named function on MdmNavigationDirections and returning the NavDirections
 * it produces. The class holds no state and does no checking, mapping or reordering of its own, so
 * any value passes straight to the delegate. Every function lives in the companion object, so
 * callers use it without an instance and pass the result to a NavController. Changing a signature
 * here means changing the matching delegate call too.
 */
package com.calvodex.uem.mdmcore

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor blocks instantiation, so the companion functions are the only way in, as
 * in MdmDeviceDetailsNavGraphDirections.openMdmGroupEditor().
 */
class MdmDeviceDetailsNavGraphDirections private constructor() {
    companion object {
        /**
         * deviceId comes last and defaults to null, so a three-argument call sends null to the
         * delegate.
         */
        fun openMdmDeviceDetails(
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
            deviceId: String? = null,
        ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(
            deviceName,
            deviceType,
            deviceUserName,
            deviceId
        )

        /**
         * Here deviceId comes first, unlike openMdmDeviceDetails where it comes last; all four are
         * Strings, so swapped positional arguments still compile, and named arguments are the
         * safer choice.
         */
        fun openMdmDeviceOverviewDetails(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
        ): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(
            deviceId,
            deviceName,
            deviceType,
            deviceUserName
        )

        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
            MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

        fun openMdmGroupDetails(
            groupId: String,
            groupTypeId: String,
            groupName: String,
        ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

        /**
         * targetIdsCsv is one String that is forwarded unsplit; a call with only three arguments
         * sends businessStoreId = null and requiresVppSelection = false.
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
         * Leaving out groupId sends an empty string to the delegate; this function and
         * openMdmMembersList take the same pair of arguments in the same order.
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

        /**
         * sourcePoint is an Int that is forwarded as given, with no range check here.
         */
        fun openMdmProfileAssociation(
            groupOrDeviceName: String,
            groupId: String,
            sourcePoint: Int,
        ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

        fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupFilter(filter)

        /**
         * groupId is an Int in this function, while the other functions take a String groupId, so
         * ids from those calls can't be passed here without conversion.
         */
        fun openMdmFilterFragment(groupId: Int, filterId: Int, filter: MDMFilters): NavDirections =
            MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
            MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

        fun openMdmUserEditor(userId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmUserEditor(userId)

        /**
         * This function and the next share one signature; a call with only the first five
         * arguments sends empty strings for appType, appCategory and appVersion.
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
            appVersion: String = "",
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
         * Takes no arguments, so the destination gets nothing from this class.
         */
        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()
    }
}
