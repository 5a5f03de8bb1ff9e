/*
 * Parses a remote-session response, checks it and splits its connection URL into parts.
 * validateModel accepts only a "success" status, in any letter case, with a non-empty URL, and
 * otherwise returns the default validation error. setRCSessionDetails fills the transient fields
 * from that URL, so it must run before they are read.
 */
package com.calvodex.uem.module.mdm.datamodels.actions

import com.calvodex.uem.framework.helper.URLParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MDMRemoteSessionRespModel(

    val status: String = "",

    @SerialName("assisturl")
    val assistConnectionUrl: String = "",

    @Transient
    var baseUrl: String = "",

    @Transient
    var sessionKey: String? = null,

    @Transient
    var sessionToken: String? = null,

    @Transient
    var src: String? = null,


    ) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> =

        if (status.equals("success", true) && assistConnectionUrl.isNotEmpty()) Pair(true, null)
        else ErrorParser.getDefaultErrorForFailedValidation()

    fun setRCSessionDetails() {
        baseUrl = URLParser
            .getBaseUrl(assistConnectionUrl) ?: "https://assist.zoho.com"

        // Each check is a case-insensitive substring match on the whole URL, so a field left
        // unmatched stays null.
        if (assistConnectionUrl.contains("key", true)) {
            sessionKey = URLParser.getQueryParam(assistConnectionUrl, "key")
        }

        if (assistConnectionUrl.contains("session_token", true)) {
            sessionToken = URLParser.getQueryParam(assistConnectionUrl, "session_token")
        }

        if (assistConnectionUrl.contains("src", true)) {
            src = URLParser.getQueryParam(assistConnectionUrl, "src")
        }
    }
}
