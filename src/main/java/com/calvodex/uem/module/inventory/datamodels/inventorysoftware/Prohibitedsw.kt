/*
 * Holds one software record decoded with kotlinx.serialization, where every wire field is a string
 * that defaults to empty when absent, plus two enum views derived from those strings.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware

import com.calvodex.uem.module.inventory.helper.SoftwareAccessType
import com.calvodex.uem.module.inventory.helper.SoftwareLicenseType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Prohibitedsw(
    val display_name: String = "",
    val installed_format: String = "",
    val is_uninstallable: String = "",
    val is_usage_prohibited: String = "",
    val managed_installations: String = "",
    val managed_sw_id: String = "",
    val manufacturer_id: String = "",
    val network_installations: String = "",
    val silent_switch: String = "",
    val software_id: String = "",
    val software_name: String = "",
    val software_version: String = "",
    val sw_type: String = "",
    @Transient
    val sw_type_enum: SoftwareLicenseType? = SoftwareLicenseType.getLicenseType(sw_type),
    @Transient
    val sw_access_type_enum: SoftwareAccessType? = SoftwareAccessType.getAccessType(is_usage_prohibited)

)
