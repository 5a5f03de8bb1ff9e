/*
 * Builds NavDirections objects that pair a navigation action id with an arguments Bundle for
 * leaving the software detail pager screens. Two private data classes hold argument values and
 * pack them into a Bundle whenever arguments is read. Because the class constructor is private and
 * those classes are private, the companion object is the only way callers obtain them. The other
 * companion functions do nothing locally: they pass their parameters straight to
 * PostLoginNavigationTabletDirections, so those destinations follow the ids and argument rules set
 * there. A caller hands the returned NavDirections to a NavController, which reads actionId and
 * arguments.
 */
package com.calvodex.desktopcentral.ui.software.detail.pager

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.filter.DeviceFilterProvider
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

class SoftwareDetailPagerFragmentDirections private constructor() {
  /**
   * Carries a single string to the software-based device detail destination under the key
   * "resourceData". As a data class, two instances holding equal strings compare equal.
   */
  private data class ActionSoftwareViewPagerFragmentToSoftwareBasedDeviceDetailFragment(
    public val resourceData: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_softwareViewPagerFragment_to_softwareBasedDeviceDetailFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        // A new Bundle is built on every read. Changes a receiver makes to one Bundle therefore
        // never reach later reads of arguments.
        val result = Bundle()
        result.putString("resourceData", this.resourceData)
        return result
      }
  }

  /**
   * softwareId is nullable. putString stores null under its key, so the "softwareId" key is
   * present in the Bundle even when no id was given.
   */
  private data class ActionSoftwareBasedDevicesFragmentToDeviceFilterFragment(
    public val deviceFilter: DeviceFilters,
    public val deviceFilterOption: DeviceFilterProvider,
    public val softwareId: String?,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_softwareBasedDevicesFragment_to_deviceFilterFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // The branch is chosen from the declared class DeviceFilters, not from the runtime object,
        // so every call takes the same path. Parcelable is tested first, so a type implementing
        // both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
          result.putParcelable("deviceFilter", this.deviceFilter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
          result.putSerializable("deviceFilter", this.deviceFilter as Serializable)
        } else {
          // Reached only when DeviceFilters implements neither interface. The exception is thrown
          // when arguments is read, typically during navigation, not when the direction object is
          // created.
          throw UnsupportedOperationException(DeviceFilters::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Applies the same Parcelable-first rule to DeviceFilterProvider. It runs after
        // deviceFilter is stored, so a throw here discards the partly filled Bundle.
        if (Parcelable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
          result.putParcelable("deviceFilterOption", this.deviceFilterOption as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
          result.putSerializable("deviceFilterOption", this.deviceFilterOption as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceFilterProvider::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("softwareId", this.softwareId)
        return result
      }
  }

  /**
   * Every factory is declared to return the NavDirections interface. Callers therefore see only
   * actionId and arguments, never the private data classes or their fields.
   */
  public companion object {
    public fun actionSoftwareViewPagerFragmentToSoftwareBasedDeviceDetailFragment(resourceData:
        String): NavDirections =
        ActionSoftwareViewPagerFragmentToSoftwareBasedDeviceDetailFragment(resourceData)

    /**
     * softwareId defaults to null. Callers with no software context can omit it and still get the
     * key written as null.
     */
    public fun actionSoftwareBasedDevicesFragmentToDeviceFilterFragment(deviceFilter: DeviceFilters,
        deviceFilterOption: DeviceFilterProvider, softwareId: String? = null): NavDirections =
        ActionSoftwareBasedDevicesFragmentToDeviceFilterFragment(deviceFilter, deviceFilterOption,
        softwareId)

    /**
     * Delegates unchanged. This pager offers the same software pager action as
     * PostLoginNavigationTabletDirections, with all four arguments required.
     */
    public fun openSoftwareViewPagerFragment(softwareViewType: SoftwareViewType, listData: String,
        softwareId: String, softwareName: String): NavDirections =
        PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType,
        listData, softwareId, softwareName)

    public fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
        PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

    public fun openRemoteControlSettings(): NavDirections =
        PostLoginNavigationTabletDirections.openRemoteControlSettings()

    public fun openRCHistoryDetailsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

    /**
     * toShowInSplitViewForTablet defaults to true when omitted and is forwarded as given.
     */
    public fun openNotificationFragment(toShowInSplitViewForTablet: Boolean = true): NavDirections =
        PostLoginNavigationTabletDirections.openNotificationFragment(toShowInSplitViewForTablet)

    public fun actionNotificationFragmentToSoftwareFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()

    public fun actionNotificationFragmentToPatchesFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()

    public fun actionNotificationFragmentToConfigFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

    /**
     * initialConfigSubview defaults to -1 when the caller omits it. The value is forwarded
     * unchanged, so any meaning of -1 is decided by the receiving side.
     */
    public fun actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview: Int = -1):
        NavDirections =
        PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

    public fun openPatchDeploymentsDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDeploymentsDetailFragment()

    public fun actionPatchConfigToTabletFilterFragment(): NavDirections =
        PostLoginNavigationTabletDirections.actionPatchConfigToTabletFilterFragment()

    public fun openAPDDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAPDDetailFragment()

    public fun openTestGroupDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openTestGroupDetailFragment()

    public fun openServerSettingsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openServerSettingsFragment()

    public fun openPrivacyAndSecurityFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()

    public fun openContactUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openContactUsFragment()

    public fun openAboutUsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openAboutUsFragment()

    /**
     * descriptionFragment is an Int passed through as is. Nothing here checks its range.
     */
    public fun openEmptyFragment(descriptionFragment: Int): NavDirections =
        PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null and sessionData defaults to an empty string. Both are forwarded
     * unchanged along with deviceListType and userId.
     */
    public fun openDeviceDetailsViewPagerFragment(deviceListType: DevicesListType,
        deviceDetail: CommonDeviceDetails?, userId: String, sessionData: String = ""): NavDirections =
        PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType,
        deviceDetail, userId, sessionData)

    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

    public fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    public fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    public fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    /**
     * Takes six required strings and forwards them in the same order. Swapping two arguments would
     * still compile, because they share the type String.
     */
    public fun openRTCContainerFragment(rtcConnectionJson: String, rtcResourceId: String,
        rtcLoggedOnUser: String, rtcInitialRoute: String, rtcExitMode: String, rtcActionType: String):
        NavDirections =
        PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson,
        rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    /**
     * actionType is a RAPSupportedActions value forwarded unchanged with the three strings. No
     * check is made here that webSocketUrl or resID are non-empty.
     */
    public fun openCmdConsoleFragment(webSocketUrl: String, resID: String, resPlatform: String,
        actionType: RAPSupportedActions): NavDirections =
        PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl, resID, resPlatform,
        actionType)
  }
}
