/*
 * Builds the NavDirections objects that a navigation controller uses to leave the back stage
 * screen, each one pairing a fixed action id from R.id with a Bundle of arguments. Callers use
 * only the companion object's factory functions. Routes without arguments return
 * ActionOnlyNavDirections, routes with arguments return one of the private data classes, and the
 * open and notification routes are forwarded to PostLoginNavigationDirections. Nothing here holds
 * shared state, so the factories can be called in any order.
 */
package com.calvodex.desktopcentral.ui.more

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated, and all access goes through its
 * companion object.
 */
class BackStageFragmentDirections private constructor() {
  /**
   * Every argument is a nullable String that defaults to null, so the bare factory call yields a
   * devices route with four null entries.
   */
  private data class ActionBackStageFragmentToDevicesFragment(
    val selectedViewType: String? = null,
    val filterKey: String? = null,
    val filterDisplayKey: String? = null,
    val filterDisplayValue: String? = null
  ) : NavDirections {
    /**
     * The action id is fixed for this class and does not depend on any constructor value.
     */
    public override val actionId: Int = R.id.action_backStageFragment_to_devicesFragment

    /**
     * A fresh Bundle is built on every read, so changing the returned Bundle does not affect this
     * object or later reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // putString stores the key even when the value is null, so the destination sees the key
        // with a null value rather than a missing key.
        result.putString("selectedViewType", this.selectedViewType)
        result.putString("filterKey", this.filterKey)
        result.putString("filterDisplayKey", this.filterDisplayKey)
        result.putString("filterDisplayValue", this.filterDisplayValue)
        return result
      }
  }

  private data class ActionBackStageFragmentToMAAInstancesFragment(
    val toShowSetDefaultBtn: Boolean = false
  ) : NavDirections {
    /**
     * The flag defaults to false, so the set-default button stays off unless the caller passes
     * true.
     */
    public override val actionId: Int = R.id.action_backStageFragment_to_MAAInstancesFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("toShowSetDefaultBtn", this.toShowSetDefaultBtn)
        return result
      }
  }

  private data class ActionBackStageFragmentToNavigationPatchDeployments(
    val initialConfigSubview: Int = -1
  ) : NavDirections {
    public override val actionId: Int = R.id.action_backStageFragment_to_navigation_patch_deployments

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Unless the caller passes another value, -1 is written here, so the destination always
        // receives this key.
        result.putInt("initialConfigSubview", this.initialConfigSubview)
        return result
      }
  }

  private data class ActionBackStageFragmentToNavigationSoftware(
    val softwareViewType: SoftwareViewType? = null,
    val deviceId: String? = null,
    val filterKey: String? = null,
    val filterDisplayKey: String? = null,
    val filterDisplayValue: String? = null
  ) : NavDirections {
    /**
     * The software route carries an optional view type, an optional device id and the same three
     * filter strings as the devices route.
     */
    public override val actionId: Int = R.id.action_backStageFragment_to_navigation_software

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the SoftwareViewType class, not on the value, so a null value is still
        // stored under the key. If the type is neither Parcelable nor Serializable, the key is
        // left out entirely.
        if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          result.putParcelable("softwareViewType", this.softwareViewType as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          result.putSerializable("softwareViewType", this.softwareViewType as Serializable?)
        }
        result.putString("deviceId", this.deviceId)
        result.putString("filterKey", this.filterKey)
        result.putString("filterDisplayKey", this.filterDisplayKey)
        result.putString("filterDisplayValue", this.filterDisplayValue)
        return result
      }
  }

  private data class ActionBackStageFragmentToNotificationFragment(
    val toShowInSplitViewForTablet: Boolean = true
  ) : NavDirections {
    /**
     * The default is true here, unlike the MAA flag, so the split view is requested unless the
     * caller passes false.
     */
    public override val actionId: Int = R.id.action_backStageFragment_to_notification_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("toShowInSplitViewForTablet", this.toShowInSplitViewForTablet)
        return result
      }
  }

  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, and its arguments Bundle is empty.
     */
    public fun actionBackStageFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backStageFragment_to_settingsFragment)

    /**
     * The factory's defaults match the data class defaults, so omitted parameters become null
     * Bundle entries.
     */
    public fun actionBackStageFragmentToNavigationSoftware(
      softwareViewType: SoftwareViewType? = null,
      deviceId: String? = null,
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null
    ): NavDirections = ActionBackStageFragmentToNavigationSoftware(
        softwareViewType,
        deviceId,
        filterKey,
        filterDisplayKey,
        filterDisplayValue
    )

    public fun actionBackStageFragmentToRemoteControlSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backStageFragment_to_remoteControlSettings)

    public fun actionBackStageFragmentToRemoteControlHistory(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backStageFragment_to_remoteControlHistory)

    public fun actionBackStageFragmentToNotificationFragment(toShowInSplitViewForTablet: Boolean =
        true): NavDirections = ActionBackStageFragmentToNotificationFragment(toShowInSplitViewForTablet)

    public fun actionBackStageFragmentToNavigationConfig(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backStageFragment_to_navigation_config)

    /**
     * The -1 default is repeated here, so calling without an argument gives the same Bundle as
     * passing -1.
     */
    public fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview: Int =
        -1): NavDirections = ActionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

    public fun actionBackStageFragmentToNavigationPatches(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backStageFragment_to_navigation_patches)

    public fun actionBackStageFragmentToMAAInstancesFragment(toShowSetDefaultBtn: Boolean = false):
        NavDirections = ActionBackStageFragmentToMAAInstancesFragment(toShowSetDefaultBtn)

    public fun actionBackStageFragmentToMdmEnrollmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backStageFragment_to_mdmEnrollmentFragment)

    public fun actionBackStageFragmentToMdmGroupsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backStageFragment_to_mdmGroupsFragment)

    public fun actionBackStageFragmentToDevicesFragment(
      selectedViewType: String? = null,
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null
    ): NavDirections = ActionBackStageFragmentToDevicesFragment(
        selectedViewType,
        filterKey,
        filterDisplayKey,
        filterDisplayValue
    )

    public fun actionBackStageFragmentToMdmUsersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backStageFragment_to_mdmUsersFragment)

    /**
     * This and the next four factories add no action of their own. Their action ids and Bundles
     * come from PostLoginNavigationDirections, and this object only exposes them to code that
     * holds the back stage directions.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = PostLoginNavigationDirections.openCmdConsoleFragment(webSocketUrl, resID,
        resPlatform, actionType)

    /**
     * All six RTC strings are non-null and have no defaults, so the caller must supply each one.
     */
    public fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String
    ): NavDirections = PostLoginNavigationDirections.openRTCContainerFragment(rtcConnectionJson,
        rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationDirections.openDeployPatchFragment(originScreen)

    public fun navigationPatches(): NavDirections = PostLoginNavigationDirections.navigationPatches()

    /**
     * Routes named after the notification screen are also available here. They pass the software
     * arguments through unchanged, in the same order as the local software factory.
     */
    public fun actionNotificationFragmentToSoftwareFragment(
      softwareViewType: SoftwareViewType? = null,
      deviceId: String? = null,
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null
    ): NavDirections = PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment(softwareViewType, deviceId, filterKey, filterDisplayKey, filterDisplayValue)

    /**
     * The notification routes to patches and config take no arguments and forward as they are.
     */
    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToPatchesFragment()

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment()
  }
}
