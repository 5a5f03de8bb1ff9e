/*
 * Collects the one-time code for a two-factor login, reading a TwoFactorDataModel and a user name
 * from the launching intent. onCreate picks a phone or tablet layout, then initViews wires the PIN
 * field and remember-me row, and setViewType inflates one of two description layouts by matching
 * the server's message text. A completed PIN is sent through NetworkConnection; on success the
 * auth and device tokens are stored, and login continues through doMspCheckAndProceedLogin, either
 * at once or after a server-info call when no build number is stored. Failures go through onError,
 * which tracks the event and shows a snackbar. snackBarLayout and baseLayout are set in onCreate
 * and used by every later callback, so onCreate must run before any PIN is entered.
 */
package com.calvodex.desktopcentral.logIn.twofactorauth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.calvodex.desktopcentral.R
import com.calvodex.administrator.desktopcentral.R as AppR
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData
import com.calvodex.desktopcentral.Common.Data.LogIn.TwoFactorDataModel
import com.calvodex.desktopcentral.Common.Data.LogIn.doServerInfoApiCall
import com.calvodex.desktopcentral.Common.Data.LogIn.isBuildNumberAvailable
import com.calvodex.desktopcentral.Common.Framework.EditTextOTP
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackInstallReferrer
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.logIn.LoginActionHandler
import com.calvodex.desktopcentral.logIn.LoginWorkflowListener
import com.calvodex.desktopcentral.msp.RedirectionWorkflow
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class TwoFactorActivity : AppCompatActivity() {

    /**
     * Read from the intent in onCreate; it stays null if the extra is missing or is another type,
     * and then the user id, key and message read through it are null too.
     */
    private var twoFactorData: TwoFactorDataModel? = null
    /**
     * Used as the account label in the authenticator URI and passed to LoginActionHandler.login.
     */
    private var userName: String? = null
    /**
     * Root whose children are made unclickable while a validation request is pending and made
     * clickable again in both request callbacks.
     */
    private var baseLayout: RelativeLayout? = null
    /**
     * Snackbar anchor, taken from the tablet or phone wrapper layout in onCreate.
     */
    private var snackBarLayout: View? = null

    private fun initViews() {
        // The safe call means a layout without pinView gets no listener, so no code can be
        // submitted.
        findViewById<EditTextOTP>(AppR.id.pinView)?.apply {
            setOnPinEnteredListener(::onPinEntered)
        }
        findViewById<TextView>(AppR.id.backButton).setOnClickListener {
            finish()
        }

        val rememberTokenDays = twoFactorData?.rememberTokenDaysField
        // Only "0" and an empty string hide the row; for example "30" reads as the remember text
        // plus "30" and the plural day string, while "1" takes the singular string.
        if (rememberTokenDays != "0" && rememberTokenDays?.isEmpty() != true) {
            findViewById<TextView>(AppR.id.rememberMeText).text = getString(R.string.dc_mobileapp_2fa_device_remember) + " ${twoFactorData?.rememberTokenDaysField} ${if (twoFactorData?.rememberTokenDaysField == "1") getString(R.string.dc_mobileapp_common_day) else getString(R.string.dc_mobileapp_days)}"
        } else {
            findViewById<LinearLayout>(AppR.id.rememberMeContainer).visibility = View.INVISIBLE
        }
    }

    /**
     * Clears both stored tokens and hides the spinner; called when the tokens were saved but the
     * login can't go on.
     */
    private fun invalidateCredentials() {
        LoginActionHandler.invalidateOnPremiseAuthToken(this)
        LoginActionHandler.invalidateDeviceToken(this)
        findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.GONE
    }

    private fun onDownloadAuthenticator() {
        // Tries the Play Store app first; the web URL is used only when no activity handles the
        // market scheme.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$GOOGLE_AUTHENTICATOR_PACKAGE_NAME")
                )
            )
        } catch (activityNotFoundException: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$GOOGLE_AUTHENTICATOR_PACKAGE_NAME")
                )
            )
        }
    }

    internal fun onError(errorObject: ErrorObject) {
        // Tracks the failure with the error code, message and raw error before anything is shown.
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["error_code"] = errorObject.errorCode
        hashMap["error_msg"] = errorObject.message
        hashMap["actual_error"] = errorObject.actualError
        TrackingService.addEvent(ZAEvents.Login_tracking.On_Premises_Login_Failed, hashMap)

        val errorMessageBuilder = ErrorMessageBuilder()
        findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.INVISIBLE
        // Network failures get a fixed localized message and ignore errorObject.message.
        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
            errorMessageBuilder.buildSnackBar(
                if (errorObject == ErrorObject.NO_INTERNET_CONNECTION) getString(R.string.dc_mobileapp_common_no_internet_error) else getString(
                    R.string.dc_mobileapp_common_unable_to_reach_server
                ),
                ContextCompat.getColor(this, R.color.red),
                Snackbar.LENGTH_SHORT,
                Snackbar.LENGTH_SHORT,
                snackBarLayout
            )
        } else {
            if (errorObject == ErrorObject.ACCOUNT_LOCK_OR_DISABLE) {
                // For a locked or disabled account the raw error body is parsed as JSON, and
                // error_description replaces the message; optString gives an empty string when
                // that key is absent, so the unknown-error fallback below is not used in that
                // case.
                if (!errorObject.actualError.isNullOrEmpty()) {
                    try {
                        errorObject.message =
                            JSONObject(errorObject.actualError).optString("error_description")
                    } catch (e: Exception) {
                        // keep the existing message when the error body isn't JSON
                    }
                }
            }
            // The message falls back to the unknown-error string only when it is null; a locked
            // account passes LENGTH_LONG in the last duration slot, every other error
            // LENGTH_SHORT.
            errorMessageBuilder.buildSnackBar(
                errorObject.message
                    ?: getString(R.string.dc_mobileapp_common_unknown_error),
                ContextCompat.getColor(this, R.color.red),
                Snackbar.LENGTH_SHORT,
                if (errorObject == ErrorObject.ACCOUNT_LOCK_OR_DISABLE) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT,
                snackBarLayout
            )

            if (errorObject == ErrorObject.ACCOUNT_LOCK_OR_DISABLE) {
                // For a locked account the screen closes 2000 ms after the snackbar is shown; the
                // task runs on the Timer's own thread.
                val timer = Timer()
                val task = object : TimerTask() {
                    override fun run() {
                        finish()
                    }
                }
                timer.schedule(task, 2000)
            }
        }
    }

    private fun onOpenAuthenticatorWithSecretKey() {
        val applicationName = getString(R.string.app_name)
        val userName = userName ?: getString(R.string.dc_mobileapp_common_default)
        val keyLabel = "$applicationName:$userName"
        val googleAuthIntentURI =
            "otpauth://totp/$keyLabel?secret=${twoFactorData?.googleAuthenticatorKey}&issuer=$applicationName"
        if (Utilities.isAppInstalled(this, GOOGLE_AUTHENTICATOR_PACKAGE_NAME)) {
            // This assigns the activity's own intent through setIntent rather than a local
            // variable.
            intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(googleAuthIntentURI)
            startActivity(intent)
        } else {
            // Without the authenticator installed, the user is sent to its store page instead.
            onDownloadAuthenticator()
        }
    }

    private fun onOpenAuthenticatorWithoutSecretKey() {
        // Opens the installed authenticator without adding a key; used when the server reports
        // that a key already exists for this user.
        if (Utilities.isAppInstalled(this, GOOGLE_AUTHENTICATOR_PACKAGE_NAME)) {
            val launchIntent =
                packageManager.getLaunchIntentForPackage(GOOGLE_AUTHENTICATOR_PACKAGE_NAME)
            startActivity(launchIntent)
        } else {
            onDownloadAuthenticator()
        }
    }

    private fun onPinEntered(pin: String) {
        // Shows the spinner and blocks taps before the request, so the same PIN can't be sent
        // twice while one request is pending.
        Utilities.hideKeyboard(this)
        findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.VISIBLE
        Utilities.setClickableForAllChildViews(baseLayout,false)

        val sharedPreference =
            getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
        // The server name is read only for the tracking events and is "" when the preference is
        // absent.
        val serverName =
            sharedPreference.getString(getString(R.string.server_name), "")?: ""

        TrackingService.addEvent(
            ZAEvents.Login_tracking.Two_Factor_Auth_Initiated,
            hashMapOf(
                "server name" to serverName
            ))

        NetworkConnection.getInstance(this)
            .send2FAValidation(twoFactorData?.uniqueUserId, pin, findViewById<Switch>(AppR.id.rememberMeSwitch).isChecked,
                object : API {
                    override fun error(errorObject: ErrorObject) {
                        // Re-enables taps and hides the spinner before delegating the message to
                        // onError.
                        Utilities.setClickableForAllChildViews(baseLayout,true)
                        findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.INVISIBLE
                        onError(errorObject)
                        TrackingService.addEvent(
                            ZAEvents.Login_tracking.Two_Factor_Auth_Failure, hashMapOf(
                                "server-name" to serverName,
                                "error-msg" to (errorObject.message ?: ""),
                                "actual error" to (errorObject.actualError ?: "")
                            )
                        )
                    }

                    override fun success(jsonObject: JSONObject?) {
                        // The spinner stays visible on success; it is hidden only when the login
                        // flow completes or an error arrives.
                        Utilities.setClickableForAllChildViews(baseLayout,true)
                        val authenticationResponse = AuthenticationResponse()
                        authenticationResponse.parseJSON(jsonObject)
                        // Both tokens are stored before the MSP check, so a later server-info
                        // failure must clear them again through onServerInfoApiFailure.
                        LoginActionHandler.setOnPremiseAuthToken(
                            applicationContext,
                            authenticationResponse.authData.authToken
                        )
                        LoginActionHandler.setDeviceToken(
                            applicationContext,
                            authenticationResponse.twoFactorData.deviceTokenField
                        )
                        TrackingService.addEvent(ZAEvents.Login_tracking.Two_Factor_Auth_Success)

                        // With a stored build number, the stored MSP flag is used together with
                        // the fixed product name "Option Not Available"; otherwise server info is
                        // fetched first and supplies both values.
                        if(this@TwoFactorActivity.isBuildNumberAvailable()) {
                            doMspCheckAndProceedLogin(authenticationResponse, ServerData.getIsMsp(this@TwoFactorActivity), "Option Not Available")
                            TrackingService.addEvent(
                                ZAEvents.Login_tracking.Two_Factor_Auth_Success, hashMapOf(
                                    "server-name" to serverName
                                )
                            )
                        }  else {
                            // On failure, the stored server data and tokens are cleared, and the
                            // error is shown and tracked.
                            application.doServerInfoApiCall({ serverData ->
                                doMspCheckAndProceedLogin(
                                    authenticationResponse,
                                    serverData.isMsp,
                                    serverData.productName
                                )
                                TrackingService.addEvent(
                                    ZAEvents.Login_tracking.Two_Factor_Auth_Success, hashMapOf(
                                        "server-name" to serverName
                                    )
                                )
                            }, { error ->
                                onServerInfoApiFailure()
                                onError(error)
                                TrackingService.addEvent(
                                    ZAEvents.Login_tracking.Two_Factor_Auth_Failure, hashMapOf(
                                        "server-name" to serverName,
                                        "error-msg" to error.message,
                                        "actual error" to error.actualError
                                    )
                                )
                            })
                        }
                    }
                })
    }

    internal  fun onServerInfoApiFailure() {
        // Drops the cached server data and both tokens so the next attempt starts fresh.
        ServerData.removeServerData(this)
        invalidateCredentials()
    }

    private fun setViewType() {
        val message = twoFactorData?.messageField
        // The layout is chosen by substring match on the server message. A mail message or a null
        // message uses the short description layout, a message containing the already-created text
        // does too, and any other message uses the authenticator setup steps.
        val isMail = message != null && message.contains(MAIL_SENT_MESSAGE)
        val isGoogleAuthAlreadyCreated =
            message?.contains(KEY_ALREADY_SENT_MESSAGE) ?: true

        if (isMail || isGoogleAuthAlreadyCreated) {
            findViewById<ViewStub>(AppR.id.descriptionContainer)?.setLayoutResource(R.layout.two_factor_auth_description)
        } else {
            findViewById<ViewStub>(AppR.id.descriptionContainer)?.setLayoutResource(R.layout.two_factor_google_auth_steps)
        }

        // A ViewStub can be inflated only once and then leaves the hierarchy, so this method must
        // run only once per activity instance.
        findViewById<ViewStub>(AppR.id.descriptionContainer)?.inflate()

        if (isMail || isGoogleAuthAlreadyCreated) {
            if (isMail) {
                val mailId = message?.split(" ")?.last() ?: ""
                findViewById<TextView>(AppR.id.descText).text =
                    StringHelper.fromHtml(getString(R.string.dc_mobileapp_2fa_mail_otp_desc, mailId))
                // Mail OTPs don't involve the authenticator, so its button is hidden.
                findViewById<TextView>(AppR.id.openGoogleAuthApp).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(AppR.id.openGoogleAuthApp).setOnClickListener {
                    onOpenAuthenticatorWithoutSecretKey()
                }
            }
        } else {
            findViewById<TextView>(AppR.id.step1).text = StringHelper.fromHtml(getString(R.string.dc_mobileapp_2fa_google_auth_step1))
            // Step 1 opens the store page, and step 2 adds the secret key to the authenticator.
            findViewById<TextView>(AppR.id.step1).setOnClickListener {
                onDownloadAuthenticator()
            }

            findViewById<TextView>(AppR.id.openGoogleAuthenticator).text =
                StringHelper.fromHtml(getString(R.string.dc_mobileapp_2fa_google_auth_step2))
            findViewById<TextView>(AppR.id.openGoogleAuthenticator).setOnClickListener {
                onOpenAuthenticatorWithSecretKey()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extras must be read before initViews and setViewType, which both read twoFactorData.
        twoFactorData = intent.getSerializableExtra(TWO_FACTOR_DATA_INTENT_KEY) as? TwoFactorDataModel
        userName = intent.getStringExtra(USER_NAME_INTENT_KEY)

        if (Utilities.isTablet(resources)) {
            setContentView(R.layout.two_factor_auth_page_wrapper_for_tablet)

            val screenWidthInDp = resources.configuration.screenWidthDp
            val screenHeightDp = resources.configuration.screenHeightDp
            val marginPercent = 0.10

            // The side margins are 10% of the screen width and the bottom margin 10% of the
            // height; for example, 800 by 1280 gives 80 on each side and 128 at the bottom.
            val margin: Int = (screenWidthInDp * marginPercent).toInt()

            snackBarLayout = findViewById(R.id.snackbar_view_for_tablet)
            val layout: RelativeLayout = findViewById(R.id.size_reducer_layout)
            val layoutParams: RelativeLayout.LayoutParams =
                layout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(margin, 0, margin, (screenHeightDp * marginPercent).toInt())
            layout.layoutParams = layoutParams
        } else {
            setContentView(R.layout.two_factor_auth_page_wrapper)
            snackBarLayout = findViewById(R.id.snackbar_view)
        }

        // baseLayout is looked up only after either content view is set, so it exists in both
        // layouts.
        baseLayout = findViewById(R.id.two_factor_base_layout)
        initViews()
        setViewType()
    }

    /**
     * Hands login completion to RedirectionWorkflow. The first lambda finishes the login with the
     * parsed user data and permissions, and the second clears state as a failure. snackBarLayout
     * must already be set, or the non-null assertion throws.
     */
    internal fun doMspCheckAndProceedLogin(
        authenticationResponse: AuthenticationResponse,
        isMSP: Boolean,
        productName: String
    ) {
        RedirectionWorkflow.checkAppRedirection(
            this, isMSP, productName, snackBarLayout!!,
            {
                LoginActionHandler.login(
                    this,
                    userName,
                    authenticationResponse.userData.email,
                    authenticationResponse.readPermissionList,
                    authenticationResponse.writePermissionList,
                    authenticationResponse.adminPermissionList,
                    authenticationResponse.userData.userId,
                    object : LoginWorkflowListener {
                        override fun onLoginFlowCompleted() {
                            // Runs only after the login workflow reports completion; it tracks the
                            // success, hides the spinner and closes this screen.
                            TrackingService.addEvent(ZAEvents.Login_tracking.On_Premises_Login_Success)
                            TrackInstallReferrer.trackOPLogin(this@TwoFactorActivity)
                            findViewById<ProgressBar>(AppR.id.progressBar).visibility = View.INVISIBLE
                            finish()
                        }
                    })
            },
            {
                onServerInfoApiFailure()
            }
        )
    }

    companion object {
        /**
         * The intent keys are public so that callers can start this activity with the user name
         * and model.
         */
        const val USER_NAME_INTENT_KEY = "USER_NAME_INTENT_KEY"
        const val TWO_FACTOR_DATA_INTENT_KEY = "TWO_FACTOR_DATA_INTENT_KEY"
        private const val GOOGLE_AUTHENTICATOR_PACKAGE_NAME = "com.google.android.apps.authenticator2"
        /**
         * The two message constants are compared as substrings of messageField in setViewType, so
         * they must match the server's wording exactly.
         */
        private const val KEY_ALREADY_SENT_MESSAGE =
            "Google authentication already created for this user. Validate OTP"
        private const val MAIL_SENT_MESSAGE = "Mail has been sent to the mail address"
    }
}
