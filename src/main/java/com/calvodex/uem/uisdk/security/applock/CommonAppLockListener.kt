/*
 * Implemented by the host app to react when the lock screen cannot be passed.
 */
package com.calvodex.uem.uisdk.security.applock

/**
 * Told when the app lock gives up on the user: too many wrong PINs or "forgot PIN".
 */
interface CommonAppLockListener {
    fun onMaxAttemptsOrForgotPin()
}
