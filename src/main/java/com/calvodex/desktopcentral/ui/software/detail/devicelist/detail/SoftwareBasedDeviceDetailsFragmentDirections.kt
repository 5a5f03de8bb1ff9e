/*
 * Lists the navigation actions available from the device details screen. Each function passes its
 * arguments, unchanged, to the function of the same name on PostLoginNavigationTabletDirections
 * and returns that function's NavDirections. The constructor is private, so callers reach these
 * only through the companion object.
 */
package com.calvodex.desktopcentral.ui.software.detail.devicelist.detail

import androidx.annotation.DrawableRes
import androidx.navigation.NavDirections

import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

public class SoftwareBasedDeviceDetailsFragmentDirections private constructor() {
  public companion object {
    /**
     * The four arguments go through in the order declared. Any default or validation comes from
     * the shared directions object.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl,
        resID, resPlatform, actionType)

    /**
     * All six arguments are Strings and are forwarded by position. Two values in swapped order
     * would still compile, but they would reach the wrong fields.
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

    public fun openEmptyFragment(@DrawableRes descriptionFragment: Int): NavDirections =
        PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null and is forwarded as given. If sessionData is left out, an empty
     * string is sent.
     */
    public fun openDeviceDetailsViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = ""
    ): NavDirections = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(
        deviceListType, deviceDetail, userId, sessionData)

    /**
     * This and the actions below it take no arguments and return the shared object's result
     * directly.
     */
    public fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    public fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    public fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    /**
     * listData, softwareId and softwareName are all Strings, so their order must match the
     * declaration, or the values land in the wrong arguments.
     */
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
     * A call with no argument passes true.
     */
    public fun openNotificationFragment(toShowInSplitViewForTablet: Boolean = true): NavDirections =
        PostLoginNavigationTabletDirections.openNotificationFragment(toShowInSplitViewForTablet)

    /**
     * The notification actions take no arguments, so the target screen gets nothing from this
     * screen.
     */
    public fun actionNotificationFragmentToSoftwareFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()

    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

    /**
     * If initialConfigSubview is left out, -1 is forwarded.
     */
    public fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview: Int =
        -1): NavDirections =
        PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

    public fun openPatchDeploymentsDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDeploymentsDetailFragment()

    /**
     * Like the other no-argument actions, this adds nothing beyond the shared object's result.
     */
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
     * This is the last action here; each one above delegates in the same way.
     */
    public fun openAboutUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAboutUsFragment()
  }
}
