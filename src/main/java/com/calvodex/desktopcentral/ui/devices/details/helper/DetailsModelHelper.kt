/*
 * Converts device records from the patch, SOM, inventory, remote-access, hardware and BitLocker
 * models into CommonDeviceDetails and ordered key-value rows for device details. Each
 * Common*Details builder takes a nullable record and uses `?.run`, so a null record gives null and
 * non-null properties are read from the record itself. Inside, missing platform or live-status
 * objects fall back to -1, which is passed on as the string "-1". The row builders append a header
 * row, then labelled rows in a fixed order, and return a fresh list. The BitLocker converter also
 * collects the drives whose recovery key is offered as a link, tagging those rows with Bundle
 * extras keyed by DetailsHelper's constants.
 */
package com.calvodex.desktopcentral.ui.devices.details.helper

import android.content.Context
import android.os.Bundle

import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.Computer
import com.calvodex.uem.module.inventory.datamodels.bitlocker.BitLockerDetail
import com.calvodex.uem.module.inventory.datamodels.inventorysummary.HardwareSummary
import com.calvodex.uem.module.inventory.datamodels.inventorysummary.InvComputerSummaryDCAPIModel
import com.calvodex.uem.module.inventory.datamodels.scancomputers.ScanComputer
import com.calvodex.uem.module.pmp.datamodel.dcapi.allsystems.ResourceData
import com.calvodex.uem.module.pmp.datamodel.dcapi.rebootpendingsystems.RebootPendingSystem
import com.calvodex.uem.module.pmp.datamodel.dcapi.scansystems.System as ScanSystem
import com.calvodex.uem.module.rap.datamodels.computer.RapComputerDetailsModel
import com.calvodex.uem.patchcore.devices.allsystems.PatchAllSystemsDetailsOverviewProvider
import com.calvodex.uem.patchcore.devices.patchdetails.DeviceDetailsPatchGraphData
import com.calvodex.uem.patchcore.devices.rebootpending.RebootPendingDevicesDetailsOverviewProvider
import com.calvodex.uem.patchcore.devices.scansystems.PatchScanSystemsDetailsOverviewProvider
import com.calvodex.uem.somcore.helper.SOMDeviceListHelper
import com.calvodex.uem.uisdk.commonutils.TextViewType
import com.calvodex.uem.uisdk.keyvaluelist.CustomizableKeyValueListItem
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

import kotlin.Pair

/**
 * A stateless singleton: no method reads or writes shared state, and every call builds new lists,
 * so callers may invoke these methods in any order.
 */
object DetailsModelHelper {

    /**
     * The reboot-pending record gets its platform from its OS name, a fixed live status of "-1"
     * and a fixed INSTALLED agent status; its rows come from
     * RebootPendingDevicesDetailsOverviewProvider.
     */
    fun getRebootPendingSystemCommonDeviceDetails(context: Context, rebootPendingSystem: RebootPendingSystem?): CommonDeviceDetails? {
        return rebootPendingSystem?.run {
            // An OS name the lookup does not resolve gives null, so platformId becomes -1 and is
            // passed as "-1".
            val platformId = SOMDeviceListHelper.getPlatformTypeByOSName(operatingSystem)?.platformID ?: -1
            CommonDeviceDetails(
                resourceID,
                computerName,
                platformId.toString(),
                "-1",
                RebootPendingDevicesDetailsOverviewProvider.getKeyValueDetailItems(context, this),
                AgentInstallStatus.INSTALLED.apiReference.toInt()
            )
        }
    }

    /**
     * Unlike the reboot-pending case, both platform and live status come from the scan record, and
     * the agent status is the record's own installationStatus rather than a fixed INSTALLED.
     */
    fun getPatchScanSystemsDeviceDetails(context: Context, scanSystem: ScanSystem?): CommonDeviceDetails? {
        return scanSystem?.run {
            // For example, a scan system with no platformType and a liveStatus whose statusID is 2
            // yields platform "-1" and live status "2".
            val platformId = platformType?.platformID ?: -1
            val liveStatusId = liveStatus?.statusID ?: -1
            CommonDeviceDetails(
                resourceID,
                computerName,
                platformId.toString(),
                liveStatusId.toString(),
                PatchScanSystemsDetailsOverviewProvider.getKeyValueDetailItems(context,this),
                installationStatus.apiReference.toInt()
            )
        }
    }

    /**
     * This is the only builder that also passes graph values from DeviceDetailsPatchGraphData and
     * a missing-patch count. The agent status is fixed at INSTALLED.
     */
    fun getPatchAllSystemsDeviceDetails(context: Context, resourceData: ResourceData?): CommonDeviceDetails? {
        return resourceData?.run {
            val platformId = platformType?.platformID ?: -1
            val liveStatusId = compLiveStatus?.statusID ?: -1
            // The missingPatches value goes through Utilities.toCheckedInt before it becomes the
            // final constructor argument.
            val deviceMissingPatches = Utilities.toCheckedInt(missingPatches)
            CommonDeviceDetails(
                resourceID,
                computerName,
                platformId.toString(),
                liveStatusId.toString(),
                PatchAllSystemsDetailsOverviewProvider.getKeyValueDetailItems(context,this),
                AgentInstallStatus.INSTALLED.apiReference.toInt(),
                DeviceDetailsPatchGraphData.getGraphValues(this),
                deviceMissingPatches
            )
        }
    }

    /**
     * The rows are built by this object's own SOM parser instead of an external overview provider,
     * so changes to the SOM row layout belong in parseModelAsKeyValueListItemForSOMComputers.
     */
    fun getSOMCommonDeviceDetails(context: Context, somComputer: Computer?): CommonDeviceDetails? {
        return somComputer?.run {
            val platformId = platformType?.platformID ?: -1
            val liveStatusId = compLiveStatus?.statusID ?: -1
            CommonDeviceDetails(
                resourceId,
                resourceName,
                platformId.toString(),
                liveStatusId.toString(),
                parseModelAsKeyValueListItemForSOMComputers(context, this),
                installationStatusEnum.apiReference.toInt(),
            )
        }
    }

    /**
     * Builds 24 rows in two sections: an agent header with 7 agent rows, then a device header with
     * 15 device rows. Each call to add puts a row in display order. A row whose value is null is
     * still added with a null value, and only the processor row replaces an empty value with "--".
     */
    fun parseModelAsKeyValueListItemForSOMComputers(context: Context, somComputer: Computer): List<KeyValueListItem> {
        val customizableKeyValueListItems= mutableListOf<KeyValueListItem>()
        with(somComputer){
            // A row with null key and value that carries only the third string marks the start of
            // a section; the same pattern opens every section in this object.
            customizableKeyValueListItems.add(KeyValueListItem(null, null, context.getString(R.string.detail_agent_summary)))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_agent_status), installationStatusEnum.displayName, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_agent_version), agentVersion, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_remarks), remarksConverted, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_last_contact_time), agentLastContactTimeConverted, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_installed_at), agentInstalledOnConverted, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_upgraded_at), agentUpgradedOnConverted, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_agent_un_installed_on), agentUninstalledOnConverted, null))

            customizableKeyValueListItems.add(KeyValueListItem(null, null, context.getString(R.string.detail_device_summary)))
            // The status name is upper-cased, so a status named "Live" shows as "LIVE". A missing
            // compLiveStatus leaves the value null.
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_live_status), compLiveStatus?.statusName?.uppercase(), null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_logged_on_users), agentLoggedOnUsers, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_domain_name), domainNetbiosName, null))
            // These labels come from the patchcore module's resources, while the surrounding
            // labels come from this app's R.
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_remote_office), branchOfficeName, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_last_boot_time), agentLastBootUpTimeConverted, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_platform), platformType?.platformName, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_os_name), osName, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_os_version), osVersion, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_service_pack), servicePack, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_owner), owner, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_owner_email), ownerEmailId, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_summary_location), location, null))
            // ifEmpty only catches the empty string, so "" becomes "--" while any other text,
            // including blanks, is shown unchanged.
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_processor), processorarchtypeProcessorArchName.ifEmpty { "--" }, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_ip_address), ipAddress, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_mac_address), macAddress, null))
        }
        return customizableKeyValueListItems
    }

    /**
     * Mirrors the SOM builder for inventory scan records, reading live status from
     * computerLiveStatusEnum and building rows with the scan-computer parser.
     */
    fun convertScanComputerToCommonDeviceDetails(
            context: Context,
            scanComputer: ScanComputer?
    ): CommonDeviceDetails? {
        return scanComputer?.run {
            val platformId = platformType?.platformID ?: -1
            // As with the other builders, a null live-status enum becomes -1 and is passed as
            // "-1".
            val liveStatusId = computerLiveStatusEnum?.statusID ?: -1
            CommonDeviceDetails(
                resourceId,
                resourceName,
                platformId.toString(),
                liveStatusId.toString(),
                parseModelAsKeyValueListItemForScanComputers(context, this),
                installationStatusEnum.apiReference.toInt(),
            )
        }
    }

    /**
     * Builds 12 rows: one overview header and 11 fields. Agent version comes before agent status
     * here, the reverse of the SOM layout, so reorder with care if both lists must match.
     */
    fun parseModelAsKeyValueListItemForScanComputers(
        context: Context,
        scanComputer: ScanComputer
    ): List<KeyValueListItem> {
        val customizableKeyValueListItems= mutableListOf<KeyValueListItem>()
        with(scanComputer){
            customizableKeyValueListItems.add(KeyValueListItem(null, null, context.getString(R.string.dc_detail_title_overview)))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_agent_version), agentVersion, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_agent_status), installationStatusEnum.displayName, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_remarks), remarksConverted, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_last_contact_time), agentLastContactTimeConverted, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_installed_at), agentInstalledOnConverted, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_logged_on_users), agentLoggedOnUsers, null))
            // The live status text comes from the enum's string resource via getLocalString. It
            // becomes "--" when the enum or its resource is null, so this row is never null.
            customizableKeyValueListItems.add(KeyValueListItem(
                    context.getString(R.string.detail_live_status), (computerLiveStatusEnum?.statusStringRes?.let { context.getLocalString(it) }
                ?: "--"), null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_domain_name), domainNetbiosName, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_operating_system), osName, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_ip_address), ipAddress, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_mac_address), macAddress, null))
        }
        return customizableKeyValueListItems
    }

    /**
     * Builds three sections from the summary's nested assetSummary and osSummary objects: assets
     * with 2 rows, software with 3 rows and operating system with 5 rows, for 13 rows in total
     * including headers.
     */
    fun parseModelAsKeyValueListItemFromInventoryData(context: Context, data: InvComputerSummaryDCAPIModel): List<KeyValueListItem> {
        val customizableKeyValueListItems= mutableListOf<KeyValueListItem>()
        with(data){
            customizableKeyValueListItems.add(KeyValueListItem(null, null, context.getString(R.string.dc_detail_assets)))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_detail_total_hardware), assetSummary.totalHardwaresCount, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_detail_total_software), assetSummary.totalSoftwaresCount, null))

            customizableKeyValueListItems.add(KeyValueListItem(null, null, context.getString(R.string.dc_detail_software)))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_software_commercial), assetSummary.commercialSoftwaresCount, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_software_non_commerical), assetSummary.noncommercialSoftwaresCount, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_software_prohibited), assetSummary.prohibitedSoftwaresCount, null))

            // The OS section header and its first row use the same dc_common_os label.
            customizableKeyValueListItems.add(KeyValueListItem(null, null, context.getString(R.string.dc_common_os)))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_common_os), osSummary.operatingSystem, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_common_version), osSummary.osVersion, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_os_registered_to), osSummary.registeredTO, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_product_id), osSummary.productID, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_os_cd_key), osSummary.osCDKey, null))
        }
        return customizableKeyValueListItems
    }
    /**
     * Builds one remote-control section with connection status and remarks. The header label comes
     * from the toolscore module's resources, and the remarks come from the nested remarksData.
     */
    fun parseModelAsKeyValueListItemFromRAPData(context: Context, data: RapComputerDetailsModel): List<KeyValueListItem> {
        val customizableKeyValueListItems= mutableListOf<KeyValueListItem>()
        with(data){
            customizableKeyValueListItems.add(KeyValueListItem(null, null, context.getString(com.calvodex.uem.toolscore.R.string.settings_remote_control)))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.dc_detail_connection_status), meetingStatus, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_remarks), remarksData.rdsRemarks, null))
        }
        return customizableKeyValueListItems
    }
    /**
     * Builds a hardware section of one header and 8 rows taken from the HardwareSummary fields.
     */
    fun convertHardwareDetails(context: Context, data: HardwareSummary): List<KeyValueListItem> {
        val customizableKeyValueListItems= mutableListOf<KeyValueListItem>()
        with(data){
            customizableKeyValueListItems.add(KeyValueListItem(null, null, context.getString(R.string.detail_hardware_summary)))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_hardware_manufacturer), manufacturerShortName, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_hardware_type), computerType, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_hardware_model), computerModel, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_processor), processorNames, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_hardware_serial_number), serviceTag, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_warranty_expiry_date), warrantyExpiryDate, null))
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_hardware_shipping_date), shippingDate, null))
            // Memory is shown as ramMemory followed by a space and the localized RAM usage label,
            // rather than as the raw field.
            customizableKeyValueListItems.add(KeyValueListItem(context.getString(R.string.detail_memory), "$ramMemory ${context.getString(R.string.detail_ram_usage)}", null))
        }
        return customizableKeyValueListItems
    }
    /**
     * For each BitLocker drive, appends a header, five status rows and exactly one recovery-key
     * row, so n drives give 7·n rows. The second list of the returned Pair holds only drives whose
     * key is both available and accessible. For example, with two drives where only the first
     * qualifies, the result has 14 rows and one DriveDataModel with index 0.
     */
    fun convertBitlockerDetailsData(context: Context,canUserAccessBitlocker: Boolean,data: List<BitLockerDetail>): Pair<List<CustomizableKeyValueListItem>,List<DriveDataModel>>{
        val customizableKeyValueListItems= mutableListOf<CustomizableKeyValueListItem>()
        val driveName= mutableListOf<DriveDataModel>()
        // The index i is the drive's position in the input list, not the position of its rows in
        // the output; the DriveDataModel entries keep that input index.
        data.forEachIndexed { i,data->
            with(data){
                // The header text is the localized drive label, then ": " and the logical drive
                // name, so each drive's block is labelled by its name.
                customizableKeyValueListItems.add(CustomizableKeyValueListItem(null, null, context.getString(R.string.dc_common_drive)+": "+logicalDriveName))
                customizableKeyValueListItems.add(CustomizableKeyValueListItem(context.getString(R.string.dc_bitlocker_bitlocker_protection_status), protectionStatus, null))
                customizableKeyValueListItems.add(CustomizableKeyValueListItem(context.getString(R.string.dc_bitlocker_detail_encryption_status), encryptionStatus, null))
                customizableKeyValueListItems.add(CustomizableKeyValueListItem(context.getString(R.string.dc_bitlocker_detail_encryption_method), encryptionMethod, null))
                customizableKeyValueListItems.add(CustomizableKeyValueListItem(context.getString(R.string.dc_bitlocker_detail_lock_status), lockStatus, null))
                customizableKeyValueListItems.add(CustomizableKeyValueListItem(context.getString(R.string.dc_bitlocker_detail_logical_disk_type), logicalDiskType, null))
                // The recovery key is offered as a link only when it is available and the user may access it
                if(RecoveryKeyStatus.getRecoveryStatus(recoveryKeyStatus) == RecoveryKeyStatus.AVAILABLE){
                    // Only here is the value turned into display text by getRecoveryDisplayString
                    // and marked as LINK_TEXT with AVAILABLE's key. The other two branches show
                    // the raw recoveryKeyStatus as plain text.
                    if(canUserAccessBitlocker) {
                        customizableKeyValueListItems.add(
                            CustomizableKeyValueListItem(
                                "Recovery Key Status",
                                RecoveryKeyStatus.getRecoveryDisplayString(
                                    context,
                                    recoveryKeyStatus
                                ),
                                null,
                                RecoveryKeyStatus.AVAILABLE.key,
                                valueType = TextViewType.LINK_TEXT,
                                extras = Bundle().apply {
                                    // The extras use DetailsHelper's keys, so whatever handles the
                                    // link can read back which drive and which update time the row
                                    // belongs to.
                                    this.putString(DetailsHelper.DRIVE_NAME, logicalDriveName)
                                    this.putString(DetailsHelper.DATE_TIME, lastUpdatedTime)
                                }
                            )
                        )
                        // A drive is recorded here only alongside a link row, which keeps this
                        // list matched one-to-one with the LINK_TEXT rows.
                        driveName.add(DriveDataModel(i, logicalDriveName, lastUpdatedTime))
                    }else{
                        // The key is available but this user may not access it, so the row shows
                        // the raw status string with no link, no extras and no DriveDataModel
                        // entry.
                        customizableKeyValueListItems.add(
                            CustomizableKeyValueListItem(
                                "Recovery Key Status",
                                recoveryKeyStatus,
                                null
                            )
                        )
                    }

                }else{
                    // Any status that does not map to AVAILABLE is shown as its raw string.
                    customizableKeyValueListItems.add(CustomizableKeyValueListItem("Recovery Key Status", recoveryKeyStatus, null))
                }
            }
        }
        // The first list holds the display rows in order, and the second holds the linkable drives
        // in input order.
        return Pair(customizableKeyValueListItems,driveName)
    }
}
