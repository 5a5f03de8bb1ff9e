/*
 * Implemented by the app and set on LoginFlow.loginDelegate; UserEntryActivity calls it when its
 * screens end.
 */
package com.calvodex.uem.laaf.login

/**
 * The app's part of the sign-in: told when a user has signed in, or when the sign-in ended
 * without one.
 */
interface LoginDelegate {
    fun onLoginSuccess()

    /**
     * showError is false when the user closed the screens.
     */
    fun onLoginFailed(showError: Boolean, reason: String)
}
