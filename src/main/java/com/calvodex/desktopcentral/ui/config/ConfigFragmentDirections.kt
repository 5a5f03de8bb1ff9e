/*
 * Provides the navigation destinations that the configuration list screen can move to. Only the
 * configuration details route is built here, as a NavDirections with action id
 * go_to_configDetailsViewPagerFragment and a Bundle carrying the configDetailData string. Every
 * other route is forwarded with its arguments unchanged to PostLoginNavigationDirections. The
 * constructor is private, so callers use the companion functions and hand the returned
 * NavDirections to navigation.
 */
package com.calvodex.desktopcentral.ui.config

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

class ConfigFragmentDirections private constructor() {
  /**
   * Being a data class, two instances holding the same string are equal. It is private, so callers
   * can only obtain it through goToConfigDetailsViewPagerFragment.
   */
  private data class GoToConfigDetailsViewPagerFragment(
    public val configDetailData: String
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.go_to_configDetailsViewPagerFragment

    /**
     * A new Bundle is built on every read and stores the string under the key "configDetailData",
     * which the receiving screen must read with that same key.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("configDetailData", this.configDetailData)
        return result
      }
  }

  public companion object {
    public fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections = GoToConfigDetailsViewPagerFragment(configDetailData)

    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions,
    ): NavDirections =
        PostLoginNavigationDirections.openCmdConsoleFragment(webSocketUrl, resID, resPlatform,
        actionType)

    public fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String,
    ): NavDirections =
        PostLoginNavigationDirections.openRTCContainerFragment(rtcConnectionJson, rtcResourceId,
        rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationDirections.openDeployPatchFragment(originScreen)

    public fun navigationPatches(): NavDirections = PostLoginNavigationDirections.navigationPatches()

    /**
     * All five arguments default to null, so callers pass only the ones they need, and they are
     * forwarded in the same order.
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
