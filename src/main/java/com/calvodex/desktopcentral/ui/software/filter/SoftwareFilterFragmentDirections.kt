/*
 * Gives the filter screen a set of navigation actions, each of which builds its NavDirections by
 * forwarding its arguments unchanged to the matching PostLoginNavigationTabletDirections method.
 * No function adds logic of its own, so argument order, defaults and the destination all come from
 * that shared tablet graph, and a changed signature there must be matched here. The private
 * constructor leaves the companion functions as the only entry points.
 */
package com.calvodex.desktopcentral.ui.software.filter

import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

class SoftwareFilterFragmentDirections private constructor() {
  companion object {
    /**
     * The four values pass straight through in the same order; nothing here checks or parses the
     * WebSocket URL.
     */
    fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl,
        resID, resPlatform, actionType)

    /**
     * All six RTC values travel as plain strings, including the connection JSON, so any parsing
     * happens at the destination, not here.
     */
    fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String
    ): NavDirections =
        PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson,
        rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

    fun openEmptyFragment(descriptionFragment: Int): NavDirections =
        PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null and sessionData defaults to an empty string; both reach the
     * destination as given, so callers that omit sessionData send "".
     */
    fun openDeviceDetailsViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = ""
    ): NavDirections =
        PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType,
        deviceDetail, userId, sessionData)

    /**
     * This and the other argument-less functions return the shared graph's direction directly,
     * adding no arguments of their own.
     */
    fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    /**
     * listData is a String, so any structured list must be turned into a string by the caller
     * before navigating.
     */
    fun openSoftwareViewPagerFragment(
      softwareViewType: SoftwareViewType,
      listData: String,
      softwareId: String,
      softwareName: String
    ): NavDirections =
        PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType,
        listData, softwareId, softwareName)

    fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
        PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

    fun openRemoteControlSettings(): NavDirections =
        PostLoginNavigationTabletDirections.openRemoteControlSettings()

    fun openRCHistoryDetailsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

    /**
     * The default true is forwarded when the caller passes nothing, so callers that do not want
     * the split view must pass false explicitly.
     */
    fun openNotificationFragment(toShowInSplitViewForTablet: Boolean = true): NavDirections =
        PostLoginNavigationTabletDirections.openNotificationFragment(toShowInSplitViewForTablet)

    /**
     * The three notification actions take no arguments, so each differs only in the destination
     * the shared graph assigns to it.
     */
    fun actionNotificationFragmentToSoftwareFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()

    fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()

    fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

    /**
     * Omitting initialConfigSubview forwards -1; any other value reaches the destination
     * unchanged.
     */
    fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview: Int = -1):
        NavDirections =
        PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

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

    fun openAboutUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAboutUsFragment()
  }
}
