/*
 * Gives the clear-app-data page its navigation actions by passing each call straight to
 * MdmNavigationDirections with the same arguments in the same order. It keeps no state, and each
 * function only returns the NavDirections that the shared object builds. Every default written
 * here is always forwarded explicitly, so the defaults of the shared functions never apply when
 * callers come through this class.
 */
package com.calvodex.uem.mdmcore.inventory.actions.clearappdata

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

/**
 * The private constructor means no instance can be made, so callers use the companion functions,
 * as in ClearAppDataPageFragmentDirections.openMdmClearAppDataPage().
 */
class ClearAppDataPageFragmentDirections private constructor() {
    companion object {
        /**
         * When deviceId is left out, null is forwarded, and only the three name and type strings
         * are required.
         */
        fun openMdmDeviceDetails(
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
            deviceId: String? = null
        ): NavDirections {
            return MdmNavigationDirections.openMdmDeviceDetails(
                deviceName,
                deviceType,
                deviceUserName,
                deviceId
            )
        }

        /**
         * Here deviceId comes first, but openMdmDeviceDetails takes it last. All four parameters
         * are Strings, so passing them in the wrong order still compiles.
         */
        fun openMdmDeviceOverviewDetails(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String
        ): NavDirections {
            return MdmNavigationDirections.openMdmDeviceOverviewDetails(
                deviceId,
                deviceName,
                deviceType,
                deviceUserName
            )
        }

        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections {
            // This call uses named arguments, so reordering the shared function's parameters
            // cannot silently swap the id and the name.
            return MdmNavigationDirections.openMdmRecentActivities(deviceId = deviceId, deviceName = deviceName)
        }

        fun openMdmGroupDetails(groupId: String, groupTypeId: String, groupName: String): NavDirections {
            return MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)
        }

        /**
         * Unless the caller sets them, businessStoreId is forwarded as null and
         * requiresVppSelection as false.
         */
        fun openMdmAppDistribution(targetIdsCsv: String, targetName: String, isDeviceTarget: Boolean, businessStoreId: String? = null, requiresVppSelection: Boolean = false): NavDirections {
            return MdmNavigationDirections.openMdmAppDistribution(
                targetIdsCsv,
                targetName,
                isDeviceTarget,
                businessStoreId,
                requiresVppSelection
            )
        }

        fun openMdmGroupEditor(): NavDirections {
            return MdmNavigationDirections.openMdmGroupEditor()
        }

        /**
         * When groupId is left out, an empty string is forwarded rather than null.
         * openMdmMembersList follows the same rule.
         */
        fun openMdmAddMembers(groupTypeId:String, groupId: String = ""):NavDirections{
            return MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)
        }

        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections{
            return MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)
        }

        /**
         * sourcePoint is forwarded without any range check.
         */
        fun openMdmProfileAssociation(groupOrDeviceName: String, groupId: String, sourcePoint: Int): NavDirections{
            return MdmNavigationDirections.openMdmProfileAssociation(groupOrDeviceName, groupId, sourcePoint)

        }

        fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections{
            return MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)
        }

        /**
         * Here filter may be null, but openMdmFilterFragment below needs a non-null filter.
         */
        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections{
            return MdmNavigationDirections.openMdmGroupFilter(filter)
        }

        fun openMdmFilterFragment(groupId: Int, filterId: Int, filter: MDMFilters): NavDirections{
            return MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)
        }

        fun openMdmProfileDetails(profile: String, groupOrDeviceID:String): NavDirections{
            return MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)
        }

        /**
         * This call is named as well, and a missing userId is forwarded as an empty string.
         */
        fun openMdmUserEditor(userId: String = ""): NavDirections{
            return MdmNavigationDirections.openMdmUserEditor(userId = userId)
        }

        /**
         * When appType, appCategory or appVersion are left out, empty strings are forwarded for
         * them.
         */
        fun actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType: String, sourceId: String, appId: String, appName: String, platformType: String, appType: String = "", appCategory: String = "", appVersion: String = ""): NavDirections{
            return MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

        }

        /**
         * This takes the same argument list as the group-detail action above, but it builds the
         * action for the device-detail screen.
         */
        fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType: String, sourceId: String, appId: String, appName: String, platformType: String, appType: String = "", appCategory: String = "", appVersion: String = ""): NavDirections{
            return MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(sourceType, sourceId, appId, appName, platformType, appType, appCategory, appVersion)

        }

        /**
         * This takes no arguments, so the clear-app-data destination opens without parameters.
         */
        fun openMdmClearAppDataPage():NavDirections{
            return MdmNavigationDirections.openMdmClearAppDataPage()
        }
    }
}
