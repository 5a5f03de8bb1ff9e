/*
 * Launch activity that runs the device-root check, starts the in-app update check, and hands the
 * whole sign-in flow to the UserEntryBuilder library. It configures the library with five
 * onboarding slides and a login delegate, then finishes itself at once. After a successful login,
 * the delegate opens ECRootActivity and passes on this activity's launch extras and deep-link
 * data.
 */
package com.calvodex.desktopcentral.ui.onboarding

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.databinding.ActivitySplashScreenBinding
import com.calvodex.desktopcentral.helper.laaf.LaaFHelper
import com.calvodex.desktopcentral.ui.settings.theme.ThemeManager
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.laaf.builder.UserEntryBuilder
import com.calvodex.uem.laaf.core.security.DeviceRootHandler
import com.calvodex.uem.laaf.core.tracking.util.TrackingUtil
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.login.LoginDelegate
import com.calvodex.uem.laaf.login.PreLoginInfo
import com.calvodex.uem.laaf.ui.onboarding.model.OnboardingItem
import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts
import com.zoho.apptics.appupdates.AppticsInAppUpdates

class OnBoardActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Padding the root by the system-bar insets keeps the content clear of the status and
        // navigation bars. Returning the insets unconsumed lets child views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


        // When the check reports the device as rooted, handling passes to the root handler along
        // with a logout listener built for this activity.
        if (DeviceRootHandler.checkIfMobileDeviceIsRooted(false)) {
            LogMaster.info("ECOnBoardActivity", "RootedDeviceDetected")
            DeviceRootHandler.handleFlowForRootedDevice(this,LaaFHelper.logoutListener(this))
        }

        init()
        TrackingUtil.trackFirstTimeAppOpen()
        AppticsInAppUpdates.checkAndShowVersionAlert(this)
        // As soon as a flexible update finishes downloading, it is installed without waiting for
        // the user.
        AppticsInAppUpdates.setOnFlexibleUpdateDownloaded {
            LogMaster.debug("IN_APP_UPDATE", "IN_APP_UPDATE_INITIATED")
            AppticsInAppUpdates.installFlexibleUpdate()
        }
    }

    /**
     * Theme state is read once at this point, so the dark-theme flag passed to the login screen
     * reflects the mode at creation time.
     */
    private fun init() {
        UserEntryBuilder.Builder()
            .setSupportedProduct(SupportedProducts.EC)
            .setPreLoginInfo(
                PreLoginInfo(
                    onBoardItemList = getSliderItems(),
                    showOnboardingSlider = true,
                    customServerCheck = true,
                    otpLongLiveCheck = true,
                    isMSPPortalEnabled = true,
                    darkThemeStatus = ThemeManager.isNightMode(this@OnBoardActivity),
                    appBannerDrawable = R.drawable.op_login_banner
                )
            )
            .setLoginDelegate(object : LoginDelegate {
                // This runs after finish() has already been called on this activity. It copies the
                // original launch intent's extras and URI so that notification or link payloads
                // reach ECRootActivity.
                override fun onLoginSuccess() {
                    DataVault.isMSP()
                    val intent = Intent(this@OnBoardActivity, ECRootActivity::class.java)
                    // Forward the launch extras and deep-link data to the root activity
                    this@OnBoardActivity.intent.extras?.let {
                        intent.putExtras(it)
                    }
                    this@OnBoardActivity.intent.data?.let {
                        intent.setData(it)
                    }
                    startActivity(intent)
                }

                // Failures are only logged here and no navigation happens.
                override fun onLoginFailed(showError: Boolean, reason: String) {
                    LogMaster.error("APP_SESSION", "LOGIN_FAILED: $reason")
                }
            })
            .build()
            .launch(this, application)
        // The activity is finished right after launching the login flow, so it does not stay on
        // the back stack behind the login screens.
        finish()
    }

    /**
     * Five slides in a fixed order, each pairing the drawable and title and content strings with
     * the same number.
     */
    private fun getSliderItems(): List<OnboardingItem> {
        return buildList {
            add(
                OnboardingItem(
                    R.drawable.onboarding_1,
                    getString(R.string.onboard_item_1_title),
                    getString(R.string.onboard_item_1_content)
                )
            )
            add(
                OnboardingItem(
                    R.drawable.onboarding_2,
                    getString(R.string.onboard_item_2_title),
                    getString(R.string.onboard_item_2_content)
                )
            )
            add(
                OnboardingItem(
                    R.drawable.onboarding_3,
                    getString(R.string.onboard_item_3_title),
                    getString(R.string.onboard_item_3_content)
                )
            )
            add(
                OnboardingItem(
                    R.drawable.onboarding_4,
                    getString(R.string.onboard_item_4_title),
                    getString(R.string.onboard_item_4_content)
                )
            )
              add(
                OnboardingItem(
                    R.drawable.onboarding_5,
                    getString(R.string.onboard_item_5_title),
                    getString(R.string.onboard_item_5_content)
                )
            )
        }
    }

    /**
     * The result is forwarded so the in-app update library can react to the outcome of the update
     * flow it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppticsInAppUpdates.doOnActivityResult(requestCode, resultCode)
    }

    override fun onResume() {
        super.onResume()
        // The version guard is needed because setHideOverlayWindows exists only from API 31.
        // Calling it on an older device would fail at runtime. Running it in onResume applies the
        // call each time the activity returns to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.setHideOverlayWindows(true)
        }
    }

}
