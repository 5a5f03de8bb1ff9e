/*
 * Supplies the navigation actions reachable from the software detail screen, each returning a
 * NavDirections that a NavController can navigate with. Every function passes its arguments
 * unchanged, in the same order, to the function of the same name on
 * PostLoginNavigationTabletDirections, so the destination, action id and argument bundle are all
 * decided there. The class holds no state and cannot be instantiated, so callers use only the
 * companion functions. Changing a destination or its arguments means changing this file and
 * PostLoginNavigationTabletDirections together.
 */
package com.calvodex.desktopcentral.ui.software.detail

import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor leaves the companion object as the only entry point.
 */
public class SoftwareDetailFragmentDirections private constructor() {
  public companion object {
    /**
     * The four arguments are passed by position, so their order here must match the delegate's
     * parameter order.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions,
    ): NavDirections =
        PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl, resID, resPlatform,
        actionType)

    /**
     * All six strings are handed through as they are, so rtcConnectionJson, for example, is not
     * parsed or checked here.
     */
    public fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String,
    ): NavDirections =
        PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson, rtcResourceId,
        rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

    /**
     * descriptionFragment is forwarded as it is, and this file gives its value no meaning.
     */
    public fun openEmptyFragment(descriptionFragment: Int): NavDirections =
        PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null and is forwarded as null. sessionData defaults to an empty string
     * here, so callers that omit it send that value rather than any default the delegate declares.
     */
    public fun openDeviceDetailsViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = "",
    ): NavDirections = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType,
        deviceDetail, userId, sessionData)

    /**
     * Takes nothing from the caller, so any arguments these directions carry come from the
     * delegate alone.
     */
    public fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    public fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    public fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    /**
     * Carries the SoftwareViewType along with the list data, the id and the name as strings. The
     * argument order matches the delegate's.
     */
    public fun openSoftwareViewPagerFragment(
      softwareViewType: SoftwareViewType,
      listData: String,
      softwareId: String,
      softwareName: String,
    ): NavDirections = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType,
        listData, softwareId, softwareName)

    public fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
        PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

    public fun openRemoteControlSettings(): NavDirections =
        PostLoginNavigationTabletDirections.openRemoteControlSettings()

    public fun openRCHistoryDetailsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

    /**
     * When the caller gives no value this defaults to true, and the flag is forwarded unchanged.
     */
    public fun openNotificationFragment(toShowInSplitViewForTablet: Boolean = true): NavDirections =
        PostLoginNavigationTabletDirections.openNotificationFragment(toShowInSplitViewForTablet)

    public fun actionNotificationFragmentToSoftwareFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()

    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

    /**
     * initialConfigSubview defaults to -1 when omitted and is forwarded without any range check,
     * so any Int is accepted here.
     */
    public
        fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview: Int = -1): NavDirections
        = PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

    public fun openPatchDeploymentsDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDeploymentsDetailFragment()

    public fun actionPatchConfigToTabletFilterFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionPatchConfigToTabletFilterFragment()

    public fun openAPDDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAPDDetailFragment()

    public fun openTestGroupDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openTestGroupDetailFragment()

    public fun openServerSettingsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openServerSettingsFragment()

    public fun openPrivacyAndSecurityFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()

    public fun openContactUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openContactUsFragment()

    /**
     * Like the other parameterless actions, it builds nothing itself and returns the delegate's
     * NavDirections directly.
     */
    public fun openAboutUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAboutUsFragment()
  }
}
