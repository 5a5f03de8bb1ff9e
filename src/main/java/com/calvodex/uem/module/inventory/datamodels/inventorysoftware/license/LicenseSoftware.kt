/*
 * Holds one software license entry decoded with kotlinx.serialization, keeping every server field,
 * counts included, as a string with empty or false defaults. Four transient properties are derived
 * at construction from sw_type, is_usage_prohibited, compliant_status and detected_time through
 * helper lookups, so callers read typed values without parsing again.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.inventory.helper.SoftwareAccessType
import com.calvodex.uem.module.inventory.helper.SoftwareComplianceStatus
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient properties are never read from or written to JSON; their default expressions run on
 * each decode and must stay after the fields they read. An unconvertible detected_time leaves the
 * timestamp empty.
 */
@Serializable
data class LicenseSoftware(
    val comments: String = "",
    val compliant_status: String = "",
    val detected_time: String = "",
    val display_name: String = "",
    val installed_copies: String = "",
    val is_multiple: Boolean =false,
    val is_usage_prohibited: String = "",
    val license_id: String = "",
    val license_owner: String = "",
    val manufacturer_id: String = "",
    val manufacturer_name: String = "",
    val network_installations: String = "",
    val remaining_copies: String = "",
    val software_compliance_description: String = "",
    val software_id: String = "",
    val software_name: String = "",
    val software_version: String = "",
    val sw_category_name: String = "",
    val sw_type: String = "",
    val total_copies: String = "",
    @Transient
    val sw_type_enum: SoftwareLicenseType? = SoftwareLicenseType.getLicenseType(sw_type),
    @Transient
    val sw_access_type_enum: SoftwareAccessType? = SoftwareAccessType.getAccessType(is_usage_prohibited),
    @Transient
    val sw_compliance_status: SoftwareComplianceStatus? = SoftwareComplianceStatus.getComplianceStatus(compliant_status),
    @Transient
    val detected_time_time_stamp: String = Utilities.convertEpochToStringTimeStamp(detected_time) ?: "",
)
