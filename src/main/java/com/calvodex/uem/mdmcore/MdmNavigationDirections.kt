/*
 * Builds navigation requests for the device-management screens. Each companion factory takes the
 * values a target screen needs and returns a NavDirections, which pairs a navigation action id
 * (actionId) with a Bundle of values for the destination (arguments). Factories that pass values
 * wrap them in private data classes whose arguments getter writes each field under a fixed string
 * key. The two factories with nothing to pass use ActionOnlyNavDirections. The key strings are the
 * only link to whatever reads the Bundle back, so a renamed key must change on the reading side
 * too.
 */
package com.calvodex.uem.mdmcore

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import java.io.Serializable

/**
 * The private constructor leaves the companion as the only way in, and nothing in the companion
 * creates an instance of this class.
 */
class MdmNavigationDirections private constructor() {

    companion object {
        /**
         * deviceId is optional and comes last. When it is left out, the Bundle still gets a
         * "deviceId" key holding null, because putString stores null values instead of skipping
         * them.
         */
        fun openMdmDeviceDetails(
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
            deviceId: String? = null
        ): NavDirections =
            OpenMdmDeviceDetails(
                deviceName = deviceName,
                deviceType = deviceType,
                deviceUserName = deviceUserName,
                deviceId = deviceId
            )

        /**
         * Uses the same four keys as openMdmDeviceDetails, but deviceId is required here, so this
         * action's Bundle never carries a null id.
         */
        fun openMdmDeviceOverviewDetails(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String
        ): NavDirections =
            OpenMdmDeviceOverviewDetails(
                deviceId = deviceId,
                deviceName = deviceName,
                deviceType = deviceType,
                deviceUserName = deviceUserName
            )

        /**
         * Both values are required strings and are written under "deviceId" and "deviceName".
         */
        fun openMdmRecentActivities(deviceId: String, deviceName: String): NavDirections =
            OpenMdmRecentActivities(deviceId = deviceId, deviceName = deviceName)

        fun openMdmGroupDetails(groupId: String, groupTypeId: String, groupName: String): NavDirections =
            OpenMdmGroupDetails(groupId = groupId, groupTypeId = groupTypeId, groupName = groupName)

        /**
         * Passes its arguments by position, so their order must match the OpenMdmAppDistribution
         * constructor. Swapping the two leading strings would still compile and would silently
         * exchange their values. Defaults give a null businessStoreId and false for
         * requiresVppSelection.
         */
        fun openMdmAppDistribution(
            targetIdsCsv: String,
            targetName: String,
            isDeviceTarget: Boolean,
            businessStoreId: String? = null,
            requiresVppSelection: Boolean = false
        ): NavDirections =
            OpenMdmAppDistribution(targetIdsCsv, targetName, isDeviceTarget, businessStoreId, requiresVppSelection)

        /**
         * No values travel with this action, so ActionOnlyNavDirections supplies the action id
         * alone.
         */
        fun openMdmGroupEditor(): NavDirections = ActionOnlyNavDirections(R.id.openMdmGroupEditor)

        /**
         * A groupId left out is sent as an empty string under "groupId", not as a missing key or a
         * null.
         */
        fun openMdmAddMembers(groupTypeId: String, groupId: String = ""): NavDirections =
            OpenMdmAddMembers(groupTypeId = groupTypeId, groupId = groupId)

        /**
         * Takes the same parameters and defaults as openMdmAddMembers, but resolves to a different
         * action id.
         */
        fun openMdmMembersList(groupTypeId: String, groupId: String = ""): NavDirections =
            OpenMdmMembersList(groupTypeId = groupTypeId, groupId = groupId)

        /**
         * sourcePoint travels as an Int through putInt, unlike the string values beside it, so the
         * reader must fetch it as an Int.
         */
        fun openMdmProfileAssociation(groupOrDeviceName: String, groupId: String, sourcePoint: Int): NavDirections =
            OpenMdmProfileAssociation(
                groupOrDeviceName = groupOrDeviceName,
                groupId = groupId,
                sourcePoint = sourcePoint
            )

        /**
         * Both values may be null, and each is still written under its key, so the reader finds
         * the keys present with null values.
         */
        fun openMdmGroupAssociation(deviceName: String? = null, deviceId: String? = null): NavDirections =
            OpenMdmGroupAssociation(deviceName = deviceName, deviceId = deviceId)

        /**
         * With no filter, "filter" is written as null, but only if MDMFilters is Parcelable or
         * Serializable (see OpenMdmGroupFilter).
         */
        fun openMdmGroupFilter(filter: MDMFilters? = null): NavDirections =
            OpenMdmGroupFilter(filter = filter)

        /**
         * filter is non-null here. How it is stored is decided in OpenMdmFilterFragment, which can
         * throw when its arguments are read.
         */
        fun openMdmFilterFragment(
            groupId: Int,
            filterId: Int,
            filter: MDMFilters
        ): NavDirections =
            OpenMdmFilterFragment(
                groupId = groupId,
                filterId = filterId,
                filter = filter
            )

        fun openMdmProfileDetails(profile: String, groupOrDeviceID: String): NavDirections =
            OpenMdmProfileDetails(profile = profile, groupOrDeviceID = groupOrDeviceID)

        /**
         * A userId left out is written as an empty string under "userId".
         */
        fun openMdmUserEditor(userId: String = ""): NavDirections =
            OpenMdmUserEditor(userId = userId)

        /**
         * Writes the same eight string keys as
         * actionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment; only the action id differs.
         * The last three values default to empty strings, which are written to the Bundle rather
         * than left out.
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
        ): NavDirections =
            ActionGroupDetailViewPagerFragmentToAppDetailsFragment(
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
         * Keep this twin of the group-detail factory in step with it when an app value is added or
         * renamed, since both feed the same keys.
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
        ): NavDirections =
            ActionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
                sourceType = sourceType,
                sourceId = sourceId,
                appId = appId,
                appName = appName,
                platformType = platformType,
                appType = appType,
                appCategory = appCategory,
                appVersion = appVersion
            )

        fun openMdmClearAppDataPage(): NavDirections =
            ActionOnlyNavDirections(R.id.openMdmClearAppDataPage)
    }

    /**
     * As data classes, two requests with equal values compare equal and hash alike. actionId is
     * excluded from equality because it is declared in the class body.
     */
    private data class OpenMdmDeviceDetails(
        val deviceName: String,
        val deviceType: String,
        val deviceUserName: String,
        val deviceId: String? = null
    ) : NavDirections {
        /**
         * Fixed at construction to the resource id of this move. It is the same for every instance
         * of this class.
         */
        override val actionId: Int = R.id.openMdmDeviceDetails

        /**
         * A fresh Bundle is built on every read. Changes made to one returned Bundle therefore
         * never affect this object or later reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("deviceId", deviceId)
                putString("deviceName", deviceName)
                putString("deviceType", deviceType)
                putString("deviceUserName", deviceUserName)
            }
    }

    /**
     * Writes the same keys in the same form as OpenMdmDeviceDetails, so one reader can handle
     * either Bundle. Here deviceId is never null.
     */
    private data class OpenMdmDeviceOverviewDetails(
        val deviceId: String,
        val deviceName: String,
        val deviceType: String,
        val deviceUserName: String
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmDeviceOverviewDetails

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("deviceId", deviceId)
                putString("deviceName", deviceName)
                putString("deviceType", deviceType)
                putString("deviceUserName", deviceUserName)
            }
    }

    private data class OpenMdmRecentActivities(
        val deviceId: String,
        val deviceName: String
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmRecentActivities

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("deviceId", deviceId)
                putString("deviceName", deviceName)
            }
    }

    private data class OpenMdmGroupDetails(
        val groupId: String,
        val groupTypeId: String,
        val groupName: String
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmGroupDetails

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("groupId", groupId)
                putString("groupTypeId", groupTypeId)
                putString("groupName", groupName)
            }
    }

    /**
     * Mixes strings and booleans; the booleans go through putBoolean and must be read back as
     * booleans.
     */
    private data class OpenMdmAppDistribution(
        val targetIdsCsv: String,
        val targetName: String,
        val isDeviceTarget: Boolean,
        val businessStoreId: String? = null,
        val requiresVppSelection: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmAppDistribution

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("targetIdsCsv", targetIdsCsv)
                putString("targetName", targetName)
                putBoolean("isDeviceTarget", isDeviceTarget)
                // businessStoreId is written even when it is null, so this key is always present
                // in the Bundle.
                putString("businessStoreId", businessStoreId)
                putBoolean("requiresVppSelection", requiresVppSelection)
            }
    }

    private data class OpenMdmAddMembers(
        val groupTypeId: String,
        val groupId: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmAddMembers

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("groupTypeId", groupTypeId)
                putString("groupId", groupId)
            }
    }

    private data class OpenMdmMembersList(
        val groupTypeId: String,
        val groupId: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmMembersList

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("groupTypeId", groupTypeId)
                putString("groupId", groupId)
            }
    }

    private data class OpenMdmProfileAssociation(
        val groupOrDeviceName: String,
        val groupId: String,
        val sourcePoint: Int
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmProfileAssociation

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("groupOrDeviceName", groupOrDeviceName)
                putString("groupId", groupId)
                putInt("sourcePoint", sourcePoint)
            }
    }

    /**
     * Both fields default to null, so a request built with no arguments still produces two keys
     * holding null.
     */
    private data class OpenMdmGroupAssociation(
        val deviceName: String? = null,
        val deviceId: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmGroupAssociation

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("deviceName", deviceName)
                putString("deviceId", deviceId)
            }
    }

    private data class OpenMdmGroupFilter(
        val filter: MDMFilters? = null
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmGroupFilter

        /**
         * The storage form is chosen by a runtime check on the MDMFilters class, not on the filter
         * value, so every call takes the same branch. Parcelable is tested first and wins if the
         * class implements both interfaces.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java)) {
                    // The nullable cast lets a null filter through, and it is stored as null under
                    // "filter".
                    putParcelable("filter", filter as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
                    // If MDMFilters is neither Parcelable nor Serializable, no branch runs. The
                    // Bundle then comes back without a "filter" key and no error is raised.
                    putSerializable("filter", filter as java.io.Serializable?)
                }
            }
    }

    private data class OpenMdmFilterFragment(
        val groupId: Int,
        val filterId: Int,
        val filter: MDMFilters
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmFilterFragment

        /**
         * groupId and filterId are written first, but if the final branch throws, the getter fails
         * as a whole and no Bundle is returned.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("groupId", groupId)
                putInt("filterId", filterId)
                // Uses the same class-level Parcelable-then-Serializable check as
                // OpenMdmGroupFilter. Here filter is non-null, so non-null casts are used.
                if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java)) {
                    putParcelable("filter", filter as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
                    putSerializable("filter", filter as Serializable)
                } else {
                    // Thrown when arguments is read, not when the object is built. An unsupported
                    // MDMFilters type therefore shows up only when the Bundle is requested.
                    throw UnsupportedOperationException(
                        MDMFilters::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
    }

    /**
     * Both values are required strings, written under "profile" and "groupOrDeviceID" with that
     * exact casing.
     */
    private data class OpenMdmProfileDetails(
        val profile: String,
        val groupOrDeviceID: String
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmProfileDetails

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("profile", profile)
                putString("groupOrDeviceID", groupOrDeviceID)
            }
    }

    private data class OpenMdmUserEditor(
        val userId: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.openMdmUserEditor

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("userId", userId)
            }
    }

    /**
     * Carries the app-details values from the group-detail path. Its fields, keys and defaults
     * match the device-detail class below.
     */
    private data class ActionGroupDetailViewPagerFragmentToAppDetailsFragment(
        val sourceType: String,
        val sourceId: String,
        val appId: String,
        val appName: String,
        val platformType: String,
        val appType: String = "",
        val appCategory: String = "",
        val appVersion: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.action_groupDetailViewPagerFragment_to_appDetailsFragment

        /**
         * Every value is written with putString, including defaulted empty strings, so all eight
         * keys are always present.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("sourceType", sourceType)
                putString("sourceId", sourceId)
                putString("appId", appId)
                putString("appName", appName)
                putString("platformType", platformType)
                putString("appType", appType)
                putString("appCategory", appCategory)
                putString("appVersion", appVersion)
            }
    }

    private data class ActionMdmDeviceDetailViewPagerFragmentToAppDetailsFragment(
        val sourceType: String,
        val sourceId: String,
        val appId: String,
        val appName: String,
        val platformType: String,
        val appType: String = "",
        val appCategory: String = "",
        val appVersion: String = ""
    ) : NavDirections {
        /**
         * This action id is the only thing that separates this class from its group-detail twin;
         * the arguments getter below is identical.
         */
        override val actionId: Int = R.id.action_mdmDeviceDetailViewPagerFragment_to_appDetailsFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("sourceType", sourceType)
                putString("sourceId", sourceId)
                putString("appId", appId)
                putString("appName", appName)
                putString("platformType", platformType)
                putString("appType", appType)
                putString("appCategory", appCategory)
                putString("appVersion", appVersion)
            }
    }
}
