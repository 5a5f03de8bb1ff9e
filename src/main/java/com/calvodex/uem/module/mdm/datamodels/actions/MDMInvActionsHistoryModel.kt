/*
 * Deserializes a device's inventory action history and returns its commands ordered by added time.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * Response model holding the list of inventory actions performed on the device.
 */
@Serializable
data class MDMInvActionsHistoryModel(
    val commands: List<MDMInvActionCommandStatus> = emptyList(),
) : APIModelParser {
    /**
     * Always reports the model as valid, so an empty or missing commands list is accepted.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)

    /**
     * Returns a new list in descending natural order of actualAddedTimeStr; the sort is stable, so
     * equal values keep server order.
     */
    fun getSortedActionsHistory(): List<MDMInvActionCommandStatus> = this.commands.sortedByDescending { it.actualAddedTimeStr }
}
