/*
 * Holds one MDM command-history entry decoded from JSON, mapping snake_case keys to properties and
 * deriving two transient fields from decoded values.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.mdm.actions.MDMActionHistoryStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MDMInvActionCommandStatus(
    @SerialName("command_status")val commandStatus : Int = 0,
    @Transient var action_status_enum : MDMActionHistoryStatus = MDMActionHistoryStatus.setActionStatus(commandStatus),
    @SerialName("managed_status") val managedStatus : String = "",
    @SerialName("command_id") val commandId : String = "",
    @SerialName("added_time") val actualAddedTimeStr : String = "",
    @Transient val actionConvertedTime : String = Utilities.convertEpochToStringTimeStamp(actualAddedTimeStr),
    @SerialName("device_id") val deviceId : String = "",
    @SerialName("added_by") val addedBy : String = "",
    @SerialName("command_history_id") val actionHistoryId : String = "",
    @SerialName("command_name") val actionName : String = "",
    @SerialName("added_by_name") val addedByName : String = "",
    val remarks : String = ""
)
