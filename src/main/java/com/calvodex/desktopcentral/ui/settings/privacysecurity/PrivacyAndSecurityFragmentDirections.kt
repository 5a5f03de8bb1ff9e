/*
 * Gives the privacy and security settings screen its navigation routes, so code on that screen can
 * build the same moves that the post-login tablet graph defines. Each function in the companion
 * object forwards its arguments unchanged, in the same order, to the function of the same name on
 * PostLoginNavigationTabletDirections and returns the NavDirections it gets back. No state is kept
 * here, and calls need no set order. Callers pass the result to a NavController, which performs
 * the move. Any change to a parameter list in the target must be repeated here, or these calls
 * will fail to compile.
 */
package com.calvodex.desktopcentral.ui.settings.privacysecurity

import androidx.navigation.NavDirections

import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor blocks instances, so these routes are reached only through the companion
 * object, as in PrivacyAndSecurityFragmentDirections.openAboutUsFragment().
 */
public class PrivacyAndSecurityFragmentDirections private constructor() {
  public companion object {
    /**
     * The four values go through in this order: socket URL, resource id, platform, then action
     * type. Swapping the three String arguments would still compile but would send the wrong
     * values.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections =
        PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl, resID, resPlatform,
        actionType)

    /**
     * All six arguments are plain Strings, so the compiler cannot catch a wrong order. Keep the
     * positional order identical to the target function.
     */
    public fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String
    ): NavDirections = PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson,
        rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

    public fun openEmptyFragment(descriptionFragment: Int): NavDirections =
        PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null, and it is passed on as null. A caller that leaves out sessionData
     * gets the default declared here, not any default on the target.
     */
    public fun openDeviceDetailsViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = ""
    ): NavDirections =
        PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType,
        deviceDetail, userId, sessionData)

    public fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    public fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    public fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    public fun openSoftwareViewPagerFragment(
      softwareViewType: SoftwareViewType,
      listData: String,
      softwareId: String,
      softwareName: String
    ): NavDirections = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType,
        listData, softwareId, softwareName)

    public fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
        PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

    public fun openRemoteControlSettings(): NavDirections =
        PostLoginNavigationTabletDirections.openRemoteControlSettings()

    public fun openRCHistoryDetailsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

    /**
     * Callers that leave out the flag get true. That default is set here and then passed on
     * explicitly.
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
     * When initialConfigSubview is left out, the value -1 is passed on unchanged. What the target
     * does with it is decided there.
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

    /**
     * This screen can also build a route to itself. The route comes from the shared graph, like
     * every other route here.
     */
    public fun openPrivacyAndSecurityFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()

    public fun openContactUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openContactUsFragment()

    public fun openAboutUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAboutUsFragment()
  }
}
