/*
 * Carries one demo request as a value-compared record in which every field is a String, including
 * the device count.
 */
package com.calvodex.uem.framework.datamodels.demo

/**
 * Consent defaults to the text "false", not to a Boolean.
 */
data class MDMDemoDetails(
    val name : String,
    val email : String,
    val phone : String,
    val demoDate : String,
    val demoTime : String,
    val noOfDevices : String,
    val gdprCountry : String,
    val state : String = "",
    val consent : String = "false",
    val countryChanged : String = "",
    val productName : String,
    val mobileApp : String,
    val leadSource : String = "Web Demo"
)
