/*
 * Converts device actions into list-item models and controls which action menu items are visible
 * according to the user's permissions. getPositionsToSeparate turns a mixed list of module actions
 * into display models and sets a separator where the action type changes. getActionFor maps a
 * tapped menu id back to an action. The enable* methods only reveal items, hide actionsMenu, or
 * promote items to the app bar, so the menu is expected to inflate with items hidden. Every id
 * they look up must exist in the passed menu, because the result of findItem is dereferenced
 * directly.
 */
package com.calvodex.desktopcentral.helper.actions

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Menu
import android.view.MenuItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import com.calvodex.uem.framework.coreactions.ActionsInterface
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.som.actionutil.SOMSupportedActions
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.inventory.helper.InventoryActionEnumTypes
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.patchcore.actions.PatchActionHelper
import com.calvodex.uem.somcore.actions.SOMActionHelper
import com.calvodex.uem.toolscore.actions.ToolsActionHelper
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails
import com.calvodex.uem.uisdk.dto.ListItemDetails
import kotlin.collections.getOrNull

object ActionHelper {

    /**
     * Get the Position to draw the separator in view
     * @param list is the list of Actions
     * @param context is using for getting String resource value
     * **/
    fun getPositionsToSeparate(context: Context, list: List<ActionsInterface>) : List<ActionsListItemDetails>{
        // Runtime class of the previous action; a change of class from one item to the next marks
        // a group boundary.
        var savedClass: Class<out ActionsInterface>? = null
        return buildList {
            list.forEachIndexed { index, actionsInterface ->
                val listItem = actionsInterface::class.java
                // At index 0 savedClass is still null, so it takes the first item's class. From
                // then on the assignment below has already filled it, so this line changes
                // nothing.
                savedClass = savedClass ?: if (index == 0) listItem else savedClass
                // When the class changes, the separator goes on the item added just before, so it
                // draws after the last item of the previous group. Example: for [LOCK, RESTART,
                // INSTALL_AGENT], index 2 differs from RAP, so item 1 gets separator = true.
                // getOrNull(index-1) lines up only because each iteration adds exactly one item.
                if (savedClass != null && savedClass != listItem){
                    this.getOrNull(index-1)?.separator = true
                }
                savedClass = listItem

                // Each module's helper builds its own model. For RAP actions the flag is true only
                // for POWERSHELL, TERMINAL, REMOTE_CONTROL, REMOTE_VIEW and
                // DISCONNECT_REMOTE_VIEW. Any other action type gets its localized display name,
                // no end icon and no separator. The last item keeps whatever separator its helper
                // set.
                add(
                when(actionsInterface){
                    is SOMSupportedActions ->
                        SOMActionHelper.getActionModelToListModel(context, actionsInterface)
                    is RAPSupportedActions ->
                        ToolsActionHelper.getActionModelToListModel(actionsInterface, actionsInterface == RAPSupportedActions.POWERSHELL || actionsInterface == RAPSupportedActions.TERMINAL || actionsInterface == RAPSupportedActions.REMOTE_CONTROL || actionsInterface == RAPSupportedActions.REMOTE_VIEW || actionsInterface == RAPSupportedActions.DISCONNECT_REMOTE_VIEW)
                    is InventoryActionEnumTypes ->
                        getActionModelToListModel(context, actionsInterface)
                    is PMPSupportedActions ->
                            PatchActionHelper.getPatchActionListModelForDevices(context, actionsInterface)
                    else ->
                        ActionsListItemDetails(actionsInterface.actionItemId, ListItemDetails(getLocalString(context, actionsInterface.actionDisplayName), endIcon = null), separator = false)
                })
            }
        }
    }

    /**
     * Get Inventory Action Model to List Item Model
     * To display action on list inside a menu as popup.
     * @param item : InventoryActionEnumTypes
     * @param isSeparator added the additional property for only over flow menu need to display separator after Display Title
     * **/
    fun getActionModelToListModel(context: Context, item: InventoryActionEnumTypes, isSeparator: Boolean = false): ActionsListItemDetails {
        // The primary text is always the inventory scan summary string, whatever the item, and the
        // end icon comes from actionInfoIcon. isSeparator defaults to false, so only callers that
        // pass it get a separator.
        return ActionsListItemDetails(actionItemId = item.actionItemId,
            itemDetails = ListItemDetails(primaryText = context.getString(R.string.inventory_scan_summary), endIcon = item.actionInfoIcon()), separator = isSeparator
        )
    }

    /**
     * Inventory Action Enum class extension function to get the drawable value
     * **/
    fun InventoryActionEnumTypes.actionInfoIcon(): Int = when (this) {
        // The when has no else branch, so it compiles only while INVENTORY_SCAN is the sole case.
        // Any new case needs its own branch here.
        InventoryActionEnumTypes.INVENTORY_SCAN ->
            R.drawable.ic_inv_scan
    }

    /**
     * Reverses the menu setup: each action menu id maps to the enum constant that the list and
     * action code use.
     */
    fun getActionFor(menuId: Int): ActionsInterface {
        return when(menuId) {
            R.id.wakeOnLanMenu -> {
                RAPSupportedActions.WAKE_ON_LAN
            }
            R.id.lockMenu -> {
                RAPSupportedActions.LOCK
            }
            R.id.restartMenu -> {
                RAPSupportedActions.RESTART
            }
            R.id.shutdownMenu -> {
                RAPSupportedActions.SHUTDOWN
            }
            R.id.hibernateMenu -> {
                RAPSupportedActions.HIBERNATE
            }
            R.id.standByMenu -> {
                RAPSupportedActions.STAND_BY
            }
            R.id.remoteControlMenu -> {
                RAPSupportedActions.REMOTE_CONTROL
            }
            R.id.logOffAllUserMenu -> {
                RAPSupportedActions.LOG_OFF_ALL_USERS
            }
            R.id.installMenu -> {
                SOMSupportedActions.INSTALL_AGENT
            }
            R.id.uninstallMenu -> {
                SOMSupportedActions.UNINSTALL_AGENT
            }
            R.id.removeComputerMenu -> {
                SOMSupportedActions.REMOVE_AGENT
            }
            R.id.deviceApproveMenu -> {
                SOMSupportedActions.DEVICE_APPROVE
            }
            R.id.deviceDeclineMenu -> {
                SOMSupportedActions.DEVICE_DECLINE
            }
            R.id.patchScan -> {
                PMPSupportedActions.PATCH_SCAN
            }
            R.id.patchScanAll -> {
                PMPSupportedActions.PATCH_SCAN_ALL
            }
            R.id.deployPatch -> {
                PMPSupportedActions.DEPLOY_PATCH
            }
            // Both invScanMenu and any id without a branch return INVENTORY_SCAN, so an unmatched
            // id is treated as an inventory scan rather than failing.
            R.id.invScanMenu -> {
                InventoryActionEnumTypes.INVENTORY_SCAN
            }
            else -> InventoryActionEnumTypes.INVENTORY_SCAN
        }
    }

    /**
     * Only sets items visible, except deployPatch. A module missing from permissionsList leaves
     * its items as inflated. With deviceListType null, nothing is promoted to the app bar.
     */
    fun enableActionIn(menu : Menu, permissionsList: List<UserPermission.Module>, deviceListType: DevicesListType? = null) {
        if(permissionsList.contains(UserPermission.Module.TOOLS) || permissionsList.contains(UserPermission.Module.TOOLS_COMMON) || permissionsList.contains(
                UserPermission.Module.TOOLS_PM)){
            menu.findItem(R.id.lockMenu).isVisible = true
            menu.findItem(R.id.restartMenu).isVisible = true
            menu.findItem(R.id.shutdownMenu).isVisible = true
            menu.findItem(R.id.standByMenu).isVisible = true
            menu.findItem(R.id.hibernateMenu).isVisible = true
            menu.findItem(R.id.logOffAllUserMenu).isVisible = true
            menu.findItem(R.id.wakeOnLanMenu).isVisible = true
            // Restart, and shutdown just below, are promoted for the same five list types: all,
            // inventory scan, patch all systems, patch scan and reboot pending.
            if (
                deviceListType == DevicesListType.ALL_COMPUTERS ||
                deviceListType == DevicesListType.INVENTORY_SCAN_COMPUTERS ||
                deviceListType == DevicesListType.PATCH_ALL_SYSTEMS ||
                deviceListType == DevicesListType.PATCH_SCAN_COMPUTERS ||
                deviceListType == DevicesListType.REBOOT_PENDING_COMPUTERS
            )
                menu.findItem(R.id.restartMenu).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            if(deviceListType == DevicesListType.ALL_COMPUTERS || deviceListType == DevicesListType.PATCH_ALL_SYSTEMS ||
                deviceListType == DevicesListType.PATCH_SCAN_COMPUTERS ||deviceListType == DevicesListType.REBOOT_PENDING_COMPUTERS ||
                deviceListType == DevicesListType.INVENTORY_SCAN_COMPUTERS )
                menu.findItem(R.id.shutdownMenu).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            // Wake on LAN is promoted only for all, inventory scan and reboot-pending lists.
            if (deviceListType == DevicesListType.ALL_COMPUTERS || deviceListType == DevicesListType.INVENTORY_SCAN_COMPUTERS ||
                deviceListType == DevicesListType.REBOOT_PENDING_COMPUTERS)
                menu.findItem(R.id.wakeOnLanMenu).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        // deployPatch is set both ways: visible only for PATCH_ALL_SYSTEMS, and hidden for every
        // other list type, including null.
        if(permissionsList.contains(UserPermission.Module.PATCH_MGMT)){
            menu.findItem(R.id.patchScanAll).isVisible = true
            menu.findItem(R.id.patchScan).isVisible = true
            menu.findItem(R.id.deployPatch).isVisible = deviceListType == DevicesListType.PATCH_ALL_SYSTEMS
            if(deviceListType == DevicesListType.PATCH_ALL_SYSTEMS || deviceListType == DevicesListType.PATCH_SCAN_COMPUTERS ||
                deviceListType == DevicesListType.REBOOT_PENDING_COMPUTERS )
                menu.findItem(R.id.patchScan).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            if (deviceListType == DevicesListType.PATCH_ALL_SYSTEMS)
                menu.findItem(R.id.deployPatch).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        // SOM items are revealed but never promoted, so they stay in the overflow.
        if(permissionsList.contains(UserPermission.Module.SOM)){
            menu.findItem(R.id.installMenu).isVisible = true
            menu.findItem(R.id.uninstallMenu).isVisible = true
            menu.findItem(R.id.removeComputerMenu).isVisible = true
        }
        // The inventory scan is promoted only on the all-computers and inventory-scan lists.
        if(permissionsList.contains(UserPermission.Module.INVENTORY)) {
            menu.findItem(R.id.invScanMenu).isVisible = true
            if (deviceListType == DevicesListType.ALL_COMPUTERS || deviceListType == DevicesListType.INVENTORY_SCAN_COMPUTERS)
                menu.findItem(R.id.invScanMenu).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    /**
     * Reads WRITE permission directly instead of taking a list. TOOLS_PM reveals only shutdown and
     * restart, with restart promoted. PATCH_MGMT reveals both patch scans, with patchScan
     * promoted.
     */
    fun enableRebootPendingViewMenuActions(menu : Menu) {
        if(UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOLS_PM)) {
            menu.findItem(R.id.shutdownMenu).isVisible = true
            menu.findItem(R.id.restartMenu).isVisible = true
            menu.findItem(R.id.restartMenu).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        if(UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.PATCH_MGMT)) {
            menu.findItem(R.id.patchScanAll).isVisible = true
            menu.findItem(R.id.patchScan).isVisible = true
            menu.findItem(R.id.patchScan).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    /**
     * Each branch touches only the items for its list type. REBOOT_PENDING, WAITING_FOR_APPROVAL
     * and MOBILE_DEVICES hide actionsMenu.
     */
    fun enableDetailsMenuActionFor(menu: Menu, deviceListType: DevicesListType, missingPatchesCount: Int) {
        when(deviceListType) {
            DevicesListType.ALL_COMPUTERS -> {
                menu.findItem(R.id.remoteControlMenu).isVisible = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOL_RDS)
            }
            DevicesListType.REBOOT_PENDING_COMPUTERS -> {
                menu.findItem(R.id.restartMenu).isVisible = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOLS_PM)
                menu.findItem(R.id.actionsMenu).isVisible = false
            }
            // deployPatch shows only when patches are missing and the user has write access. With
            // missingPatchesCount 0 it is hidden even with PATCH_MGMT write; with 3 it follows the
            // permission.
            DevicesListType.PATCH_ALL_SYSTEMS ->
                menu.findItem(R.id.deployPatch).isVisible = missingPatchesCount > 0 && UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.PATCH_MGMT)

            DevicesListType.PATCH_SCAN_COMPUTERS -> {
                menu.findItem(R.id.patchScan).isVisible = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.PATCH_MGMT)
            }
            DevicesListType.INVENTORY_SCAN_COMPUTERS -> {
                menu.findItem(R.id.invScanMenu).isVisible = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.INVENTORY)
            }
            DevicesListType.WAITING_FOR_APPROVAL_COMPUTERS, DevicesListType.MOBILE_DEVICES -> {
                menu.findItem(R.id.actionsMenu).isVisible = false
            }
        }
    }

    /**
     * Approve and decline need ADMIN on SOM, a higher bar than the WRITE used elsewhere.
     */
    fun enableWFASOMActionIn(menu: Menu){
        if(UserPermission.checkUserPermission(UserPermission.Permission.ADMIN, UserPermission.Module.SOM)) {
            menu.findItem(R.id.deviceApproveMenu).isVisible = true
            menu.findItem(R.id.deviceDeclineMenu).isVisible = true
        }
    }

    /**
     * True when any one module grants write access. The checks short-circuit, so later ones run
     * only while earlier ones are false.
     */
    fun isUserEntitledToPerformDeviceAction() = (isUserEntitledToPerformToolsAction() || isUserEntitledToPerformToolsRDSAction() || isUserEntitledToPerformSoMAction() || isUserEntitledToPerformPatchAction() || isUserEntitledToPerformInventoryAction())

    private fun isUserEntitledToPerformSoMAction() = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.SOM)

    /**
     * Write access to either TOOLS or TOOLS_COMMON is enough.
     */
    fun isUserEntitledToPerformToolsAction() = UserPermission.checkUserPermission(
        UserPermission.Permission.WRITE,
        UserPermission.Module.TOOLS
    ) || UserPermission.checkUserPermission(
        UserPermission.Permission.WRITE,
        UserPermission.Module.TOOLS_COMMON
    )

    fun isUserEntitledToPerformToolsRDSAction() = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOL_RDS)

    fun isUserEntitledToPerformPatchAction() = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.PATCH_MGMT)

    fun isUserEntitledToPerformInventoryAction() = UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.INVENTORY)

    /**
     * The getter rebuilds the list on every access, so it reflects current permissions. Its module
     * values match those enableActionIn checks, so it can be passed there directly.
     */
    val userPermissionList get() = buildList {
        if (isUserEntitledToPerformSoMAction())
            add(UserPermission.Module.SOM)
         if (isUserEntitledToPerformToolsRDSAction())
            add(UserPermission.Module.TOOL_RDS)
         // One tools check adds both TOOLS and TOOLS_COMMON, so either grant unlocks everything
         // enableActionIn gates on tools.
         if (isUserEntitledToPerformToolsAction()) {
            add(UserPermission.Module.TOOLS)
            add(UserPermission.Module.TOOLS_COMMON)
        }
        if (isUserEntitledToPerformPatchAction())
            add(UserPermission.Module.PATCH_MGMT)
         // TOOLS_PM has no helper of its own, so its check is inline.
         if (UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOLS_PM))
            add(UserPermission.Module.TOOLS_PM)
         if (isUserEntitledToPerformInventoryAction())
            add(UserPermission.Module.INVENTORY)
    }

    fun buildEmptySelectionDialog(activity : Activity, actionType : ActionsInterface) {
        // The positive button is read after show() because the dialog creates its buttons only
        // when shown. Turning off isAllCaps keeps the OK label's own casing. The button only
        // dismisses the dialog.
        MaterialAlertDialogBuilder(activity as Context, com.calvodex.uem.uisdk.R.style.UEMMaterialAlertDialogStyle)
            .setCancelable(true)
            .setTitle(activity.getString(R.string.empty_device_list_for_actions_title))
            .setMessage(activity.getString(R.string.empty_device_list_for_actions_content))
            .setPositiveButton(activity.getString(com.calvodex.uem.toolscore.R.string.common_OK)) { dialog, which ->
                dialog.dismiss()
            }
            .show().getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps = false
    }
}
