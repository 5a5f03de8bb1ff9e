/*
 * Builds the navigation requests used after login on tablets, each pairing an action id from the
 * generated R.id resources with a Bundle of arguments. Callers only use the companion functions,
 * which return the NavDirections interface. Actions that carry data are backed by private data
 * classes whose arguments getter copies their properties into a new Bundle under fixed string
 * keys. Actions without data reuse the library's ActionOnlyNavDirections. Enum-like types go into
 * the Bundle as Parcelable or Serializable, chosen by a check on the class itself.
 */
package com.calvodex.desktopcentral

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

/**
 * The private constructor allows no instances, so the companion functions are the only way in.
 */
class PostLoginNavigationTabletDirections private constructor() {
  /**
   * Because it is a data class, two requests built from the same four values are equal and have
   * the same hash.
   */
  private data class OpenCmdConsoleFragment(
    public val webSocketUrl: String,
    public val resID: String,
    public val resPlatform: String,
    public val actionType: RAPSupportedActions
  ) : NavDirections {
    public override val actionId: Int = R.id.openCmdConsoleFragment

    /**
     * A new Bundle is built each time this getter is read, so changing the returned Bundle does
     * not affect the directions object or any later read.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("webSocketUrl", this.webSocketUrl)
        result.putString("resID", this.resID)
        result.putString("resPlatform", this.resPlatform)
        // isAssignableFrom checks the declared class, not the runtime value, so each build of this
        // Bundle takes the same branch. A Kotlin enum class extends java.lang.Enum, which
        // implements Serializable, so an enum lands in the second branch unless it also implements
        // Parcelable. If the type implements neither, the exception is thrown when arguments is
        // read, not when the object is built.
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
   * The Bundle keys use an "rtc_" prefix with an underscore, unlike the property names: for
   * example, rtcConnectionJson is stored under "rtc_connectionJson". Anyone reading these values
   * must use the prefixed key.
   */
  private data class OpenRTCContainerFragment(
    public val rtcConnectionJson: String,
    public val rtcResourceId: String,
    public val rtcLoggedOnUser: String,
    public val rtcInitialRoute: String,
    public val rtcExitMode: String,
    public val rtcActionType: String
  ) : NavDirections {
    public override val actionId: Int = R.id.openRTCContainerFragment

    public override val arguments: Bundle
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

  private data class OpenDeployPatchFragment(
    public val originScreen: String
  ) : NavDirections {
    public override val actionId: Int = R.id.openDeployPatchFragment

    /**
     * This produces a one-entry Bundle. For example, openDeployPatchFragment("x") yields
     * {"originScreen" = "x"} with actionId R.id.openDeployPatchFragment.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("originScreen", this.originScreen)
        return result
      }
  }

  private data class OpenEmptyFragment(
    public val descriptionFragment: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.openEmptyFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Int is stored with putInt, so it must be read back as an Int. openEmptyFragment(5)
        // produces {"descriptionFragment" = 5}.
        result.putInt("descriptionFragment", this.descriptionFragment)
        return result
      }
  }

  /**
   * deviceDetail may be null. sessionData falls back to its default when a caller leaves it out,
   * and the companion function repeats the same default.
   */
  private data class OpenDeviceDetailsViewPagerFragment(
    public val deviceListType: DevicesListType,
    public val deviceDetail: CommonDeviceDetails?,
    public val userId: String,
    public val sessionData: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.openDeviceDetailsViewPagerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // This uses the same class-level check as the command-console action. It runs once per
        // enum-like argument, and a failure throws before any later keys are written.
        if (Parcelable::class.java.isAssignableFrom(DevicesListType::class.java)) {
          result.putParcelable("deviceListType", this.deviceListType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DevicesListType::class.java)) {
          result.putSerializable("deviceListType", this.deviceListType as Serializable)
        } else {
          throw UnsupportedOperationException(DevicesListType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The nullable casts let a null deviceDetail pass through. Casting null to Parcelable? or
        // Serializable? succeeds, so the key is stored with a null value instead of being left
        // out.
        if (Parcelable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
          result.putParcelable("deviceDetail", this.deviceDetail as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
          result.putSerializable("deviceDetail", this.deviceDetail as Serializable?)
        } else {
          throw UnsupportedOperationException(CommonDeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A Bundle is keyed, not ordered, so writing sessionData before userId has no effect on
        // how the values are read.
        result.putString("sessionData", this.sessionData)
        result.putString("userId", this.userId)
        return result
      }
  }

  private data class OpenSoftwareViewPagerFragment(
    public val softwareViewType: SoftwareViewType,
    public val listData: String,
    public val softwareId: String,
    public val softwareName: String
  ) : NavDirections {
    public override val actionId: Int = R.id.openSoftwareViewPagerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // softwareViewType gets the Parcelable-or-Serializable check. The other three arguments
        // are plain strings.
        if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          result.putParcelable("softwareViewType", this.softwareViewType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          result.putSerializable("softwareViewType", this.softwareViewType as Serializable)
        } else {
          throw UnsupportedOperationException(SoftwareViewType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("listData", this.listData)
        result.putString("softwareId", this.softwareId)
        result.putString("softwareName", this.softwareName)
        return result
      }
  }

  private data class GoToConfigDetailsViewPagerFragment(
    public val configDetailData: String
  ) : NavDirections {
    /**
     * This action id uses the snake-case resource name go_to_configDetailsViewPagerFragment,
     * unlike the camel-case ids of the other actions.
     */
    public override val actionId: Int = R.id.go_to_configDetailsViewPagerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("configDetailData", this.configDetailData)
        return result
      }
  }

  /**
   * initialConfigSubview defaults to -1 when a caller omits it, and -1 is still written to the
   * Bundle. A reader therefore always finds the key, so it cannot tell "not given" from an
   * explicit -1.
   */
  private data class ActionBackStageFragmentToNavigationPatchDeployments(
    public val initialConfigSubview: Int = -1
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_backStageFragment_to_navigation_patch_deployments

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("initialConfigSubview", this.initialConfigSubview)
        return result
      }
  }

  /**
   * The flag defaults to true, and the Bundle always contains toShowInSplitViewForTablet whether
   * or not the caller set it.
   */
  private data class OpenNotificationFragment(
    public val toShowInSplitViewForTablet: Boolean = true
  ) : NavDirections {
    public override val actionId: Int = R.id.openNotificationFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("toShowInSplitViewForTablet", this.toShowInSplitViewForTablet)
        return result
      }
  }

  /**
   * Each function returns the NavDirections interface, so the private classes never appear in
   * callers' types. Callers can still compare results with equals because the data classes
   * implement it.
   */
  public companion object {
    /**
     * All four arguments are non-null. The actionType is written to the Bundle only when arguments
     * is read, which is also when an unsupported type would throw.
     */
    public fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = OpenCmdConsoleFragment(webSocketUrl, resID, resPlatform, actionType)

    /**
     * The six strings are passed in the same order as the constructor parameters. Because they
     * share one type, swapping two of them at a call site would still compile.
     */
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

    public fun openEmptyFragment(descriptionFragment: Int):
        NavDirections = OpenEmptyFragment(descriptionFragment)

    /**
     * Callers may omit sessionData. When they do, the default is forwarded unchanged to the data
     * class.
     */
    public fun openDeviceDetailsViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = "",
    ): NavDirections = OpenDeviceDetailsViewPagerFragment(deviceListType, deviceDetail, userId,
        sessionData)

    /**
     * ActionOnlyNavDirections carries only the action id, and its arguments are an empty Bundle.
     * This one and the other no-argument helpers below follow the same pattern.
     */
    public fun openPatchDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.openPatchDetailFragment)

    public fun openSupportedPatchDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.openSupportedPatchDetailFragment)

    public fun openItemChooserFragment(): NavDirections = ActionOnlyNavDirections(R.id.openItemChooserFragment)

    public fun openSoftwareViewPagerFragment(
      softwareViewType: SoftwareViewType,
      listData: String,
      softwareId: String,
      softwareName: String
    ): NavDirections = OpenSoftwareViewPagerFragment(softwareViewType, listData, softwareId,
        softwareName)

    public fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
        GoToConfigDetailsViewPagerFragment(configDetailData)

    public fun openRemoteControlSettings(): NavDirections = ActionOnlyNavDirections(R.id.openRemoteControlSettings)

    public fun openRCHistoryDetailsFragment(): NavDirections = ActionOnlyNavDirections(R.id.openRCHistoryDetailsFragment)

    /**
     * The default here matches the data class default, so openNotificationFragment() and
     * openNotificationFragment(true) produce equal directions.
     */
    public fun openNotificationFragment(toShowInSplitViewForTablet: Boolean = true): NavDirections =
        OpenNotificationFragment(toShowInSplitViewForTablet)

    public fun actionNotificationFragmentToSoftwareFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_notificationFragment_to_softwareFragment)

    public fun actionNotificationFragmentToPatchesFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_notificationFragment_to_patchesFragment)

    public fun actionNotificationFragmentToConfigFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_notificationFragment_to_configFragment)

    /**
     * Calling this with no argument gives the same result as passing -1, and the value is still
     * written into the Bundle.
     */
    public fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview: Int = -1):
        NavDirections = ActionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

    public fun openPatchDeploymentsDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.openPatchDeploymentsDetailFragment)

    public fun actionPatchConfigToTabletFilterFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_patchConfig_to_tabletFilterFragment)

    public fun openAPDDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.openAPDDetailFragment)

    public fun openTestGroupDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.openTestGroupDetailFragment)

    public fun openServerSettingsFragment(): NavDirections = ActionOnlyNavDirections(R.id.openServerSettingsFragment)

    public fun openPrivacyAndSecurityFragment(): NavDirections = ActionOnlyNavDirections(R.id.openPrivacyAndSecurityFragment)

    public fun openContactUsFragment(): NavDirections = ActionOnlyNavDirections(R.id.openContactUsFragment)

    public fun openAboutUsFragment(): NavDirections = ActionOnlyNavDirections(R.id.openAboutUsFragment)
  }
}
