/*
 * Provides the navigation actions for the profiles graph, with the same functions, parameter lists
 * and defaults as MdmDeviceDetailsNavGraphDirections. Each function forwards its arguments, in the
 * order received, to the same-named function on MdmNavigationDirections and returns that
 * NavDirections unchanged. No state is kept and nothing is checked here, so the behaviour of each
 * action rests on the delegate. Keeping the two classes the same means a caller can switch graphs
 * without rewriting its calls.
 */
package com.calvodex.uem.mdmcore

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * With a private constructor and only companion members, this class serves as a namespace, so its
 * functions are called on the class name.
 */
class MdmProfilesNavGraphDirections private constructor() {
    companion object {
        /**
         * A null deviceId, which is the default, is forwarded as null rather than replaced.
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
         * The argument order starts with deviceId here, while openMdmDeviceDetails takes it last;
         * the types match, so the compiler can't catch a mix-up.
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
         * The default of false for requiresVppSelection and null for businessStoreId apply when
         * callers pass only the target ids, name and isDeviceTarget.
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
         * An omitted groupId becomes an empty string in the forwarded call, and openMdmMembersList
         * below does the same.
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

        fun openMdmProfileAssociation(
            groupOrDeviceName: String,
            groupId: String,
            sourcePoint: Int,
        ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

        /**
         * Both arguments are optional, so a call with no arguments forwards two nulls.
         */
        fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupFilter(filter)

        /**
         * This groupId is an Int, unlike the String groupId of the other group functions in this
         * class.
         */
        fun openMdmFilterFragment(groupId: Int, filterId: Int, filter: MDMFilters): NavDirections =
            MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
            MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

        fun openMdmUserEditor(userId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmUserEditor(userId)

        /**
         * The three trailing strings default to empty, so the five required values are enough to
         * build the action; the device-detail variant below takes the same list.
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
         * Takes no arguments and returns the delegate's NavDirections unchanged.
         */
        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()
    }
}
