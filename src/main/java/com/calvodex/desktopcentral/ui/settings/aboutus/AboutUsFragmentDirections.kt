/*
 * Gives the About Us screen its navigation actions by forwarding every call to the function of the
 * same name on PostLoginNavigationTabletDirections, with the same arguments in the same order.
 * Each function returns the NavDirections that object builds, ready for NavController.navigate.
 * Nothing here holds state or checks its inputs, so any defaults or validation beyond the few
 * Kotlin defaults below come from the delegate.
 */
package com.calvodex.desktopcentral.ui.settings.aboutus

import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor allows no instances; every action is reached through the companion.
 */
class AboutUsFragmentDirections private constructor() {
    companion object {
        /**
         * Passes the socket URL, resource id, platform and action type through unchanged, with no
         * checks on empty or malformed strings.
         */
        fun openCmdConsoleFragment(
            webSocketUrl: String,
            resID: String,
            resPlatform: String,
            actionType: RAPSupportedActions
        ): NavDirections = PostLoginNavigationTabletDirections.openCmdConsoleFragment(
            webSocketUrl,
            resID,
            resPlatform,
            actionType,
        )

        /**
         * All six arguments are plain Strings passed on by position, so two swapped arguments
         * still compile and reach the delegate in the wrong slots.
         */
        fun openRTCContainerFragment(
            rtcConnectionJson: String,
            rtcResourceId: String,
            rtcLoggedOnUser: String,
            rtcInitialRoute: String,
            rtcExitMode: String,
            rtcActionType: String
        ): NavDirections = PostLoginNavigationTabletDirections.openRTCContainerFragment(
            rtcConnectionJson,
            rtcResourceId,
            rtcLoggedOnUser,
            rtcInitialRoute,
            rtcExitMode,
            rtcActionType,
        )

        /**
         * The origin screen string is forwarded as given.
         */
        fun openDeployPatchFragment(originScreen: String): NavDirections =
            PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

        fun openEmptyFragment(descriptionFragment: Int): NavDirections =
            PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

        /**
         * deviceDetail may be null and is passed on as null; sessionData has a default here, so
         * callers may omit it.
         */
        fun openDeviceDetailsViewPagerFragment(
            deviceListType: DevicesListType,
            deviceDetail: CommonDeviceDetails?,
            userId: String,
            sessionData: String = ""
        ): NavDirections = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(
            deviceListType, deviceDetail, userId, sessionData
        )

        /**
         * The parameterless actions below each return the delegate's directions as they are.
         */
        fun openPatchDetailFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openPatchDetailFragment()

        fun openSupportedPatchDetailFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

        fun openItemChooserFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openItemChooserFragment()

        /**
         * listData is an already-built String, forwarded with the view type, id and name without
         * parsing.
         */
        fun openSoftwareViewPagerFragment(
            softwareViewType: SoftwareViewType,
            listData: String,
            softwareId: String,
            softwareName: String
        ): NavDirections = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(
            softwareViewType, listData, softwareId, softwareName
        )

        /**
         * Uses the goTo prefix but forwards exactly like the open functions.
         */
        fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
            PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(
                configDetailData
            )

        fun openRemoteControlSettings(): NavDirections =
            PostLoginNavigationTabletDirections.openRemoteControlSettings()

        fun openRCHistoryDetailsFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

        /**
         * When the flag is omitted, true is passed to the delegate.
         */
        fun openNotificationFragment(
            toShowInSplitViewForTablet: Boolean = true
        ): NavDirections = PostLoginNavigationTabletDirections.openNotificationFragment(
            toShowInSplitViewForTablet
        )

        fun actionNotificationFragmentToSoftwareFragment(): NavDirections =
            PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()

        fun actionNotificationFragmentToPatchesFragment(): NavDirections =
            PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()

        fun actionNotificationFragmentToConfigFragment(): NavDirections =
            PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

        /**
         * When omitted, initialConfigSubview is -1, and that value is handed to the delegate as
         * is.
         */
        fun actionBackStageFragmentToNavigationPatchDeployments(
            initialConfigSubview: Int = -1
        ): NavDirections =
            PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(
                initialConfigSubview
            )

        fun openPatchDeploymentsDetailFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openPatchDeploymentsDetailFragment()

        fun actionPatchConfigToTabletFilterFragment(): NavDirections =
            PostLoginNavigationTabletDirections.actionPatchConfigToTabletFilterFragment()

        fun openAPDDetailFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openAPDDetailFragment()

        fun openTestGroupDetailFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openTestGroupDetailFragment()

        fun openServerSettingsFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openServerSettingsFragment()

        fun openPrivacyAndSecurityFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()

        fun openContactUsFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openContactUsFragment()

        /**
         * Forwarded like the rest, with no arguments.
         */
        fun openAboutUsFragment(): NavDirections =
            PostLoginNavigationTabletDirections.openAboutUsFragment()
    }
}
