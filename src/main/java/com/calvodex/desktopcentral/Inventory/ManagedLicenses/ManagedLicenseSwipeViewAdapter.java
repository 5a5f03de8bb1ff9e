/*
 * Supplies the detail pager's pages for one managed license. Without an error it builds three
 * fragments: licensed software, the license list and associated computers. Each gets its data as
 * serialized Bundle arguments from the parsed license list and the selected entry. When an error
 * object is given, getCount reports one page and getItem returns a no-data view for it. Every
 * input is fixed at construction, and the activity builds a new adapter for each reply.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.desktopcentral.Common.CustomViews.NoDataDetailView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments.AssociatedComputers;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments.LicensedSoftware;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments.Licenses;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ManagedLicenseSwipeViewAdapter extends FragmentStatePagerAdapter {

    ArrayList<LicenseListData> licenseListData;
    ManagedLicensesData managedLicensesData;
    private String[] tabTitles;
    Licenses licenses;
    AssociatedComputers associatedComputers;
    ManagedLicenseDetailActivity managedLicenseDetailView;
    private ErrorObject errorObject;
    LicensedSoftware licensedSoftware;

    public ManagedLicenseSwipeViewAdapter(Context context, FragmentManager fm, ArrayList licenseListData, ManagedLicensesData managedLicensesData, ManagedLicenseDetailActivity managedLicenseDetailView, ErrorObject errorObject) {
        // Only the visible page's fragment is moved to the resumed state; neighbours stop at
        // started.
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.licenseListData = licenseListData;
        this.managedLicensesData = managedLicensesData;
        this.managedLicenseDetailView = managedLicenseDetailView;
        this.errorObject = errorObject;
        // Title order matches the getItem positions 0 to 2, and getPageTitle indexes this array
        // directly.
        this.tabTitles = new String[]{context.getString(R.string.dc_mobileapp_inv_licensed_software), context.getString(R.string.dc_mdm_inv_licenses), context.getString(R.string.dc_inv_lic_ASSOCIATED_COMP)};
    }

    @Override
    public Fragment getItem(int position) {
        // In error mode, every position gets a no-data view that carries the selected entry, and
        // getCount keeps this to one page.
        if (errorObject != null) {
            Bundle args = new Bundle();
            NoDataDetailView noDataDetailView = new NoDataDetailView();
            // Gives the fragment the activity as parent. The Licenses page at position 1 is the
            // only one built without a parent.
            noDataDetailView.parent = managedLicenseDetailView;
            args.putSerializable("ManagedLicensesData", managedLicensesData);
            noDataDetailView.setArguments(args);
            return noDataDetailView;
        }

        switch (position) {
            case 0:
                Bundle managedLicenses = new Bundle();
                licensedSoftware = new LicensedSoftware();
                licensedSoftware.parent = managedLicenseDetailView;
                managedLicenses.putSerializable("ManagedLicenses", managedLicensesData);
                licensedSoftware.setArguments(managedLicenses);
                return licensedSoftware;

            case 1:
                Bundle licenseList = new Bundle();
                licenses = new Licenses();
                // The parsed list goes under "LicenseList" here; position 2 passes the same list
                // under "ComputerData".
                licenseList.putSerializable("LicenseList", licenseListData);
                licenses.setArguments(licenseList);
                return licenses;

            case 2:
                Bundle computerData = new Bundle();
                computerData.putSerializable("ComputerData", licenseListData);
                computerData.putSerializable("ScanComputerData",managedLicensesData);
                associatedComputers = new AssociatedComputers();
                associatedComputers.parent = managedLicenseDetailView;
                associatedComputers.setArguments(computerData);
                return associatedComputers;

            default:
                // Not reached while getCount returns at most 3.
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must agree with getItem's error branch, which serves one page for any position.
        if (errorObject != null) {
            return 1;
        }
        return 3;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // With the error page, position 0 shows the first title.
        return tabTitles[position];
    }
}
