/*
 * Shows the details of one managed software license, chosen from a list held in the application
 * object, and lets the user step through that list. onCreate takes the list and a start index,
 * then sendMessage requests the license data for that entry. When the reply arrives, it installs a
 * new tabbed pager adapter. currentPosition is the shared cursor: the toolbar arrows change it
 * before each request, pageSelection redraws the title and arrow tints from it, and successful
 * replies for any other position are dropped. If the list is missing or the index is past its end,
 * the screen closes.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ManagedLicenseDetailActivity extends BaseDrawerActivity {
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    /**
     * Index of the entry on screen, checked by each successful network reply and by pageSelection.
     */
    public int currentPosition;
    /**
     * Points at the application's dataHolder list itself, so both hold the same entries.
     */
    public ArrayList<ManagedLicensesData> managedLicensesDatas;
    private Menu menu;
    ProgressBar progressBar;
    LicenseListData licenseListData;
    ArrayList licenseListDatas;
    public static final String SAVE_STATE_KEY = "managedLicensesDatas";

    /**
     * Shows the entry's name and tints the two menu icons. Item 0 gets the accent color at the
     * first entry, item 1 at the last, and otherwise each is white. With three entries: position 0
     * dims item 0, position 2 dims item 1, and position 1 dims neither. mutate() keeps the tint
     * off the shared drawable. The menu can be null before onCreateOptionsMenu runs.
     */
    private void pageSelection(int position) {
        this.currentPosition = position;
        titleText.setText(managedLicensesDatas.get(currentPosition).SoftwareName);

        if (menu != null) {
            MenuItem next = menu.getItem(0);
            MenuItem prev = menu.getItem(1);
            if (currentPosition == 0) {
                next.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                next.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
            if (currentPosition + 1 == managedLicensesDatas.size()) {
                prev.getIcon().mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                prev.getIcon().mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.managed_license_detail_layout, frameLayout);
        ButterKnife.bind(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        DCApplication dcApplication = (DCApplication) getApplicationContext();

        ArrayList arrayList = dcApplication.dataHolder;
        // dataHolder is a raw list, so only its first element's type is checked before the cast
        // assignment below.
        boolean isData = arrayList != null && arrayList.size() > 0 && (dcApplication.dataHolder.get(0) instanceof ManagedLicensesData);

        if (isData) {
            managedLicensesDatas = dcApplication.dataHolder;
            // Falls back to the first entry when the extra is absent.
            currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        } else {
            finish();
            return;
        }

        // Closes the screen when the index lies past the end of the list.
        if (managedLicensesDatas == null || managedLicensesDatas.size() <= currentPosition) {
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (! Utilities.isTablet(getResources())) {
            // On non-tablets, -25 dp is turned into pixels and set as a negative right margin on
            // the title.
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -25, getResources().getDisplayMetrics());
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).rightMargin = pixels;
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        titleText.setText(managedLicensesDatas.get(currentPosition).SoftwareName);

        // The adapter has three pages, so a limit of 3 keeps every page alive while swiping.
        viewpager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewpager);
        // Tabs stay hidden until a successful reply fills the pager.
        tabLayout.setVisibility(View.INVISIBLE);

        // An empty direction matches neither animation, so the first load appears without a slide.
        sendMessage(currentPosition, "", this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        // The menu exists only from here on, so the icon tints set in onCreate's flow are applied
        // now.
        pageSelection(currentPosition);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.forward:
                // The index is changed before sendMessage runs, so the stale-reply check compares
                // against the new value. Forward slides in with "left", backward with "right".
                if (currentPosition + 1 < managedLicensesDatas.size()) {

                    sendMessage(++currentPosition, "left", this);
                    pageSelection(currentPosition);
                }
                break;
            case R.id.backward:
                if (currentPosition > 0) {
                    sendMessage(--currentPosition, "right", this);
                    pageSelection(currentPosition);
                }
                break;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the list has been lost or the index no longer fits it, the user is sent back to the
        // list screen.
        if (managedLicensesDatas == null || managedLicensesDatas.size() <= currentPosition) {
            finish();
            startActivity(new Intent(this, ManagedLicensesActivity.class));
            return;
        }
        expandItem(2);
        setItemSelectedInNavDrawer(206, false);
        // Sends network error snackbars to this activity while it is in the foreground.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * Loads license data for the entry at position and rebuilds the pager when the reply comes.
     * direction picks the slide-in animation.
     */
    public void sendMessage(final int position, final String direction, final ManagedLicenseDetailActivity managedLicenseDetailView) {

        HashMap<String, String> params = new HashMap<>();
        // The spinner stays visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        String s1 = managedLicensesDatas.get(position).SoftwareId;

        licenseListData = new LicenseListData();

        API api = new API() {
            @Override
            public void success(JSONObject resultJson) {
                // Drops late replies. For example, from position 0 a user taps forward twice: the
                // reply for 1 arrives while currentPosition is 2, so it is ignored.
                if (position != currentPosition) {
                    return;
                }

                licenseListDatas = licenseListData.ParseJSON(resultJson);

                tabLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                if (direction.equals("left"))
                    viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_enter));
                if (direction.equals("right"))
                    viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right_enter));
                // A fresh adapter is built for every reply, so pages always reflect the latest
                // parsed list and entry.
                viewpager.setAdapter(new ManagedLicenseSwipeViewAdapter(ManagedLicenseDetailActivity.this, getSupportFragmentManager(), licenseListDatas,
                        managedLicensesDatas.get(position), managedLicenseDetailView, null));

            }

            @Override
            public void error(ErrorObject errorObject) {
                // Passing the error object makes the adapter show a single no-data page, and the
                // tabs are hidden.
                progressBar.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                viewpager.setAdapter(new ManagedLicenseSwipeViewAdapter(ManagedLicenseDetailActivity.this, getSupportFragmentManager(), licenseListDatas,
                        managedLicensesDatas.get(position), managedLicenseDetailView, errorObject));
            }
        };
        // Requests inventory/licenses with the entry's SoftwareId and the key "swid". params stays
        // empty.
        NetworkConnection.getInstance(this).sendRequest(api, "inventory/licenses", params, s1, "swid");

    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onPause(){
        super.onPause();
    }
    @Override
    protected void onCustomerChanged() {
        this.finish();
    }
}
