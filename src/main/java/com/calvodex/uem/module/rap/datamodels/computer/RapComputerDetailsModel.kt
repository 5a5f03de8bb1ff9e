/*
 * Decodes a computer's remote control details; missing keys fall back to an empty meetingStatus
 * and an empty RemarksData.
 */
package com.calvodex.uem.module.rap.datamodels.computer

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * A computer's remote control details: the session's connection status and the server's remarks.
 */
@Serializable
data class RapComputerDetailsModel(
    val meetingStatus: String = "",
    val remarksData: RemarksData = RemarksData()
) : APIModelParser {

    @Serializable
    data class RemarksData(val rdsRemarks: String = "")

    /**
     * Always reports valid, so any answer that decodes is accepted without an error model.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
