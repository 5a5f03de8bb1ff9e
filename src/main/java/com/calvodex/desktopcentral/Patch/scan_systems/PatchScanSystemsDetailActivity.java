package com.calvodex.desktopcentral.Patch.scan_systems;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.scan_systems.fragments.Overview;
import com.calvodex.desktopcentral.Patch.scan_systems.fragments.ScanSystemsPatchSummary;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * One system of the list that PatchScanSystemsActivity left in DCApplication.dataHolder, starting
 * at the "currentPosition" extra, in two tabs: its scan overview and its patches. The backward and
 * forward menu items page through the list.
 */
public class PatchScanSystemsDetailActivity extends BaseDrawerActivity {

    public ViewPager viewpager;
    public ArrayList<ScanDetailData> scanDetailDatas;
    public int currentPosition;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patchCurrentPosition = 3;
        getLayoutInflater().inflate(R.layout.computer_detail_layout, frameLayout);
        DCApplication application = (DCApplication) getApplicationContext();
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        if (application.dataHolder == null || application.dataHolder.size() <= currentPosition || currentPosition < 0
                || !(application.dataHolder.get(0) instanceof ScanDetailData)) {
            finish();
            return;
        }
        scanDetailDatas = application.dataHolder;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
        viewpager = findViewById(R.id.viewpager);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewpager);
        showSystem(currentPosition);
    }

    private void showSystem(int position) {
        currentPosition = position;
        titleText.setText(scanDetailDatas.get(position).resourceName);
        viewpager.setAdapter(new SystemTabs(getSupportFragmentManager(), scanDetailDatas.get(position), position));
        if (menu != null) {
            // The arrow with nowhere to go is tinted blue, an active one white.
            menu.getItem(0).getIcon().mutate().setColorFilter(Color.parseColor(position == 0 ? "#4ea1d9" : "#ffffff"), PorterDuff.Mode.SRC_IN);
            menu.getItem(1).getIcon().mutate().setColorFilter(Color.parseColor(position + 1 == scanDetailDatas.size() ? "#4ea1d9" : "#ffffff"), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        showSystem(currentPosition);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.backward && currentPosition > 0) {
            showSystem(currentPosition - 1);
        } else if (item.getItemId() == R.id.forward && currentPosition + 1 < scanDetailDatas.size()) {
            showSystem(currentPosition + 1);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        setItemSelectedInNavDrawer(304L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCustomerChanged() {
        finish();
    }

    /**
     * Tab 0 the scan overview, tab 1 the system's patches. listPosition is the system's row in
     * the scan list, where a refresh of the overview writes it back.
     */
    private class SystemTabs extends FragmentStatePagerAdapter {
        private final ScanDetailData system;
        private final int listPosition;

        SystemTabs(FragmentManager fm, ScanDetailData system, int listPosition) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.system = system;
            this.listPosition = listPosition;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                Overview overview = new Overview();
                overview.scanDetailData = system;
                overview.currentPosition = listPosition;
                overview.parent = PatchScanSystemsDetailActivity.this;
                return overview;
            }
            ScanSystemsPatchSummary patches = new ScanSystemsPatchSummary();
            patches.scanDetailData = system;
            patches.parent = PatchScanSystemsDetailActivity.this;
            return patches;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.dc_common_SUMMARY : R.string.dc_common_PATCHES);
        }
    }
}
