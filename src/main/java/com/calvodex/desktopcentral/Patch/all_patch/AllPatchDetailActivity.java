/*
 * Plugs AllPatchData rows into PatchListDetailActivity, which pages through the list. This class
 * supplies each row's title and a two-tab pager built for that row.
 */
package com.calvodex.desktopcentral.Patch.all_patch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.calvodex.desktopcentral.Patch.PatchListDetailActivity;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.all_patch.fragments.AllPatchComputers;
import com.calvodex.desktopcentral.Patch.all_patch.fragments.Overview;
import com.calvodex.desktopcentral.R;

/**
 * One patch of the list that AllPatchActivity left in DCApplication.dataHolder, starting at the
 * "currentPosition" extra, in two tabs: its overview and the systems it applies to. The backward
 * and forward menu items page through the list.
 */
public class AllPatchDetailActivity extends PatchListDetailActivity<AllPatchData> {

    public AllPatchDetailActivity() {
        // 302L is the same value as AllPatchActivity's default drawerItem; the class and the 1 are
        // passed to the base as given.
        super(AllPatchData.class, 1, 302L);
    }

    @Override
    protected String titleOf(AllPatchData row) {
        return row.patchName;
    }

    @Override
    protected PagerAdapter tabsFor(AllPatchData row, int position) {
        // A new pager adapter is built for each row shown. position is not used; the row alone
        // decides the tabs.
        return new PatchTabs(getSupportFragmentManager(), row);
    }

    /**
     * Tab 0 the patch overview, tab 1 its systems.
     */
    private class PatchTabs extends FragmentStatePagerAdapter {
        private final AllPatchData patch;

        PatchTabs(FragmentManager fm, AllPatchData patch) {
            // Only the visible tab's fragment is resumed; the other stays started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.patch = patch;
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 gives the systems tab, and getCount limits that to
            // position 1. Both fragments receive the row and this activity through fields rather
            // than arguments.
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
