/*
 * Builds the More screen's list of expandable navigation entries and publishes it through a
 * StateFlow for the screen to collect. Visibility flags combine the ids in
 * NavMenuProvider.moreNavList with UserPermission checks, and two of them read state held by
 * PatchActionHelper and AgentUninstallOTPHelper. buildNavItems reads every flag, assembles parents
 * and their children in a fixed order, and replaces the whole list in one assignment. The init
 * block builds the list first and then asks both helpers for their settings, so refreshItems is
 * the way to rebuild against whatever those helpers hold later. updateItem swaps one top-level
 * entry by id without rebuilding.
 */
package com.calvodex.desktopcentral.ui.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.desktopcentral.PostLoginNavigationTabletDirections
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.constants.AppConstants
import com.calvodex.desktopcentral.core.userscope.NavMenuProvider
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.permission.UserPermission.Module
import com.calvodex.uem.laaf.core.permission.UserPermission.Permission
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.somcore.agentuninstallotp.AgentUninstallOTPHelper
import com.calvodex.uem.uisdk.expandablerecyclerview.ExpandableItem
import com.calvodex.uem.uisdk.tablet.TabletUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Builds the entries of the More screen as an expandable list. Each entry is kept or dropped by
 * flags, most of which are worked out once, when the instance is created.
 */
class BackStageViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts empty until init runs buildNavItems. Only buildNavItems and updateItem write to it,
     * and each assigns a whole new list, so collectors get every change as a new value.
     */
    private val _items = MutableStateFlow<List<ExpandableItem>>(emptyList())
    /**
     * Read-only view for the screen, so outside code cannot replace the list.
     */
    val items: StateFlow<List<ExpandableItem>> = _items.asStateFlow()

    /**
     * Most of these flags are plain vals, so they are read only once. refreshItems rebuilds the list
     * with the same values for those, and a later change in permissions only shows in a new
     * instance.
     */
    private val ids = NavMenuProvider.moreNavList.map { it.id }.toSet()

    /**
     * Shown only when the navigation menu provider lists the software destination, with no
     * permission check here.
     */
    private val toShowSoftware = ids.contains(R.id.navigation_software)
    /**
     * Needs both the menu id and read access to patch management. Because && short-circuits, the
     * permission is not checked when the id is absent.
     */
    private val toShowDeployments = ids.contains(com.calvodex.uem.patchcore.R.id.patchDeploymentsFragment) &&
            UserPermission.checkUserPermission(Permission.READ, Module.PATCH_MGMT)
    /**
     * Like the software flag, this depends only on the menu id.
     */
    private val toShowRCHistory = ids.contains(R.id.remoteControlHistory)
    private val toShowRCSettings = ids.contains(R.id.remoteControlSettings)
    /**
     * A getter, so it is read again on each build. Only an exact true shows the test-and-approve
     * child.
     */
    private val toShowPatchApprove: Boolean
        get() = PatchActionHelper.manualPatchApproval == true
    /**
     * Also a getter. It needs both the server-side check and write access to SOM.
     */
    private val toShowAgentUninstallOTP: Boolean
        get() = AgentUninstallOTPHelper.canShowServerSpecificOTP() &&
            UserPermission.checkUserPermission(Permission.WRITE, Module.SOM)
    /**
     * A demo server hides enrollment even when the user has write permission.
     */
    private val toShowMDMEnrollment = !DataVault.isDemoServer &&
            UserPermission.checkUserPermission(Permission.WRITE, Module.MDM_ENROLLMENT)
    private val toShowMDMDevices =
        UserPermission.checkUserPermission(Permission.READ, Module.MDM_INVENTORY)
    /**
     * Also controls two children, groups and users.
     */
    private val hasMDMGroupMgmtReadAccess =
        UserPermission.checkUserPermission(Permission.READ, Module.MDM_GROUP_MGMT)
    /**
     * The MDM parent appears if any one of its child conditions holds. Each true flag adds at
     * least one child, so this parent is never added empty.
     */
    private val toShowMDMOnboarding = toShowMDMEnrollment || toShowMDMDevices ||
            hasMDMGroupMgmtReadAccess

    /**
     * buildNavItems runs before the helper calls, so the first list uses whatever
     * PatchActionHelper and AgentUninstallOTPHelper held at that moment.
     */
    init {
        buildNavItems()
        // Passing viewModelScope means any coroutine the helper starts there is cancelled when
        // this ViewModel is cleared.
        PatchActionHelper.getApprovalSettings(viewModelScope)
        AgentUninstallOTPHelper.getAgentSecuritySettings(application.applicationContext, viewModelScope, null)
    }

    /**
     * Only top-level items are compared. If no id matches, an equal list is still assigned; if
     * several share the id, all are replaced. The next buildNavItems discards these changes.
     */
    fun updateItem(updatedItem: ExpandableItem) {
        _items.value = _items.value.map { item ->
            if (item.id == updatedItem.id) updatedItem else item
        }
    }

    /**
     * Re-reads the getter flags (patch approve, agent uninstall OTP) and discards any changes made
     * through updateItem.
     */
    fun refreshItems() = buildNavItems()

    /**
     * Entry order is fixed: MDM onboarding, deployments, notifications, software, remote history,
     * remote settings, agent uninstall OTP, settings. Notifications and settings are added
     * unconditionally, so the list always has at least two entries.
     */
    private fun buildNavItems() {
        // The context is used only for its resources, to decide between the tablet and phone
        // directions.
        val context = getApplication<Application>().applicationContext
        val items = buildList {
            if (toShowMDMOnboarding) {
                add(
                    ExpandableItem.Parent(
                        id = AppConstants.BackStageFragment.MDM_ONBOARDING,
                        titleRes = R.string.title_mdm_onboarding,
                        iconRes = com.calvodex.uem.mdmcore.R.drawable.ic_mobile,
                        content = buildList {
                            // Enrollment child: needs enrollment write access and a non-demo
                            // server.
                            if (toShowMDMEnrollment) {
                                add(
                                    ExpandableItem.Child(
                                        titleRes = com.calvodex.uem.mdmcore.R.string.mdmcore_enrollment,
                                        navDirections = BackStageFragmentDirections.actionBackStageFragmentToMdmEnrollmentFragment()
                                    )
                                )
                            }
                            // Devices opens the shared devices destination, preselected to the
                            // mobile-devices view type.
                            if (toShowMDMDevices) {
                                add(
                                    ExpandableItem.Child(
                                        titleRes = com.calvodex.uem.mdmcore.R.string.mdmfw_group_device_count,
                                        navDirections = BackStageFragmentDirections.actionBackStageFragmentToDevicesFragment(
                                            selectedViewType = DevicesListType.MOBILE_DEVICES.id
                                        )
                                    )
                                )
                            }
                            if (hasMDMGroupMgmtReadAccess) {
                                add(
                                    ExpandableItem.Child(
                                        titleRes = com.calvodex.uem.mdmcore.R.string.mdmfw_group_groups,
                                        navDirections = BackStageFragmentDirections.actionBackStageFragmentToMdmGroupsFragment()
                                    )
                                )
                                // The users child has no flag of its own and is shown whenever the
                                // groups child is.
                                add(
                                    ExpandableItem.Child(
                                        titleRes = com.calvodex.uem.mdmcore.R.string.mdm_users,
                                        navDirections = BackStageFragmentDirections.actionBackStageFragmentToMdmUsersFragment()
                                    )
                                )
                            }
                        }
                    )
                )
            }
            // The deployment children below are not checked separately; the parent's flag gates
            // all of them.
            if (toShowDeployments) {
                add(
                    ExpandableItem.Parent(
                        id = AppConstants.BackStageFragment.DEPLOYMENTS,
                        titleRes = R.string.title_deployments,
                        iconRes = com.calvodex.uem.patchcore.R.drawable.ic_patch_deployment,
                        content = buildList {
                            // All three deployment children open the same destination and differ
                            // only in initialConfigSubview (1, 0, 2). Each value must stay paired with
                            // its title.
                            add(
                                ExpandableItem.Child(
                                    titleRes = com.calvodex.uem.patchcore.R.string.pmpcore_apd_title,
                                    navDirections = BackStageFragmentDirections.actionBackStageFragmentToNavigationPatchDeployments(
                                        initialConfigSubview = 1
                                    )
                                )
                            )
                            add(
                                ExpandableItem.Child(
                                    titleRes = com.calvodex.uem.patchcore.R.string.pmpcore_manual_patch_deployments_title,
                                    navDirections = BackStageFragmentDirections.actionBackStageFragmentToNavigationPatchDeployments(
                                        initialConfigSubview = 0
                                    )
                                )
                            )
                            // The only conditional deployment child. When it is off, the parent
                            // has exactly two children.
                            if (toShowPatchApprove) {
                                add(
                                    ExpandableItem.Child(
                                        titleRes = com.calvodex.uem.patchcore.R.string.pmpcore_test_and_approve_title,
                                        navDirections = BackStageFragmentDirections.actionBackStageFragmentToNavigationPatchDeployments(
                                            initialConfigSubview = 2
                                        )
                                    )
                                )
                            }
                        }
                    )
                )
            }
            // Always present. fireClickNav is true here, as for remote settings, but not for the
            // other parents.
            add(
                ExpandableItem.Parent(
                    id = AppConstants.BackStageFragment.NOTIFICATION,
                    titleRes = R.string.title_notifications,
                    iconRes = com.calvodex.uem.notificationcore.R.drawable.ic_notifications,
                    fireClickNav = true,
                    navDirections = if (TabletUtils.isTablet(context.resources)) {
                        PostLoginNavigationTabletDirections.openNotificationFragment()
                    } else {
                        BackStageFragmentDirections.actionBackStageFragmentToNotificationFragment()
                    }
                )
            )
            // Software always has the same four children when shown. The first uses the action's
            // default arguments, and the others pass a view type with a null argument.
            if (toShowSoftware) {
                add(
                    ExpandableItem.Parent(
                        id = AppConstants.BackStageFragment.SOFTWARE,
                        titleRes = R.string.title_software,
                        iconRes = R.drawable.ic_more_software,
                        content = listOf(
                            ExpandableItem.Child(
                                titleRes = R.string.title_software_all_software,
                                navDirections = BackStageFragmentDirections.actionBackStageFragmentToNavigationSoftware()
                            ),
                            ExpandableItem.Child(
                                titleRes = R.string.title_software_managed_license,
                                navDirections = BackStageFragmentDirections.actionBackStageFragmentToNavigationSoftware(
                                    softwareViewType = SoftwareViewType.LicensedSoftware(null)
                                )
                            ),
                            ExpandableItem.Child(
                                titleRes = R.string.title_software_prohibited_software,
                                navDirections = BackStageFragmentDirections.actionBackStageFragmentToNavigationSoftware(
                                    softwareViewType = SoftwareViewType.ProhibitedSoftware(null)
                                )
                            ),
                            ExpandableItem.Child(
                                titleRes = R.string.title_software_software_metering,
                                navDirections = BackStageFragmentDirections.actionBackStageFragmentToNavigationSoftware(
                                    softwareViewType = SoftwareViewType.SoftwareMetering(null)
                                )
                            )
                        )
                    )
                )
            }
            // Gated only by the menu id, and it has no children.
            if (toShowRCHistory) {
                add(
                    ExpandableItem.Parent(
                        id = AppConstants.BackStageFragment.REMOTE_CONTROL_HISTORY,
                        titleRes = R.string.title_remote_history,
                        iconRes = com.calvodex.uem.toolscore.R.drawable.nav_history_unselected,
                        navDirections = BackStageFragmentDirections.actionBackStageFragmentToRemoteControlHistory()
                    )
                )
            }
            // Chooses tablet or phone directions with the same test as notifications.
            if (toShowRCSettings) {
                add(
                    ExpandableItem.Parent(
                        id = AppConstants.BackStageFragment.REMOTE_CONTROL_SETTINGS,
                        titleRes = R.string.title_remote_settings,
                        iconRes = com.calvodex.uem.toolscore.R.drawable.ic_nav_rc_settings,
                        fireClickNav = true,
                        navDirections = if (TabletUtils.isTablet(context.resources)) {
                            PostLoginNavigationTabletDirections.openRemoteControlSettings()
                        } else {
                            BackStageFragmentDirections.actionBackStageFragmentToRemoteControlSettings()
                        }
                    )
                )
            }
            // A getter flag, so refreshItems can add or remove this entry after the helper's
            // settings change.
            if (toShowAgentUninstallOTP) {
                add(
                    ExpandableItem.Parent(
                        id = AppConstants.BackStageFragment.AGENT_UNINSTALL_OTP,
                        titleRes = R.string.title_agent_uninstall_otp,
                        iconRes = com.calvodex.uem.somcore.R.drawable.ic_more_agent_uninstall_otp,
                        navDirections = null
                    )
                )
            }
            // Settings is added unconditionally and is always the last entry.
            add(
                ExpandableItem.Parent(
                    id = AppConstants.BackStageFragment.SETTINGS,
                    titleRes = R.string.title_settings,
                    iconRes = com.calvodex.uem.uisdk.R.drawable.nav_settings_unselected,
                    navDirections = BackStageFragmentDirections.actionBackStageFragmentToSettingsFragment()
                )
            )
        }
        // Published in one assignment after the whole list is built, so collectors never see a
        // partly built list.
        _items.value = items
    }
}
