/*
 * Supplies the navigation actions available from the settings screen as NavDirections factories.
 * Five actions lead from settings to its own destinations by resource id alone and carry no
 * arguments. The remaining factories forward unchanged to PostLoginNavigationDirections, so those
 * actions resolve the same way wherever the post-login graph is reachable. Callers hand the
 * returned NavDirections to a NavController, and nothing here holds state.
 */
package com.calvodex.desktopcentral.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor blocks instances, so every factory lives on the companion object and is
 * called through the class name.
 */
class SettingsFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections wraps just the action id, so the destination receives an empty
     * argument bundle.
     */
    public fun actionSettingsFragmentToPrivacyAndSecurityFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_privacyAndSecurityFragment)

    public fun actionSettingsFragmentToAboutUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_aboutUsFragment)

    public fun actionSettingsFragmentToContactSupport(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_contactSupport)

    public fun actionSettingsFragmentToServerSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_serverSettingsFragment)

    public fun actionSettingsFragmentToTutorialDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_tutorialDialog)

    /**
     * Delegates to the shared post-login action and passes all four values through in the same
     * order, so any argument handling happens there.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections =
        PostLoginNavigationDirections.openCmdConsoleFragment(webSocketUrl, resID, resPlatform,
            actionType)

    /**
     * The six strings are forwarded positionally, so swapping two arguments of the same type would
     * still compile but deliver wrong values.
     */
    public fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String
    ): NavDirections =
        PostLoginNavigationDirections.openRTCContainerFragment(rtcConnectionJson, rtcResourceId,
            rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationDirections.openDeployPatchFragment(originScreen)

    public fun navigationPatches(): NavDirections =
        PostLoginNavigationDirections.navigationPatches()

    /**
     * All five parameters default to null, so a call with no arguments passes five nulls to the
     * shared action, and any subset can be given by name.
     */
    public
        fun actionNotificationFragmentToSoftwareFragment(softwareViewType: SoftwareViewType? = null,
        deviceId: String? = null, filterKey: String? = null, filterDisplayKey: String? = null,
        filterDisplayValue: String? = null): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment(softwareViewType,
            deviceId, filterKey, filterDisplayKey, filterDisplayValue)

    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToPatchesFragment()

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment()
  }
}
