/*
 * Exposes navigation actions for the remote control settings screen, each one a companion function
 * that forwards its arguments unchanged to the matching function of
 * PostLoginNavigationTabletDirections and returns the NavDirections it builds. The class holds no
 * state, so a caller only picks an action and hands it to a NavController; destinations and
 * argument bundling are decided by the delegated functions. A few parameters get defaults here
 * before delegation: an empty session string, split view on, and a subview index of -1.
 */
package com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol

import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor leaves the companion object as the only way to reach these actions.
 */
class RemoteControlSettingsFragmentDirections private constructor() {
    companion object {
        fun openCmdConsoleFragment(webSocketUrl: String, resID: String, resPlatform: String, actionType: RAPSupportedActions): NavDirections = PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl, resID, resPlatform, actionType)

        /**
         * All six RTC arguments are plain strings, including the connection JSON, so the caller
         * must serialize the connection before building this action.
         */
        fun openRTCContainerFragment(rtcConnectionJson: String, rtcResourceId: String, rtcLoggedOnUser: String, rtcInitialRoute: String, rtcExitMode: String, rtcActionType: String): NavDirections = PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson, rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

        fun openDeployPatchFragment(originScreen: String): NavDirections = PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

        /**
         * descriptionFragment is forwarded as an Int; its meaning is set by the delegated action.
         */
        fun openEmptyFragment(descriptionFragment: Int): NavDirections = PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

        /**
         * sessionData defaults to an empty string so callers without session data can omit it, and
         * a null deviceDetail is forwarded as null.
         */
        fun openDeviceDetailsViewPagerFragment(deviceListType: DevicesListType, deviceDetail: CommonDeviceDetails?, userId: String, sessionData: String = ""): NavDirections = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType, deviceDetail, userId, sessionData)

        fun openPatchDetailFragment(): NavDirections = PostLoginNavigationTabletDirections.openPatchDetailFragment()

        fun openSupportedPatchDetailFragment(): NavDirections = PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

        fun openItemChooserFragment(): NavDirections = PostLoginNavigationTabletDirections.openItemChooserFragment()

        /**
         * listData travels as a String, so any list must be encoded by the caller first.
         */
        fun openSoftwareViewPagerFragment(softwareViewType: SoftwareViewType, listData: String, softwareId: String, softwareName: String): NavDirections = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType, listData, softwareId, softwareName)

        fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections = PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

        fun openRemoteControlSettings(): NavDirections = PostLoginNavigationTabletDirections.openRemoteControlSettings()

        fun openRCHistoryDetailsFragment(): NavDirections = PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

        /**
         * The split-view flag defaults to true; pass false to turn it off for the notification
         * destination.
         */
        fun openNotificationFragment(toShowInSplitViewForTablet:Boolean = true): NavDirections = PostLoginNavigationTabletDirections.openNotificationFragment(toShowInSplitViewForTablet)

        fun actionNotificationFragmentToSoftwareFragment(): NavDirections = PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()

        fun actionNotificationFragmentToPatchesFragment(): NavDirections = PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()

        fun actionNotificationFragmentToConfigFragment(): NavDirections = PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

        /**
         * initialConfigSubview defaults to -1 and is forwarded unchanged to the patch deployments
         * action.
         */
        fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview:Int = -1): NavDirections = PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

        fun openPatchDeploymentsDetailFragment(): NavDirections = PostLoginNavigationTabletDirections.openPatchDeploymentsDetailFragment()

        fun actionPatchConfigToTabletFilterFragment(): NavDirections = PostLoginNavigationTabletDirections.actionPatchConfigToTabletFilterFragment()

        fun openAPDDetailFragment(): NavDirections = PostLoginNavigationTabletDirections.openAPDDetailFragment()

        fun openTestGroupDetailFragment(): NavDirections = PostLoginNavigationTabletDirections.openTestGroupDetailFragment()

        fun openServerSettingsFragment(): NavDirections = PostLoginNavigationTabletDirections.openServerSettingsFragment()

        fun openPrivacyAndSecurityFragment(): NavDirections = PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()

        fun openContactUsFragment(): NavDirections = PostLoginNavigationTabletDirections.openContactUsFragment()

        fun openAboutUsFragment(): NavDirections = PostLoginNavigationTabletDirections.openAboutUsFragment()
    }
}
