/*
 * Supplies the remote control tabs and decides their number and order from the admin permission
 * and demo mode. Without the permission or in demo mode there are two tabs, Computers and History.
 * Otherwise there are three: Computers, Settings and History. getCount, getItem and getPageTitle
 * must agree on this mapping, and tabTitles is sized to match. Pager state is not saved, and
 * failures while restoring it are logged and ignored.
 */
package com.calvodex.desktopcentral.tools.remotecontrol;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsComputerFragment;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsHistoryFragment;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.RdsSettingsFragment;
import com.calvodex.desktopcentral.tools.remotecontrol.utils.RdsUtils;

public class SwipeViewAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    private boolean isDemoMode;
    /**
     * Read once in the constructor; a later permission change takes effect only with a new
     * adapter.
     */
    private boolean hasRdsAdminPermission;

    public SwipeViewAdapter(FragmentManager supportFragmentManager, Context context, boolean isDemoMode) {
        // Only the visible fragment reaches the resumed state; the others stay started.
        super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.isDemoMode = isDemoMode;
        hasRdsAdminPermission = RdsUtils.checkRdsAdminPermission(context);
        // Example: a demo server with admin permission still gives two titles, because either
        // condition selects the short layout.
        if (!hasRdsAdminPermission || isDemoMode) {
            tabTitles = new String[]{context.getString(R.string.dc_mobileapp_common_computers), context.getString(R.string.dc_mobileapp_common_history)};
        } else {
            tabTitles = new String[]{context.getString(R.string.dc_mobileapp_common_computers), context.getString(R.string.dc_mobileapp_common_settings), context.getString(R.string.dc_mobileapp_common_history)};
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved for the pager.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RdsComputerFragment();
            case 1:
                // Position 1 is History in the two-tab layout and Settings in the three-tab
                // layout.
                if (!hasRdsAdminPermission || isDemoMode) {
                    return new RdsHistoryFragment();
                }
                return new RdsSettingsFragment();
            case 2:
                return new RdsHistoryFragment();
            default:
                // Returns null for any position outside the range that getCount allows.
                return null;
        }
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        try {
            // Any exception from restoring state is logged at debug level and dropped, so the
            // pager carries on without restored state.
            super.restoreState(state, loader);
        } catch (Exception ex) {
            Log.d("Ex-RemotecontSwipeAdap", ex.toString());
        }
    }

    @Override
    public int getCount() {
        if (!hasRdsAdminPermission || isDemoMode) {
            return 2;
        }
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid because getCount always returns the length of tabTitles, 2 or 3.
        return tabTitles[position];
    }
}
