/*
 * Builds navigation actions for the server settings screen by passing each call on to
 * PostLoginNavigationTabletDirections, so this screen reaches the same post-login tablet
 * destinations as that shared graph. Every function forwards its arguments unchanged and in the
 * same order, and returns the NavDirections built there. These carry the destination action and
 * its argument bundle. No state is kept, and the functions can be called in any order.
 */
package com.calvodex.uem.laaf.ui.serversettings

import androidx.navigation.NavDirections

import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor blocks instances, so callers use only the companion functions, such as
 * ServerSettingsFragmentDirections.openAboutUsFragment().
 */
public class ServerSettingsFragmentDirections private constructor() {
  public companion object {
    /**
     * The three String arguments are forwarded by position. Swapping webSocketUrl, resID or
     * resPlatform at a call site still compiles but sends the values to the wrong arguments.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions,
    ): NavDirections = PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl, resID,
        resPlatform, actionType)

    /**
     * All six arguments are Strings passed by position, so the compiler cannot catch a wrong
     * order. Any change to the order here must match the order of the delegate's parameters.
     */
    public fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String,
    ): NavDirections = PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson,
        rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    /**
     * originScreen goes to the deploy-patch destination as given. This wrapper does not check or
     * change it.
     */
    public fun openDeployPatchFragment(originScreen: String):
        NavDirections = PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

    /**
     * descriptionFragment is an Int, forwarded unchanged to the empty-screen destination.
     */
    public fun openEmptyFragment(descriptionFragment: Int):
        NavDirections = PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null and is passed through as null. sessionData defaults to an empty
     * string, so the common call only needs the list type, the detail and the user id.
     */
    public fun openDeviceDetailsViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = "",
    ): NavDirections = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType,
        deviceDetail, userId, sessionData)

    public fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    public fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    public fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    /**
     * listData, softwareId and softwareName are plain Strings forwarded by position, alongside the
     * SoftwareViewType.
     */
    public fun openSoftwareViewPagerFragment(
      softwareViewType: SoftwareViewType,
      listData: String,
      softwareId: String,
      softwareName: String,
    ): NavDirections = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType,
        listData, softwareId, softwareName)

    public fun goToConfigDetailsViewPagerFragment(configDetailData: String):
        NavDirections =
        PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

    public fun openRemoteControlSettings(): NavDirections =
        PostLoginNavigationTabletDirections.openRemoteControlSettings()

    public fun openRCHistoryDetailsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

    /**
     * Callers that omit the flag send true to the notification destination. Passing false is the
     * only way to send false.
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
     * Callers that omit initialConfigSubview send -1. The value is forwarded as is and not
     * interpreted here.
     */
    public fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview: Int = -1):
        NavDirections =
        PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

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

    public fun openAboutUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAboutUsFragment()
  }
}
