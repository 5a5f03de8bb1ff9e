/*
 * Builds NavDirections objects for navigating away from the computer details view pager. Each
 * action that carries arguments is a private data class that pairs an action ID with a Bundle
 * assembled on demand. The companion object's factory functions are the only way to create these
 * classes and return them typed as NavDirections. The remaining companion functions forward to
 * PostLoginNavigationTabletDirections, so actions defined there can be started from this screen
 * through the same entry point.
 */
package com.calvodex.desktopcentral.ui.devices.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.filter.SoftwareFilter
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; callers use only the companion
 * functions.
 */
class ComputerDetailsViewPagerFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same four values are equal, which is useful when
   * comparing directions in tests.
   */
  private data class ActionComputerDetailsToCmdNavigation(
    val webSocketUrl: String,
    val resID: String,
    val resPlatform: String,
    val actionType: RAPSupportedActions
  ) : NavDirections {
    override val actionId: Int = R.id.action_computerDetails_to_cmd_navigation

    /**
     * Each read of this getter builds a new Bundle, so changes made to one returned Bundle do not
     * affect the next read.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These string keys must match the argument names the destination reads, because the
        // Bundle is looked up by key.
        result.putString("webSocketUrl", this.webSocketUrl)
        result.putString("resID", this.resID)
        result.putString("resPlatform", this.resPlatform)
        // The container is chosen from the declared class at runtime: Parcelable is tried first,
        // then Serializable. A Kotlin enum passes the Serializable check because java.lang.Enum
        // implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          result.putParcelable("actionType", this.actionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          result.putSerializable("actionType", this.actionType as Serializable)
        } else {
          // This is thrown when arguments is read, usually at navigate time, and not when the
          // direction object is created.
          throw UnsupportedOperationException(RAPSupportedActions::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Holds a single string argument that is stored under the key originScreen.
   */
  private data class ActionComputerDetailsToDeployPatchFragment(
    val originScreen: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_computerDetails_to_deployPatchFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("originScreen", this.originScreen)
        return result
      }
  }

  /**
   * Six independent strings; none of them is parsed here, including rtcConnectionJson.
   */
  private data class ActionComputerDetailsToRtcNavigation(
    val rtcConnectionJson: String,
    val rtcResourceId: String,
    val rtcLoggedOnUser: String,
    val rtcInitialRoute: String,
    val rtcExitMode: String,
    val rtcActionType: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_computerDetails_to_rtc_navigation

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Bundle keys use an rtc_ prefix with underscores (for example rtc_connectionJson),
        // unlike the camelCase property names, so readers must use these exact keys.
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
   * Both arguments default to null, so this action can be created with no arguments.
   */
  private data class ActionDeviceDetailViewPagerFragmentToSoftwareDetailFragment(
    val softwareViewType: SoftwareViewType? = null,
    val `data`: String? = null
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_deviceDetailViewPagerFragment_to_softwareDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Unlike the other typed branches, this chain has no else that throws. If SoftwareViewType
        // were neither Parcelable nor Serializable, the key would just be missing. A null value is
        // stored as a null entry under the key.
        if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          result.putParcelable("softwareViewType", this.softwareViewType as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          result.putSerializable("softwareViewType", this.softwareViewType as Serializable?)
        }
        // Null data is stored as a null String under the data key.
        result.putString("data", this.`data`)
        return result
      }
  }

  /**
   * Its single argument is required and non-null, and it follows the same
   * Parcelable-then-Serializable rule as actionType.
   */
  private data class ActionDeviceDetailViewPagerFragmentToSoftwareFilterFragment(
    val softwareFilter: SoftwareFilter
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_deviceDetailViewPagerFragment_to_softwareFilterFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SoftwareFilter::class.java)) {
          result.putParcelable("softwareFilter", this.softwareFilter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SoftwareFilter::class.java)) {
          result.putSerializable("softwareFilter", this.softwareFilter as Serializable)
        } else {
          // As with actionType, this throws only if SoftwareFilter implements neither interface.
          throw UnsupportedOperationException(SoftwareFilter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Factory functions that return NavDirections, so callers depend on the interface rather than on
   * the private classes.
   */
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action ID, so the destination receives no arguments
     * from this call.
     */
    fun actionDeviceDetailViewPagerFragmentToDevicePatchDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deviceDetailViewPagerFragment_to_devicePatchDetailFragment)

    fun actionDeviceDetailViewPagerFragmentToDevicePatchFilterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deviceDetailViewPagerFragment_to_devicePatchFilterFragment)

    /**
     * The defaults match the data class, so calling with no arguments yields a direction whose
     * arguments hold null for both keys.
     */
    fun actionDeviceDetailViewPagerFragmentToSoftwareDetailFragment(
      softwareViewType: SoftwareViewType? = null,
      `data`: String? = null
    ): NavDirections = ActionDeviceDetailViewPagerFragmentToSoftwareDetailFragment(softwareViewType,
        data)

    fun actionDeviceDetailViewPagerFragmentToSoftwareFilterFragment(softwareFilter: SoftwareFilter):
        NavDirections = ActionDeviceDetailViewPagerFragmentToSoftwareFilterFragment(softwareFilter)

    /**
     * Arguments are passed in declaration order, so swapping webSocketUrl, resID and resPlatform
     * would not be caught because all three are Strings.
     */
    fun actionComputerDetailsToCmdNavigation(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = ActionComputerDetailsToCmdNavigation(webSocketUrl, resID, resPlatform,
        actionType)

    fun actionComputerDetailsToDeployPatchFragment(originScreen: String): NavDirections =
        ActionComputerDetailsToDeployPatchFragment(originScreen)

    /**
     * All six parameters are Strings, so callers must keep the order, for example rtcResourceId
     * second and rtcLoggedOnUser third.
     */
    fun actionComputerDetailsToRtcNavigation(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String
    ): NavDirections = ActionComputerDetailsToRtcNavigation(rtcConnectionJson, rtcResourceId,
        rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    /**
     * This takes the same parameters as actionComputerDetailsToCmdNavigation but uses the action
     * and argument handling defined in PostLoginNavigationTabletDirections.
     */
    fun openCmdConsoleFragment(
      webSocketUrl: String,
      resID: String,
      resPlatform: String,
      actionType: RAPSupportedActions
    ): NavDirections = PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl,
        resID, resPlatform, actionType)

    /**
     * The parameter list mirrors actionComputerDetailsToRtcNavigation, but the result comes from
     * PostLoginNavigationTabletDirections.
     */
    fun openRTCContainerFragment(
      rtcConnectionJson: String,
      rtcResourceId: String,
      rtcLoggedOnUser: String,
      rtcInitialRoute: String,
      rtcExitMode: String,
      rtcActionType: String
    ): NavDirections =
        PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson, rtcResourceId,
        rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    /**
     * Forwards originScreen unchanged; this differs from
     * actionComputerDetailsToDeployPatchFragment only in which action ID the result carries.
     */
    fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

    /**
     * descriptionFragment is an Int that is forwarded as is and not checked here.
     */
    fun openEmptyFragment(descriptionFragment: Int): NavDirections =
        PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null, and sessionData has a default; both are passed through unchanged.
     */
    fun openDeviceDetailsViewPagerFragment(
      deviceListType: DevicesListType,
      deviceDetail: CommonDeviceDetails?,
      userId: String,
      sessionData: String = ""
    ): NavDirections =
        PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType,
        deviceDetail, userId, sessionData)

    /**
     * The functions from here onward without parameters take no arguments and simply return what
     * PostLoginNavigationTabletDirections produces.
     */
    fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    /**
     * All four values are required and non-null here, and they are forwarded in this order.
     */
    fun openSoftwareViewPagerFragment(
      softwareViewType: SoftwareViewType,
      listData: String,
      softwareId: String,
      softwareName: String
    ): NavDirections =
        PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType, listData,
        softwareId, softwareName)

    /**
     * configDetailData is forwarded as a raw String without any parsing in this function.
     */
    fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
        PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

    fun openRemoteControlSettings(): NavDirections =
        PostLoginNavigationTabletDirections.openRemoteControlSettings()

    fun openRCHistoryDetailsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

    /**
     * toShowInSplitViewForTablet defaults to true, so a call without arguments requests that
     * value.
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
     * initialConfigSubview defaults to -1 when omitted, and that value is forwarded unchanged.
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

    /**
     * As with the other forwarding functions, changing an argument here requires the matching
     * change in PostLoginNavigationTabletDirections.
     */
    fun openAboutUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAboutUsFragment()
  }
}
