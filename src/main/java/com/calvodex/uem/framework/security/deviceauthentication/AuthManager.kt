/*
 * Gates critical actions behind the device's screen-lock check. AuthManager either succeeds at
 * once, reports a missing app lock, or starts DeviceLockAuthenticator. DeviceLockAuthenticator
 * launches the system confirm-credential screen for a result and keeps the two callbacks until the
 * activity forwards that result. Only one request can wait at a time, because a new one replaces
 * the stored callbacks.
 */
package com.calvodex.uem.framework.security.deviceauthentication

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.ContextWrapper
import com.calvodex.uem.framework.storage.PersistenceHelper

/**
 * Why an authentication did not succeed.
 */
data class AuthError(val errorMsg: String)

/**
 * Asks the user to confirm who they are (the device's screen lock) before a critical action.
 */
object AuthManager {

    /**
     * Runs [onAuthSuccess] at once when the action needs no extra check or the server is a demo.
     * Otherwise the app lock must be set up ([onNoAppLockConfigured] is called when it is not),
     * and the device asks for its screen lock; the answer reaches DeviceLockAuthenticator.
     */
    fun authenticateUser(
        activity: Context,
        dataStorageService: PersistenceHelper,
        isDemoServer: Boolean,
        isAdditionalAuthRequired: Boolean,
        isAppLockConfigured: Boolean,
        onNoAppLockConfigured: () -> Unit,
        onAuthSuccess: () -> Unit,
        onAuthFailure: (AuthError) -> Unit
    ) {
        when {
            // Order matters: a demo server, or an action that needs no extra check, succeeds even
            // when no app lock is set.
            isDemoServer || !isAdditionalAuthRequired -> onAuthSuccess()
            !isAppLockConfigured -> onNoAppLockConfigured()
            else -> DeviceLockAuthenticator.authenticate(activity, onAuthSuccess, onAuthFailure)
        }
    }
}

/**
 * Shows the device's screen lock check and hands its result to the waiting action. The activity
 * that started it passes its results on through [handleDeviceAuthenticationResponse].
 */
object DeviceLockAuthenticator {
    /**
     * Picks this request's result out of the activity's other results.
     */
    private const val REQUEST_CODE = 4711
    /**
     * Cleared on the first matching result, so a repeated or stray result runs nothing.
     */
    private var pending: Pair<() -> Unit, (AuthError) -> Unit>? = null

    internal fun authenticate(context: Context, onSuccess: () -> Unit, onFailure: (AuthError) -> Unit) {
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Walks the ContextWrapper chain to the first Activity, since startActivityForResult needs
        // one; a chain with no Activity gives null.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
        // Without a secure lock screen there is nothing to confirm against, so the user is told to
        // set one up.
        if (!keyguard.isDeviceSecure) {
            onFailure(AuthError("Set up a screen lock on this device to confirm critical actions."))
            return
        }
        @Suppress("DEPRECATION")
        val intent = keyguard.createConfirmDeviceCredentialIntent(null, null)
        if (activity == null || intent == null) {
            onFailure(AuthError("Unable to show the device's screen lock."))
            return
        }
        pending = Pair(onSuccess, onFailure)
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    fun handleDeviceAuthenticationResponse(requestCode: Int, resultCode: Int) {
        if (requestCode != REQUEST_CODE) return
        val (onSuccess, onFailure) = pending ?: return
        pending = null
        // Any result other than RESULT_OK, including a cancel, goes to onFailure with the same
        // message.
        if (resultCode == Activity.RESULT_OK) onSuccess() else onFailure(AuthError("Authentication was cancelled."))
    }
}
