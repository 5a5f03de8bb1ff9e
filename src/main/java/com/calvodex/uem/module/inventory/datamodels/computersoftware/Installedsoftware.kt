/*
 * Holds one installed-software row for a computer as decoded with kotlinx.serialization, with
 * every wire field kept as a string defaulting to empty so absent keys still decode. Two
 * properties read from dotted keys via SerialName. The trailing Transient properties are never
 * read from or written to the wire; their defaults derive typed license, access and compliance
 * values and formatted timestamps from the raw strings.
 */
package com.calvodex.uem.module.inventory.datamodels.computersoftware

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.inventory.helper.SoftwareAccessType
import com.calvodex.uem.module.inventory.helper.SoftwareComplianceStatus
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient defaults run on every construction, including decoding, using the already-set earlier
 * parameters, so each derived property must stay declared after its source. copy() passes the
 * current derived values on, so changing sw_type or installed_date there leaves sw_type_enum or
 * installed_date_time_stamp stale unless they are passed too.
 */
@Serializable
data class Installedsoftware(
    val architecture: String = "",
    val comments: String = "",
    val compliant_status: String = "",
    val component_id: String = "",
    val detected_time: String = "",
    val domain: String = "",
    val installed_date: String = "",
    val installed_format: String = "",
    val installed_users_login: String = "",
    @SerialName("invswinstalled.app_installed_by")
    val app_installed_by: String = "",
    @SerialName("invswtoosrel.app_identifier")
    val app_identifier: String = "",
    val is_usage_prohibited: String = "",
    val license_owner: String = "",
    val location: String = "",
    val managed_software_id: String = "",
    val managed_sw_id: String = "",
    val manufacturer_id: String = "",
    val manufacturer_name: String = "",
    val remaining_copies: String = "",
    val software_id: String = "",
    val software_name: String = "",
    val software_version: String = "",
    val sw_category_name: String = "",
    val sw_family: String = "",
    val sw_installed_id: String = "",
    val sw_type: String = "",
    val total_copies: String = "",
    val uninstall_remarks: String = "",
    val uninstall_status: String = "",
    val user_component_id: String = "",
    val user_name: String = "",
    @Transient val sw_type_enum: SoftwareLicenseType? = SoftwareLicenseType.getLicenseType(sw_type),
    @Transient val sw_access_type_enum: SoftwareAccessType? = SoftwareAccessType.getAccessType(is_usage_prohibited),
    @Transient val sw_compliance_status: SoftwareComplianceStatus? = SoftwareComplianceStatus.getComplianceStatus(compliant_status),
    @Transient val installed_date_time_stamp: String = Utilities.convertEpochToStringTimeStamp(installed_date),
    @Transient val detected_time_stamp: String = Utilities.convertEpochToStringTimeStamp(detected_time)
)
