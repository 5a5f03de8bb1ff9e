/*
 * Routes the launch screen to the next activity. After showing the splash layout, it opens the
 * root activity if the session manager reports a logged-in user, and the onboarding activity
 * otherwise. It then finishes itself so the splash is not left on the back stack.
 */
package com.calvodex.desktopcentral.ui.splashscreen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.databinding.ActivitySplashScreenBinding
import com.calvodex.desktopcentral.ui.onboarding.OnBoardActivity
import com.calvodex.uem.laaf.core.session.SessionManager

class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A null saved state means a fresh start rather than a recreation, so only a fresh start
        // forwards the launch intent's extras and data.
        launchLandingPage(savedInstanceState == null)
    }

    private fun launchLandingPage(isFreshLaunch: Boolean) {
        val redirectionIntent =
            if (SessionManager.isUserLoggedIn(this))
                Intent(this, ECRootActivity::class.java)
            else
                Intent(this, OnBoardActivity::class.java)
        if (isFreshLaunch) {
            intent.extras?.let { redirectionIntent.putExtras(it) }
            intent.data?.let { redirectionIntent.data = it }
        }
        startActivity(redirectionIntent)
        finish()
    }
}
