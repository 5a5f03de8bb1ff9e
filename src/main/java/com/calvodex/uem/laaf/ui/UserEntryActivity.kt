/*
 * Hosts the sign-in pages as fragments in one container and drives the end of a sign-in.
 * onSignedIn may launch the customer chooser, whose OK result leads to offerInstances. That either
 * shows the instance list or calls finishSignIn. finishSignIn starts the session, reports to
 * tracking, sets isSignedIn and tells the delegate. onDestroy uses that flag to report a sign-in
 * that was closed without a user.
 */
package com.calvodex.uem.laaf.ui

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.login.LoginFlow
import com.calvodex.uem.laaf.ui.maa.MAAInstancesFragment
import com.calvodex.uem.laaf.ui.msp.CustomersActivity
import com.calvodex.uem.laaf.ui.onboarding.OnboardingFragment

import kotlinx.coroutines.launch

/**
 * The sign-in screens, one page after the other: onboarding with the choice of cloud or
 * on-premise server, the server settings, the sign-in and its second factor, and for an MSP user
 * the customer. The app's delegate is told when a user has signed in, or that nobody did.
 */
class UserEntryActivity : AppCompatActivity() {

    /**
     * Set only in finishSignIn, before finish(), so onDestroy does not also report a failure.
     */
    private var isSignedIn = false

    /**
     * Registered as a field initialiser, before the activity starts, as the Activity Result API
     * requires. Any result other than OK leaves the user on the current page.
     */
    private val customerChooser = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) offerInstances()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LoginFlow.preLoginInfo?.let {
            // Set before super.onCreate, so the chosen night mode applies from the first layout.
            delegate.localNightMode = if (it.darkThemeStatus) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.laaf_activity_user_entry)
        // Only on a fresh start; after recreation the fragment manager restores the current page
        // and the back stack.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.laafContainer, OnboardingFragment()).commit()
        }
    }

    /** Opens the next page; Back returns to this one. */
    internal fun showPage(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.laafContainer, fragment).addToBackStack(null).commit()
    }

    /** The user is signed in: an MSP user chooses the customer first, then an MAA user the instance. */
    internal fun onSignedIn() {
        // A null preLoginInfo counts as enabled; with the portal disabled, an MSP user goes
        // straight to the instances.
        if (DataVault.isMSP && LoginFlow.preLoginInfo?.isMSPPortalEnabled != false) {
            customerChooser.launch(Intent(this, CustomersActivity::class.java))
        } else {
            offerInstances()
        }
    }

    /** An account with instances (MAA) picks the one to work on; a failed fetch counts as none. */
    private fun offerInstances() {
        lifecycleScope.launch {
            MAAInstancesFragment.fetchInstances { instances, _ ->
                if (instances.isEmpty()) {
                    finishSignIn()
                } else {
                    // Marked as MAA before the list is shown, so the vault says so even if the
                    // user leaves the list.
                    DataVault.setMAA(true)
                    // The set-default option is shown, and a pick there ends in finishSignIn
                    // through the fragment's choose().
                    showPage(MAAInstancesFragment().apply { arguments = bundleOf(MAAInstancesFragment.SHOW_SET_DEFAULT to true) })
                }
            }
        }
    }

    internal fun finishSignIn() {
        // The session starts and tracking is tagged demo or not before the delegate hears of the
        // success.
        SessionManager.startSession()
        TrackingService.setDemo(DataVault.isDemoServer)
        TrackingService.addEvent("App_Session", if (DataVault.isCloudConnection) "Cloud_Login_Success" else "On_Premises_Login_Success")
        isSignedIn = true
        LoginFlow.loginDelegate?.onLoginSuccess()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false during a configuration change, so a rotation reports nothing; a
        // closed sign-in is reported with showError false.
        if (isFinishing && !isSignedIn) LoginFlow.loginDelegate?.onLoginFailed(false, "The sign-in was closed")
    }
}
