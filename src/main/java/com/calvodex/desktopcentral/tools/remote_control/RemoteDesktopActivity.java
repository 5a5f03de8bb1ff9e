/*
 * Shows the remote control screen inside the drawer activity, with a tab pager whose pages come
 * from SwipeViewAdapter. onCreate either fetches remote control settings from the server or, on a
 * demo server or when the user has neither admin nor write permission, installs the pager at once
 * with no settings. getRdsSettings picks the endpoint, parses the reply into settingsData, decides
 * whether connecting is allowed and installs a new adapter; on failure it shows snackbars or
 * dialogs and installs an adapter carrying the error. When isRAP holds, an in-app update alert is
 * created in onCreate and forwarded resume, destroy, result and save-state events.
 */
package com.calvodex.desktopcentral.Tools.remote_control;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Introduction.DemoServerHelper;
import com.calvodex.desktopcentral.LogIn.UserPermissions;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.Som.Computer.AlertDialogView;
import com.calvodex.desktopcentral.SupportAndSettings.ContactUs;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.inappupdates.AppUpdateAlert;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoteDesktopActivity extends BaseDrawerActivity {
    private AppUpdateAlert appUpdateAlert;
    private TabLayout tabLayout;
    private ProgressBar progressBar;
    private ViewPager viewpager;
    private SettingsData settingsData;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        toolsCurrentPosition = 0;
        titleText.setText("Remote Control");

        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.computer_detail_layout, frameLayout);

        // On phones the title gets a 25dp right margin, converted to pixels for the screen
        // density; at density 2.0 that is 50px.
        if(!Utilities.isTablet(this.getResources())){
            int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, this.getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            layoutParams.setMargins(0, 0, marginRight, 0);
        }
        ButterKnife.bind(this);                                             // Binding the views
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);        // Getting the progressbar
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // A limit of 2 keeps pages up to two positions away alive, so all three tabs stay loaded
        // when the Settings tab is present.
        viewpager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewpager);
        // Tabs stay hidden until an adapter is set, either in the no-fetch branch below or in the
        // fetch success callback.
        tabLayout.setVisibility(View.INVISIBLE);
        // Admin permission is tested first, so admins always use remotecontrol/settings;
        // write-only users use fetchSettings only when the API version is exactly api/1.3.
        if(!DemoServerHelper.checkIfDemoServerSetup(this) && checkRdsAdminPermission()) {
            getRdsSettings("remotecontrol/settings");
        }else if(!DemoServerHelper.checkIfDemoServerSetup(this) && checkRdsWritePermission()){
            if(Utilities.getApiVersionToBeUsed(this).equals("api/1.3")){
                getRdsSettings("remotecontrol/fetchSettings");
            }else{
                getRdsSettings("remotecontrol/settings");
            }
        }else{
            progressBar.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            SwipeViewAdapter adapter;
            // No fetch was made, so the pager gets no error and no settings; connecting needs a
            // supported Android version and write permission, and isDemoMode true leaves only the
            // Computers and History tabs.
            viewpager.setAdapter(adapter = new SwipeViewAdapter(getSupportFragmentManager(), this,null, getSupportedAndroidVersion()&&checkRdsWritePermission(),null, true));
        }

        // appUpdateAlert is created only under this flag, so every lifecycle method below checks
        // the same flag before using it.
        if (BuildConfigConstants.isRAP(this)) {
            Utilities.showSecurityEnhancementAlert(this);
            appUpdateAlert = new AppUpdateAlert(this, bundle);
            appUpdateAlert.checkAndShowVersionAlert();
            appUpdateAlert.registerCallbacks(events -> {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("status", events.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Update, properties);
            });
        }
    }

    /**
     * Each call replaces settingsData with a fresh object, so a failed request leaves the adapter
     * with an empty one; url is also compared in the callbacks to choose how the reply is parsed.
     */
    private void getRdsSettings(final String url) {
        settingsData = new SettingsData();
        progressBar.setVisibility(View.VISIBLE);
        final NetworkConnection nwc = NetworkConnection.getInstance(this);
        nwc.sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                progressBar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.INVISIBLE);
                // The settings endpoint and fetchSettings replies are parsed differently; any
                // other url leaves settingsData unparsed.
                if(url.equals("remotecontrol/settings")) {
                    settingsData.ParseJSON(response);
                }else if(url.equals("remotecontrol/fetchSettings")){
                    settingsData.ParseJSON(response,"fetchsettings");
                }

                /**
                 *  checking RDS availability and write permission
                 */
                boolean canConnect=false;
                // When isWsGatewayEnabled stays null after parsing, canConnect stays false and the
                // upgrade check is skipped.
                if(settingsData.isWsGatewayEnabled != null){
                    // Only for on-premise servers: if the gateway is disabled or the server build
                    // is older than RDS_API_NOT_AVAILABLE, the user is told to upgrade the server.
                    if(!Utilities.isCloudConnection(RemoteDesktopActivity.this) && (!settingsData.isWsGatewayEnabled || !Utilities.isBuildGreaterThanOrEqualTo(RemoteDesktopActivity.this, BuildCheckNo.RDS_API_NOT_AVAILABLE))) {
                        showAlertDialog(getString(R.string.dc_mobileapp_errors_upgrade_desktop_central_server_to_latest));
                    }
                    // Connecting needs all three: gateway enabled, Android 4.4 or newer, and write
                    // permission on the RDS module.
                    canConnect = settingsData.isWsGatewayEnabled
                            && getSupportedAndroidVersion()
                            && checkRdsWritePermission();
                }
                if(!getSupportedAndroidVersion()) {
                    nwc.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_MIN_ANDROID_VERSION_19);
                }
                // setAdapter can throw IllegalStateException here; it is caught and logged so the
                // callback does not crash the activity.
                try{
                    viewpager.setAdapter(new SwipeViewAdapter(getSupportFragmentManager(), RemoteDesktopActivity.this, null,canConnect,settingsData, false));
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void error(ErrorObject errorObject) {
                progressBar.setVisibility(View.INVISIBLE);
                // A separate builder shows the snackbars below, while nwc.errorMessageBuilder
                // shows the Android version warning.
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                errorMessageBuilder.setDisplaySnackBarActivity(RemoteDesktopActivity.this);
                // Unlike the success path, the upgrade dialog here depends only on the server
                // build, since no gateway flag is known.
                if(!Utilities.isCloudConnection(RemoteDesktopActivity.this) && !Utilities.isBuildGreaterThanOrEqualTo(RemoteDesktopActivity.this, BuildCheckNo.RDS_API_NOT_AVAILABLE)) {
                    showAlertDialog(getString(R.string.dc_mobileapp_errors_upgrade_desktop_central_server_to_latest));
                }
                if(!getSupportedAndroidVersion()) {
                    nwc.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_MIN_ANDROID_VERSION_19);
                }
                // Error code 10022 from fetchSettings on an on-premise server is treated as the
                // write-user case; builds between 100465 and 100468 get a snackbar with a Contact
                // Support action, other builds get the generic API_NOT_AVAILABLE message.
                if(!Utilities.isCloudConnection(RemoteDesktopActivity.this) && errorObject.errorCode.equals("10022") && url.equals("remotecontrol/fetchSettings")){
                    TrackingService.INSTANCE.addEvent(ZAEvents.Remote_Control.remote_control_write_user_issue);
                    if(Utilities.isBuildInRange(RemoteDesktopActivity.this,100465,100468)){
                        TSnackbar snackbar = errorMessageBuilder.snackBarBuilder(ErrorObject.API_NOT_AVAILABLE_FOR_MASTER_BUILD_BETWEEN_465_AND_468);
                        snackbar.setAction("Contact Support", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(RemoteDesktopActivity.this, ContactUs.class));
                            }
                        });
                        // Restyles the snackbar: message text at 15sp, action button at 11sp in
                        // the link color.
                        Button button = (Button) snackbar.getView().findViewById(R.id.snackbar_action);
                        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                        button.setTextColor(ContextCompat.getColor(RemoteDesktopActivity.this,R.color.text_link_color));
                    }else{
                        errorMessageBuilder.snackBarBuilder(ErrorObject.API_NOT_AVAILABLE);
                    }
                }else {
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }

                try{
                    // A non-null errorObject makes the adapter show a single empty page instead of
                    // the tabs.
                    viewpager.setAdapter(new SwipeViewAdapter(getSupportFragmentManager(), RemoteDesktopActivity.this,errorObject, getSupportedAndroidVersion(),settingsData, false));
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
            }
        }, url, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(4);
        setItemSelectedInNavDrawer(401L, false);
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        // getInstance returns a shared connection, so on every resume its snackbar target is
        // pointed back at this activity.
        networkConnection.errorMessageBuilder.setDisplaySnackBarActivity(this);
        if (BuildConfigConstants.isRAP(this)) {
            appUpdateAlert.doOnActivityResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BuildConfigConstants.isRAP(this)) {
            appUpdateAlert.doOnActivityDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (BuildConfigConstants.isRAP(this)) {
            appUpdateAlert.doOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(BuildConfigConstants.isRAP(this)) {
            appUpdateAlert.doOnActivitySavedInstanceState(outState);
        }
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     *  checking for supported Android version
     */
    private boolean getSupportedAndroidVersion(){
        // KITKAT is API level 19, the minimum named by RDS_MIN_ANDROID_VERSION_19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private boolean checkRdsWritePermission(){
        // A new UserPermissions is built on each call, so the answer reflects the permissions
        // current at call time.
        return new UserPermissions(getApplicationContext()).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.TOOL_RDS);
    }

    private boolean checkRdsAdminPermission(){
        return new UserPermissions(getApplicationContext()).checkPermissions(UserPermissions.Permission.ADMIN, UserPermissions.Module.TOOL_RDS);
    }

    private void showAlertDialog(String msg) {
        // Shows the message as the dialog title with one OK button that only dismisses it.
        AlertDialogView.DcAlertDialog dialog = new AlertDialogView.DcAlertDialog(this);
        dialog.setTitle(msg).setPositiveButton("OK", (dialog1, which) -> dialog1.dismiss())
            .show();
    }
}
