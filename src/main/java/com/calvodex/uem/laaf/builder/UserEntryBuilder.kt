/*
 * Collects the app's product, pre-sign-in info and optional login delegate through a Builder, then
 * starts UserEntryActivity. The choices are not put in the Intent. launch writes them into the
 * shared SupportedProducts and LoginFlow state before starting the activity, so a later launch
 * overwrites an earlier one's values.
 */
package com.calvodex.uem.laaf.builder

import android.app.Activity
import android.app.Application
import android.content.Intent

import com.calvodex.uem.laaf.login.LoginDelegate
import com.calvodex.uem.laaf.login.LoginFlow
import com.calvodex.uem.laaf.login.PreLoginInfo
import com.calvodex.uem.laaf.ui.UserEntryActivity
import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts

/**
 * The way into the sign-in screens: the app says which product it is, what the screens show
 * before sign-in and whom to tell when a user has signed in, then launches them.
 */
class UserEntryBuilder private constructor(
    private val supportedProduct: SupportedProducts,
    private val preLoginInfo: PreLoginInfo,
    private val loginDelegate: LoginDelegate?
) {

    /**
     * Every setter returns the Builder itself. Values not set keep the defaults below: product EC,
     * empty pre-login info and no delegate.
     */
    class Builder {
        private var supportedProduct = SupportedProducts.EC
        private var preLoginInfo = PreLoginInfo(emptyList())
        private var loginDelegate: LoginDelegate? = null

        fun setSupportedProduct(supportedProducts: SupportedProducts) = apply { supportedProduct = supportedProducts }

        fun setPreLoginInfo(preLoginInfo: PreLoginInfo) = apply { this.preLoginInfo = preLoginInfo }

        fun setLoginDelegate(loginDelegate: LoginDelegate) = apply { this.loginDelegate = loginDelegate }

        fun build() = UserEntryBuilder(supportedProduct, preLoginInfo, loginDelegate)
    }

    /**
     * Shows the sign-in screens over [activity]; the delegate is told how they end.
     */
    fun launch(activity: Activity, application: Application) {
        // These shared values are written before startActivity, so they are in place before the
        // new screen starts.
        SupportedProducts.setProduct(supportedProduct)
        LoginFlow.supportedProduct = supportedProduct
        LoginFlow.preLoginInfo = preLoginInfo
        LoginFlow.loginDelegate = loginDelegate
        activity.startActivity(Intent(activity, UserEntryActivity::class.java))
    }
}
