/*
 * Builds the navigation directions used to leave the notification screen. Three methods wrap local
 * action ids in ActionOnlyNavDirections, which carry no arguments. All the others pass their
 * arguments straight to the matching factory on PostLoginNavigationTabletDirections, so their
 * destination and argument bundle come from that shared class. The class holds no state, and every
 * method returns a new NavDirections on each call.
 */
package com.calvodex.uem.notificationcore.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.software.SoftwareViewType

/**
 * The private constructor leaves the companion object as the only way to reach these factories.
 */
class NotificationCoreFragmentDirections private constructor() {
    companion object {
        /**
         * These action ids are only valid in the navigation graph that holds the notification
         * destination. Navigating with one from any other current destination makes NavController
         * throw when navigate is called.
         */
        fun actionNotificationFragmentToSoftwareFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_notificationFragment_to_softwareFragment)

        fun actionNotificationFragmentToPatchesFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_notificationFragment_to_patchesFragment)

        fun actionNotificationFragmentToConfigFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_notificationFragment_to_configFragment)

        /**
         * The three strings are passed through in the same positional order. Swapping two of them
         * still compiles but sends wrong values to the console screen.
         */
        fun openCmdPromptConsoleFragment(
            webSocketUrl: String,
            resID: String,
            resPlatform: String,
        ): NavDirections = PostLoginNavigationTabletDirections.openCmdPromptConsoleFragment(webSocketUrl, resID, resPlatform)

        fun openDeployPatchFragment(originScreen: String): NavDirections = PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

        fun openMobileDeviceDetailsFragment(
            deviceId: String,
            deviceName: String,
            deviceType: String,
            deviceUserName: String,
        ): NavDirections = PostLoginNavigationTabletDirections.openMobileDeviceDetailsFragment(deviceId, deviceName, deviceType, deviceUserName)

        fun openEmptyFragment(descriptionFragment: Int): NavDirections = PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

        /**
         * sessionData defaults to an empty string, so callers without session data can leave it
         * out. deviceID and deviceDetail may be null and are forwarded as null.
         */
        fun openDeviceDetailsViewPagerFragment(
            deviceID: String?,
            deviceDetail: CommonDeviceDetails?,
            userId: String,
            selectedViewType: Int,
            sessionData: String = "",
        ): NavDirections = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceID, deviceDetail, userId, selectedViewType, sessionData)

        fun openPatchDetailFragment(): NavDirections = PostLoginNavigationTabletDirections.openPatchDetailFragment()

        fun openSupportedPatchDetailFragment(): NavDirections = PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

        fun openItemChooserFragment(): NavDirections = PostLoginNavigationTabletDirections.openItemChooserFragment()

        /**
         * listData is a String forwarded unchanged, so any structure inside it is left to the
         * receiving screen.
         */
        fun openSoftwareViewPagerFragment(
            softwareViewType: SoftwareViewType,
            listData: String,
            softwareId: String,
            softwareName: String,
        ): NavDirections = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType, listData, softwareId, softwareName)

        fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
            PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

        fun openRemoteControlSettings(): NavDirections = PostLoginNavigationTabletDirections.openRemoteControlSettings()

        fun openRCHistoryDetailsFragment(): NavDirections = PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

        /**
         * Reopening the notification screen uses the shared tablet direction, not a local action,
         * so it resolves the same way as calls from other screens.
         */
        fun openNotificationFragment(): NavDirections = PostLoginNavigationTabletDirections.openNotificationFragment()

        fun openServerSettingsFragment(): NavDirections = PostLoginNavigationTabletDirections.openServerSettingsFragment()

        fun openPrivacyAndSecurityFragment(): NavDirections = PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()

        fun openContactUsFragment(): NavDirections = PostLoginNavigationTabletDirections.openContactUsFragment()

        fun openAboutUsFragment(): NavDirections = PostLoginNavigationTabletDirections.openAboutUsFragment()
    }
}
