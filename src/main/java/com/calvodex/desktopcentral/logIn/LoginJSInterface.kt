/*
 * Connects a login web page to the native app. Once this object is registered on a WebView, page
 * JavaScript can call its @JavascriptInterface methods, which run on a WebView background thread
 * rather than the main thread. onAuthSuccess parses the page's JSON reply and passes either the
 * token or the raw reply to the listener. getDataFromMobApp returns listener-built text to the
 * page, and the other methods log tracking events or open server settings.
 */
package com.calvodex.desktopcentral.logIn

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface

import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.zoho.apptics.analytics.ZAEvents

import org.json.JSONException
import org.json.JSONObject

class LoginJSInterface(
    private val activity: Activity,
    private val listener: LoginWebInterfaceListener
) {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun onAuthSuccess(responseJSONStr: String) {
        // An empty reply skips parsing and counts as failure. A malformed non-empty reply makes
        // the JSONObject constructor throw.
        if (responseJSONStr.isNotEmpty()) {
            val responseJSONObj = JSONObject(responseJSONStr)
            // optString gives "" for a missing key, so a reply without authToken is forwarded
            // unchanged as a failure.
            if (responseJSONObj.optString("authToken").isNullOrEmpty()) {
                listener.onLoginFailure(responseJSONStr)
            } else {
                val authToken: String = responseJSONObj.optString("authToken")
                val authType: String = responseJSONObj.optString("authType")
                // authType only picks which success event is logged. Any other value still reaches
                // onLoginSuccess but logs no event.
                if (authType == "Normal") {
                    TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Normal_Login_Success)
                }
                if (authType == "SAML") {
                    TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_SAML_Login_Success)
                }
                listener.onLoginSuccess(authToken)
            }
        } else {
            listener.onLoginFailure(responseJSONStr)
        }
    }

    @JavascriptInterface
    fun onSettingsIconPressed() {
        TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_OnSettingsIconPressed)
        val intent = Intent(activity, ServerSettingsActivity::class.java)
        activity.startActivity(intent)
        // Finishing closes the login screen, so it is not left under the settings screen.
        activity.finish()
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun getDataFromMobApp(): String {
        // The listener's string becomes the JavaScript call's return value.
        return listener.passMobAppDetailsToWebView()
    }

    @JavascriptInterface
    fun onLoginBtnClicked() {
        TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_onLoginBtnClicked)
    }

    @JavascriptInterface
    fun onSamlLoginClicked() {
        TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_OnSamlLoginClicked)
    }

}
