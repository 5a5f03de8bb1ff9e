/*
 * Decodes the answer that opens a command prompt or PowerShell session. Validation needs only
 * sessionDetails, so userDetails may still be null and ticket empty.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * The session the server opened for a command prompt or PowerShell: the web client's member id,
 * the session id and the ticket the WebSocket presents.
 */
@Serializable
data class SystemManagerInitiateModel(
    val userDetails: UserDetails? = null,
    val sessionDetails: SessionDetails? = null,
    val ticket: String = ""
) : APIModelParser {

    /**
     * An object present without webClientMemberId gives an empty id; an absent object leaves
     * userDetails null.
     */
    @Serializable
    data class UserDetails(val webClientMemberId: String = "")

    /**
     * A sessionDetails that is present but empty still passes validation, with an empty sessionId.
     */
    @Serializable
    data class SessionDetails(val sessionId: String = "")

    // Without a session there is nothing to connect to.
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (sessionDetails != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
