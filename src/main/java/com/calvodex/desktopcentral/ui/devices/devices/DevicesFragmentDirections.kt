/*
 * Builds the navigation requests that leave the devices screen, each pairing a destination action
 * id with the arguments that destination reads. Each private data class holds its argument values
 * and packs them into a new Bundle every time `arguments` is read. The companion factories are the
 * only way to get these objects, and they return them typed as plain NavDirections. The last group
 * of factories creates nothing itself and forwards to PostLoginNavigationDirections. Bundle keys
 * here must match the argument names the destinations read back, so renaming a key on one side
 * alone loses that value.
 */
package com.calvodex.desktopcentral.ui.devices.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; callers use only the companion
 * functions.
 */
class DevicesFragmentDirections private constructor() {
  /**
   * Opens the per-device detail pager. It carries the list type, an optional device, the user id
   * and a session string.
   */
  private data class ActionDevicesFragmentToDeviceDetailViewPagerFragment(
    val deviceListType: DevicesListType,
    val deviceDetail: CommonDeviceDetails?,
    val userId: String,
    val sessionData: String = "",
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_devicesFragment_to_deviceDetailViewPagerFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test is on the declared class and not on the value, so the same branch runs on every
        // read. An enum type takes the Serializable branch because java.lang.Enum implements
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(DevicesListType::class.java)) {
          result.putParcelable("deviceListType", this.deviceListType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DevicesListType::class.java)) {
          result.putSerializable("deviceListType", this.deviceListType as Serializable)
        } else {
          // If neither interface applies, reading `arguments` throws, so navigation fails instead
          // of silently dropping the value.
          throw UnsupportedOperationException(DevicesListType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // deviceDetail may be null, and the nullable cast keeps that null. The key is then stored
        // with a null value rather than left out.
        if (Parcelable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
          result.putParcelable("deviceDetail", this.deviceDetail as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
          result.putSerializable("deviceDetail", this.deviceDetail as Serializable?)
        } else {
          throw UnsupportedOperationException(CommonDeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // sessionData defaults to "", so this key is present even when the caller omits it.
        result.putString("sessionData", this.sessionData)
        result.putString("userId", this.userId)
        return result
      }
  }

  /**
   * Opens mobile device details. Only deviceId is nullable, and a null is stored under its key
   * as-is.
   */
  private data class ActionMobilesToMobDeviceDetails(
    val deviceId: String?,
    val deviceName: String,
    val deviceType: String,
    val deviceUserName: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_mobiles_to_mobDeviceDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("deviceId", this.deviceId)
        result.putString("deviceName", this.deviceName)
        result.putString("deviceType", this.deviceType)
        result.putString("deviceUserName", this.deviceUserName)
        return result
      }
  }

  /**
   * Opens the command console for one resource. Three plain strings are stored, plus an action
   * type that goes through the same Parcelable-or-Serializable choice as above.
   */
  private data class ActionDevicesToCmdNavigation(
    val webSocketUrl: String,
    val resID: String,
    val resPlatform: String,
    val actionType: RAPSupportedActions,
  ) : NavDirections {
    override val actionId: Int = R.id.action_devices_to_cmd_navigation

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("webSocketUrl", this.webSocketUrl)
        result.putString("resID", this.resID)
        result.putString("resPlatform", this.resPlatform)
        // The branch is picked from RAPSupportedActions' declared interfaces, as for
        // deviceListType.
        if (Parcelable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          result.putParcelable("actionType", this.actionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          result.putSerializable("actionType", this.actionType as Serializable)
        } else {
          throw UnsupportedOperationException(RAPSupportedActions::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Opens the remote connection screen. Its Bundle keys carry an "rtc_" prefix and snake-style
   * spelling that differ from the property names, so the destination must read these exact keys.
   */
  private data class ActionDevicesToRtcNavigation(
    val rtcConnectionJson: String,
    val rtcResourceId: String,
    val rtcLoggedOnUser: String,
    val rtcInitialRoute: String,
    val rtcExitMode: String,
    val rtcActionType: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_devices_to_rtc_navigation

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("rtc_connectionJson", this.rtcConnectionJson)
        result.putString("rtc_resourceId", this.rtcResourceId)
        result.putString("rtc_loggedOnUser", this.rtcLoggedOnUser)
        result.putString("rtc_initialRoute", this.rtcInitialRoute)
        result.putString("rtc_exitMode", this.rtcExitMode)
        result.putString("rtc_actionType", this.rtcActionType)
        return result
      }
  }

  /**
   * Opens patch deployment with a single originScreen string.
   */
  private data class ActionDevicesToDeployPatchFragment(
    val originScreen: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_devices_to_deployPatchFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("originScreen", this.originScreen)
        return result
      }
  }

  /**
   * Each factory passes its parameters straight through in order; no argument is checked or
   * changed here.
   */
  companion object {
    /**
     * sessionData can be left out, in which case it defaults to "".
     */
    public fun actionDevicesFragmentToDeviceDetailViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = "",
    ): NavDirections =
        ActionDevicesFragmentToDeviceDetailViewPagerFragment(deviceListType,
        deviceDetail, userId, sessionData)

    public fun actionMobilesToMobDeviceDetails(
      deviceId: String?,
      deviceName: String,
      deviceType: String,
      deviceUserName: String,
    ): NavDirections = ActionMobilesToMobDeviceDetails(deviceId, deviceName, deviceType,
        deviceUserName)

    public fun actionDevicesToCmdNavigation(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions,
    ): NavDirections = ActionDevicesToCmdNavigation(webSocketUrl, resID, resPlatform,
        actionType)

    public fun actionDevicesToRtcNavigation(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String,
    ):
        NavDirections = ActionDevicesToRtcNavigation(rtcConnectionJson, rtcResourceId,
        rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun actionDevicesToDeployPatchFragment(originScreen: String):
        NavDirections = ActionDevicesToDeployPatchFragment(originScreen)

    /**
     * Takes the same parameters as actionDevicesToCmdNavigation but builds the request in
     * PostLoginNavigationDirections, so its action id comes from there rather than from this
     * screen's actions.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions,
    ): NavDirections = PostLoginNavigationDirections.openCmdConsoleFragment(webSocketUrl, resID,
        resPlatform, actionType)

    /**
     * Same parameter list as actionDevicesToRtcNavigation, delegated to
     * PostLoginNavigationDirections.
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

    /**
     * Delegated counterpart of actionDevicesToDeployPatchFragment.
     */
    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationDirections.openDeployPatchFragment(originScreen)

    /**
     * Takes no arguments and returns the request built by PostLoginNavigationDirections.
     */
    public fun navigationPatches(): NavDirections = PostLoginNavigationDirections.navigationPatches()

    /**
     * Every parameter defaults to null, so callers may pass only the filters they need. All are
     * forwarded unchanged.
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

    /**
     * Takes no arguments and only forwards the call.
     */
    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToPatchesFragment()

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationDirections.actionNotificationFragmentToConfigFragment()
  }
}
