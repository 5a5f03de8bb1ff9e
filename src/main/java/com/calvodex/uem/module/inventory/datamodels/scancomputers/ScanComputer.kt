/*
 * Holds one computer row from an inventory scan listing and turns its raw string columns into
 * typed values for display. kotlinx.serialization fills the plain fields from JSON keys, some of
 * them dotted names, and uses the empty-string default when a key is absent. After that, the
 * @Transient parameters are filled from their default expressions. Those expressions parse the raw
 * strings into enums, convert epoch strings into formatted timestamps, and reformat the scan
 * remarks. The derived values never go back into JSON.
 */
package com.calvodex.uem.module.inventory.datamodels.scancomputers

import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.inventory.helper.InventoryScanStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ScanComputer(
    @SerialName("branch_office_name") val branchOfficeName: String = "",
    @SerialName("agent_last_contact_time") val agentLastContactTime: String = "",
    val description: String = "",
    @SerialName("domain_netbios_name") val domainNetbiosName: String = "",
    @SerialName("agent_installed_on") val agentInstalledOn: String = "",
    @SerialName("process_start_time") val processStartTime: String = "",
    @SerialName("fqdn_name") val fqdnName: String = "",
    @SerialName("resource_id_string") val resourceIdString: String = "",
    @SerialName("agent_installed_dir") val agentInstalledDir: String = "",
    @SerialName("mac_address") val macAddress: String = "",
    @SerialName("scan_remarks_en") val scanRemarksEn: String = "",
    @SerialName("service_pack") val servicePack: String = "",
    @SerialName("software_name") val softwareName: String = "",
    @SerialName("invclientscanstatus.mdm_last_successful_scan") val mdmLastSuccessfulScan: String = "",
    @SerialName("service_pack_minor_version") val servicePackMinorVersion: String = "",
    @SerialName("modernappdetails.last_contact_time") val modernAppLastContactTime: String = "",
    @SerialName("scan_status") val scanStatus: String = "",
    @SerialName("scan_remarks") val scanRemarks: String = "",
    @SerialName("managedcomputer.friendly_name") val friendlyName: String = "",
    @SerialName("os_platform") val osPlatform: String = "",
    @SerialName("os_version") val osVersion: String = "",
    @SerialName("agent_logged_on_users") val agentLoggedOnUsers: String = "",
    @SerialName("last_sync_time") val lastSyncTime: String = "",
    @SerialName("process_end_time") val processEndTime: String = "",
    @SerialName("ip_address") val ipAddress: String = "",
    @SerialName("osflavor_id") val osFlavorId: String = "",
    @SerialName("agent_version") val agentVersion: String = "",
    @SerialName("status_label") val statusLabel: String = "",
    @SerialName("error_kb_url") val errorKbUrl: String = "",
    val servicetag: String = "",
    @SerialName("installation_status") val installationStatus: String = "",
    @SerialName("resource_id") val resourceId: String = "",
    @SerialName("build_number") val buildNumber: String = "",
    @SerialName("service_pack_major_version") val servicePackMajorVersion: String = "",
    @SerialName("os_name") val osName: String = "",
    @SerialName("computer_live_status") val computerLiveStatus: String = "",
    @SerialName("resource_name") val resourceName: String = "",
    @SerialName("customer_id") val customerId: String = "",
    @SerialName("last_successful_scan") val lastSuccessfulScan: String = "",
    @SerialName("computer_status_update_time") val computerStatusUpdateTime: String = "",

    @Transient
    val scanStatusEnum: InventoryScanStatus = InventoryScanStatus.getScanStatus(scanStatus) ?:
        InventoryScanStatus.YET_TO_SCAN,

    @Transient
    val computerLiveStatusEnum: LiveStatus? = LiveStatus.setLiveStatusByID(computerLiveStatus),

    @Transient
    val platformType: OSPlatformType? =
        OSPlatformType.setOSPlatformTypeByID(osPlatform),

    @Transient
    val computerStatusUpdateTimeConverted: String? = Utilities.formatEpochToStringTimeStamp(computerStatusUpdateTime),

    @Transient
    val agentLastContactTimeConverted: String? = Utilities.formatEpochToStringTimeStamp(agentLastContactTime),

    @Transient
    val lastSyncTimeConverted: String? = Utilities.formatEpochToStringTimeStamp(lastSyncTime),

    @Transient
    val agentInstalledOnConverted: String? = Utilities.formatEpochToStringTimeStamp(agentInstalledOn),

    @Transient
    val remarksConverted: String = Utilities.convertRemarksString(scanRemarks),

    @Transient
    val installationStatusEnum: AgentInstallStatus = AgentInstallStatus.setInstallationStatusByID(installationStatus,
    AgentInstallStatus.INSTALLED)
)
