/*
 * Collects the one-time password for a second-factor sign-in. The prompt and remember-device days
 * come from LoginFlow.twoFactorData. Verify rejects an empty code, then runs LoginFlow.validateOtp
 * on the view's lifecycle scope. Success calls the host's onSignedIn, and failure shows the error
 * line.
 */
package com.calvodex.uem.laaf.ui.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.login.LoginFlow
import com.calvodex.uem.laaf.ui.UserEntryActivity
import com.calvodex.uem.laaf.util.ui.errorMessage
import com.calvodex.uem.laaf.util.ui.showSignInError

import kotlinx.coroutines.launch

/**
 * The second factor: the one-time password the server asked for, and where the app allows it,
 * remembering this device for the days the server keeps it.
 */
class OtpFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.laaf_fragment_otp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val twoFactorData = LoginFlow.twoFactorData
        // An empty server message falls back to the app's own prompt.
        view.findViewById<TextView>(R.id.otpMessage).text = twoFactorData.message.ifEmpty { getString(R.string.laaf_otp_message) }
        val rememberDevice = view.findViewById<CheckBox>(R.id.otpRememberDevice).apply {
            // The box shows unless otpLongLiveCheck is explicitly false, and only when days are
            // given. For example, a null check with days "30" shows it, while false with "30"
            // hides it.
            isVisible = LoginFlow.preLoginInfo?.otpLongLiveCheck != false && twoFactorData.rememberTokenDays.isNotEmpty()
            // The day count is put into the label, for example "30" gives the label with 30 days.
            text = getString(R.string.laaf_otp_remember_device, twoFactorData.rememberTokenDays)
        }
        view.findViewById<Button>(R.id.otpVerify).setOnClickListener {
            val otp = view.findViewById<EditText>(R.id.otpValue).text.toString().trim()
            // The code is trimmed first, so spaces alone count as empty.
            if (otp.isEmpty()) {
                view.showSignInError(getString(R.string.laaf_otp_empty))
                return@setOnClickListener
            }
            view.showSignInError(null)
            val progress = view.findViewById<ProgressBar>(R.id.laafProgress).apply { isVisible = true }
            viewLifecycleOwner.lifecycleScope.launch {
                // A hidden box counts as unticked even if it is checked, so remembering is asked
                // for only when the option was offered.
                LoginFlow.validateOtp(otp, rememberDevice.isVisible && rememberDevice.isChecked, {
                    progress.isVisible = false
                    (activity as UserEntryActivity).onSignedIn()
                }, { errorModel ->
                    progress.isVisible = false
                    view.showSignInError(requireContext().errorMessage(errorModel))
                })
            }
        }
    }
}
