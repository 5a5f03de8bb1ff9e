/*
 * Supplies NavDirections objects for navigation. Every companion function forwards its arguments
 * unchanged and in the same order to the function of the same name in MdmNavigationDirections, and
 * returns that result. Because of this, any default values or argument checks that matter come
 * from MdmNavigationDirections. The class keeps no state, so calls can be made in any order, and a
 * result can be passed to NavController.navigate.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor stops callers from creating instances, so the functions are only reached
 * through the companion object.
 */
class GroupEditorFragmentDirections private constructor() {
    companion object {
        /**
         * When deviceId is left out, null is forwarded. The other three strings are required.
         */
        fun openMdmDeviceDetails(deviceName: String, deviceType: String, deviceUserName: String, deviceId: String? = null): NavDirections = MdmNavigationDirections.openMdmDeviceDetails(deviceName, deviceType, deviceUserName, deviceId)

        fun openMdmDeviceOverviewDetails(deviceId: String, deviceName: String, deviceType: String, deviceUserName: String): NavDirections = MdmNavigationDirections.openMdmDeviceOverviewDetails(deviceId, deviceName, deviceType, deviceUserName)

        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections = MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)

        fun openMdmGroupDetails(groupId: String, groupTypeId: String, groupName: String): NavDirections = MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)

        /**
         * The last two parameters have defaults here: a null businessStoreId and a false
         * requiresVppSelection. These defaults are forwarded as they are, so a caller who leaves
         * them out still passes explicit values onward.
         */
        fun openMdmAppDistribution(targetIdsCsv: String, targetName: String, isDeviceTarget: Boolean, businessStoreId: String? = null, requiresVppSelection: Boolean = false): NavDirections = MdmNavigationDirections.openMdmAppDistribution(targetIdsCsv, targetName, isDeviceTarget, businessStoreId, requiresVppSelection)

        fun openMdmGroupEditor(): NavDirections = MdmNavigationDirections.openMdmGroupEditor()

        /**
         * When groupId is left out, an empty string is forwarded. The same happens in
         * openMdmMembersList below.
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections = MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)

        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections = MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)

        /**
         * sourcePoint is an Int that is forwarded without being checked or mapped.
         */
        fun openMdmProfileAssociation(groupOrDeviceName: String, groupId: String, sourcePoint: Int): NavDirections = MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

        fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections = MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)

        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections = MdmNavigationDirections.openMdmGroupFilter(filter)

        /**
         * Unlike the other group functions, this one takes groupId as an Int, and its filter
         * cannot be null.
         */
        fun openMdmFilterFragment(groupId: Int, filterId: Int, filter: MDMFilters): NavDirections = MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)

        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections = MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)

        fun openMdmUserEditor(userId: String = ""): NavDirections = MdmNavigationDirections.openMdmUserEditor(userId)

        /**
         * This function and the one below have the same parameters and defaults. They differ only
         * in which MdmNavigationDirections function they call.
         */
        fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType: String, sourceId: String, appId: String, appName: String, platformType: String, appType: String = "", appCategory: String = "", appVersion: String = ""): NavDirections = MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

        fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType: String, sourceId: String, appId: String, appName: String, platformType: String, appType: String = "", appCategory: String = "", appVersion: String = ""): NavDirections = MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

        /**
         * Takes no arguments, so every call returns directions that carry no data.
         */
        fun openMdmClearAppDataPage(): NavDirections = MdmNavigationDirections.openMdmClearAppDataPage()

    }
}
