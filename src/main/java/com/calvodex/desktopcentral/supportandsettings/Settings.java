/*
 * Shows the signed-in connection details and app settings as one scrolling list, and offers
 * sign-out from the toolbar menu. The list rows come from shared preferences and helper checks,
 * and are filled once in onCreate. A tap on the app-lock row opens the app-lock settings screen.
 * onResume copies the current app-lock status and duration into that same row object and redraws
 * the list, so changes made on that screen show up on return.
 */
package com.calvodex.desktopcentral.supportandsettings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.LogoutAlertDialogListener;
import com.calvodex.desktopcentral.Common.Security.devicelockauthentication.DeviceLockAuthHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.applocker.DCAppLocker;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;

import java.util.ArrayList;

public class Settings extends BaseDrawerActivity {

    /**
     * Backing data for the adapter; onResume changes these objects in place instead of rebuilding
     * the list, so row positions stay stable for the click listener.
     */
    private ArrayList<DetailViewListItem> detailViewListItem = new ArrayList<>();
    /**
     * Kept as a field so onResume, which always runs after onCreate has assigned it, can call
     * notifyDataSetChanged.
     */
    private DetailViewAdapter adapter; // for app lock on/off

    /**
     * Appends rows in display order, each group opening with a row that has an empty value and a
     * true flag. A missing preference shows as an empty string.
     */
    private void setSettingsDetailListItems() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE);

        // For a cloud connection the whole server group is skipped, so the list starts with the
        // authentication group.
        if (!Utilities.isCloudConnection(this)) {
            detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_mobileapp_settings_serverSettings), "", true));
            detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.server_name), ""), getString(R.string.dc_common_SERVER_NAME), "", false));
            detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.port_number), ""), getString(R.string.dc_mobileapp_settings_port), "", false));
            detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.build_number), ""), getString(R.string.dc_common_BUILD_NO), "", false));
        }

        detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_mobileapp_settings_authentication), "", true));
        detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.user_name), ""), getString(R.string.dc_common_USER_NAME), "", false));
        // The domain row also appears only for non-cloud connections, beneath the user name.
        if (!Utilities.isCloudConnection(this)) {
            detailViewListItem.add(new DetailViewListItem(sharedPreferences.getString(getString(R.string.domain), ""), getString(R.string.dc_mobileapp_common_domain), "", false));
        }

        // On a demo server no app-lock row is added, so the click listener in onCreate never acts.
        if (!DemoServerHelper.checkIfDemoServerSetup(this)) {
            detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_mobileapp_settings_securityAndPrivacy), "", true));
            // Uses a different constructor that snapshots the current lock status and duration;
            // onResume refreshes these two fields later.
            detailViewListItem.add(new DetailViewListItem(getString(R.string.dc_mobileapp_settings_appLock), true, DCAppLocker.getAppLockStatus(), DCAppLocker.getLockDuration()));
        }
        detailViewListItem.add(new DetailViewListItem("", getString(R.string.dc_mobileapp_settings_about), "", true));
        detailViewListItem.add(new DetailViewListItem(Utilities.getCurrentMobileAppVersion(this), getString(R.string.dc_mobileapp_common_app_version), "", false));
    }

    private void setToolBarTitle() {
        titleText.setText(getString(R.string.dc_mobileapp_common_settings));

        if (!Utilities.isTablet(getResources())) {
            // Converts 50 dp to pixels for the current screen density, e.g. density 2.0 gives 100
            // px.
            int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            // Changes the existing params object directly to push the title right on phones only.
            params.setMargins(marginInDp, 0, 0, 0);
        }

        setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must inflate into the base class frame before findViewById can locate the list.
        getLayoutInflater().inflate(R.layout.settings, frameLayout);
        setToolBarTitle();
        ListView lv = findViewById(R.id.detail);
        // Must run before the adapter is built, because the adapter is created over this list.
        setSettingsDetailListItems();
        adapter = new DetailViewAdapter(this, detailViewListItem);
        lv.setAdapter(adapter);
        lv.setDividerHeight(1);
        lv.setClickable(true);
        // The position indexes detailViewListItem directly, which holds because the adapter shows
        // that same list in the same order.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            if (detailViewListItem.get(position).isAppLockItem) {
                DCAppLocker.startSettingsActivity(Settings.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sign_out, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The launching intent decides whether the home button acts as back or opens the
                // navigation drawer; without the extra it opens the drawer.
                if (getIntent().getBooleanExtra("CHANGE_HAMBURGER_ICON_TO_BACK_ICON", false)) {
                    onBackPressed();
                } else {
                    navigationDrawer.openDrawer();
                }
                break;
            case R.id.sign_out:
                // Asks for confirmation first; only OK logs out and closes this screen, and cancel
                // just dismisses the dialog.
                LoginActionHandler.showAlertDialogForLogout(this, new LogoutAlertDialogListener() {
                    @Override
                    public void onOk(DialogInterface dialog, int which) {
                        LoginActionHandler.logout(Settings.this);
                        finish();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            default:
                break;
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setItemSelectedInNavDrawer(5, false);

        // The drawer group is expanded only in builds where isRAP holds.
        if (BuildConfigConstants.isRAP(this)) {
            expandItem(4);
        }

        // Points network error snackbars at this activity whenever it comes to the front.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        // refreshing UI
        for (DetailViewListItem detailViewListItem : detailViewListItem) {
            if (detailViewListItem.isAppLockItem) {
                detailViewListItem.appLockStatus = DCAppLocker.getAppLockStatus();
                detailViewListItem.appLockDuration = DCAppLocker.getLockDuration();
            }
        }
        // Redraws rows so the refreshed lock status and duration appear.
        adapter.notifyDataSetChanged();
        DeviceLockAuthHelper.onResume(this);
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // Not a root navigation screen, unlike the remote control screen, which returns true.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
