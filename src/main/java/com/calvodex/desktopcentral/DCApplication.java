/*
 * Application class that, on process start, initializes analytics and crash reporting, the
 * remote-assist streaming base, the OAuth SDK, push messaging and the app locker, then registers
 * itself for activity lifecycle callbacks. The first activity resume after start, and again after
 * any onTrimMemory, runs logged-in work once: a server info call, user and license tracking and
 * push token registration. That once-only behavior rests on the checkIfTrackingDone flag shared by
 * onActivityResumed and onTrimMemory. It also shows incoming push messages and logs the user out
 * when the app lock reports too many attempts or a forgotten PIN.
 */
package com.calvodex.desktopcentral;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.OAuthScopeUtils;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.applocker.DCAppLockListener;
import com.calvodex.desktopcentral.applocker.DCAppLocker;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.notifications.framework.NotificationAPIHandler;
import com.calvodex.desktopcentral.notifications.framework.NotificationFCMUtility;
import com.calvodex.desktopcentral.notifications.framework.NotificationReceiver;
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility;
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.CloudRDSController;
import com.calvodex.notificationlibrary.NotificationAccessor;
import com.calvodex.notificationlibrary.NotificationServiceReceiver;
import com.calvodex.notificationlibrary.RemoteMessageWrapper;
import com.zoho.accounts.zohoaccounts.IAMConfig;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.apptics.analytics.AppticsAnalytics;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.appupdates.AppticsInAppUpdates;
import com.zoho.apptics.crash.AppticsCrashTracker;
import com.zoho.apptics.logger.AppticsLogger;
import com.zoho.apptics.remoteconfig.AppticsRemoteConfig;
import com.zoho.assist.ui.streaming.StreamApplication;

import applifecycle.AppLifecycleHook;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

public class DCApplication<T> extends StreamApplication implements Application.ActivityLifecycleCallbacks, NotificationServiceReceiver , DCAppLockListener{

    public ArrayList<T> dataHolder = new ArrayList<>();

    /**
     * True means the resume work is still due; it starts true so the first resume runs it, and
     * onTrimMemory sets it again.
     */
    boolean checkIfTrackingDone = true;

    /**
     * All five inits share one try, so an exception in one skips those after it; the error is only
     * written to the debug log.
     */
    private void initApptics(){
        try {
            AppticsCrashTracker.INSTANCE.init(this);
            AppticsAnalytics.INSTANCE.init(this);
            AppticsInAppUpdates.INSTANCE.init(this);
            AppticsLogger.init(this);
            AppticsRemoteConfig.INSTANCE.init(this);
        } catch(Exception e){
            Log.d("Apptics-init", "Error:"+e);
        }
    }

    private void initAssistSDK() {
        assistApplicationContext = this;
        // When the callback reports that all sessions are closed, the cloud remote session is
        // closed too; Unit.INSTANCE satisfies the Kotlin function type.
        onSessionEnd(isAllSessionClosed -> {
            if (isAllSessionClosed) {
                CloudRDSController.closeSession();
            }
            return Unit.INSTANCE;
        });
    }

    private void initIAMSdk() {
        IAMOAuth2SDK iamOAuth2SDK = IAMOAuth2SDK.getInstance(this);
        iamOAuth2SDK.init(OAuthScopeUtils.Companion.getApiScope(this));
        if(BuildConfigConstants.isPMP(this))
        {
            IAMConfig.Builder.getBuilder().isMigratedFromV2(true);
        }
    }

    private void trackLoggedInUser(){
        if(LoginActionHandler.isAppLoggedIn(this)){
            TrackingService.INSTANCE.loggedInEntry(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed after super.attachBaseContext so the base context exists before secondary dex
        // files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApptics();
        initAssistSDK();
        initIAMSdk();
        NotificationFCMUtility.initializeFirebaseApp(this , NotificationsUtility.getProductCodeForNotification(this));
        DCAppLocker.initiateAppLocker(this);
        // The static listener makes this instance receive onMaxAttemptsOrForgotPin; it is set
        // after initiateAppLocker.
        DCAppLocker.dcAppLockListener = this;
        AppLifecycleHook.getInstance().onAppActive();
        // Registered last, so onActivityResumed runs only after every init above has run.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {


    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (checkIfTrackingDone) {
            if (LoginActionHandler.isAppLoggedIn(this)) {
                // The error callback only records a tracking event, and only for cloud
                // connections, with both the error text and its actualError.
                ServerDiscoverDataKt.doServerInfoApiCall(this,null,errorObject -> {
                    if(Utilities.isCloudConnection(this)) {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("error",errorObject.toString());
                        properties.put("actual error",errorObject.actualError);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.server_info_api_failed_for_scope_change,properties);
                    }
                    return Unit.INSTANCE;
                });
                trackLoggedInUser();
                // Reuses the token callback to register for push notifications if the token is not
                // yet registered.
                onTokenUpdated();
                // License tracking is skipped when a demo server is set up.
                if(!DemoServerHelper.checkIfDemoServerSetup(this))
                    Utilities.trackUserLicense(this);
            }
            AppLifecycleHook.getInstance().onAppActive();
            // Cleared even when not logged in, so later resumes do nothing until the next
            // onTrimMemory.
            checkIfTrackingDone = false;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Any trim level re-arms the resume work, so returning after memory pressure repeats the
        // checks once.
        checkIfTrackingDone = true;
    }

    @Override
    public void onMaxAttemptsOrForgotPin() {
        // Logout runs only when a login exists; otherwise the callback does nothing.
        if(LoginActionHandler.isAppLoggedIn(this)) {
            LoginActionHandler.logout(this);
        }
    }

    @Override
    public boolean onMessageReceived(@Nullable RemoteMessageWrapper remoteMessageWrapper) {
        // A new receiver is built for each message, and true is returned whatever showNotification
        // does.
        NotificationReceiver notificationReceiver = new NotificationReceiver(this);
        notificationReceiver.showNotification(remoteMessageWrapper);
        return true;
    }

    @Override
    public void onTokenUpdated() {
        if (NotificationsUtility.checkForNotificationsFeature(this)) {
            // Registration needs the notification feature, a login and no registered token, so an
            // existing registration is not repeated; the null argument is passed on as is.
            if (LoginActionHandler.isAppLoggedIn(this) && !NotificationAccessor.isNotificationTokenRegistered(this)) {
                NotificationAPIHandler.registerNotification(this, null);
            }
        }
    }

}
