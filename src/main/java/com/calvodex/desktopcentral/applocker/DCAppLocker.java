/*
 * Wires the app into the app-lock library and wraps the single stored AppLock instance in static
 * helpers. initiateAppLocker must run once, with the Application, before any other static method,
 * because they all dereference that instance. It also registers a new instance of this class as
 * the library's listener and a theme manager for styling. Most callbacks only log. Turning the
 * passcode on or off records an analytics event and stores whether to show the lock-off alert. Max
 * attempts or a forgotten PIN are forwarded to the static dcAppLockListener.
 */
package com.calvodex.desktopcentral.applocker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.applock.SettingsViewType;
import com.zoho.apptics.analytics.ZAEvents;

public class DCAppLocker implements AppLockListener {

    private static AppLock dcAppLocker;
    private static Context applicationContext;
    /**
     * Assigned by outside code. maxAttemptsReached and forgotPin call it without a null check, so
     * it must be set before either callback can fire.
     */
    public static DCAppLockListener dcAppLockListener;

    public static void initiateAppLocker(Application application) {
        // The application context is kept so the passcode callbacks can write shared preferences
        // without holding an Activity.
        applicationContext = application.getApplicationContext();

        dcAppLocker = AppLock.getInstance(
                application,
                new DCAppLocker(),
                new DCAppLockThemeManager(),
                R.drawable.applockicon
        );
        dcAppLocker.setIsScreenCaptureAllowed(false);
        dcAppLocker.disableHideFromRecents(true);
        dcAppLocker.setViewType(SettingsViewType.LineSeparated);
    }
    @Override
    public void successAttempt(int i) {
        Log.d("AppLock","successAttempt");
    }

    @Override
    public void maxAttemptsReached(int i) {
        dcAppLockListener.onMaxAttemptsOrForgotPin();
    }

    @Override
    public void forgotPin(int i) {
        dcAppLockListener.onMaxAttemptsOrForgotPin();
    }

    @Override
    public void passcodeOn() {
        Log.d("AppLock","passcodeOn");

        // Apptics - Zoho Analytics
        TrackingService.INSTANCE.addEvent(ZAEvents.AppLock.ON);
        // Enabling the lock clears the flag for the lock-off alert; passcodeOff sets the same flag
        // back to true.
        SharedPrefHelper.INSTANCE.putBoolean(applicationContext, R.string.dc_mobileapp_showAppLockOffAlert, false);
    }

    @Override
    public void passcodeOff() {
        Log.d("AppLock","passcodeOff");

        // Apptics - Zoho Analytics
        TrackingService.INSTANCE.addEvent(ZAEvents.AppLock.OFF);
        SharedPrefHelper.INSTANCE.putBoolean(applicationContext, R.string.dc_mobileapp_showAppLockOffAlert, true);
    }

    @Override
    public void passcodeChange() {
        Log.d("AppLock","passcodeChange");
    }

    @Override
    public void passcodeOnboardOn() {
        Log.d("AppLock","passcodeOnboardOn");
    }

    @Override
    public void fingerprintOn() {
        Log.d("AppLock","fingerprintOn");
    }

    @Override
    public void fingerprintOff() {
        Log.d("AppLock","fingerprintOff");
    }

    @Override
    public void durationStatus(int i) {
        Log.d("AppLock","durationStatus");
    }

    @Override
    public void onAutoUnlocked() {

    }

    public static void clearAppLockerData(){
        dcAppLocker.clearAllAppLockData();
    }

    public static String getAppLockStatus(){

        // Only status 1 maps to "ON"; every other value, including 0, reports "OFF".
        if(dcAppLocker.getStatus() == 1){
            return "ON";
        }
        else{
            return "OFF";
        }
    }

    public static String getLockDuration(){
        String lockDuration = "";
        // Codes 0 to 3 map to the labels below. Any other code matches no case, so the initial
        // empty string is returned; for example 4 gives "".
        switch (dcAppLocker.getLockDuration()){

            case 0:
                lockDuration = "Immediately";
                break;

            case 1:
                lockDuration = "After 1 minute";
                break;

            case 2:
                lockDuration = "After 5 minutes";
                break;

            case 3:
                lockDuration = "After 10 minutes";
                break;
        }
        return lockDuration;
    }

    public static void startSettingsActivity(Activity activity){
        // The activity is passed straight through; the library opens its settings screen from it.
        dcAppLocker.startSettingsActivity(activity);
    }
}
