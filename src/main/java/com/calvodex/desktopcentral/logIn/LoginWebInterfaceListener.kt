/*
 * Callbacks the login web bridge uses to report outcomes and to supply text returned to the page.
 */
package com.calvodex.desktopcentral.logIn

import org.json.JSONException

interface LoginWebInterfaceListener {

    fun onLoginSuccess(authToken: String)

    fun onLoginFailure(errorMsg: String)

    @Throws(JSONException::class)
    fun passMobAppDetailsToWebView(): String

}
