/*
 * Sets up library state for the app and supplies small helpers. initLaaF records the product and
 * required scope, starts Apptics, configures the IAM OAuth SDK and opens the shared-preference
 * store used by Persistence and the notification helper. For RAP it also moves the stored auth
 * token into the encrypted store, and it widens scopes for a user who is already logged in.
 * initLaaF must run first, because supportedProductName and requiredScope are lateinit, and
 * getMobAppDetails with scopeNeeded reads requiredScope. The remaining members cover Base64,
 * connectivity, install state, device details JSON and tracking events.
 */
package com.calvodex.uem.laaf.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.util.Base64

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.crypto.EncryptionDecryptionHandler
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import com.calvodex.uem.framework.repository.authentication.model.discover.LoginData
import com.calvodex.uem.laaf.core.scope.RequiredScope
import com.calvodex.uem.laaf.core.scope.ScopeManager
import com.calvodex.uem.laaf.core.scope.enhancement.FirebaseCred
import com.calvodex.uem.laaf.core.scope.enhancement.ScopeEnhancer
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.laaf.core.storage.Persistence
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.apptics.common.Apptics

import org.json.JSONObject

object LaaFUtil {

    /**
     * Holds the preference file name given to initLaaF. It may be null.
     */
    private var sharedPrefName: String? = null
    lateinit var supportedProductName: SupportedProducts
    /**
     * Assigned only in initLaaF. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var requiredScope: RequiredScope

    private fun initIAM(
        supportedProducts: SupportedProducts,
        application: Application,
        cloudScope: String?
    ) {
        // A non-null cloudScope wins, and the product's default scope is used only when it is
        // null. The app name sent to IAM is the product name plus " Admin App", so a product named
        // "Foo" gives "Foo Admin App".
        val scope = cloudScope ?: ScopeManager.getProductScope(supportedProducts.cloudVersion)
        IAMOAuth2SDK.getInstance(application.applicationContext)
            .init(scope, supportedProducts.product.productName + " Admin App", true)
        // Only PMP sets the migrated-from-V2 flag on the IAM config builder, and it does so after
        // init has been called.
        if (supportedProducts == SupportedProducts.PMP)
            IAMConfig.Builder.getBuilder().isMigratedFromV2(true)
    }

    fun initLaaF(
        supportedProducts: SupportedProducts,
        application: Application,
        scope: RequiredScope,
        firebaseCred: FirebaseCred,
        sharedPrefName: String? = null,
    ) {
        supportedProductName = supportedProducts
        this.requiredScope = scope
        this.sharedPrefName = sharedPrefName
        initApptics(application)
        SupportedProducts.setProduct(supportedProducts)
        // The scope built from the required scope goes in as cloudScope, so the
        // ScopeManager.getProductScope fallback in initIAM applies only if generateScope returns
        // null.
        initIAM(supportedProducts, application, ScopeManager.generateScope(scope.getScope(true), true))
        initSharedPref(supportedProducts, application, sharedPrefName)
        if (supportedProducts == SupportedProducts.RAP)
            // This must follow initSharedPref, because the migration reads and writes Persistence.
            convertLocalEncryptionToSystemEncryption()

        // Scope enhancement runs only when a session already exists. A fresh install skips it.
        if(SessionManager.isUserLoggedIn(application.applicationContext))
            ScopeEnhancer.enhanceScope(application.applicationContext, firebaseCred, false)
    }

    // Decrypts a locally encrypted auth token, stores it in the encrypted store and clears the old entry.
    private fun convertLocalEncryptionToSystemEncryption() {
        val authToken = Persistence.get("AUTHTOKEN", "", false)
        if (authToken.isNotEmpty()) {
            Persistence.put("AUTHTOKEN", EncryptionDecryptionHandler.decryptData(authToken, "EncryptionKey"), true)
            Persistence.put("AUTHTOKEN", "", false)
        }
    }


    private fun initApptics(application: Application) {
        Apptics.init(application)
    }

    private fun initSharedPref(supportedProducts: SupportedProducts, application: Application, dbName: String?) {
        // Registers the same product that initLaaF already set, before the preference store is
        // opened.
        SupportedProducts.setProduct(supportedProducts)
        // Without a name, the file is the product name plus "Laaf_DB", so "Foo" gives
        // "FooLaaf_DB".
        val persistenceHelper = Persistence.initialiseSharedPreference(application, dbName ?: (supportedProducts.product.productName + "Laaf_DB"))
        NotificationPersistenceHelper.setInstance(persistenceHelper)
    }

    /**
     * Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException. The
     * decoded bytes become a String in the platform default charset.
     */
    fun String.decodeBase64(): String = String(Base64.decode(this, Base64.DEFAULT))

    /** The same, in the call form LaaFUtil.isNetworkAvailable(context). */
    @JvmName("isNetworkAvailableFor")
    fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()

    /**
     * Reading the active network needs the ACCESS_NETWORK_STATE permission. No active network, or
     * no capabilities for it, gives false.
     */
    fun Context.isNetworkAvailable(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val networkCapabilities = cm.getNetworkCapabilities(network) ?: return false
        // Only Wi-Fi, cellular, Ethernet and Bluetooth transports count, and any other transport
        // gives false. Internet reachability is not checked, so Wi-Fi without internet still
        // returns true.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    }

    fun Context.isFirstInstall(): Boolean {
        try {
            // The install times match only while the app has never been updated. For example,
            // install and update times that are both the same millisecond mean a first install.
            return packageManager.getPackageInfo(packageName, 0).firstInstallTime == packageManager
                .getPackageInfo(packageName, 0).lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            LogMaster.error("javaClass", "Exception in finding first app install " + e.message)
        }
        // Reached only after a failed package lookup, so an unknown package is treated as a first
        // install.
        return true
    }

    internal fun String.encodeStringForPassword(): String {
        val byteArray: ByteArray = this.toByteArray()
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line breaks.
        // Padding stays, so "hi" becomes "aGk=".
        return Base64.encodeToString(byteArray, Base64.URL_SAFE or Base64.NO_WRAP)
    }


    internal fun isAppInstalled(activity: Activity, packageName: String?): Boolean {
        val pm = activity.packageManager
        return try {
            // A null packageName throws here through !!, and the catch turns that, like any other
            // lookup failure, into false.
            pm.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getMobAppDetails(activity: Activity, scopeNeeded: Boolean = false): JSONObject {
        // ANDROID_ID may be null. With a null value, JSONObject.put leaves out the deviceID key
        // instead of storing null.
        val deviceId: String? =
            Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        // Manufacturer, model, brand and product are joined by single spaces.
        val deviceModel: String =
            Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND + " " + Build.PRODUCT
        return JSONObject().apply {
            put("osType", "Android")
            put("deviceID", deviceId)
            put("deviceModel", deviceModel)
            if(scopeNeeded) {
                // Reads requiredScope, so it fails if initLaaF has not run.
                put("customScope", ScopeManager.generateScope(requiredScope.getScope(false), false))
            }
        }
    }

    fun trackSGSMobileAppCommStatus(loginData: LoginData) {

        // Each flag is nullable, and a null flag produces no event or log. Only this mobile-app
        // communication flag reaches TrackingService.
        loginData.isSGSMobAppCommEnabled()?.let {
            val state =
                if (it) "Mobile_App_Enabled" else "Mobile_App_Disabled"
            TrackingService.addEvent("SGS", state)
        }

        // The external API and web console flags are only written to the debug log under the "SGS"
        // tag.
        loginData.isSGSExtAPIAccessEnabled()?.let {
            val state =
                if (it) "External_API_Enabled" else "External_API_Disabled"
            LogMaster.debug("SGS", state)
        }

        loginData.isSGSWebConsoleAccessEnabled()?.let {
            val state =
                if (it) "Web_Console_Enabled" else "Web_Console_Disabled"
            LogMaster.debug("SGS", state)
        }

    }

    /**
     * Extension function to add an Apptics tracking event and log it for debugging purposes.
     *
     * [isDemo] is passed on to the tracking call and defaults to [DataVault.isDemoServer].
     */
    fun TrackingService.addEventWithLog(
        group: String,
        event: String,
        isDemo: Boolean = DataVault.isDemoServer()
    ) {
        // The isDemo default is evaluated at each call, so it follows the current DataVault state.
        this.addEvent(group, event, isDemo)
        // The same group and event are logged with the group as the tag, after the tracking call.
        LogMaster.debug(group, event)
    }

}
