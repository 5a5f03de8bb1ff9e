/*
 * Describes a VPP token's location, business store, organisation and license assignment type as
 * decoded from JSON; every field defaults to null, so missing keys still decode.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VppTokenDetail(
    @SerialName("location_name")
    val locationName : String? = null,

    @SerialName("businessstore_id")
    val businessStoreId : String? = null,

    @SerialName("organisation_name")
    val organisationName : String? = null,

    @SerialName("license_assign_type")
    val licenseAssignType : String? = null
)
