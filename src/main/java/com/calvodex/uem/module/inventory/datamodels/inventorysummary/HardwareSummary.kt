/*
 * Holds one device's hardware inventory summary as text fields decoded with kotlinx.serialization.
 * Every field defaults to an empty string, so a key missing from the input leaves that field empty
 * instead of failing decoding.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysummary

import kotlinx.serialization.Serializable

/**
 * Dates, epochs, day counts and memory are kept as strings, so any numeric use must parse them and
 * handle the empty default.
 */
@Serializable
data class HardwareSummary(
    val computerAge: String = "",
    val computerManufacturer: String = "",
    val computerModel: String = "",
    val computerType: String = "",
    val daysToWarrantyExpiry: String = "",
    val epochShippingDate: String = "",
    val epochWarrantyExpiryDate: String = "",
    val manufacturerShortName: String = "",
    val processorArchitecture: String = "",
    val processorNames: String = "",
    val productNumber: String = "",
    val ramMemory: String = "",
    val serviceTag: String = "",
    val shippingDate: String = "",
    val warrantyExpiryDate: String = ""
)
