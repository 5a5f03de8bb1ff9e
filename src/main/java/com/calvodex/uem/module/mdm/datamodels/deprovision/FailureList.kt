/*
 * Serializable entry for one failed item; every field defaults to an empty string when absent.
 */
package com.calvodex.uem.module.mdm.datamodels.deprovision

import kotlinx.serialization.Serializable

@Serializable
data class FailureList(
    val device_name:String = "",
    val errormsg:String = "",
    val resource_id:String = "",
)
