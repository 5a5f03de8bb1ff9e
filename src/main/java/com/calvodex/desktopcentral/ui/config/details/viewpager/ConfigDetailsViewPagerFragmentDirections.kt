/*
 * Builds the NavDirections objects that the config-details view pager screen hands to a
 * NavController to move to other destinations. Only the route to the filter fragment is defined
 * here: a private data class carries its action id and packs its three arguments into a Bundle
 * each time `arguments` is read. Every other companion function passes its parameters unchanged to
 * the matching PostLoginNavigationTabletDirections function, so those routes and their argument
 * keys live there. The private constructor means callers reach these directions only through the
 * companion functions.
 */
package com.calvodex.desktopcentral.ui.config.details.viewpager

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

/**
 * Holds no state of its own; it serves only as a namespace for the companion factories below.
 */
class ConfigDetailsViewPagerFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with equal filter, provider and software id compare equal.
   * It is private, so callers only ever see it as NavDirections.
   */
  private data class ActionConfigDetailExecStatusToFilterFragment(
    public val deviceFilter: DeviceFilters,
    public val deviceFilterOption: DeviceFilterProvider,
    public val softwareId: String? = null,
  ) : NavDirections {
    /**
     * The NavController resolves this action id from the current destination, so the action must
     * exist on the destination that navigates with it.
     */
    public override val actionId: Int = R.id.action_configDetailExecStatus_to_filterFragment

    /**
     * A fresh Bundle is built on every read. The keys "deviceFilter", "deviceFilterOption" and
     * "softwareId" must match the argument names the destination reads back.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the declared class, not the runtime instance. Parcelable is tried
        // first, so a type that implements both interfaces is always stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
          result.putParcelable("deviceFilter", this.deviceFilter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
          result.putSerializable("deviceFilter", this.deviceFilter as Serializable)
        } else {
          // The type check happens only when the arguments are read, at navigation time. So a type
          // that implements neither interface fails there, not when the direction is created.
          throw UnsupportedOperationException(DeviceFilters::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The same Parcelable-then-Serializable choice as for deviceFilter, under its own key.
        if (Parcelable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
          result.putParcelable("deviceFilterOption", this.deviceFilterOption as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
          result.putSerializable("deviceFilterOption", this.deviceFilterOption as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceFilterProvider::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key is always written. A null softwareId is stored as a null value rather than being
        // left out.
        result.putString("softwareId", this.softwareId)
        return result
      }
  }

  public companion object {
    /**
     * softwareId defaults to null, so a caller without a software context can pass only the two
     * filter arguments.
     */
    public fun actionConfigDetailExecStatusToFilterFragment(deviceFilter: DeviceFilters,
        deviceFilterOption: DeviceFilterProvider, softwareId: String? = null): NavDirections =
        ActionConfigDetailExecStatusToFilterFragment(deviceFilter, deviceFilterOption, softwareId)

    /**
     * This and every later function return exactly what the PostLoginNavigationTabletDirections
     * call returns. Callers on this screen can therefore use these global routes without importing
     * that class.
     */
    public fun openCmdConsoleFragment(webSocketUrl: String, resID: String, resPlatform: String,
        actionType: RAPSupportedActions): NavDirections =
        PostLoginNavigationTabletDirections.openCmdConsoleFragment(webSocketUrl, resID, resPlatform,
        actionType)

    public fun openRTCContainerFragment(rtcConnectionJson: String, rtcResourceId: String,
        rtcLoggedOnUser: String, rtcInitialRoute: String, rtcExitMode: String, rtcActionType: String):
        NavDirections =
        PostLoginNavigationTabletDirections.openRTCContainerFragment(rtcConnectionJson, rtcResourceId,
        rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType)

    public fun openDeployPatchFragment(originScreen: String): NavDirections =
        PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

    public fun openEmptyFragment(descriptionFragment: Int): NavDirections =
        PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

    /**
     * deviceDetail may be null. When the caller omits sessionData, an empty string is forwarded.
     */
    public fun openDeviceDetailsViewPagerFragment(deviceListType: DevicesListType, deviceDetail: CommonDeviceDetails?, userId: String, sessionData: String = ""): NavDirections =
        PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(deviceListType,
        deviceDetail, userId, sessionData)

    public fun openPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openPatchDetailFragment()

    public fun openSupportedPatchDetailFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

    public fun openItemChooserFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openItemChooserFragment()

    public fun openSoftwareViewPagerFragment(softwareViewType: SoftwareViewType, listData: String,
        softwareId: String, softwareName: String): NavDirections =
        PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(softwareViewType, listData,
        softwareId, softwareName)

    public fun goToConfigDetailsViewPagerFragment(configDetailData: String): NavDirections =
        PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

    public fun openRemoteControlSettings(): NavDirections =
        PostLoginNavigationTabletDirections.openRemoteControlSettings()

    public fun openRCHistoryDetailsFragment(): NavDirections =
        PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

    /**
     * If no value is given, true is forwarded, for example openNotificationFragment() passes true.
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
     * When no subview is given, -1 is forwarded as initialConfigSubview.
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
  }
}
