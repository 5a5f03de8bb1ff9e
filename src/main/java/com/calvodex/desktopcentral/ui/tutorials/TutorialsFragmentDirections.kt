/*
 * Provides navigation targets reachable from the tutorials screen. Each call is forwarded, with
 * its arguments unchanged and in the same order, to the matching action in
 * PostLoginNavigationDirections, so this screen reuses the post-login graph's actions. The private
 * constructor leaves only the companion functions usable.
 */
package com.calvodex.desktopcentral.ui.tutorials

import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationDirections
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

class TutorialsFragmentDirections private constructor() {
  companion object {
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions,
    ): NavDirections = PostLoginNavigationDirections.openCmdConsoleFragment(webSocketUrl, resID,
        resPlatform, actionType)

    /**
     * All six RTC values are passed as strings, in this order.
     */
    public fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String,
    ): NavDirections = PostLoginNavigationDirections.openRTCContainerFragment(rtcConnectionJson,
        rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun openDeployPatchFragment(originScreen: String):
        NavDirections = PostLoginNavigationDirections.openDeployPatchFragment(originScreen)

    public fun navigationPatches(): NavDirections =
        PostLoginNavigationDirections.navigationPatches()

    /**
     * Every filter argument defaults to null, so callers pass only the ones they need.
     */
    public fun actionNotificationFragmentToSoftwareFragment(
      softwareViewType: SoftwareViewType? = null,
      deviceId: String? = null,
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null,
    ): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment(softwareViewType,
        deviceId, filterKey, filterDisplayKey, filterDisplayValue)

    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToPatchesFragment()

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment()
  }
}
