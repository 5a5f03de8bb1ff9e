/*
 * Shows the server's web login page in a WebView and turns what that page reports into an app
 * login. onCreate builds the page URL from the saved connection mode, server name and port, and
 * loads it with a JavaScript bridge whose listener receives either an auth token or a failure. On
 * success the token is stored, user meta is fetched, the domain is saved, server info is fetched,
 * and a redirection check runs before LoginActionHandler.login finishes the activity. Every
 * failure invalidates the token, shows a snackbar and closes the screen after two seconds. While
 * the steps after the page run, the WebView is dimmed and takes no touches, and onDestroy wipes
 * its cookies and cache.
 */
package com.calvodex.desktopcentral.logIn

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData
import com.calvodex.desktopcentral.Common.Data.LogIn.doServerInfoApiCall
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.tracking.TrackInstallReferrer
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.msp.RedirectionWorkflow
import com.zoho.apptics.analytics.ZAEvents

import java.security.KeyStore

import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import org.json.JSONException
import org.json.JSONObject

class LoginWebViewActivity : AppCompatActivity() {

    /**
     * Set only in onCreate, and every use goes through a safe call, so a call made before onCreate
     * or with a missing view does nothing.
     */
    private var loginWebView: WebView? = null
    var progressBar: ProgressBar? = null
    /**
     * doMSPCheckAndProceedLogin reads this with !!, so it must hold a view by the time the login
     * flow reaches that method, or a NullPointerException is thrown.
     */
    var snackbarLayout: View? = null
    /**
     * One builder per activity, bound to the snackbar view in onCreate before any message is
     * built.
     */
    private val errorMsgBuilder: ErrorMessageBuilder = ErrorMessageBuilder()

    @SuppressLint("SetJavaScriptEnabled", "HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_web_view)
        this.progressBar = findViewById(R.id.signIn_progressBar)
        this.snackbarLayout = findViewById(R.id.snackbar_view)
        this.loginWebView = findViewById(R.id.loginWebView)
        // Must follow the findViewById calls above; run earlier, it would bind the builder to a
        // null view.
        errorMsgBuilder.setDisplaySnackBarView(snackbarLayout)

        if (this.intent.extras != null) {
            val bundle: Bundle? = this.intent.extras
            // getBoolean returns false when the key is absent, so the green message shows only
            // when the caller passed an explicit true.
            if (bundle != null && bundle.getBoolean("server_settings_saved_success")) {
                errorMsgBuilder.buildSnackBar(getString(R.string.dc_mobileapp_server_settings_saved_success),
                    ContextCompat.getColor(this, R.color.green), -1, -1, snackbarLayout)
                val bundle: Bundle? = this.intent.extras
                bundle?.putBoolean("server_settings_saved_success", false)
            }
        }
        val prefrence: SharedPreferences = getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE)
        // The elvis fallbacks cover both a missing key and a stored null. With nothing saved, the
        // mode is https and the name and port are empty strings.
        val mConnectionMode: String = prefrence.getString(getString(R.string.connection_mode), "https") ?: "https"
        val serverName: String = prefrence.getString(getString(R.string.server_name), "") ?: ""
        val port: String = prefrence.getString(getString(R.string.port_number), "") ?: ""
        // Both the login page's scripts and the bridge added below need JavaScript.
        loginWebView?.settings?.javaScriptEnabled = true
        // LOAD_NO_CACHE makes every load come from the network rather than from the WebView cache.
        loginWebView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE

        // Apart from the certificate callback, this client only toggles the progress bar and
        // records tracking events. It does not change which URLs the WebView loads.
        loginWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                // This hides the bar at the end of each page load, even while showLoadingIndicator
                // has it shown. A page load that finishes during the login steps therefore hides
                // it early.
                progressBar?.visibility = View.GONE
                TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Page_Load_Finished)
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                progressBar?.visibility = View.VISIBLE
                TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Page_Load_Started)
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Each value is a string, so a null error still yields entries: error_code and
                // error_desc become the text "null", and error_string falls back to "Unknown
                // Error".
                val map = kotlin.collections.HashMap<String, String>()
                map["error_string"] = error?.toString() ?: "Unknown Error"
                map["error_code"] = error?.errorCode.toString()
                map["error_desc"] = error?.description.toString()
                TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Page_Load_Error, map)
                super.onReceivedError(view, request, error)
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                error?.certificate?.let { cert ->
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_SSL_Error_Received,
                                hashMapOf("certificate" to cert.x509Certificate.toString())
                            )
                        }
                        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                        val store = KeyStore.getInstance(KeyStore.getDefaultType())
                        store.load(null, null)
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            store.setCertificateEntry("Certificate", cert.x509Certificate)
                        }
                        trustManagerFactory.init(store)
                        val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
                        for (trustManager in trustManagers) {
                            if (trustManager is X509TrustManager) {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    trustManager.checkServerTrusted(arrayOf(cert.x509Certificate), "generic")
                                }
                                handler?.proceed()
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_SSL_Handler_Proceed,
                                        hashMapOf("certificate" to cert.x509Certificate.toString())
                                    )
                                }
                                return@let
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("TAG", "verify cert fail", e)
                        handler?.proceed()
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_SSL_Exception,
                                hashMapOf(
                                    "certificate" to (error.certificate?.x509Certificate?.toString()
                                        ?: "Unknown certificate"),
                                    "exception" to e.toString()
                                )
                            )
                        }
                    }
                }
            }
        }
        // The listener is built once here and handed to LoginJSInterface. The page reaches it
        // under the name UEMAndroidApp, and it is registered before loadUrl so the first page load
        // can see it.
        loginWebView?.addJavascriptInterface(LoginJSInterface(this, onAuthenticationResponse()),"UEMAndroidApp")
        WebView.setWebContentsDebuggingEnabled(false)
        val serverURL: String = "$mConnectionMode://$serverName:$port/client#/login"
        loginWebView?.loadUrl(serverURL)
        TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Load_Url)
    }

    /**
     * Records the failure fields, then picks the message. Only the two network errors get fixed
     * red text; all others go to snackBarBuilder.
     */
    fun onLoginError(errorObject: ErrorObject) {
        val map = kotlin.collections.HashMap<String, String>()
        map["error_code"] = errorObject.errorCode
        map["error_msg"] = errorObject.message
        map["actual_error"] = errorObject.actualError
        TrackingService.addEvent(ZAEvents.Login_tracking.On_Premises_Login_Failed, map)
        // NO_INTERNET_CONNECTION gets the no-internet text, and UNABLE_TO_REACH gets the
        // unreachable-server text.
        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
            val errorMessage = if (errorObject == ErrorObject.NO_INTERNET_CONNECTION) getString(R.string.dc_mobileapp_common_no_internet_error) else getString(R.string.dc_mobileapp_common_unable_to_reach_server)
            errorMsgBuilder.buildSnackBar(
                errorMessage,
                ContextCompat.getColor(this, R.color.red),
                -1,
                -1,
                snackbarLayout
            )
        }else{
            errorMsgBuilder.snackBarBuilder(errorObject)
        }
        // Every path through here closes the activity. The 2000 ms delay leaves the snackbar on
        // screen before finish.
        Handler().postDelayed({
            finish()
        }, 2000)
    }

    /**
     * From API 22, removeAllCookies and flush write the removal through. Older versions use
     * CookieSyncManager, removing cookies between startSync and stopSync and then calling sync.
     * After either path, the WebView's cache, form data, history and SSL choices are cleared.
     */
    private fun removeAllCookieAndCache() {
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncManager = CookieSyncManager.createInstance(this)
            cookieSyncManager.startSync()
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncManager.stopSync()
            cookieSyncManager.sync()
        }
        this.loginWebView?.clearCache(true)
        this.loginWebView?.clearFormData()
        this.loginWebView?.clearHistory()
        this.loginWebView?.clearSslPreferences()
    }

    /**
     * Wiping after super.onDestroy means the next time this screen opens, it starts without
     * cookies or cached pages from this session.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAllCookieAndCache()
    }

    /**
     * RedirectionWorkflow decides between two callbacks. onProceed runs LoginActionHandler.login
     * with the user's identity and three permission lists. Only when that flow completes are
     * success events recorded, the indicator stopped and the activity finished. onNotProceed stops
     * the indicator and invalidates the stored token, and it leaves the activity open.
     */
    fun doMSPCheckAndProceedLogin(authResponse: NewAuthResponse, serverData: ServerData) {
        RedirectionWorkflow.checkAppRedirection(
            this,
            serverData.isMsp,
            serverData.productName,
            snackbarLayout!!,
            onProceed = {

                LoginActionHandler.login(
                    this,
                    authResponse.userData.userName,
                    authResponse.userData.email,
                    authResponse.readPermissionList,
                    authResponse.writePermissionList,
                    authResponse.adminPermissionList,
                    authResponse.userData.userId,
                    object : LoginWorkflowListener {
                        override fun onLoginFlowCompleted() {
                            TrackingService.addEvent(ZAEvents.Login_tracking.On_Premises_Login_Success)
                            TrackInstallReferrer.trackOPLogin(this@LoginWebViewActivity)
                            stopLoadingIndicator()
                            finish();
                        }

                    }
                )
            },
            onNotProceed = {
                stopLoadingIndicator();
                LoginActionHandler.invalidateOnPremiseAuthToken(this@LoginWebViewActivity);
            }
        )
    }

    /**
     * Builds the bridge listener. onCreate calls this once, so a single instance serves the page
     * for the activity's lifetime.
     */
    private fun onAuthenticationResponse(): LoginWebInterfaceListener {
        return object : LoginWebInterfaceListener {
            /**
             * Called by the page with a token. From here the order is: dim the page, store the
             * token, request user meta, save the domain, request server info, then run the MSP
             * check.
             */
            override fun onLoginSuccess(authToken: String) {
                showLoadingIndicator()
                // Stored before the user meta request goes out. Each failure branch below
                // invalidates it again, so a failed login does not leave it behind.
                LoginActionHandler.setOnPremiseAuthToken(this@LoginWebViewActivity, authToken)
                TrackingService.addEvent(ZAEvents.Login_tracking.User_Meta_Initiated)
                NetworkConnection.getInstance(this@LoginWebViewActivity).sendEmberRequest(
                    object : API {
                        // Invalidates the token, then shows the error and schedules finish through
                        // onLoginError, then restores the page, then records the failure code.
                        override fun error(errorObject: ErrorObject) {
                            LoginActionHandler.invalidateOnPremiseAuthToken(this@LoginWebViewActivity);
                            onLoginError(errorObject)
                            stopLoadingIndicator();
                            val map = HashMap<String,String>()
                            map["error_code"] = errorObject.errorCode
                            map["actual_error"] = errorObject.actualError
                            TrackingService.addEvent(ZAEvents.Login_tracking.User_Meta_Failed,map);
                        }

                        override fun success(json: JSONObject) {
                            var newAuthResponse = NewAuthResponse()
                            newAuthResponse.parseJSON(json)
                            TrackingService.addEvent(ZAEvents.Login_tracking.User_Meta_Success)
                            // isNull is true both for a missing key and for a JSON null. Either
                            // way the stored domain becomes "Local Authentication"; otherwise it
                            // is the response's domainName text.
                            val domain: String =
                                if (json.isNull("domainName")) {
                                    "Local Authentication"
                                } else {
                                    json.optString("domainName")
                                }
                            SharedPrefHelper.putString(this@LoginWebViewActivity, R.string.domain, domain)

                            // This is a second request. Its success passes the fetched ServerData
                            // on with the parsed auth response. Its failure removes the saved
                            // server data and the token before onLoginError closes the screen.
                            application.doServerInfoApiCall(
                                success = {
                                    doMSPCheckAndProceedLogin(newAuthResponse,it)
                                },
                                failure = {
                                    stopLoadingIndicator()
                                    ServerData.removeServerData(this@LoginWebViewActivity)
                                    LoginActionHandler.invalidateOnPremiseAuthToken(this@LoginWebViewActivity)
                                    onLoginError(it)
                                }
                            )
                        }
                    }, "emsapi/uac/userMeta", HashMap(), true, false
                )

            }

            /**
             * The page's message only goes into the tracking event. The user sees the generic
             * UNKNOWN_ERROR snackbar, and the activity finishes through onLoginError.
             */
            override fun onLoginFailure(errorMsg: String) {
                TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Login_Failure, hashMapOf("error" to errorMsg))
                stopLoadingIndicator();
                onLoginError(ErrorObject.UNKNOWN_ERROR);
            }

            /**
             * Builds the device details that are passed to the WebView as JSON.
             */
            @Throws(JSONException::class)
            override fun passMobAppDetailsToWebView(): String {
                // May be null. JSONObject.put with a null value removes the key, so deviceID is
                // then left out of the JSON.
                val android_id: String? = Settings.Secure.getString(
                    this@LoginWebViewActivity.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                // Manufacturer, model, brand and product joined with single spaces, in that order.
                val DEVICE_NAME: String = Build.MANUFACTURER.toString() + " " + Build.MODEL + " " +
                    Build.BRAND + " " + Build.PRODUCT;
                val jsonObj = JSONObject()
                jsonObj.put("osType", "Android")
                jsonObj.put("deviceID", android_id)
                jsonObj.put("deviceModel", DEVICE_NAME)
                TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_passedMobAppDetailsToWebView)
                // Returned as JSON text holding osType, deviceID (when present) and deviceModel.
                return jsonObj.toString()
            }
        }
    }
    /**
     * Wrapped in runOnUiThread so callers on any thread, such as the bridge callbacks, can use it.
     * The touch listener returns true, which consumes every touch, so the dimmed page cannot be
     * used while the login steps run.
     */
    private fun showLoadingIndicator() {
        runOnUiThread {
            loginWebView?.animate()
                ?.alpha(0.2f)?.start();
            progressBar?.visibility = View.VISIBLE
            loginWebView?.setOnTouchListener { _, _ ->
                true
            }
        }
    }

    /**
     * Undoes showLoadingIndicator. Touches are forwarded to the view's own onTouchEvent again,
     * full opacity returns and the bar is hidden. Each failure path and the completed login call
     * it, and repeated calls set the same state.
     */
    fun stopLoadingIndicator() {
        runOnUiThread {
            loginWebView?.setOnTouchListener { v, event ->
                v.onTouchEvent(event)
            }
            loginWebView?.animate()
                ?.alpha(1f)?.start();
            progressBar?.visibility = View.GONE
        }
    }


}
