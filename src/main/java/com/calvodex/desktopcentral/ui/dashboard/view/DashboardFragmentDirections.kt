/*
 * Builds typed navigation requests for moves out of the dashboard screen. Five private data
 * classes each implement NavDirections, pairing a fixed action id with an argument Bundle that is
 * built anew on every read. The companion factories are the only way to create them. The remaining
 * factories return objects from PostLoginNavigationDirections rather than declaring their own
 * classes. A caller hands the returned object to a NavController, so every bundle key must match
 * the argument name that the destination reads.
 */
package com.calvodex.desktopcentral.ui.dashboard.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

/**
 * The private constructor blocks instances, so callers reach every member through the companion
 * object.
 */
class DashboardFragmentDirections private constructor() {
  /**
   * Because this is a data class, two requests with the same flag compare equal.
   */
  private data class ActionDashboardFragmentToNotificationFragment(
    val toShowInSplitViewForTablet: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_dashboardFragment_to_notificationFragment

    /**
     * A fresh Bundle is made on every read, so a caller that edits one returned bundle does not
     * change later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("toShowInSplitViewForTablet", this.toShowInSplitViewForTablet)
        return result
      }
  }

  /**
   * All four values are optional. A null is still written under its key, so the destination finds
   * the key present, mapped to null.
   */
  private data class ActionDashboardFragmentToDevicesFragment(
    val selectedViewType: String? = null,
    val filterKey: String? = null,
    val filterDisplayKey: String? = null,
    val filterDisplayValue: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_dashboardFragment_to_devicesFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("selectedViewType", this.selectedViewType)
        result.putString("filterKey", this.filterKey)
        result.putString("filterDisplayKey", this.filterDisplayKey)
        result.putString("filterDisplayValue", this.filterDisplayValue)
        return result
      }
  }

  private data class ActionDashboardFragmentToNavigationSoftware(
    val softwareViewType: SoftwareViewType? = null,
    val deviceId: String? = null,
    val filterKey: String? = null,
    val filterDisplayKey: String? = null,
    val filterDisplayValue: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_dashboardFragment_to_navigation_software

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This picks the put method by testing the SoftwareViewType class at runtime, checking
        // Parcelable first and then Serializable. The test is on the class, not the value, so a
        // null softwareViewType still goes through the chosen branch and is stored as null. If the
        // class were neither type, the key would never be written.
        if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          result.putParcelable("softwareViewType", this.softwareViewType as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          result.putSerializable("softwareViewType", this.softwareViewType as Serializable?)
        }

        // The string arguments are written whatever happened to softwareViewType above.
        result.putString("deviceId", this.deviceId)
        result.putString("filterKey", this.filterKey)
        result.putString("filterDisplayKey", this.filterDisplayKey)
        result.putString("filterDisplayValue", this.filterDisplayValue)
        return result
      }
  }

  private data class ActionDashboardFragmentToNavigationPatches(
    val filterKey: String? = null,
    val filterDisplayKey: String? = null,
    val filterDisplayValue: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_dashboardFragment_to_navigation_patches

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("filterKey", this.filterKey)
        result.putString("filterDisplayKey", this.filterDisplayKey)
        result.putString("filterDisplayValue", this.filterDisplayValue)
        return result
      }
  }

  /**
   * The default of -1 is always written through putInt, because an Int argument cannot be null.
   */
  private data class ActionDashboardToAPDView(
    val initialConfigSubview: Int = -1
  ) : NavDirections {
    override val actionId: Int = R.id.action_dashboard_to_APD_View

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("initialConfigSubview", this.initialConfigSubview)
        return result
      }
  }

  /**
   * Every factory's return type is NavDirections, so callers never see the private classes.
   * Default values here mirror those on the data classes.
   */
  companion object {
    public fun actionDashboardFragmentToNotificationFragment(toShowInSplitViewForTablet: Boolean =
        true): NavDirections = ActionDashboardFragmentToNotificationFragment(toShowInSplitViewForTablet)

    public fun actionDashboardFragmentToDevicesFragment(
      selectedViewType: String? = null,
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null
    ): NavDirections = ActionDashboardFragmentToDevicesFragment(selectedViewType, filterKey,
        filterDisplayKey, filterDisplayValue)

    public fun actionDashboardFragmentToNavigationSoftware(
      softwareViewType: SoftwareViewType? = null,
      deviceId: String? = null,
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null
    ): NavDirections = ActionDashboardFragmentToNavigationSoftware(softwareViewType, deviceId,
        filterKey, filterDisplayKey, filterDisplayValue)

    public fun actionDashboardFragmentToNavigationPatches(
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null
    ): NavDirections = ActionDashboardFragmentToNavigationPatches(filterKey, filterDisplayKey,
        filterDisplayValue)

    public fun actionDashboardToAPDView(initialConfigSubview: Int = -1): NavDirections =
        ActionDashboardToAPDView(initialConfigSubview)

    /**
     * These arguments have no defaults and must all be supplied. The action id and bundle come
     * from PostLoginNavigationDirections, not from this file.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = PostLoginNavigationDirections.openCmdConsoleFragment(webSocketUrl, resID,
        resPlatform, actionType)

    /**
     * All six values are plain strings passed through in order. Swapping two of them would not be
     * caught at compile time.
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

    /**
     * This takes no arguments, so the patches screen opens without the filter values that
     * actionDashboardFragmentToNavigationPatches can carry.
     */
    public fun navigationPatches(): NavDirections =
        PostLoginNavigationDirections.navigationPatches()

    /**
     * This notification-origin route is also offered from the dashboard, using the same five
     * optional values as actionDashboardFragmentToNavigationSoftware.
     */
    public fun actionNotificationFragmentToSoftwareFragment(
      softwareViewType: SoftwareViewType? = null,
      deviceId: String? = null,
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null
    ): NavDirections = PostLoginNavigationDirections.actionNotificationFragmentToSoftwareFragment(softwareViewType,
        deviceId, filterKey, filterDisplayKey, filterDisplayValue)

    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToPatchesFragment()

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment()
  }
}
