/*
 * Sets up the app's services when the process starts, and then acts as the app-lock listener and
 * the push-message receiver. onCreate runs its steps in a fixed sequence: Apptics and logging, the
 * Assist context, shared preferences, the framework, LaaF for product EC, the theme, the app
 * locker and the notification builder, and finally the FeedbackKit providers and scheduled
 * prompts. The later callbacks act on session state: incoming messages are shown only while a user
 * is logged in, and a token update registers the device only when it is not yet registered.
 */
package com.calvodex.desktopcentral

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.PrivacySecurityUtil
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.helper.laaf.LaaFHelper
import com.calvodex.desktopcentral.helper.laaf.RequiredScopeImpl
import com.calvodex.desktopcentral.helper.scope.enhancement.FirebaseInfo
import com.calvodex.desktopcentral.ui.notification.NotificationFCMEnums
import com.calvodex.desktopcentral.ui.notification.NotificationUtils
import com.calvodex.desktopcentral.ui.settings.theme.ThemeManager
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.log.FileLogger
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.log.UEMLogger
import com.calvodex.uem.framework.notifications.NotificationServiceReceiver
import com.calvodex.uem.framework.notifications.RemoteMessageWrapper
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.laaf.core.tracking.util.TrackingUtil
import com.calvodex.uem.laaf.core.vault.DataVault
import com.calvodex.uem.laaf.util.LaaFUtil
import com.calvodex.uem.laaf.util.supportedproducts.SupportedProducts
import com.calvodex.uem.notificationcore.builder.AppDetails
import com.calvodex.uem.notificationcore.builder.NotificationFCMBuilder
import com.calvodex.uem.notificationcore.builder.UserDetails
import com.calvodex.uem.notificationcore.receiver.NotificationCoreReceiver
import com.calvodex.uem.notificationcore.utils.NotificationCoreFCMUtils
import com.calvodex.uem.toolscore.ui.tools.RCHelper
import com.calvodex.uem.uisdk.security.applock.CommonAppLockListener
import com.zoho.apptics.analytics.AppticsAnalytics
import com.zoho.apptics.common.Apptics
import com.zoho.apptics.feedback.AppticsLogs
import com.zoho.assist.ui.streaming.StreamApplication

import java.io.File

class ECApplication : StreamApplication(), CommonAppLockListener, NotificationServiceReceiver {

    override fun onCreate() {
        super.onCreate()
        // The same product value reaches initLaaF twice, once directly and once wrapped in
        // RequiredScopeImpl, so both see SupportedProducts.EC.
        val product = SupportedProducts.EC
        initApptics(this)
        initAssist(this)
        initLocalPersistenceService(this)
        UEMMobileFW.initFW(this)
        LaaFUtil.initLaaF(product, this, RequiredScopeImpl(product), FirebaseInfo())
        ThemeManager.setAppTheme()
        // The application is passed both as the context and as the CommonAppLockListener, so the
        // locker calls onMaxAttemptsOrForgotPin below.
        AppLocker.initiateAppLocker(this, this)
        initializeNotificationFCMCore()

        val applicationContext = this

        FeedbackKit.registerUninstallFeedbackShortcut(applicationContext)
        // The providers are lambdas, so DataVault and FileLogger are read each time FeedbackKit
        // invokes them, not once here. The email provider returns an empty string both when PII
        // tracking is off and when no email is stored.
        FeedbackKit.initialize(serverContextProvider = {
            DataVault.getServerFeedbackContext().toSuffixString()
        }, emailIdProvider = {
            if (PrivacySecurityUtil.isPiiTrackingEnabled()) DataVault.getUserEmail(applicationContext) ?: "" else ""
        }, attachLogsProvider = {
            val logFilePath = FileLogger.getLogFilePath()

            if (!logFilePath.isNullOrBlank()) {
                val logFile = File(logFilePath)

                // A missing file or a directory at the log path is skipped silently, and so is a
                // null or blank path above.
                if (logFile.exists() && logFile.isFile) {
                    AppticsLogs.addLogFile(logFile)
                }
            }
        })

        // The delay is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which is seven days, computed as
        // a Long.
        FeedbackKit.showNotification(
            title = "It's been a while!",
            message = "Come back and check out what's new.",
            delayMillis = 7 * 24 * 60 * 60 * 1000L,
            smallIconRes = R.mipmap.ic_launcher,
            context = applicationContext
        )

        // The onboarding feedback is scheduled only when TrackingUtil reports the first app open.
        if (TrackingUtil.isFirstTimeAppOpen()) FeedbackKit.scheduleOnboardingFeedback(
            applicationContext, R.mipmap.ic_launcher
        )
    }

    private fun initApptics(application: Application) {
        Apptics.setResetOnDCSwitch(true)
        AppticsAnalytics.setAutomaticFragmentTrackingStatus(true)
        Apptics.init(application)
        UEMLogger.enableLogger()
    }

    /**
     * The session-end callback closes the cloud remote-control viewer only when the flag is true.
     * Otherwise the callback does nothing.
     */
    private fun initAssist(appcontext: Application) {
        setAssistApplicationContext(appcontext)
        onSessionEnd { sessionEndedNatively ->
            if (sessionEndedNatively) { RCHelper.closeViewerForCloudRemoteControl() }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs after super.attachBaseContext, because it needs the base context
        // to be attached first.
        MultiDex.install(this)
    }

    /**
     * Too many failed attempts or a forgotten PIN ends the session through SessionManager.logout,
     * using the logout listener from LaaFHelper.
     */
    override fun onMaxAttemptsOrForgotPin() {
        SessionManager.logout(applicationContext, LaaFHelper.logoutListener(applicationContext))
    }

    private fun initLocalPersistenceService(application: Application) {
        val preferenceFileName = "ECSharedPreference"
        LocalPersistenceService.initialiseSharedPreference(application, preferenceFileName)
    }

    override fun onMessageReceivedInService(message: RemoteMessageWrapper) {
        LogMaster.info("ECApplication::onMessageReceivedInService", "Message received in Application")
        // Messages arriving while no user is logged in are logged and dropped.
        if (SessionManager.isUserLoggedIn(this).not()) {
            LogMaster.info("NOTIFICATION", "invalid notification called")
            return
        }
        try {
            // A new receiver is built for each message. Any Exception is logged and swallowed, so
            // it never leaves the service callback.
            val notificationCoreReceiver = NotificationCoreReceiver(applicationContext)
            notificationCoreReceiver.showNotification(message)
        } catch (e: Exception) {
            LogMaster.error("ECApplication::onMessageReceivedInService", e.toString())
        }
    }

    override fun onTokenUpdated() {
        try {
            when {
                // Registration runs only when the device is not yet registered. For a registered
                // device a token update does nothing here.
                !NotificationPersistenceHelper.getDeviceRegistered() -> {
                    NotificationCoreFCMUtils.initialiseNotificationAndRegister(applicationContext)
                }
            }
        } catch (e: Exception) {
            LogMaster.error("OnTokenUpdated", e.toString())
        }
    }

    /**
     * This reads the "notification-library" key from the legacy preferences file. It yields an
     * empty string when the key is absent or holds null, and it serves as getAppToken below.
     */
    private fun migratedOldAppToken(): String = run {
        val sharedPref = getSharedPreferences("COM_CALVODEX_NOTIFICATION_LIB_SHARED_PREF_NAME", Context.MODE_PRIVATE)
        sharedPref.getString("notification-library", "") ?: ""
    }

    /**
     * Only lambdas are registered here; NotificationFCMBuilder evaluates them later.
     * getProductEnum chooses by DataVault.isCloudConnection, and getZUID falls back to an empty
     * string.
     */
    private fun initializeNotificationFCMCore() {
        // App Details Information
        NotificationFCMBuilder.setAppDetails(
            AppDetails(
                appName = {
                    getString(R.string.app_name)
                },
                isNotifyPermissionsGiven = { moduleId ->
                    NotificationUtils.checkPermissionsForModuleId(moduleId)
                },
                getAppIcon = {
                    R.mipmap.ic_launcher_round
                },
                getPendingIntent = { context, notificationCoreData ->
                    NotificationUtils.getNotificationPendingIntent(context, notificationCoreData)
                },
                getProductEnum = {
                    val isDCCloud = DataVault.isCloudConnection()
                    NotificationFCMEnums.getCurrentProductEnum(isDCCloud)
                },
                getAppToken = {
                    migratedOldAppToken()
                }
            )
        )

        // User Details
        NotificationFCMBuilder.setUserDetails(
            UserDetails(
                getZUID = {
                    DataVault.getUserID() ?: ""
                }
            )
        )
    }
}
