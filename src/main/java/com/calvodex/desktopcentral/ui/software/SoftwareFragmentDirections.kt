/*
 * Builds the NavDirections that the software screen hands to navigation. One action is defined
 * here and packs a view type and three strings into a Bundle whose keys the destination reads by
 * name. Every other companion function only forwards its arguments to the matching
 * PostLoginNavigationDirections call, so those shared actions can be reached from this screen.
 */
package com.calvodex.desktopcentral.ui.software

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationDirections
import com.calvodex.desktopcentral.R
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class SoftwareFragmentDirections private constructor() {
    /**
     * As a data class, its equals and hashCode cover all four arguments.
     */
    private data class ActionSoftwareFragmentToSoftwareViewPagerFragment(
        val softwareViewType: SoftwareViewType,
        val listData: String,
        val softwareId: String,
        val softwareName: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_softwareFragment_to_softwareViewPagerFragment

        /**
         * A new Bundle is built on every read. The keys must match the argument names declared for
         * the destination, or the destination will not find the values.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            // The branch is chosen by the class, not the value. If SoftwareViewType is a Kotlin
            // enum, this test fails and the Serializable branch runs, because java.lang.Enum
            // implements Serializable.
            if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
                result.putParcelable("softwareViewType", softwareViewType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
                result.putSerializable("softwareViewType", softwareViewType as Serializable)
            } else {
                // This is thrown only when arguments is read during navigation, not when the
                // action object is created.
                throw UnsupportedOperationException(SoftwareViewType::class.java.name+
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putString("listData", listData)
            result.putString("softwareId", softwareId)
            result.putString("softwareName", softwareName)
            return result
        }
    }

    companion object {
        fun actionSoftwareFragmentToSoftwareViewPagerFragment(
            softwareViewType: SoftwareViewType,
            listData: String,
            softwareId: String,
            softwareName: String
        ): NavDirections = ActionSoftwareFragmentToSoftwareViewPagerFragment(softwareViewType, listData,
            softwareId, softwareName)

        fun openCmdConsoleFragment(
            webSocketUrl: String,
            resID: String,
            resPlatform: String,
            actionType: RAPSupportedActions
        ): NavDirections = PostLoginNavigationDirections.openCmdConsoleFragment(webSocketUrl,
            resID, resPlatform, actionType)

        fun openRTCContainerFragment(
            rtcConnectionJson: String,
            rtcResourceId: String,
            rtcLoggedOnUser: String,
            rtcInitialRoute: String,
            rtcExitMode: String,
            rtcActionType: String
        ): NavDirections = PostLoginNavigationDirections.openRTCContainerFragment(rtcConnectionJson,
            rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

        fun openDeployPatchFragment(
            originScreen: String
        ): NavDirections = PostLoginNavigationDirections.openDeployPatchFragment(originScreen)

        fun navigationPatches(): NavDirections = PostLoginNavigationDirections.navigationPatches()

        /**
         * The parameters default to null, so callers pass only what they need, and they are
         * forwarded unchanged.
         */
        fun actionNotificationFragmentToSoftwareFragment(
            softwareViewType: SoftwareViewType? = null,
            deviceId: String? = null,
            filterKey: String? = null,
            filterDisplayKey: String? = null,
            filterDisplayValue: String? = null
        ): NavDirections = PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment(softwareViewType, deviceId, filterKey, filterDisplayKey, filterDisplayValue)

        fun actionNotificationFragmentToPatchesFragment(): NavDirections = PostLoginNavigationDirections.actionNotificationFragmentToPatchesFragment()

        fun actionNotificationFragmentToConfigFragment(): NavDirections = PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment()
    }
}
