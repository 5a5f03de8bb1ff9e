/*
 * Call proceedForLogout(true) to continue logging out. With false the logout stops and
 * logoutFailed follows.
 */
package com.calvodex.uem.laaf.core.session

/**
 * The app's part of a logout: it may hold the logout until its own clean-up is done
 * (logoutInitiated hands it the way on), and it is told how the logout ended.
 */
interface LogoutListener {
    fun logoutInitiated(proceedForLogout: (Boolean) -> Unit)

    fun logoutFailed(reason: String?)

    fun logoutSuccess()
}
