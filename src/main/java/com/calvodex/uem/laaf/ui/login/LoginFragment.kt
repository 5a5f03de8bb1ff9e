/*
 * Builds the sign-in page from LoginFlow's state: host, port, discovered domains and banner. On
 * Sign in it checks the fields and runs LoginFlow.authenticate in the view's lifecycle scope. The
 * callbacks hand the outcome to UserEntryActivity: a signed-in user goes to onSignedIn, a needed
 * OTP opens OtpFragment, and a failure shows the error on the page.
 */
package com.calvodex.uem.laaf.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.login.LoginFlow
import com.calvodex.uem.laaf.ui.UserEntryActivity
import com.calvodex.uem.laaf.ui.otp.OtpFragment
import com.calvodex.uem.laaf.util.ui.errorMessage
import com.calvodex.uem.laaf.util.ui.showSignInError

import kotlinx.coroutines.launch

/**
 * The on-premise sign-in: user name, password and, where the server lists domains, the domain.
 */
class LoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.laaf_fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A banner id of 0 means none, and the banner view then stays as the layout sets it.
        LoginFlow.preLoginInfo?.appBannerDrawable?.takeIf { it != 0 }?.let {
            view.findViewById<ImageView>(R.id.laafBanner).apply { setImageResource(it); isVisible = true }
        }
        // Shows the server from LoginFlow, so host and port must be set before this page opens.
        view.findViewById<TextView>(R.id.loginServer).text = getString(R.string.laaf_login_server, LoginFlow.host, LoginFlow.port)
        val domains = LoginFlow.domains()
        val domain = view.findViewById<Spinner>(R.id.loginDomain).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, domains)
            // With only the local label to offer, the spinner is hidden and its first item is
            // used.
            isVisible = domains.size > 1
        }
        view.findViewById<Button>(R.id.loginSignIn).setOnClickListener {
            val userName = view.findViewById<EditText>(R.id.loginUserName).text.toString().trim()
            // The password is not trimmed; spaces are part of it.
            val password = view.findViewById<EditText>(R.id.loginPassword).text.toString()
            // coerceAtLeast(0) maps a spinner with no selection (-1) to the first domain, and
            // domains() always offers at least the local label.
            when {
                userName.isEmpty() -> view.showSignInError(getString(R.string.laaf_login_empty_user_name))
                password.isEmpty() -> view.showSignInError(getString(R.string.laaf_login_empty_password))
                else -> signIn(view, userName, password, domains[domain.selectedItemPosition.coerceAtLeast(0)])
            }
        }
    }

    private fun signIn(view: View, userName: String, password: String, domain: String) {
        // Clears an earlier error before the new attempt.
        view.showSignInError(null)
        val progress = view.findViewById<ProgressBar>(R.id.laafProgress).apply { isVisible = true }
        // The view's lifecycle scope cancels this coroutine when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every outcome hides the progress; the casts expect this page to be hosted in
            // UserEntryActivity.
            LoginFlow.authenticate(userName, password, domain, {
                progress.isVisible = false
                (activity as UserEntryActivity).onSignedIn()
            }, {
                progress.isVisible = false
                (activity as UserEntryActivity).showPage(OtpFragment())
            }, { errorModel ->
                progress.isVisible = false
                view.showSignInError(requireContext().errorMessage(errorModel))
            })
        }
    }
}
