/*
 * Gives the recent-activities screen a fixed set of navigation actions. Each one forwards its
 * arguments unchanged, in the same order, to the same-named function on MdmNavigationDirections
 * and returns the NavDirections built there. The private constructor means callers use only the
 * companion functions. Defaults declared here (null ids, empty strings, false) are filled in
 * before forwarding, so a caller that omits an argument passes that default on.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.recentactivities

import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters

class MobRecentActivitiesFragmentDirections private constructor() {
    companion object {
        /**
         * Here deviceId comes last and may be null, while openMdmDeviceOverviewDetails below takes
         * it first and requires it. Mixing up the two positional orders would send values to the
         * wrong parameters.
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

        /**
         * Takes the same deviceId and deviceName pair, in the same order, that
         * MobRecentActivitiesFragmentArgs holds.
         */
        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections {

            return MdmNavigationDirections.openMdmRecentActivities(deviceId, deviceName)
        }

        fun openMdmGroupDetails(
            groupId: String,
            groupTypeId: String,
            groupName: String
        ): NavDirections {

            return MdmNavigationDirections.openMdmGroupDetails(groupId, groupTypeId, groupName)
        }

        /**
         * targetIdsCsv is a single String passed through as given; nothing here splits or checks
         * it. businessStoreId defaults to null and requiresVppSelection to false.
         */
        fun openMdmAppDistribution(
            targetIdsCsv: String,
            targetName: String,
            isDeviceTarget: Boolean,
            businessStoreId: String? = null,
            requiresVppSelection: Boolean = false
        ): NavDirections {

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
         * groupId defaults to an empty string rather than null, so omitting it still forwards a
         * non-null value.
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections {

            return MdmNavigationDirections.openMdmAddMembers(groupTypeId, groupId)
        }

        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections {

            return MdmNavigationDirections.openMdmMembersList(groupTypeId, groupId)
        }

        /**
         * sourcePoint is an Int forwarded without any range check in this function.
         */
        fun openMdmProfileAssociation(
            groupOrDeviceName: String,
            groupId: String,
            sourcePoint: Int
        ): NavDirections {

            return MdmNavigationDirections.openMdmProfileAssociation(
                groupOrDeviceName,
                groupId,
                sourcePoint
            )
        }

        /**
         * Both arguments are nullable and default to null, so this action can be built with no
         * arguments at all.
         */
        fun openMdmGroupAssociation(
            deviceName: String? = null,
            deviceId: String? = null
        ): NavDirections {

            return MdmNavigationDirections.openMdmGroupAssociation(deviceName, deviceId)
        }

        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections {

            return MdmNavigationDirections.openMdmGroupFilter(filter)
        }

        /**
         * Unlike openMdmGroupFilter, the filter here is required and non-null, and groupId and
         * filterId are Ints rather than Strings.
         */
        fun openMdmFilterFragment(
            groupId: Int,
            filterId: Int,
            filter: MDMFilters
        ): NavDirections {

            return MdmNavigationDirections.openMdmFilterFragment(groupId, filterId, filter)
        }

        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections {

            return MdmNavigationDirections.openMdmProfileDetails(profile, groupOrDeviceID)
        }

        /**
         * Omitting userId forwards an empty string, not null.
         */
        fun openMdmUserEditor(userId: String = ""): NavDirections {

            return MdmNavigationDirections.openMdmUserEditor(userId)
        }

        /**
         * It has the same parameter list and defaults as the device variant below. The two differ
         * only in which MdmNavigationDirections function they call. For example, passing only the
         * five required values sends three empty strings for appType, appCategory and appVersion.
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
        ): NavDirections {

            return MdmNavigationDirections.actionGroupDetailViewPagerFragmentToAppDetailsFragment(
                sourceType,
                sourceId,
                appId,
                appName,
                platformType,
                appType,
                appCategory,
                appVersion
            )
        }

        fun actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
            sourceType: String,
            sourceId: String,
            appId: String,
            appName: String,
            platformType: String,
            appType: String = "",
            appCategory: String = "",
            appVersion: String = ""
        ): NavDirections {

            return MdmNavigationDirections.actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
                sourceType,
                sourceId,
                appId,
                appName,
                platformType,
                appType,
                appCategory,
                appVersion
            )
        }

        /**
         * Takes no arguments and returns the action from MdmNavigationDirections as it is.
         */
        fun openMdmClearAppDataPage(): NavDirections {

            return MdmNavigationDirections.openMdmClearAppDataPage()
        }
    }
}
