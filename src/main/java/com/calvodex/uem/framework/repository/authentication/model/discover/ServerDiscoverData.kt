package com.calvodex.uem.framework.repository.authentication.model.discover

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's own description ("server_data" of the server discovery, "serverData" of the login
 * meta).
 */
@Serializable
data class ServerData(
    @SerialName("product_name") val productName: String = "",
    @SerialName("build_no") val buildNo: String = "",
    @SerialName("is_msp") val isMsp: Boolean = false,
    @SerialName("is_cloud") val isCloud: Boolean = false
)

/**
 * The answer of the server discovery (desktop/discover): how to sign in, and the server.
 */
@Serializable
data class ServerDiscoverData(
    @SerialName("message_response") val messageResponse: MessageResponse? = null
) : APIModelParser {

    @Serializable
    data class MessageResponse(val discover: Discover? = null)

    @Serializable
    data class Discover(
        @SerialName("login_data") val loginData: LoginData = LoginData(),
        @SerialName("server_data") val serverData: ServerData? = null
    )

    val discover: Discover? get() = messageResponse?.discover

    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (discover?.serverData != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}

/**
 * The login meta (emsapi/login/loginMeta): the server and its gateway settings, for a signed-in
 * user.
 */
@Serializable
data class LoginMetaData(
    val loginData: LoginData = LoginData(),
    val serverData: ServerData? = null
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> =
        if (serverData != null) Pair(true, null) else ErrorParser.getDefaultErrorForFailedValidation()
}
