/*
 * Supplies the pages of a computer's detail pager. With no error it offers three tabs: summary,
 * hardware and software. Each is a new fragment whose arguments carry the serialised computer
 * data, and for summary and software the scan data too. With any error it offers one
 * ComputerScanFirstTime page carrying the error, plus the scan data when the scan task was never
 * performed. The detail activity is set as parent on every fragment except the hardware one.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerHardwareDetailView;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerScanFirstTime;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerSoftware;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments.ComputerSummary;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;

public class ComputerSwipeViewAdapter extends FragmentStatePagerAdapter {

    private String tabTitles[];
    private ComputerData computerData;
    private ScanComputerData scanComputerData;
    private ComputerDetailActivity computerDetailActivity;
    private ErrorObject errorObject;

    public ComputerSwipeViewAdapter(Context context, FragmentManager fm, ErrorObject errorObject, ComputerData computerData, ScanComputerData scanComputerData, ComputerDetailActivity computerDetailActivity) {
        // Only the page on screen is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.computerData = computerData;
        this.scanComputerData = scanComputerData;
        this.computerDetailActivity = computerDetailActivity;
        this.errorObject = errorObject;
        tabTitles = new String[]{context.getString(R.string.dc_common_SUMMARY), context.getString(R.string.dc_common_HARDWARE), context.getString(R.string.dc_common_SOFTWARE)};
    }


    @Override
    public Fragment getItem(int position) {

        // Checked before the general error case, because it is the only error that also passes the
        // scan data.
        if (errorObject == ErrorObject.SCAN_TASK_NOT_PERFORMED_EXCEPTION) {
            ComputerScanFirstTime fragobj = new ComputerScanFirstTime();

            fragobj.parent = computerDetailActivity;

            Bundle b = new Bundle();
            b.putSerializable("ScanComputerData", scanComputerData);
            b.putSerializable("ErrorObject", errorObject);
            fragobj.setArguments(b);

            return fragobj;

        } else if (errorObject != null) {
            ComputerScanFirstTime fragobj = new ComputerScanFirstTime();

            fragobj.parent = computerDetailActivity;

            Bundle b = new Bundle();
            b.putSerializable("ErrorObject", errorObject);
            fragobj.setArguments(b);
            return fragobj;
        } else {
            // Positions follow tabTitles: 0 summary, 1 hardware, 2 software.
            switch (position) {
                case 0:
                    Bundle b = new Bundle();

                    ComputerSummary fragobj1 = new ComputerSummary();

                    fragobj1.parent = computerDetailActivity;

                    b.putSerializable("ComputerData", computerData);
                    b.putSerializable("ScanComputerData", scanComputerData);
                    fragobj1.setArguments(b);
                    return fragobj1;

                case 1:
                    Bundle arg = new Bundle();

                    Fragment fragment = new ComputerHardwareDetailView();

                    arg.putSerializable("ComputerData", computerData);
                    fragment.setArguments(arg);
                    return fragment;

                case 2:
                    Bundle arg2 = new Bundle();
                    arg2.putSerializable("ComputerData", computerData);
                    arg2.putSerializable("ScanComputerData", scanComputerData);

                    ComputerSoftware fragobj2 = new ComputerSoftware();
                    fragobj2.parent = computerDetailActivity;
                    fragobj2.setArguments(arg2);

                    return fragobj2;
            }
        }

        // Reached only for a position outside 0 to 2 with no error; getCount never reports more
        // than three pages.
        return null;
    }

    @Override
    public void restoreState(@Nullable Parcelable parcelable, @Nullable ClassLoader classLoader) {
        // Any exception from restoring saved fragment state is logged and dropped instead of
        // reaching the caller.
        try {
            super.restoreState(parcelable, classLoader);
        } catch (Exception e) {
            Log.d("Ex-InvCompSwipeAdap", e.toString());
        }

    }

    @Override
    public int getCount() {
        // Must agree with getItem: any error yields the single error page, otherwise the three
        // tabs.
        if(errorObject != null)
        {
            return 1;
        }
        else
        {
            return 3;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With an error only position 0 exists, so the lone page carries the summary title.
        return tabTitles[position];
    }
}
