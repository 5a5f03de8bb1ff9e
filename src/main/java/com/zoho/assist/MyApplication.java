/*
 * Sets up process-wide state at startup: it keeps the application context in a static field,
 * registers itself for activity lifecycle callbacks, logs a signed-in user out when the stored EU
 * flag reads "false" and the stored prefix contains "eu", then runs analytics setup. The lifecycle
 * callbacks maintain two static flags that other code can read. Each flag is true after a create,
 * start or resume callback of its activity class, and false after a pause, stop or destroy
 * callback.
 */
package com.zoho.assist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.activities.DialogActivity;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.helpers.LogoutUser;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.PreferencesUtil;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Both constants equal one day, 86,400,000 ms; 1000*60*60*24 is computed in int and fits
     * before widening to long.
     */
    public static final long MAX_DIFF_ALLOWED = DateUtils.DAY_IN_MILLIS;
    public static final long ONE_DAY_IN_MS = 1000 * 60 * 60 * 24;
    /**
     * Assigned in onCreate from getApplicationContext(), so getContext returns null until
     * Application.onCreate has run.
     */
    static Context context;

    /**
     * Each flag is shared by every instance of its activity class, so the latest callback from any
     * instance decides the value.
     */
    public static boolean isDialogActivityOpened = false;
    public static boolean isStreamActivityOpened = false;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.context = getApplicationContext();
        registerActivityLifecycleCallbacks(this);

        // isEUChangeHandled returns a String compared with "false", so only that exact text counts
        // as unhandled; all three conditions must hold before logout.
        if(GeneralUtils.isSignedIn(MyApplication.this)
                && PreferencesUtil.isEUChangeHandled(MyApplication.this).equals("false")
                && PreferencesUtil.getDclPfx(MyApplication.this).contains("eu")){
            Log.d("EU", "onCreate: "+PreferencesUtil.getAppVersionCode(MyApplication.this)+" "+PreferencesUtil.getDclPfx(MyApplication.this));
            new LogoutUser(MyApplication.context).logoutAction(true);
        }
        // Any exception from analytics setup is logged and swallowed, so application startup goes
        // on.
        try{
            initializeJAnalytics(MyApplication.this);
        }catch (Exception e){
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }

    private String getLocalClassName() {
        return "MyApplication";
    }

    public void initializeJAnalytics(Application application) throws Exception {
    }

    public static Context getContext(){
        return context;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if(activity instanceof DialogActivity){
         isDialogActivityOpened = true;
        }

        if(activity instanceof MainActivity){
            isStreamActivityOpened = true;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){
            isDialogActivityOpened = true;
        }

        if(activity instanceof MainActivity){
            isStreamActivityOpened = true;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){
            isDialogActivityOpened = true;
        }

        if(activity instanceof MainActivity){
            isStreamActivityOpened = true;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){
            isDialogActivityOpened = false;
        }

        if(activity instanceof MainActivity){
            isStreamActivityOpened = false;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){
            isDialogActivityOpened = false;
        }

        if(activity instanceof MainActivity){
            isStreamActivityOpened = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if(activity instanceof DialogActivity){
            isDialogActivityOpened = false;
        }

        if(activity instanceof MainActivity){
            isStreamActivityOpened = false;
        }
    }
}
