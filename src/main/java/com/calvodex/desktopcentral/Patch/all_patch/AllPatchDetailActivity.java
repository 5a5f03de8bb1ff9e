package com.calvodex.desktopcentral.Patch.all_patch;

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
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.all_patch.fragments.AllPatchComputers;
import com.calvodex.desktopcentral.Patch.all_patch.fragments.Overview;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * One patch of the list that AllPatchActivity left in DCApplication.dataHolder, starting at the
 * "currentPosition" extra, in two tabs: its overview and the systems it applies to. The backward
 * and forward menu items page through the list.
 */
public class AllPatchDetailActivity extends BaseDrawerActivity {

    public ViewPager viewpager;
    public ArrayList<AllPatchData> allPatchDatas;
    public int currentPosition;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patchCurrentPosition = 1;
        getLayoutInflater().inflate(R.layout.computer_detail_layout, frameLayout);
        DCApplication application = (DCApplication) getApplicationContext();
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        if (application.dataHolder == null || application.dataHolder.size() <= currentPosition || currentPosition < 0
                || !(application.dataHolder.get(0) instanceof AllPatchData)) {
            finish();
            return;
        }
        allPatchDatas = application.dataHolder;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
        viewpager = findViewById(R.id.viewpager);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewpager);
        showPatch(currentPosition);
    }

    private void showPatch(int position) {
        currentPosition = position;
        titleText.setText(allPatchDatas.get(position).patchName);
        viewpager.setAdapter(new PatchTabs(getSupportFragmentManager(), allPatchDatas.get(position)));
        if (menu != null) {
            // The arrow with nowhere to go is tinted blue, an active one white.
            menu.getItem(0).getIcon().mutate().setColorFilter(Color.parseColor(position == 0 ? "#4ea1d9" : "#ffffff"), PorterDuff.Mode.SRC_IN);
            menu.getItem(1).getIcon().mutate().setColorFilter(Color.parseColor(position + 1 == allPatchDatas.size() ? "#4ea1d9" : "#ffffff"), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        showPatch(currentPosition);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.backward && currentPosition > 0) {
            showPatch(currentPosition - 1);
        } else if (item.getItemId() == R.id.forward && currentPosition + 1 < allPatchDatas.size()) {
            showPatch(currentPosition + 1);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        setItemSelectedInNavDrawer(302L, false);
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
     * Tab 0 the patch overview, tab 1 its systems.
     */
    private class PatchTabs extends FragmentStatePagerAdapter {
        private final AllPatchData patch;

        PatchTabs(FragmentManager fm, AllPatchData patch) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.patch = patch;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                Overview overview = new Overview();
                overview.allPatchData = patch;
                overview.parent = AllPatchDetailActivity.this;
                return overview;
            }
            AllPatchComputers computers = new AllPatchComputers();
            computers.allPatchData = patch;
            computers.parent = AllPatchDetailActivity.this;
            return computers;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.dc_common_SUMMARY : R.string.dc_mobileapp_common_computers);
        }
    }
}
