/*
 * Exposes the navigation actions reachable from the empty tablet screen. Each one forwards its
 * arguments unchanged to the factory of the same name on PostLoginNavigationTabletDirections and
 * returns what that factory builds. No state is kept between calls. Defaults declared here, such
 * as an empty sessionData, -1 for initialConfigSubview and true for split view, are filled in
 * before forwarding, so changing them affects every caller that omits the argument.
 */
package com.calvodex.uem.uisdk.emptydataobserver

import androidx.navigation.NavDirections

import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor leaves the companion object as the only entry point, so the class itself
 * is never instantiated.
 */
class EmptyTabletFragmentDirections private constructor() {
    companion object {
        /**
         * The web socket URL, resource ID, platform and action type are passed positionally. Their
         * order must stay in step with the target factory's parameter order.
         */
        fun openCmdConsoleFragment(
            webSocketUrl: String,
            resID: String,
            resPlatform: String,
            actionType: RAPSupportedActions
        ) = PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl, resID, resPlatform, actionType)

        /**
         * All six RTC values are plain strings passed by position, so swapping two of them still
         * compiles but sends the wrong data. Keep this order identical to the target factory's.
         */
        fun openRTCContainerFragment(
            rtcConnectionJson: String,
            rtcResourceId: String,
            rtcLoggedOnUser: String,
            rtcInitialRoute: String,
            rtcExitMode: String,
            rtcActionType: String
        ) = PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson, rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

        fun openDeployPatchFragment(originScreen: String) = PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

        fun openEmptyFragment(descriptionFragment: Int) = PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

        /**
         * deviceDetail may be null, and sessionData falls back to an empty string when the caller
         * supplies none.
         */
        fun openDeviceDetailsViewPagerFragment(
            deviceListType: DevicesListType,
            deviceDetail: CommonDeviceDetails?,
            userId: String,
            sessionData: String = ""
        ) = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType, deviceDetail, userId, sessionData)

        fun openPatchDetailFragment() = PostLoginNavigationTabletDirections.openPatchDetailFragment()

        fun openSupportedPatchDetailFragment() = PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

        fun openItemChooserFragment() = PostLoginNavigationTabletDirections.openItemChooserFragment()

        fun openSoftwareViewPagerFragment(
            softwareViewType: SoftwareViewType,
            listData: String,
            softwareId: String,
            softwareName: String
        ) = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType, listData, softwareId, softwareName)

        fun goToConfigDetailsViewPagerFragment(configDetailData: String) = PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

        /**
         * Declared with an explicit NavDirections return type, unlike the expression-bodied
         * forwards, which take whatever type the target factory returns.
         */
        fun openRemoteControlSettings(): NavDirections {
            return PostLoginNavigationTabletDirections.openRemoteControlSettings()
        }

        fun openRCHistoryDetailsFragment(): NavDirections {
            return PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()
        }

        /**
         * Split view defaults to true here, so any caller that omits the flag forwards true.
         */
        fun openNotificationFragment(toShowInSplitViewForTablet: Boolean = true): NavDirections {
            return PostLoginNavigationTabletDirections.openNotificationFragment(toShowInSplitViewForTablet)
        }

        /**
         * These three notification-screen actions take no arguments and only forward to the
         * actions of the same names.
         */
        fun actionNotificationFragmentToSoftwareFragment() = PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()
        fun actionNotificationFragmentToPatchesFragment() = PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()
        fun actionNotificationFragmentToConfigFragment() = PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

        /**
         * When the caller gives no initial sub-view, -1 is the value forwarded.
         */
        fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview: Int = -1) = PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

        fun openPatchDeploymentsDetailFragment() = PostLoginNavigationTabletDirections.openPatchDeploymentsDetailFragment()

        fun actionPatchConfigToTabletFilterFragment() = PostLoginNavigationTabletDirections.actionPatchConfigToTabletFilterFragment()

        fun openAPDDetailFragment() = PostLoginNavigationTabletDirections.openAPDDetailFragment()

        fun openTestGroupDetailFragment() = PostLoginNavigationTabletDirections.openTestGroupDetailFragment()

        fun openServerSettingsFragment() = PostLoginNavigationTabletDirections.openServerSettingsFragment()

        fun openPrivacyAndSecurityFragment() = PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()

        fun openContactUsFragment() = PostLoginNavigationTabletDirections.openContactUsFragment()

        fun openAboutUsFragment() = PostLoginNavigationTabletDirections.openAboutUsFragment()

    }
}
