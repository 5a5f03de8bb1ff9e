/*
 * Builds the two tabs of one system's detail screen from an AllSystemsData row and its detail
 * activity. The titles are read once in the constructor, and their count fixes the number of tabs.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.Patch.all_systems.fragments.AllSystemsPatchSummary;
import com.calvodex.desktopcentral.Patch.all_systems.fragments.Overview;
import com.calvodex.desktopcentral.R;

/**
 * The tabs of one system: 0 its overview, 1 its patches.
 */
public class AllSystemsSwipeViewAdapter extends FragmentStatePagerAdapter {

    private final String[] tabTitles;
    private final AllSystemsData allSystemsData;
    private final AllSystemsDetailActivity parent;

    public AllSystemsSwipeViewAdapter(Context context, FragmentManager fm, AllSystemsData allSystemsData, AllSystemsDetailActivity parent, ErrorObject errorObject) {
        // Only the visible tab's fragment is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.allSystemsData = allSystemsData;
        this.parent = parent;
        tabTitles = new String[]{context.getString(R.string.dc_common_SUMMARY), context.getString(R.string.dc_common_PATCHES)};
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the patches tab.
        if (position == 0) {
            Overview overview = new Overview();
            overview.allSystemsData = allSystemsData;
            overview.parent = parent;
            return overview;
        }
        AllSystemsPatchSummary patches = new AllSystemsPatchSummary();
        Bundle arguments = new Bundle();
        // The system's resourceId is passed under the key "patchId", which AllSystemsPatchSummary
        // reads as the system whose patches it lists.
        arguments.putString("patchId", allSystemsData.resourceId);
        patches.setArguments(arguments);
        return patches;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position runs from 0 to getCount() - 1, so it stays inside tabTitles.
        return tabTitles[position];
    }
}
