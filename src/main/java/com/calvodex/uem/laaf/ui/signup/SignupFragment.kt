/*
 * Offers, from a demo session, to create a cloud account. A confirm opens the SDK's login screen
 * with the signup flag, then signs in to the cloud server through LoginFlow. On success the demo
 * state is cleared, a new session starts and the activity is recreated. Cancelling or a failed
 * token fetch clears the sign-up-within-demo flag.
 */
package com.calvodex.uem.laaf.ui.signup

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.demo.DemoHandler
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.login.LoginFlow
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback

import kotlinx.coroutines.launch

/**
 * Sign-up from the demo: the user makes a cloud account with the sign-in SDK, and the demo
 * session gives way to that account's session (the screen starts again with it).
 */
class SignupFragment : DialogFragment() {

    /**
     * Both buttons close the dialog, so all later work runs on the activity rather than the
     * fragment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.laaf_signup_title)
        .setMessage(R.string.laaf_signup_message)
        .setPositiveButton(R.string.laaf_signup) { _, _ -> signUp() }
        .setNegativeButton(R.string.laaf_cancel) { _, _ -> DemoHandler.setSignUpWithinDemo(false) }
        .create()

    private fun signUp() {
        val activity = requireActivity()
        // The extra "signup" parameter is passed to the SDK along with the login screen request.
        IAMOAuth2SDK.getInstance(activity).presentLoginScreen(activity, object : IAMTokenCallback() {
            override fun onTokenFetchInitiated() {}

            override fun onTokenFetchComplete(iamToken: IAMToken) {
                val email = IAMOAuth2SDK.getInstance(activity).currentUser?.email.orEmpty()
                LoginFlow.useCloudServer()
                activity.lifecycleScope.launch {
                    LoginFlow.signInToCloudServer(iamToken.token, email, {
                        // The success event is tracked only while the flag is still set.
                        if (DemoHandler.isSignUpWithinDemo()) TrackingService.addEvent("Demo", "Signup_Within_Demo_Success")
                        // The demo flag is cleared, and the sign-up flag too, before the session
                        // starts. The recreate then rebuilds the screen under the new account.
                        DataVault.setDemoServer(false)
                        DemoHandler.setSignUpWithinDemo(false)
                        SessionManager.startSession()
                        activity.recreate()
                    }, { errorModel ->
                        LogMaster.error("SignupFragment", "Sign-up sign-in failed: " + errorModel.httpError.statusCode)
                    })
                }
            }

            override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
                DemoHandler.setSignUpWithinDemo(false)
            }
        }, hashMapOf("signup" to "true"))
    }

    companion object {
        fun newInstance() = SignupFragment()
    }
}
