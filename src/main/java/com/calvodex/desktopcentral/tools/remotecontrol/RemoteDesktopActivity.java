/*
 * Hosts the remote control screen as swipeable tabs inside the drawer layout. onCreate sets the
 * title, inflates the layout and binds views, then gives the pager a tab adapter whose pages
 * depend on demo-server mode. In builds where isRAP holds it also runs the device-lock, security,
 * update-check and notification-permission steps. Finally it checks for a rooted device, in every
 * build. Activity results are shared between the update helper and the device-lock helper.
 */
package com.calvodex.desktopcentral.tools.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Security.DeviceAuthentication.DeviceLockActivity;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.appupdates.AppticsInAppUpdates;

import java.util.HashMap;

import kotlin.Unit;

public class RemoteDesktopActivity extends BaseDrawerActivity {

    private ProgressBar progressBar;
    private ViewPager viewpager;
    private TabLayout tabLayout;

    /**
     * The layout must be inflated into the base frame before the three lookups, or they find
     * nothing.
     */
    private void initViews() {
        getLayoutInflater().inflate(R.layout.computer_detail_layout, frameLayout);
        progressBar = findViewById(R.id.progress_bar);
        viewpager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update helper gets the result only when it is not the device-lock prompt, was not
        // cancelled, and the build is RAP.
        if (requestCode != DeviceLockActivity.REQUEST_PWD_PROMPT && resultCode != RESULT_CANCELED && BuildConfigConstants.isRAP(this)) {
            AppticsInAppUpdates.INSTANCE.doOnActivityResult(requestCode, resultCode);
        }
        // The device-lock helper sees every result, whatever the request code.
        DeviceLockAuthHelper.onActivityResult(requestCode, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolsCurrentPosition = 0;
        titleText.setText(getString(R.string.dc_mobileapp_rc_title));
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        // Must run before the pager, tabs and progress bar are used below, since it assigns those
        // fields.
        initViews();
        Utilities.trackActiveDevices(this);
        // Keeps two pages on each side alive, so with three tabs every fragment stays in memory
        // while switching.
        viewpager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewpager);
        progressBar.setVisibility(View.INVISIBLE);

        // If setAdapter throws IllegalStateException, the error is logged and the pager is left
        // without pages instead of the activity crashing.
        try {
            viewpager.setAdapter(new SwipeViewAdapter(getSupportFragmentManager(), this, DemoServerHelper.checkIfDemoServerSetup(this)));
        } catch (IllegalStateException ex) {
            Log.e("RdsActivity-viewpager", ex.toString());
        }

        if (BuildConfigConstants.isRAP(this)) {
            DeviceLockAuthHelper.init(this, true);
            Utilities.showSecurityEnhancementAlert(this);
            // The callback records a completed in-app update event and returns Unit because the
            // helper expects a Kotlin function.
            AppticsInAppUpdates.INSTANCE.checkAndShowVersionAlert(this, () -> {
                HashMap<String, String> inAppUpdateMap = new HashMap<>();
                inAppUpdateMap.put("status", "completed");
                TrackingService.INSTANCE.addEvent(ZAEvents.Update_And_Rating.In_App_Update, inAppUpdateMap);
                return Unit.INSTANCE;
            });
            Utilities.checkAndShowInHttpModeAlert(this, "RemoteDesktopActivity");
            // registerForActivityResult is called here in onCreate, as the Activity Result API
            // requires before the activity starts. The grant or denial is then recorded as a
            // tracking event.
            NotificationsUtility.checkAndRequestNotificationPermissionOnce(getApplicationContext(), registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) TrackingService.INSTANCE.addEvent(ZAEvents.Notification.Notification_Permission_Granted);
                else TrackingService.INSTANCE.addEvent(ZAEvents.Notification.Notification_Permission_Denied);
            }));
        }
        // Runs last and in every build, after all other setup.
        Utilities.logoutUserForRootedDevice(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the settings screen, this expands the drawer group in every build.
        expandItem(4);
        setItemSelectedInNavDrawer(401, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // Marks this as a root screen of the navigation drawer.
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
}
