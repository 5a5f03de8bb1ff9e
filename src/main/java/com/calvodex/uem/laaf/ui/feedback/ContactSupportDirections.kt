/*
 * Exposes post-login tablet navigation directions to the feedback package by delegation. Each
 * companion function passes its arguments, in the same order, to the same-named function of
 * PostLoginNavigationTabletDirections and returns that result with an inferred type. No state is
 * held here. The only logic of its own is the default values that three functions fill in when the
 * caller omits an argument.
 */
package com.calvodex.uem.laaf.ui.feedback

import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.module.rap.action.RAPSupportedActions

/**
 * The private constructor blocks instances, so these functions are reached only through the
 * companion, as ContactSupportDirections.openX(...).
 */
class ContactSupportDirections private constructor() {
	companion object {
		/**
		 * The first three parameters are all String and are forwarded by position, so passing them
		 * in the wrong order still compiles and only shows up at the destination.
		 */
		fun openCmdConsoleFragment(
			webSocketUrl: String,
			resID: String,
			resPlatform: String,
			actionType: RAPSupportedActions
		) = PostLoginNavigationTabletDirections.openCmdConsoleFragment(
			webSocketUrl, resID, resPlatform, actionType
		)

		/**
		 * All six parameters are String and are forwarded by position, so the compiler will not
		 * catch swapped arguments here.
		 */
		fun openRTCContainerFragment(
			rtcConnectionJson: String,
			rtcResourceId: String,
			rtcLoggedOnUser: String,
			rtcInitialRoute: String,
			rtcExitMode: String,
			rtcActionType: String
		) = PostLoginNavigationTabletDirections.openRTCContainerFragment(
			rtcConnectionJson, rtcResourceId, rtcLoggedOnUser, rtcInitialRoute, rtcExitMode, rtcActionType
		)

		fun openDeployPatchFragment(originScreen: String) =
			PostLoginNavigationTabletDirections.openDeployPatchFragment(originScreen)

		fun openEmptyFragment(descriptionFragment: Int) =
			PostLoginNavigationTabletDirections.openEmptyFragment(descriptionFragment)

		/**
		 * deviceDetail may be null and is passed on unchanged. When the caller leaves out
		 * sessionData, this wrapper's default is used, so the delegate always receives an explicit
		 * value.
		 */
		fun openDeviceDetailsViewPagerFragment(
			deviceListType: DevicesListType,
			deviceDetail: CommonDeviceDetails?,
			userId: String,
			sessionData: String = ""
		) = PostLoginNavigationTabletDirections.openDeviceDetailsViewPagerFragment(
			deviceListType, deviceDetail, userId, sessionData
		)

		fun openPatchDetailFragment() = PostLoginNavigationTabletDirections.openPatchDetailFragment()

		fun openSupportedPatchDetailFragment() =
			PostLoginNavigationTabletDirections.openSupportedPatchDetailFragment()

		fun openItemChooserFragment() = PostLoginNavigationTabletDirections.openItemChooserFragment()

		/**
		 * listData, softwareId and softwareName are all String and are forwarded by position, so
		 * their order must match the delegate's.
		 */
		fun openSoftwareViewPagerFragment(
			softwareViewType: SoftwareViewType,
			listData: String,
			softwareId: String,
			softwareName: String
		) = PostLoginNavigationTabletDirections.openSoftwareViewPagerFragment(
			softwareViewType, listData, softwareId, softwareName
		)


		fun goToConfigDetailsViewPagerFragment(configDetailData: String) =
			PostLoginNavigationTabletDirections.goToConfigDetailsViewPagerFragment(configDetailData)

		fun openRemoteControlSettings() = PostLoginNavigationTabletDirections.openRemoteControlSettings()

		fun openRCHistoryDetailsFragment() =
			PostLoginNavigationTabletDirections.openRCHistoryDetailsFragment()

		/**
		 * The default of true is applied here when the caller gives no argument, and only then is
		 * the call forwarded.
		 */
		fun openNotificationFragment(
			toShowInSplitViewForTablet: Boolean = true
		) = PostLoginNavigationTabletDirections.openNotificationFragment(toShowInSplitViewForTablet)

		fun actionNotificationFragmentToSoftwareFragment() =
			PostLoginNavigationTabletDirections.actionNotificationFragmentToSoftwareFragment()

		fun actionNotificationFragmentToPatchesFragment() =
			PostLoginNavigationTabletDirections.actionNotificationFragmentToPatchesFragment()

		fun actionNotificationFragmentToConfigFragment() =
			PostLoginNavigationTabletDirections.actionNotificationFragmentToConfigFragment()

		/**
		 * When the caller omits initialConfigSubview, this wrapper supplies -1 before forwarding.
		 */
		fun actionBackStageFragmentToNavigationPatchDeployments(
			initialConfigSubview: Int = -1
		) = PostLoginNavigationTabletDirections.actionBackStageFragmentToNavigationPatchDeployments(initialConfigSubview)

		fun openPatchDeploymentsDetailFragment() =
			PostLoginNavigationTabletDirections.openPatchDeploymentsDetailFragment()

		fun actionPatchConfigToTabletFilterFragment() =
			PostLoginNavigationTabletDirections.actionPatchConfigToTabletFilterFragment()

		/**
		 * Like the other no-argument functions, these only return the delegate's directions and
		 * add no values of their own.
		 */
		fun openAPDDetailFragment() = PostLoginNavigationTabletDirections.openAPDDetailFragment()
		fun openTestGroupDetailFragment() = PostLoginNavigationTabletDirections.openTestGroupDetailFragment()
		fun openServerSettingsFragment() = PostLoginNavigationTabletDirections.openServerSettingsFragment()
		fun openPrivacyAndSecurityFragment() =
			PostLoginNavigationTabletDirections.openPrivacyAndSecurityFragment()

		fun openContactUsFragment() = PostLoginNavigationTabletDirections.openContactUsFragment()
		fun openAboutUsFragment() = PostLoginNavigationTabletDirections.openAboutUsFragment()
	}
}
