/*
 * Lists the navigation actions reachable from the device filter screen. Each one delegates to
 * PostLoginNavigationTabletDirections and passes its arguments through unchanged and in the same
 * order. The class has a private constructor and only companion members, so callers use it
 * statically, as in DeviceFilterFragmentDirections.openAboutUsFragment(). Each call returns a
 * NavDirections object to hand to the navigation controller.
 */
package com.calvodex.desktopcentral.ui.devices.filter

import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor blocks instances, and every action lives in the companion object.
 */
class DeviceFilterFragmentDirections private constructor() {
  companion object {
    /**
     * The four values are forwarded by position, so the parameter order here must stay aligned
     * with the delegate's order. Swapping the String arguments would still compile but would send
     * the wrong values.
     */
    fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = PostLoginNavigationTabletDirections.openCmdConsoleFragment(
        webSocketUrl, resID, resPlatform, actionType)

    /**
     * All six arguments are Strings forwarded by position, so a reordering on either side still
     * compiles. Both lists must be kept in the same order.
     */
    fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String
    ): NavDirections = PostLoginNavigationTabletDirections.openRTCContainerFragment(
        rtcConnectionJson, rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode,
        rtcActionType)

    fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

    fun openEmptyFragment(descriptionFragment: Int): NavDirections =
        PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null and is passed on as it is. sessionData defaults to an empty string
     * here, and callers who omit it send this default, not any default the delegate defines.
     */
    fun openDeviceDetailsViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = ""
    ): NavDirections = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(
        deviceListType, deviceDetail, userId, sessionData)

    /**
     * This and the other no-argument actions below return the delegate's directions for the action
     * of the same name.
     */
    fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    /**
     * softwareId is required here, unlike the nullable softwareId carried by
     * DeviceFilterFragmentArgs.
     */
    fun openSoftwareViewPagerFragment(
      softwareViewType: SoftwareViewType,
      listData: String,
      softwareId: String,
      softwareName: String
    ): NavDirections = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(
        softwareViewType, listData, softwareId, softwareName)

    fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
        PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

    fun openRemoteControlSettings(): NavDirections =
        PostLoginNavigationTabletDirections.openRemoteControlSettings()

    fun openRCHistoryDetailsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

    /**
     * Callers that omit the flag send true, which comes from this default rather than from the
     * delegate.
     */
    fun openNotificationFragment(toShowInSplitViewForTablet: Boolean = true): NavDirections =
        PostLoginNavigationTabletDirections.openNotificationFragment(toShowInSplitViewForTablet)

    fun actionNotificationFragmentToSoftwareFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()

    fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()

    fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

    /**
     * Callers that omit initialConfigSubview send -1 from this default, and the value is forwarded
     * without checks.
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
