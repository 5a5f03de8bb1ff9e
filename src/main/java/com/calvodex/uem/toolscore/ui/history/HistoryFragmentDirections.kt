/*
 * Gives the history screen its own navigation entry points. Each companion function forwards its
 * arguments, unchanged and in the same order, to the matching factory in
 * PostLoginNavigationDirections and returns the NavDirections built there. The class cannot be
 * instantiated, and the functions hold no state, so they can be called in any order.
 */
package com.calvodex.uem.toolscore.ui.history

import androidx.navigation.NavDirections

import com.calvodex.desktopcentral.PostLoginNavigationDirections
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

class HistoryFragmentDirections private constructor() {
    companion object {
        fun openCmdConsoleFragment(
            webSocketUrl: String,
            resID: String,
            resPlatform: String,
            actionType: RAPSupportedActions,
        ): NavDirections = PostLoginNavigationDirections.openCmdConsoleFragment(
            webSocketUrl,
            resID,
            resPlatform,
            actionType
        )

        /**
         * Every RTC argument, including the connection JSON, is a plain String. Nothing here
         * parses or checks these values; they pass through exactly as given.
         */
        fun openRTCContainerFragment(
            rtcConnectionJson: String,
            rtcResourceId: String,
            rtcLoggedOnUser: String,
            rtcInitialRoute: String,
            rtcExitMode: String,
            rtcActionType: String,
        ): NavDirections = PostLoginNavigationDirections.openRTCContainerFragment(
            rtcConnectionJson,
            rtcResourceId,
            rtcLoggedOnUser,
            rtcInitialRoute,
            rtcExitMode,
            rtcActionType
        )

        fun openDeployPatchFragment(originScreen: String): NavDirections = PostLoginNavigationDirections.openDeployPatchFragment(originScreen)

        fun navigationPatches(): NavDirections = PostLoginNavigationDirections.navigationPatches()

        /**
         * All five arguments default to null, so a caller can open the software screen without a
         * filter. Any nulls are forwarded as they are.
         */
        fun actionNotificationFragmentToSoftwareFragment(
            softwareViewType: SoftwareViewType? = null,
            deviceId: String? = null,
            filterKey: String? = null,
            filterDisplayKey: String? = null,
            filterDisplayValue: String? = null,
        ): NavDirections = PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment(
            softwareViewType,
            deviceId,
            filterKey,
            filterDisplayKey,
            filterDisplayValue
        )

        fun actionNotificationFragmentToPatchesFragment(): NavDirections = PostLoginNavigationDirections.actionNotificationFragmentToPatchesFragment()

        fun actionNotificationFragmentToConfigFragment(): NavDirections = PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment()
    }
}
