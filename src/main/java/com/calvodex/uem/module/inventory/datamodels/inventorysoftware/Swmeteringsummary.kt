/*
 * Holds one software metering summary record for kotlinx.serialization; every field has a default,
 * so keys missing from the input still decode, and counts and run time stay as strings.
 */
package com.calvodex.uem.module.inventory.datamodels.inventorysoftware

import com.calvodex.uem.framework.helper.Utilities
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Swmeteringsummary(
    val added_by : String = "",
    val added_time : String = "",
    val app_definition_id : String = "",
    val app_definition_status : Boolean = false,
    val comments : String = "",
    val customer_id : String = "",
    val definition_name : String = "",
    val file_name : String = "",
    val file_version : String = "",
    val modified_by : String = "",
    val modified_time : String = "",
    val original_file_name : String = "",
    val product_name : String = "",
    val rules_summary_app_definition_id : String = "",
    val swm_discovered_count : String = "",
    val total_run_count : String = "",
    val total_run_time : String = "",

    @Transient
    val modified_time_stamp : String = Utilities.convertEpochToStringTimeStamp(modified_time)?:""

)
