/*
 * Keeps the signed-in server's connection data in one private SharedPreferences file and builds
 * request base URLs from it. setServerData writes all fields in one edit and clearServerData wipes
 * the file. getServerUrl and getAuthToken read the values back, decrypting the MDM host and the
 * token on the way. Every call needs UEMMobileFW.initFW to have run first, because prefs() throws
 * when there is no app context.
 */
package com.calvodex.uem.framework.core

import android.content.Context
import com.calvodex.uem.framework.crypto.EncryptionDecryptionHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError

/**
 * The server the user signed in to: protocol, host, port and auth token, kept encrypted in the
 * app's private preferences. The sign-in module calls [setServerData] after a login and
 * [clearServerData] at logout; every request reads the server and token from here.
 */
object ServerDataHandler {
    /**
     * Name of the preferences file. clearServerData empties the whole file, so any key kept here
     * is removed at logout.
     */
    private const val PREFS = "uem_framework_server_data"
    private const val PROTOCOL = "protocol"
    private const val HOST = "host"
    private const val PORT = "port"
    private const val MDM_HOST = "mdm_host"
    private const val AUTH_TOKEN = "auth_token"

    /**
     * Stores the signed-in server. [mdmHost] is the host of the MDM service when it differs from
     * the server (cloud); the MDM requests go there.
     */
    fun setServerData(protocol: String, host: String, port: Int, authToken: String, mdmHost: String = "") {
        // apply writes to disk in the background, but later reads in this process see the new
        // values at once. An empty mdmHost is still encrypted, so the stored value is never empty;
        // decryption turns it back into "" and getServerUrl then uses host and port.
        prefs().edit()
            .putString(PROTOCOL, protocol)
            .putString(HOST, host)
            .putString(PORT, port.toString())
            .putString(MDM_HOST, EncryptionDecryptionHandler.encryptData(mdmHost))
            .putString(AUTH_TOKEN, EncryptionDecryptionHandler.encryptData(authToken))
            .apply()
    }

    fun clearServerData() {
        // Removes every key, the token included, so getServerUrl returns "" and reports
        // unauthorised until the next setServerData.
        prefs().edit().clear().apply()
    }

    /**
     * With no token stored this gives "", since decryption passes an empty value through
     * unchanged.
     */
    fun getAuthToken(): String = EncryptionDecryptionHandler.decryptData(prefs().getString(AUTH_TOKEN, "").orEmpty())

    /**
     * The base URL of the signed-in server, as "https://host:port", or of its MDM service when
     * [isMDMService] is set and one was stored. With no server stored it returns "" and tells the
     * given parser or listener that the user is not signed in.
     */
    fun getServerUrl(responseCallback: Any? = null, isMDMService: Boolean = false): String {
        val prefs = prefs()
        val host = prefs.getString(HOST, "").orEmpty()
        // A missing host, as after clearServerData, is the one case treated as signed out.
        if (host.isEmpty()) {
            val errorModel = ErrorModel(Enums.Error.UNAUTHORISED_ACCESS_ERROR, HttpError(401, "No server signed in"))
            // Only an APIResponseParser or an ApiResponseListener hears of the error. A null or
            // other callback gets just the empty string.
            when (responseCallback) {
                is APIResponseParser<*> -> responseCallback.onFailure(errorModel)
                is ApiResponseListener -> responseCallback.onFailure(errorModel)
            }
            return ""
        }
        // The MDM host is read only when asked for; otherwise it stays empty and the main host is
        // used.
        val mdmHost = if (isMDMService) EncryptionDecryptionHandler.decryptData(prefs.getString(MDM_HOST, "").orEmpty()) else ""
        // A stored MDM host replaces both host and port. For example, host h and port 8383 give
        // "h:8383", but a stored MDM host m gives just "m".
        val authority = mdmHost.ifEmpty { host + ":" + prefs.getString(PORT, "") }
        // The protocol falls back to https only when none was stored. The result has no trailing
        // slash.
        return prefs.getString(PROTOCOL, "https") + "://" + authority
    }

    /**
     * Throws IllegalStateException instead of returning null when initFW has not run.
     */
    private fun prefs() = checkNotNull(UEMMobileFW.appContext) { "UEMMobileFW.initFW was not called" }
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
