/*
 * Gives the filter screen its outgoing navigation actions as NavDirections. Every function
 * forwards its arguments unchanged and in the same order to the function of the same name in
 * MdmNavigationDirections, so the routes and argument handling live there and this class only
 * exposes them under FilterFragmentDirections. Callers get a NavDirections to hand to a
 * NavController; nothing here navigates by itself or keeps state.
 */
package com.calvodex.uem.mdmcore.inventory.filter

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor keeps the class from being instantiated, so all actions are reached
 * through the companion.
 */
class FilterFragmentDirections private constructor() {
    companion object {
        /**
         * deviceId defaults to null, and that null is passed on explicitly, so callers that omit
         * it always send null rather than any default the target side might declare.
         */
        fun openMdmDeviceDetails(
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
            deviceId: String? = null
        ): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(
            deviceName,
            deviceType,
            deviceUserName,
            deviceId
        )

        fun openMdmDeviceOverviewDetails(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String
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
            groupName: String
        ): NavDirections = MdmNavigationDirections.openMdmGroupDetails(
            groupId,
            groupTypeId,
            groupName
        )

        /**
         * Omitting the last two arguments sends null for businessStoreId and false for
         * requiresVppSelection.
         */
        fun openMdmAppDistribution(
            targetIdsCsv: String,
            targetName: String,
            isDeviceTarget: Boolean,
            businessStoreId: String? = null,
            requiresVppSelection: Boolean = false
        ): NavDirections = MdmNavigationDirections.openMdmAppDistribution(
            targetIdsCsv,
            targetName,
            isDeviceTarget,
            businessStoreId,
            requiresVppSelection
        )

        fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

        /**
         * groupId defaults to the empty string, which is forwarded as is; the same holds for
         * openMdmMembersList.
         */
        fun openMdmAddMembers(
            groupTypeId: String,
            groupId: String = ""
        ): NavDirections = MdmNavigationDirections.openMdmAddMembers(
            groupTypeId,
            groupId
        )

        fun openMdmMembersList(
            groupTypeId: String,
            groupId: String = ""
        ): NavDirections = MdmNavigationDirections.openMdmMembersList(
            groupTypeId,
            groupId
        )

        fun openMdmProfileAssociation(
            groupOrDeviceName: String,
            groupId: String,
            sourcePoint: Int
        ): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(
            groupOrDeviceName,
            groupId,
            sourcePoint
        )

        fun openMdmGroupAssociation(
            deviceName: String? = null,
            deviceId: String? = null
        ): NavDirections = MdmNavigationDirections.openMdmGroupAssociation(
            deviceName,
            deviceId
        )

        /**
         * filter may be null here, unlike openMdmFilterFragment, which requires a non-null
         * MDMFilters.
         */
        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
            MdmNavigationDirections.openMdmGroupFilter(filter)

        /**
         * Takes the same three values that FilterFragmentArgs holds: groupId, filterId and a
         * non-null filter.
         */
        fun openMdmFilterFragment(groupId: Int, filterId: Int, filter: MDMFilters): NavDirections =
            MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
            MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

        /**
         * An omitted userId is forwarded as the empty string.
         */
        fun openMdmUserEditor(userId: String = ""): NavDirections =
            MdmNavigationDirections.openMdmUserEditor(userId)

        /**
         * Both app-details actions share this parameter list and its empty-string defaults for
         * appType, appCategory and appVersion; they differ only in which MdmNavigationDirections
         * function they call.
         */
        fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(
            sourceType: String, sourceId: String, appId: String, appName: String,
            platformType: String, appType: String = "", appCategory: String = "", appVersion: String = ""
        ): NavDirections = MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(
            sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion
        )

        fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
            sourceType: String, sourceId: String, appId: String, appName: String,
            platformType: String, appType: String = "", appCategory: String = "", appVersion: String = ""
        ): NavDirections = MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
            sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion
        )

        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()
    }
}
