/*
 * Holds one software license record decoded from key-value data, with every field kept as a string
 * that defaults to empty. Some fields read keys carrying the prefixes invswlicensedetails. or
 * invswlicenseedition. instead of their property names. Two extra fields turn the purchase and
 * expiry date strings into formatted timestamps when the object is built.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware.license

import com.calvodex.uem.framework.helper.Utilities
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class License(
    val customer_id: String = "",
    val customer_name: String = "",
    val display_name: String = "",
    val expiry_date: String = "",
    val invoice_canonical_path: String = "",
    val invoice_file_name: String = "",
    @SerialName("invswlicensedetails.cost")
    val cost: String = "",
    @SerialName("invswlicensedetails.invoice_number")
    val invoice_number: String = "",
    @SerialName("invswlicensedetails.license_edition_id")
    val license_edition_id: String = "",
    @SerialName("invswlicensedetails.license_ref_number")
    val license_ref_number: String = "",
    @SerialName("invswlicensedetails.location")
    val location: String = "",
    @SerialName("invswlicensedetails.po_canonical_path")
    val po_canonical_path: String = "",
    @SerialName("invswlicensedetails.po_file_name")
    val po_file_name: String = "",
    @SerialName("invswlicensedetails.po_number")
    val po_number: String = "",
    @SerialName("invswlicensedetails.vendor")
    val vendor: String = "",
    @SerialName("invswlicenseedition.edition_name")
    val edition_name: String = "",
    @SerialName("invswlicenseedition.license_metric")
    val license_metric: String = "",
    @SerialName("invswlicenseedition.license_type")
    val license_type: String = "",
    val license_canonical_path: String = "",
    val license_details_id: String = "",
    val license_file_name: String = "",
    val license_id: String = "",
    val license_key: String = "",
    val license_name: String = "",
    val licensed_to: String = "",
    val managed_sw_id: String = "",
    val manufacturer_id: String = "",
    val manufacturer_name: String = "",
    val mapped_resource_count: String = "",
    val no_of_copies: String = "",
    val purchase_date: String = "",
    val remarks: String = "",
    val software_id: String = "",
    val software_name: String = "",
    val software_version: String = "",
    @Transient
    val purchase_date_time_stamp: String = Utilities.convertEpochToStringTimeStamp(purchase_date) ?: "",
    @Transient
    val expiry_date_time_stamp: String = Utilities.convertEpochToStringTimeStamp(expiry_date) ?: "",
)
