/*
 * Supplies the remote control pager's fragments. The constructor fixes the tab titles from the
 * user's RDS admin permission and the demo flag, and getCount and getItem apply the same test.
 * Admins outside demo mode see Computers, Settings and History, and everyone else sees Computers
 * and History. A non-null error collapses the pager to one empty NoDataDetailView page.
 */
package com.calvodex.desktopcentral.Tools.remote_control;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView;
import com.calvodex.desktopcentral.LogIn.UserPermissions;
import com.calvodex.desktopcentral.Tools.remote_control.data.HistoryData;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.RemoteControlComputers;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.RemoteControlHistory;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.RemoteControlSettings;

public class SwipeViewAdapter extends FragmentPagerAdapter {
    RemoteDesktopActivity remoteDesktopActivity;
    RemoteDesktopData remoteDesktopData;
    HistoryData historyData;
    SettingsData settingsData;
    /**
     * When set, this overrides the permission-based layout: the count becomes 1 and every position
     * yields the empty view.
     */
    private com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject;
    private String[] tabTitles;
    boolean canConnect;
    UserPermissions permissions;
    boolean hasRdsAdminPermission;
    boolean isDemoMode;

    public SwipeViewAdapter(FragmentManager fm, RemoteDesktopActivity remoteDesktopActivity, com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject, boolean canConnect, SettingsData settingsData, boolean isDemoMode) {
        super(fm);
        this.remoteDesktopActivity = remoteDesktopActivity;
        this.errorObject = errorObject;
        this.canConnect = canConnect;
        this.settingsData = settingsData;
        this.isDemoMode = isDemoMode;
        this.permissions = new UserPermissions(remoteDesktopActivity);
        this.hasRdsAdminPermission = permissions.checkPermissions(UserPermissions.Permission.ADMIN, UserPermissions.Module.TOOL_RDS);
        // This condition must match getCount and getItem, because getPageTitle indexes tabTitles
        // by pager position; with three titles, position 2 is History.
        if(hasRdsAdminPermission && !isDemoMode) {
            tabTitles = new String[]{"Computers", "Settings", "History"};
        }else {
            tabTitles = new String[]{"Computers", "History"};
        }
    }

    @Override
    public int getCount() {
        // The error check comes first, so one page is shown whatever the permissions; its title is
        // then tabTitles[0], "Computers".
        if (errorObject != null) {
            return 1;
        }
        if(hasRdsAdminPermission && !isDemoMode) {
            return 3;
        }else {
            return 2;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (errorObject != null) {
            NoDataDetailView noDataDetailView;
            Bundle bundle = new Bundle();
            noDataDetailView = new NoDataDetailView();
            noDataDetailView.setArguments(bundle);
            return noDataDetailView;
        }
        // Position 1 is Settings for admins outside demo mode and History otherwise, matching
        // tabTitles.
        switch (position) {
            case 0:
                RemoteControlComputers remoteControlComputers = new RemoteControlComputers();
                Bundle bundle = new Bundle();
                // Computers and Settings both receive canConnect and settingsData through fragment
                // arguments; settingsData is null when the activity skipped the fetch.
                bundle.putBoolean("canConnectRds",canConnect);
                bundle.putSerializable("settingsData",settingsData);
                remoteControlComputers.setArguments(bundle);
                return remoteControlComputers;
            case 1:
                RemoteControlSettings remoteControlSettings;
                RemoteControlHistory remoteControlHistory;
                if(hasRdsAdminPermission && !isDemoMode) {
                    remoteControlSettings = new RemoteControlSettings();
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("settingsData", settingsData);
                    bundle2.putBoolean("canConnectRds",canConnect);
                    remoteControlSettings.setArguments(bundle2);
                    return remoteControlSettings;
                }else {
                    remoteControlHistory = new RemoteControlHistory();
                    remoteControlHistory.historyData=historyData;
                    return remoteControlHistory;
                }
            case 2:
                RemoteControlHistory remoteControlHistory1 = new RemoteControlHistory();
                remoteControlHistory1.historyData=historyData;
                return remoteControlHistory1;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Safe only for positions below getCount, which never exceeds tabTitles.length.
        return tabTitles[position];
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state to restore.
        return null;
    }
}
