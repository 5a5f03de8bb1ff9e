/*
 * Catalogues the device and computer lists that the devices screen can show. Each entry ties a
 * string id to a BaseListContentProvider that loads and acts on its rows, a title string resource
 * and an APIModelParser. The companion turns entries into display titles, either all of them or
 * only those that UserPermission allows, and maps a stored id back to an entry. Titles are
 * resolved through the given Context, so the returned lists hold localized text rather than
 * entries.
 */
package com.calvodex.desktopcentral.ui.devices

import android.content.Context
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.devices.subviews.ComputerListContentProvider
import com.calvodex.desktopcentral.ui.devices.subviews.InvScanComputersLCProvider
import com.calvodex.desktopcentral.ui.devices.subviews.MobilesListContentProvider
import com.calvodex.desktopcentral.ui.devices.subviews.PatchAllSystemsLCProvider
import com.calvodex.desktopcentral.ui.devices.subviews.PatchScanSystemsLCProvider
import com.calvodex.desktopcentral.ui.devices.subviews.RebootPendingListContentProvider
import com.calvodex.desktopcentral.ui.devices.subviews.WaitingForApprovalLCProvider
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.SOMComputersLegacyApi
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.ComputersForApprovalModel
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.module.inventory.datamodels.scancomputers.InventoryScanComputersModel
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.devices.DeviceListModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.AllSystemsModelDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.rebootpendingsystems.RebootPendingSystemsDCAPIModel
import com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems.ScanSystemsDCAPIModel
import com.calvodex.uem.somcore.deviceapproval.DevicesForApprovalHelper

/**
 * Indicates all the device/computer lists like ScanSystems, RebootPending etc
 *
 * @property id identifier of the list type
 */
enum class DevicesListType(val id: String,val listContentProvider : BaseListContentProvider, val title : Int, val baseType: APIModelParser) {
    /**
     * Each constant is built once when the enum class initializes, so its provider and parser
     * instances are shared by every use of that entry.
     */
    ALL_COMPUTERS("1",ComputerListContentProvider(), R.string.dc_devices_all_computers,
        SOMComputersLegacyApi()
    ),
    PATCH_SCAN_COMPUTERS("2",PatchScanSystemsLCProvider(), R.string.dc_devices_patch_scan_systems, ScanSystemsDCAPIModel()),
    PATCH_ALL_SYSTEMS("3",PatchAllSystemsLCProvider(), R.string.dc_devices_patch_all_systems, AllSystemsModelDCAPIModel()),
    REBOOT_PENDING_COMPUTERS("4",RebootPendingListContentProvider(), R.string.dc_devices_reboot_pending_systems, RebootPendingSystemsDCAPIModel()),
    INVENTORY_SCAN_COMPUTERS("5",InvScanComputersLCProvider(), R.string.dc_devices_inventory_scan_computers, InventoryScanComputersModel()),
    WAITING_FOR_APPROVAL_COMPUTERS("6",WaitingForApprovalLCProvider(), R.string.dc_devices_waa_computers, ComputersForApprovalModel()),
    MOBILE_DEVICES("7", MobilesListContentProvider(), R.string.title_mobiles, DeviceListModel());

    companion object {
        fun getAllDeviceListTypes(context: Context): List<String> {
            // Maps every entry, MOBILE_DEVICES included, to its resolved title in declaration
            // order.
            return DevicesListType.entries.map { context.getString(it.title) }
        }

        /**
         * Based on user permission device list type to be populated.
         *
         * @param context
         */
        fun getDeviceListTypeBasedOnPermissions(context: Context): List<String> {

            // Titles are appended in a fixed order that differs from declaration order, with patch
            // all systems before patch scan, so positions in this list do not match ordinal
            // values.
            val deviceListTypes = mutableListOf<String>()

            deviceListTypes.add(context.getString(ALL_COMPUTERS.title))

            if (UserPermission.checkUserPermission(
                    UserPermission.Permission.READ, UserPermission.Module.PATCH_MGMT)
            ) {
                deviceListTypes.add(context.getString(PATCH_ALL_SYSTEMS.title))
                deviceListTypes.add(context.getString(PATCH_SCAN_COMPUTERS.title))
                deviceListTypes.add(context.getString(REBOOT_PENDING_COMPUTERS.title))
            }

            if (UserPermission.checkUserPermission(
                    UserPermission.Permission.READ, UserPermission.Module.INVENTORY)
            ) {
                deviceListTypes.add(context.getString(INVENTORY_SCAN_COMPUTERS.title))
            }

            // Waiting for approval needs both SOM admin permission and the helper's flag, and if
            // either is false the title is left out.
            if (UserPermission.checkUserPermission(
                    UserPermission.Permission.ADMIN, UserPermission.Module.SOM) &&
                DevicesForApprovalHelper.getToShowDevicesForApproval()
            ) {
                deviceListTypes.add(context.getString(WAITING_FOR_APPROVAL_COMPUTERS.title))
            }
            return deviceListTypes
        }

        fun getDeviceListTypeById(id: String): DevicesListType {
            // The id must match exactly. Anything unknown, such as "9", falls back to
            // ALL_COMPUTERS, so callers never get null.
            return DevicesListType.entries.firstOrNull { it.id == id } ?: ALL_COMPUTERS
        }
    }
}
