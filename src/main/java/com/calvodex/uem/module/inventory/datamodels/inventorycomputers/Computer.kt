package com.calvodex.uem.module.inventory.datamodels.inventorycomputers

import com.calvodex.uem.framework.helper.Utilities
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One computer of the inventory computers list (the computers that have a given software, licence,
 * prohibited software or metering rule). Missing keys decode as empty strings.
 */
@Serializable
data class Computer(
    val resource_id: String = "",
    val resource_name: String = "",
    val domain_netbios_name: String = "",
    val branch_office_name: String = "",
    val ip_address: String = "",
    val os_name: String = "",
    val computer_live_status: String = "",
    val agent_logged_on_users: String = "",
    val software_version: String = "",
    val last_successful_scan: String = "",
    @Transient
    val last_successful_scan_time_stamp: String = Utilities.convertEpochToStringTimeStamp(last_successful_scan)
)
