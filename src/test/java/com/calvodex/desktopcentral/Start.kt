package com.calvodex.desktopcentral

import android.app.Application

import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider

import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.helper.scope.enhancement.FirebaseInfo
import com.calvodex.desktopcentral.ui.settings.theme.ThemeManager
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.laaf.builder.UserEntryBuilder
import com.calvodex.uem.laaf.core.scope.RequiredScope
import com.calvodex.uem.laaf.core.scope.ScopeManager
import com.calvodex.uem.laaf.login.LoginDelegate
import com.calvodex.uem.laaf.login.PreLoginInfo
import com.calvodex.uem.laaf.ui.UserEntryActivity
import com.calvodex.uem.laaf.ui.onboarding.model.OnboardingItem
import com.calvodex.uem.laaf.util.LaaFUtil
import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The program's start up to its first screen, for the tests and the README's start command.
 * The launcher (SplashScreenActivity), OnBoardActivity and ECApplication wait for ECRootActivity
 * to be in the build; until then this does what they do for the sign-in: the Application's
 * framework and sign-in set-up, and OnBoardActivity's launch of the sign-in screens with its five
 * slides.
 */
object Start {

    fun application(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        LocalPersistenceService.initialiseSharedPreference(app, "ECSharedPreference")
        UEMMobileFW.initFW(app)
        val scope = object : RequiredScope {
            override fun getScope(isCloud: Boolean) =
                hashMapOf<SupportedProducts, Map<ScopeManager.Scope, List<ScopeManager.OperationType>>>()
        }
        LaaFUtil.initLaaF(SupportedProducts.EC, app, scope, FirebaseInfo())
        return app
    }

    fun launch(app: Application, loginDelegate: LoginDelegate): UserEntryActivity {
        val onBoard = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val slides = listOf(
            Triple(R.drawable.onboarding_1, R.string.onboard_item_1_title, R.string.onboard_item_1_content),
            Triple(R.drawable.onboarding_2, R.string.onboard_item_2_title, R.string.onboard_item_2_content),
            Triple(R.drawable.onboarding_3, R.string.onboard_item_3_title, R.string.onboard_item_3_content),
            Triple(R.drawable.onboarding_4, R.string.onboard_item_4_title, R.string.onboard_item_4_content),
            Triple(R.drawable.onboarding_5, R.string.onboard_item_5_title, R.string.onboard_item_5_content)
        ).map { (icon, title, content) -> OnboardingItem(icon, app.getString(title), app.getString(content)) }
        UserEntryBuilder.Builder()
            .setSupportedProduct(SupportedProducts.EC)
            .setPreLoginInfo(
                PreLoginInfo(
                    onBoardItemList = slides, showOnboardingSlider = true, customServerCheck = true,
                    otpLongLiveCheck = true, isMSPPortalEnabled = true,
                    darkThemeStatus = ThemeManager.isNightMode(onBoard), appBannerDrawable = R.drawable.op_login_banner
                )
            )
            .setLoginDelegate(loginDelegate)
            .build()
            .launch(onBoard, app)
        return Robolectric.buildActivity(UserEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }
}
