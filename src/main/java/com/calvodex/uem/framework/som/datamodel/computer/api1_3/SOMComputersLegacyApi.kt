/*
 * Decodes the legacy computers list response: a status string plus a message_response object with
 * the computers and their total. Validation passes only when the status is success in any letter
 * case; otherwise the shared default error is returned. Each Computer keeps the raw string fields,
 * with empty defaults, and derives display values such as platform, live status and formatted
 * times from them when it is constructed.
 */
package com.calvodex.uem.framework.som.datamodel.computer.api1_3

import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The managed computers with their agents (legacy API som/computers).
 */
@Serializable
data class SOMComputersLegacyApi(
    val message_response: Computers = Computers(),
    val status: String = ""
) : APIModelParser {

    /**
     * total comes from the server and is not checked against the size of the list.
     */
    @Serializable
    data class Computers(val computers: List<Computer> = emptyList(), val total: Int = 0)

    /**
     * ignoreCase is true, so "SUCCESS" and "Success" both pass, while an empty status fails.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (status.equals("success", true)) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * Every field defaults to an empty string, so a missing key never makes decoding fail.
 */
@Serializable
data class Computer(
    @SerialName("resource_id") val resourceId: String = "",
    @SerialName("resource_name") val resourceName: String = "",
    @SerialName("os_platform") val osPlatform: String = "",
    @SerialName("computer_live_status") val computerLiveStatus: String = "",
    @SerialName("installation_status") val installationStatus: String = "",
    @SerialName("agent_version") val agentVersion: String = "",
    @SerialName("status_label") val remarks: String = "",
    @SerialName("agent_last_contact_time") val agentLastContactTime: String = "",
    @SerialName("agent_installed_on") val agentInstalledOn: String = "",
    @SerialName("agent_upgraded_on") val agentUpgradedOn: String = "",
    @SerialName("agent_uninstalled_on") val agentUninstalledOn: String = "",
    @SerialName("agent_last_bootup_time") val agentLastBootUpTime: String = "",
    @SerialName("agent_logged_on_users") val agentLoggedOnUsers: String = "",
    @SerialName("domain_netbios_name") val domainNetbiosName: String = "",
    @SerialName("branch_office_name") val branchOfficeName: String = "",
    @SerialName("os_name") val osName: String = "",
    @SerialName("os_version") val osVersion: String = "",
    @SerialName("service_pack") val servicePack: String = "",
    val owner: String = "",
    @SerialName("owner_email_id") val ownerEmailId: String = "",
    val location: String = "",
    @SerialName("processorarchtype.processor_arch_name") val processorarchtypeProcessorArchName: String = "",
    @SerialName("ip_address") val ipAddress: String = "",
    @SerialName("mac_address") val macAddress: String = "",
) {
    // @Transient fields are skipped by the serializer and computed in the constructor from the
    // decoded strings, so they always follow what those strings held.
    @Transient val platformType: OSPlatformType? = OSPlatformType.setOSPlatformTypeByID(osPlatform)
    @Transient val compLiveStatus: LiveStatus? = LiveStatus.setLiveStatusByID(computerLiveStatus)
    // YET_TO_INSTALL is passed as the fallback value, and the result type is not nullable.
    @Transient val installationStatusEnum: AgentInstallStatus =
        AgentInstallStatus.setInstallationStatusByID(installationStatus, AgentInstallStatus.YET_TO_INSTALL)
    @Transient val remarksConverted: String = Utilities.convertRemarksString(remarks)
    // The same converter is applied to each epoch-time string below, and the raw value stays in
    // its own field.
    @Transient val agentLastContactTimeConverted: String = Utilities.convertEpochToStringTimeStamp(agentLastContactTime)
    @Transient val agentInstalledOnConverted: String = Utilities.convertEpochToStringTimeStamp(agentInstalledOn)
    @Transient val agentUpgradedOnConverted: String = Utilities.convertEpochToStringTimeStamp(agentUpgradedOn)
    @Transient val agentUninstalledOnConverted: String = Utilities.convertEpochToStringTimeStamp(agentUninstalledOn)
    @Transient val agentLastBootUpTimeConverted: String = Utilities.convertEpochToStringTimeStamp(agentLastBootUpTime)
}
