/*
 * Shows one ScanDetailData in a two-tab pager and leaves the shared detail behaviour to
 * PatchListDetailActivity through two hooks. titleOf supplies the system name, and tabsFor builds
 * a fresh SystemTabs for the row and its list position. SystemTabs creates a new fragment on each
 * request and hands it the system and this activity by assigning the fragment's public fields
 * directly.
 */
package com.calvodex.desktopcentral.Patch.scan_systems;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.calvodex.desktopcentral.Patch.PatchListDetailActivity;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.scan_systems.fragments.Overview;
import com.calvodex.desktopcentral.Patch.scan_systems.fragments.ScanSystemsPatchSummary;
import com.calvodex.desktopcentral.R;

/**
 * One system of the list that PatchScanSystemsActivity left in DCApplication.dataHolder, starting
 * at the "currentPosition" extra, in two tabs: its scan overview and its patches. The backward and
 * forward menu items page through the list.
 */
public class PatchScanSystemsDetailActivity extends PatchListDetailActivity<ScanDetailData> {

    public PatchScanSystemsDetailActivity() {
        super(ScanDetailData.class, 3, 304L);
    }

    @Override
    protected String titleOf(ScanDetailData row) {
        return row.resourceName;
    }

    @Override
    protected PagerAdapter tabsFor(ScanDetailData row, int position) {
        return new SystemTabs(getSupportFragmentManager(), row, position);
    }

    /**
     * Tab 0 the scan overview, tab 1 the system's patches. listPosition is the system's row in
     * the scan list, where a refresh of the overview writes it back.
     */
    private class SystemTabs extends FragmentStatePagerAdapter {
        private final ScanDetailData system;
        private final int listPosition;

        SystemTabs(FragmentManager fm, ScanDetailData system, int listPosition) {
            // With this behaviour only the visible tab's fragment is resumed; the other is held at
            // most in the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.system = system;
            this.listPosition = listPosition;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the patches tab; getCount limits positions to 0 and
            // 1.
            if (position == 0) {
                Overview overview = new Overview();
                overview.scanDetailData = system;
                overview.currentPosition = listPosition;
                // Both fragments receive this activity as parent, which gives them a path back to
                // the detail screen that hosts them.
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
            // The title choice mirrors getItem: 0 is the summary, anything else is the patches.
            return getString(position == 0 ? R.string.dc_common_SUMMARY : R.string.dc_common_PATCHES);
        }
    }
}
