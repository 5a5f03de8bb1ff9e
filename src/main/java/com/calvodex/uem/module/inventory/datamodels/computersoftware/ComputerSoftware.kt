/*
 * Holds one row of a computer's software inventory, decoded by kotlinx.serialization from a flat
 * object whose keys are table-qualified column names. Every serialized property is a String that
 * defaults to empty, so a key absent from the payload yields "" rather than a missing-field error.
 * Five transient properties are derived from those strings in the constructor: license type,
 * access type and compliance status come from lookups on the helper enums, and two display
 * timestamps come from Utilities.convertEpochToStringTimeStamp. The derived properties are never
 * read from or written to JSON.
 */
package com.calvodex.uem.module.inventory.datamodels.computersoftware

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.inventory.helper.SoftwareAccessType
import com.calvodex.uem.module.inventory.helper.SoftwareComplianceStatus
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The keys "invmanagedsw.software_id" and "invsw.software_id" are kept as separate properties,
 * software_id and invsw_software_id, and sw_type is read from the key "invsw.sw_typ". Transient
 * defaults may refer to earlier parameters, so each one is computed from the raw string passed in.
 * copy() passes the current derived values back in, so copy(sw_type = "x") keeps the old
 * sw_type_enum unless that property is also supplied. The enum lookups have nullable types, so
 * callers must handle null.
 */
@Serializable
data class ComputerSoftware(
    @SerialName("invmanagedsw.managed_sw_id")
    val managed_sw_id: String = "",
    @SerialName("invmanagedsw.software_id")
    val software_id: String = "",
    @SerialName("invmanufacturer.manufacturer_name")
    val manufacturer_name: String = "",
    @SerialName("invsw.comments")
    val comments: String = "",
    @SerialName("invsw.detected_time")
    val detected_time: String = "",
    @SerialName("invsw.installed_format")
    val installed_format: String = "",
    @SerialName("invsw.is_usage_prohibited")
    val is_usage_prohibited: String = "",
    @SerialName("invsw.manufacturer_id")
    val manufacturer_id: String = "",
    @SerialName("invsw.software_id")
    val invsw_software_id: String = "",
    @SerialName("invsw.software_name")
    val software_name: String = "",
    @SerialName("invsw.software_version")
    val software_version: String = "",
    @SerialName("invsw.sw_family")
    val sw_family: String = "",
    @SerialName("invsw.sw_typ")
    val sw_type: String = "",
    @SerialName("invswcategory.sw_category_name")
    val sw_category_name: String = "",
    @SerialName("invswextn.architecture")
    val architecture: String = "",
    @SerialName("invswinstalled.app_installed_by")
    val app_installed_by: String = "",
    @SerialName("invswinstalled.component_id")
    val component_id: String = "",
    @SerialName("invswinstalled.installed_date")
    val installed_date: String = "",
    @SerialName("invswinstalled.installed_users_login")
    val installed_users_login: String = "",
    @SerialName("invswinstalled.location")
    val location: String = "",
    @SerialName("invswinstalled.uninstall_remarks")
    val uninstall_remarks: String = "",
    @SerialName("invswinstalled.uninstall_status")
    val uninstall_status: String = "",
    @SerialName("invswinstalledtouserrel.sw_installed_id")
    val sw_installed_id: String = "",
    @SerialName("invswinstalledtouserrel.user_component_id")
    val user_component_id: String = "",
    @SerialName("invswlicense.license_owner")
    val license_owner: String = "",
    @SerialName("invswlicense.total_copies")
    val total_copies: String = "",
    @SerialName("invswlicenseusage.compliant_status")
    val compliant_status: String = "",
    @SerialName("invswlicenseusage.remaining_copies")
    val remaining_copies: String = "",
    @SerialName("invswtoosrel.app_identifier")
    val app_identifier: String = "",
    @SerialName("invsystemusers.domain")
    val domain: String = "",
    @SerialName("invsystemusers.name")
    val name: String = "",
    @kotlinx.serialization.Transient
    val sw_type_enum: SoftwareLicenseType? = SoftwareLicenseType.getLicenseType(sw_type),
    @kotlinx.serialization.Transient
    val sw_access_type_enum: SoftwareAccessType? = SoftwareAccessType.getAccessType(is_usage_prohibited),
    @kotlinx.serialization.Transient
    val sw_compliance_status: SoftwareComplianceStatus? =
        SoftwareComplianceStatus.getComplianceStatus(compliant_status),
    @kotlinx.serialization.Transient
    val installed_date_time_stamp: String = Utilities.convertEpochToStringTimeStamp(installed_date),
    @kotlinx.serialization.Transient
    val detected_time_stamp: String = Utilities.convertEpochToStringTimeStamp(detected_time),
)
