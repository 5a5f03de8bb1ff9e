/*
 * Builds NavDirections objects that pair a navigation action id with the arguments that action
 * needs. Each companion factory method either wraps its parameters in a private data class or,
 * when the action takes no parameters, returns an ActionOnlyNavDirections. Each data class
 * rebuilds its arguments Bundle from its stored properties whenever that property is read, under
 * fixed string keys. The destination must read those exact keys to receive the values.
 */
package com.calvodex.desktopcentral

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

/**
 * The private constructor blocks instances, so callers only use the companion factory methods.
 */
@Suppress("ClassName", "unused")
class PostLoginNavigationDirections private constructor() {
  private data class OpenCmdConsoleFragment(
    val webSocketUrl: String,
    val resID: String,
    val resPlatform: String,
    val actionType: RAPSupportedActions
  ) : NavDirections {
    override val actionId: Int = R.id.openCmdConsoleFragment

    /**
     * A fresh Bundle is built on every read, so changing one returned Bundle does not affect later
     * reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("webSocketUrl", this.webSocketUrl)
        result.putString("resID", this.resID)
        result.putString("resPlatform", this.resPlatform)
        // The check tests the declared class, not the value, so the same branch is taken on every
        // call. Parcelable wins when a type is both. A Java or Kotlin enum that is not Parcelable
        // falls into the Serializable branch, because enums are Serializable.
        if (Parcelable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          result.putParcelable("actionType", this.actionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          result.putSerializable("actionType", this.actionType as Serializable)
        } else {
          // The failure comes when arguments is read, not when the factory method builds the
          // object.
          throw UnsupportedOperationException(RAPSupportedActions::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class OpenDeployPatchFragment(
    val originScreen: String
  ) : NavDirections {
    override val actionId: Int = R.id.openDeployPatchFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("originScreen", this.originScreen)
        return result
      }
  }

  private data class OpenRTCContainerFragment(
    val rtcConnectionJson: String,
    val rtcResourceId: String,
    val rtcLoggedOnUser: String,
    val rtcInitialRoute: String,
    val rtcExitMode: String,
    val rtcActionType: String
  ) : NavDirections {
    override val actionId: Int = R.id.openRTCContainerFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys carry an "rtc_" prefix that the property names lack, so a destination reading
        // "rtcResourceId" would find nothing.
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
   * Every field defaults to null, so the factory can be called with no arguments. Null strings are
   * still stored under their keys as null entries.
   */
  private data class ActionNotificationFragmentToSoftwareFragment(
    val softwareViewType: SoftwareViewType? = null,
    val deviceId: String? = null,
    val filterKey: String? = null,
    val filterDisplayKey: String? = null,
    val filterDisplayValue: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_notificationFragment_to_softwareFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The nullable casts let a null softwareViewType pass through. Unlike the console action,
        // there is no throwing else here: if the type were neither Parcelable nor Serializable,
        // the key would simply be left out.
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

  /**
   * Each call returns a new object. The data classes compare by value, so two directions built
   * with equal arguments are equal.
   */
  companion object {
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = OpenCmdConsoleFragment(webSocketUrl, resID, resPlatform, actionType)

    public fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String
    ): NavDirections = OpenRTCContainerFragment(rtcConnectionJson, rtcResourceId, rtcLoggedOnUser,
        rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        OpenDeployPatchFragment(originScreen)

    /**
     * ActionOnlyNavDirections carries only the id, with an empty arguments Bundle.
     */
    public fun navigationPatches(): NavDirections =
        ActionOnlyNavDirections(R.id.navigation_patches)

    public fun actionNotificationFragmentToSoftwareFragment(
      softwareViewType: SoftwareViewType? = null,
      deviceId: String? = null,
      filterKey: String? = null,
      filterDisplayKey: String? = null,
      filterDisplayValue: String? = null
    ): NavDirections = ActionNotificationFragmentToSoftwareFragment(softwareViewType, deviceId,
        filterKey, filterDisplayKey, filterDisplayValue)

    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_patchesFragment)

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_configFragment)
  }
}
