/*
 * Reads and writes the sign-in facts through Persistence under the fixed keys below. Every read
 * goes to the store and nothing is cached here, so a value changes as soon as a store method runs.
 * User name, email and ID are kept encrypted, while the server details and the domain are not.
 * getServerFeedbackContext derives the deployment label that both the feedback suffix and the log
 * line use.
 */
package com.calvodex.uem.laaf.core.vault

import android.content.Context
import android.graphics.Bitmap

import com.calvodex.uem.laaf.core.storage.Persistence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the app knows about the signed-in user and server, kept in the sign-in module's store by
 * the sign-in screens and read everywhere after. With nobody signed in every value is empty or
 * false.
 */
object DataVault {

    internal const val SERVER_PROTOCOL = "SERVER_PROTOCOL"
    internal const val SERVER_NAME = "SERVER_NAME"
    internal const val SERVER_PORT = "SERVER_PORT"
    internal const val SERVER_BUILD = "SERVER_BUILD"
    internal const val PRODUCT_NAME = "PRODUCT_NAME"
    internal const val IS_CLOUD = "IS_CLOUD"
    internal const val IS_DEMO = "IS_DEMO"
    internal const val IS_MSP = "IS_MSP"
    internal const val IS_MAA = "IS_MAA"
    internal const val USER_NAME = "USER_NAME"
    internal const val USER_EMAIL = "USER_EMAIL"
    internal const val USER_ID = "USER_ID"
    internal const val DOMAIN = "DOMAIN"

    val isDemoServer: Boolean
        @JvmName("isDemoServerValue") get() = Persistence.getBoolean(IS_DEMO)

    fun isDemoServer(): Boolean = isDemoServer

    val isCloudConnection: Boolean
        @JvmName("isCloudConnectionValue") get() = Persistence.getBoolean(IS_CLOUD)

    fun isCloudConnection(): Boolean = isCloudConnection

    val isMSP: Boolean
        @JvmName("isMSPValue") get() = Persistence.getBoolean(IS_MSP)

    fun isMSP(): Boolean = isMSP

    val isMAA: Boolean
        @JvmName("isMAAValue") get() = Persistence.getBoolean(IS_MAA)

    fun isMAA(): Boolean = isMAA

    /** The host of the signed-in server, without scheme or port. */
    val serverName: String?
        get() = Persistence.get(SERVER_NAME, "", false).ifEmpty { null }

    /**
     * Defaults to https when no protocol was stored.
     */
    internal val serverProtocol: String get() = Persistence.get(SERVER_PROTOCOL, "https", false)

    /**
     * Empty until storeServer runs; no default port is filled in here.
     */
    internal val serverPort: String get() = Persistence.get(SERVER_PORT, "", false)

    val serverBuild: String?
        get() = Persistence.get(SERVER_BUILD, "", false).ifEmpty { null }

    /**
     * ifEmpty turns both an unset ID and one that no longer decrypts into null.
     */
    val userID: String?
        @JvmName("userIDValue") get() = Persistence.get(USER_ID, "", true).ifEmpty { null }

    fun getUserID(): String? = userID

    fun getUserName(context: Context): String? = Persistence.get(USER_NAME, "", true).ifEmpty { null }

    fun getUserEmail(context: Context): String? = Persistence.get(USER_EMAIL, "", true).ifEmpty { null }

    /**
     * Demo wins over cloud, so a demo session that was also stored as cloud reports Demo. Example:
     * isDemoServer false, isCloudConnection true and build X give ("Cloud", "X", isMSP); with
     * nothing stored the result is ("On-Premises", "", false).
     */
    fun getServerFeedbackContext(): ServerFeedbackContext = ServerFeedbackContext(
        when {
            isDemoServer -> "Demo"
            isCloudConnection -> "Cloud"
            else -> "On-Premises"
        },
        serverBuild.orEmpty(),
        isMSP
    )

    /**
     * The server as log lines name it: deployment, product and build, never the user.
     */
    fun getServerDetailsForLogging(): String =
        getServerFeedbackContext().serverType + " " + Persistence.get(PRODUCT_NAME, "", false) + " build " + serverBuild.orEmpty()

    /**
     * The cloud account's picture. The sign-in SDK's user carries none, so the callback gets null
     * and the settings screen keeps its placeholder.
     */
    fun getIAMUserImage(context: Context, scope: CoroutineScope, onImageFetched: (Bitmap?) -> Unit) {
        // The callback runs in a coroutine of scope, so it fires later on the scope's dispatcher,
        // and not at all if the scope is already cancelled.
        scope.launch { onImageFetched(null) }
    }

    /** Called by the sign-in screens once the server is known. */
    internal fun storeServer(protocol: String, host: String, port: String, build: String, productName: String, isCloud: Boolean, isMSP: Boolean) {
        // Written by discoverServer with isCloud false and by the cloud login meta with isCloud
        // true; IS_CLOUD written here is what isCloudConnection reads afterwards.
        Persistence.put(SERVER_PROTOCOL, protocol, false)
        Persistence.put(SERVER_NAME, host, false)
        Persistence.put(SERVER_PORT, port, false)
        Persistence.put(SERVER_BUILD, build, false)
        Persistence.put(PRODUCT_NAME, productName, false)
        Persistence.putBoolean(IS_CLOUD, isCloud)
        Persistence.putBoolean(IS_MSP, isMSP)
    }

    /** Called by the sign-in screens once the user is signed in. */
    internal fun storeUser(userName: String, email: String, userId: String, domain: String) {
        // The user fields are encrypted and the domain is stored plain. An empty field stays empty
        // and reads back as null.
        Persistence.put(USER_NAME, userName, true)
        Persistence.put(USER_EMAIL, email, true)
        Persistence.put(USER_ID, userId, true)
        Persistence.put(DOMAIN, domain, false)
    }

    /**
     * Set only by the demo sign-in, after its authentication succeeds; storeServer leaves this
     * flag as it was.
     */
    internal fun setDemoServer(isDemo: Boolean) = Persistence.putBoolean(IS_DEMO, isDemo)

    internal fun setMAA(isMAA: Boolean) = Persistence.putBoolean(IS_MAA, isMAA)
}

/**
 * The deployment the feedback comes from, appended to the feedback text.
 */
data class ServerFeedbackContext(val serverType: String, val serverBuild: String, val isMSP: Boolean) {
    /**
     * Example: ("Cloud", "X", true) gives " [Cloud, build X, MSP]" and ("On-Premises", "", false)
     * gives " [On-Premises]". The leading space lets the result be appended straight to the text.
     */
    fun toSuffixString(): String = " [" + serverType + (if (serverBuild.isEmpty()) "" else ", build $serverBuild") + (if (isMSP) ", MSP" else "") + "]"
}
