/*
 * Keeps a persisted signed-in flag and runs the logout sequence: optional confirmation, a progress
 * dialog, the listener's approval, an optional cloud sign-out, then clearing stored data and
 * reporting to the listener. Steps after the listener's callback are posted to the main looper, so
 * the dialog and listener calls run there. Failure paths remove the dialog and report through
 * logoutFailed without clearing stored data. Two checks read a server error and force a logout for
 * an expired session or a disabled gateway.
 */
package com.calvodex.uem.laaf.core.session

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.maa.MaaVault
import com.calvodex.uem.laaf.core.msp.CustomerVault
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.laaf.core.tracking.util.TrackingUtil
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.login.LoginFlow
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

import java.lang.ref.WeakReference

/**
 * The signed-in session: whether someone is signed in, and the logout that ends it (asked for by
 * the user, or forced by an expired session, a disabled gateway, the app lock or a rooted device).
 */
object SessionManager {

    private const val USER_LOGGED_IN = "USER_LOGGED_IN"

    /** Error codes with which a server says that the session's token is no longer valid. */
    private val SESSION_EXPIRED_CODES = listOf("10002", "USER0001", "IAM0001")

    /**
     * Held weakly so this object does not keep a dialog, and through it its activity, from being
     * collected. Null when no logout dialog is up.
     */
    private var logoutProgressDialog: WeakReference<AlertDialog>? = null

    /**
     * The flag is set by startSession and is removed when clearSession clears Persistence.
     */
    fun isUserLoggedIn(context: Context): Boolean = Persistence.getBoolean(USER_LOGGED_IN)

    /** Called by the sign-in screens once the server, user and permissions are stored. */
    internal fun startSession() = Persistence.putBoolean(USER_LOGGED_IN, true)

    /**
     * Ends the session. A logout the user asked for ([isForcedLogout] false) is confirmed first.
     * The listener may hold the logout until its own clean-up is done; then the server, the
     * cloud account and everything stored for the session are cleared and the listener is told.
     */
    fun logout(context: Context, logoutListener: LogoutListener, isForcedLogout: Boolean = true) {
        // Confirmation is shown only for a user-asked logout from an Activity. A forced logout, or
        // any non-Activity context, goes straight on.
        if (!isForcedLogout && context is Activity) {
            AlertDialog.Builder(context)
                .setTitle(R.string.laaf_logout_title)
                .setMessage(R.string.laaf_logout_message)
                .setPositiveButton(R.string.laaf_logout_title) { _, _ -> proceedWithLogout(context, logoutListener) }
                .setNegativeButton(R.string.laaf_cancel, null)
                .show()
        } else {
            proceedWithLogout(context, logoutListener)
        }
    }

    private fun proceedWithLogout(context: Context, logoutListener: LogoutListener) {
        // The progress dialog is skipped for a finishing Activity or a plain Context, and the
        // later dismissal then finds nothing to dismiss.
        if (context is Activity && !context.isFinishing) {
            logoutProgressDialog = WeakReference(
                AlertDialog.Builder(context)
                    .setMessage(R.string.laaf_logging_out)
                    .setView(ProgressBar(context))
                    .setCancelable(false)
                    .show()
            )
        }
        val mainHandler = Handler(Looper.getMainLooper())
        // The listener may call back on any thread, and posting to the main looper keeps the
        // dialog and listener work on the UI thread.
        logoutListener.logoutInitiated { proceed ->
            mainHandler.post {
                if (proceed) {
                    endSession(context, logoutListener)
                } else {
                    removeLogoutProgressDialog()
                    logoutListener.logoutFailed("The app's clean-up did not finish")
                }
            }
        }
    }

    private fun endSession(context: Context, logoutListener: LogoutListener) {
        val iam = IAMOAuth2SDK.getInstance(context)
        // For an on-premise connection, or a cloud connection with no current user, this is null,
        // and stored data is cleared at once without the SDK.
        val cloudUser = if (DataVault.isCloudConnection) iam.currentUser else null
        // The shared success path is used both directly and from the SDK callback. Data is cleared
        // before the dialog goes and the listener is told.
        val onCleared = {
            clearSession()
            removeLogoutProgressDialog()
            LogMaster.info("SessionManager", "Logged out")
            logoutListener.logoutSuccess()
        }
        if (cloudUser == null) {
            onCleared()
            return
        }
        iam.logoutAndRemove(cloudUser, object : IAMOAuth2SDK.OnLogoutListener {
            override fun onLogoutSuccess() = onCleared()

            // Stored data is not cleared here, so the signed-in flag stays set after a failed
            // cloud sign-out.
            override fun onLogoutFailed() {
                removeLogoutProgressDialog()
                logoutListener.logoutFailed("The cloud account could not be signed out")
            }
        })
    }

    /**
     * Server data goes first, then Persistence is cleared except the listed keys.
     */
    private fun clearSession() {
        ServerDataHandler.clearServerData()
        // The first-open flag and the cloud and demo server settings outlive the session.
        Persistence.clear(listOf(TrackingUtil.APP_OPENED, LoginFlow.CLOUD_SERVER_URL, LoginFlow.DEMO_SERVER_URL))
        // The permission cache is dropped after Persistence is cleared, so the next check reads
        // empty role strings.
        UserPermission.clearCache()
        // Setting null writes empty strings, which both vaults read back as none.
        CustomerVault.currCustomer = null
        MaaVault.currInstance = null
    }

    fun removeLogoutProgressDialog() {
        // Dismisses only a dialog still alive and showing, and always forgets the reference, so a
        // second call does nothing.
        logoutProgressDialog?.get()?.takeIf { it.isShowing }?.dismiss()
        logoutProgressDialog = null
    }

    /**
     * True when [actualError] (a server's error response) says that the session has expired; the
     * user is then told and logged out.
     */
    fun checkSessionExpiry(actualError: String?, context: Context, logoutListener: LogoutListener): Boolean {
        // A null or non-JSON error text throws inside the try and gives a null code. A code that
        // is not a JSON primitive also gives null.
        val code = try {
            val json = Utilities.json.parseToJsonElement(actualError.orEmpty()).jsonObject
            ErrorParser.getCorrectErrorValueToParse(ErrorParser.TypeValueToCheck.CODE, json)
                ?.let { (json[it] as? JsonPrimitive)?.content }
        } catch (exception: Exception) {
            null
        }
        // A null code is not in the list, so malformed input returns false and leaves the session
        // alone.
        if (code !in SESSION_EXPIRED_CODES) return false
        Toast.makeText(context, R.string.laaf_session_expired, Toast.LENGTH_LONG).show()
        // Uses the default forced logout, so the user is not asked to confirm.
        logout(context, logoutListener)
        return true
    }

    /**
     * True when the server's secure gateway no longer lets the mobile app through; the user is
     * then told and logged out.
     */
    fun checkAndHandleSGSCom(errorModel: ErrorModel?, context: Context, logoutListener: LogoutListener): Boolean {
        // A null errorModel gives a null serverError, which does not match, so the method returns
        // false.
        if (errorModel?.serverError != Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED) return false
        Toast.makeText(context, R.string.laaf_sgs_communication_disabled, Toast.LENGTH_LONG).show()
        logout(context, logoutListener)
        return true
    }
}
