package com.calvodex.uem.laaf.login

import androidx.annotation.DrawableRes

import com.calvodex.uem.laaf.ui.onboarding.model.OnboardingItem

/**
 * What the sign-in screens show and ask before a user is signed in.
 *
 * [customServerCheck] checks an on-premise server (server discovery) before its sign-in page,
 * [otpLongLiveCheck] offers to remember the device at the second factor, [isMSPPortalEnabled]
 * lets an MSP user choose the customer, and [appBannerDrawable] heads the server and sign-in pages.
 */
data class PreLoginInfo(
    val onBoardItemList: List<OnboardingItem>,
    val showOnboardingSlider: Boolean = true,
    val customServerCheck: Boolean = true,
    val otpLongLiveCheck: Boolean = true,
    val isMSPPortalEnabled: Boolean = true,
    val darkThemeStatus: Boolean = false,
    @DrawableRes val appBannerDrawable: Int = 0
)
