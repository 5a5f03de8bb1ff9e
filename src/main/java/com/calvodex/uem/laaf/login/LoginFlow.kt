/*
 * Holds the state of one sign-in in singleton fields: the server address, the discovered loginData
 * and the user who waits for a second factor. The calls must come in order. The address is set
 * first, and discoverServer fills the loginData that domains() reads. authenticate may leave
 * pendingUser and twoFactorData for validateOtp. Only a finished sign-in calls
 * ServerDataHandler.setServerData and DataVault.storeUser. Each network call reports through the
 * caller's callbacks, and the cloud path sets the bearer token before its requests to the
 * framework's base server URL.
 */
package com.calvodex.uem.laaf.login

import android.util.Base64

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.repository.authentication.model.discover.LoginData
import com.calvodex.uem.framework.repository.authentication.model.discover.LoginMetaData
import com.calvodex.uem.framework.repository.authentication.model.discover.ServerDiscoverData
import com.calvodex.uem.framework.repository.meta.model.usermeta.UserMetaEMSAPIModel
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.util.LaaFUtil
import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts

import org.json.JSONObject

/**
 * One sign-in, from the server's address to the signed-in user: the server discovery, the
 * on-premise sign-in with its second factor, and the cloud account's server. What the sign-in
 * finds is stored in the framework (server and token) and in the vault.
 */
internal object LoginFlow {

    /**
     * Offered as a domain and sent as local authentication; fetchUserMeta also stores it as the
     * domain when the server gives none.
     */
    const val LOCAL_AUTHENTICATION = "Local Authentication"

    /** The stored setting that points the cloud sign-in at another server than [CLOUD_SERVER]. */
    const val CLOUD_SERVER_URL = "CLOUD_SERVER_URL"
    private const val CLOUD_SERVER = "https://uem.cloud.example:443"

    /** The stored setting that points the demo sign-in at another server than [DEMO_SERVER]. */
    const val DEMO_SERVER_URL = "DEMO_SERVER_URL"
    private const val DEMO_SERVER = "https://demo.uem.example:443"
    private const val DEMO_USER = "sample-user"
    private const val DEMO_PASSWORD = "DEMO_PASSWORD_PLACEHOLDER"
    /**
     * Prefix of every on-premise path, placed between the base URL and the endpoint.
     */
    private const val API_VERSION = "api/1.4"

    var supportedProduct: SupportedProducts = SupportedProducts.EC
    /**
     * Set by the app before the screens open. A null value leaves the theme alone and treats the
     * MSP customer choice as enabled.
     */
    var preLoginInfo: PreLoginInfo? = null
    /**
     * Told by UserEntryActivity when the screens end; null means nobody is told.
     */
    var loginDelegate: LoginDelegate? = null

    /** The server being signed in to. */
    var protocol = "https"
    /**
     * Empty until the server page or useServer sets it. By the time a sign-in succeeds, port must
     * hold digits, because it goes through toInt().
     */
    var host = ""
    var port = ""
    /**
     * Replaced only by a discovery whose answer carries a discover block.
     */
    var loginData: LoginData = LoginData()
        private set

    /** The user who waits for the second factor. */
    var pendingUser = ""
        private set
    var pendingDomain = ""
        private set
    var twoFactorData = AuthenticationResponse.TwoFactorData()
        private set

    private val baseUrl get() = "$protocol://$host:$port"

    /**
     * The server discovery: stores the server, and the ways to sign in to it in [loginData].
     */
    suspend fun discoverServer(onSuccess: () -> Unit, onFailure: (ErrorModel) -> Unit) {
        // GET on base/api/1.4/desktop/discover; the server found here is stored as not cloud.
        APIServiceModelHandler.fetchDataFromServer(
            Enums.RequestMethod.GET, "$baseUrl/$API_VERSION/desktop/discover", null, null, ServerDiscoverData(),
            object : APIResponseParser<ServerDiscoverData> {
                override fun onSuccess(response: ServerDiscoverData) {
                    // An answer without a discover block calls neither callback.
                    val discover = response.discover ?: return
                    loginData = discover.loginData
                    // Without server data, loginData is still replaced but the vault keeps the
                    // previous server.
                    discover.serverData?.let {
                        DataVault.storeServer(protocol, host, port, it.buildNo, it.productName, false, it.isMsp)
                    }
                    onSuccess()
                }

                override fun onFailure(errorModel: ErrorModel) = onFailure(errorModel)
            })
    }

    /** The domains to offer: local accounts first, then the server's, unless it only has local ones. */
    fun domains(): List<String> =
        if (loginData.isLocalAuthenticationOnly) listOf(LOCAL_AUTHENTICATION)
        else (listOf(LOCAL_AUTHENTICATION) + loginData.domainList).distinct()

    /**
     * The on-premise sign-in. [onSignedIn] runs when the user is signed in, [onOtpRequired] when
     * the server asks for a one-time password first.
     */
    suspend fun authenticate(
        userName: String, password: String, domain: String,
        onSignedIn: () -> Unit, onOtpRequired: () -> Unit, onFailure: (ErrorModel) -> Unit
    ) {
        // The password is sent URL-safe Base64 encoded, on one line.
        val body = JSONObject().apply {
            put("username", userName)
            put("password", Base64.encodeToString(password.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP))
            // Only the exact label chooses local authentication; any other choice is sent as an AD
            // domain name.
            if (domain == LOCAL_AUTHENTICATION) {
                put("auth_type", "local_authentication")
            } else {
                put("auth_type", "ad_authentication")
                put("domainName", domain)
            }
        }
        // authenticate and validateOtp share this, so both answers are handled alike.
        sendAuthentication("desktop/authentication", body, userName, domain, onSignedIn, onOtpRequired, onFailure)
    }

    /** The second factor of the user who signed in last. */
    suspend fun validateOtp(otp: String, rememberDevice: Boolean, onSignedIn: () -> Unit, onFailure: (ErrorModel) -> Unit) {
        val body = JSONObject().apply {
            // uid comes from the twoFactorData kept by the last authenticate that needed an OTP;
            // without such a call it is the empty default.
            put("uid", twoFactorData.uniqueUserId)
            put("otp", otp)
            // Sent as the string true or false.
            put("rememberme_enabled", rememberDevice.toString())
        }
        // If this answer asks for an OTP again, the pending state is refreshed and nothing else
        // happens.
        sendAuthentication("desktop/authentication/otpValidate", body, pendingUser, pendingDomain, onSignedIn, {}, onFailure)
    }

    private suspend fun sendAuthentication(
        path: String, body: JSONObject, userName: String, domain: String,
        onSignedIn: () -> Unit, onOtpRequired: () -> Unit, onFailure: (ErrorModel) -> Unit
    ) {
        APIServiceModelHandler.fetchDataFromServer(
            Enums.RequestMethod.POST, "$baseUrl/$API_VERSION/$path", null, null, AuthenticationResponse(),
            object : APIResponseParser<AuthenticationResponse> {
                override fun onSuccess(response: AuthenticationResponse) {
                    // Without an authentication block no callback runs.
                    val authentication = response.authentication ?: return
                    // The OTP case stores nothing in the framework or the vault; it keeps only
                    // what validateOtp needs.
                    if (response.isOtpRequired) {
                        pendingUser = userName
                        pendingDomain = domain
                        twoFactorData = authentication.twoFactorData
                        onOtpRequired()
                        return
                    }
                    // The token becomes the framework's server credential; port must be numeric
                    // here.
                    ServerDataHandler.setServerData(protocol, host, port.toInt(), authentication.authData.authToken)
                    val user = authentication.userData
                    // The name typed at sign-in stands in when the server returns none. The user
                    // and then the permissions are stored before onSignedIn, so the next screen
                    // can read them.
                    DataVault.storeUser(user.userName.ifEmpty { userName }, user.email, user.userId, domain)
                    authentication.userPermissions.let { UserPermission.storePermissions(it.read, it.write, it.admin) }
                    onSignedIn()
                }

                override fun onFailure(errorModel: ErrorModel) = onFailure(errorModel)
            }, body.toString())
    }

    /**
     * The cloud server: the product's fixed address, unless the setting [CLOUD_SERVER_URL] names
     * another one.
     */
    fun useCloudServer() = useServer(Persistence.get(CLOUD_SERVER_URL, CLOUD_SERVER, false))

    private fun useServer(address: String) {
        val url = java.net.URI(address)
        protocol = url.scheme
        host = url.host
        port = (if (url.port > 0) url.port else if (protocol == "http") 80 else 443).toString()
    }

    /**
     * The demo: the product's demo server (or the one the setting [DEMO_SERVER_URL] names), signed
     * in to with its fixed account like an on-premise server; the session is marked as a demo.
     */
    suspend fun signInToDemoServer(onSignedIn: () -> Unit, onFailure: (ErrorModel) -> Unit) {
        // Unlike the cloud path, the demo server goes through discovery and the ordinary
        // on-premise sign-in.
        useServer(Persistence.get(DEMO_SERVER_URL, DEMO_SERVER, false))
        // The flag is read after discoverServer returns, so the sign-in goes on only if the
        // success callback ran by then; otherwise this returns.
        var discovered = false
        discoverServer({ discovered = true }, onFailure)
        if (!discovered) return
        // A request for an OTP is ignored here, so a demo account that needs a second factor ends
        // with no callback.
        authenticate(DEMO_USER, DEMO_PASSWORD, LOCAL_AUTHENTICATION, {
            // Set before onSignedIn, so that finishSignIn reports the session as a demo.
            DataVault.setDemoServer(true)
            onSignedIn()
        }, {}, onFailure)
    }

    /**
     * After the cloud account is signed in with [accessToken]: the server (login meta), the user
     * and the user's roles (user meta).
     */
    suspend fun signInToCloudServer(accessToken: String, email: String, onSignedIn: () -> Unit, onFailure: (ErrorModel) -> Unit) {
        // The access token is stored as a Bearer credential before the requests below, which go
        // through the framework's base server URL.
        ServerDataHandler.setServerData(protocol, host, port.toInt(), "Bearer $accessToken")
        // GET on /emsapi/login/loginMeta. On success the server is stored as cloud and the
        // communication status goes to LaaFUtil; onSignedIn is not called from here.
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            Enums.RequestMethod.GET, "/emsapi/login/loginMeta", null, null, LoginMetaData(),
            object : APIResponseParser<LoginMetaData> {
                override fun onSuccess(response: LoginMetaData) {
                    response.serverData?.let {
                        DataVault.storeServer(protocol, host, port, it.buildNo, it.productName, true, it.isMsp)
                    }
                    LaaFUtil.trackSGSMobileAppCommStatus(response.loginData)
                }

                override fun onFailure(errorModel: ErrorModel) = onFailure(errorModel)
            })
        // Read after the request returns, so an answer without server data ends the flow here
        // without fetching the user.
        if (!DataVault.isCloudConnection) return
        fetchUserMeta(email, onSignedIn, onFailure)
    }

    /**
     * The user meta: the user's name and roles. [email] is kept when the server gives none.
     */
    suspend fun fetchUserMeta(email: String, onSuccess: () -> Unit, onFailure: (ErrorModel) -> Unit) {
        APIServiceModelHandler.sendReqWithBaseServerUrl(
            Enums.RequestMethod.GET, "/emsapi/uac/userMeta", null, null, UserMetaEMSAPIModel(),
            object : APIResponseParser<UserMetaEMSAPIModel> {
                override fun onSuccess(response: UserMetaEMSAPIModel) {
                    // A missing name or ID is stored empty and reads back as null; a missing
                    // domain is stored as the local label.
                    DataVault.storeUser(
                        response.name.orEmpty(), response.email ?: email, response.userID.orEmpty(),
                        response.domainName ?: LOCAL_AUTHENTICATION
                    )
                    // Without roles, storePermissions is not called.
                    response.roles?.let { UserPermission.storePermissions(it.read, it.write, it.admin) }
                    onSuccess()
                }

                override fun onFailure(errorModel: ErrorModel) = onFailure(errorModel)
            })
    }
}
