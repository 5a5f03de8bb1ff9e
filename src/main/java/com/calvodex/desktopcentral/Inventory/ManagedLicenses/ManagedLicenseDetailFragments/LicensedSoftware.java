/*
 * Shows one managed license's software as a read-only detail list, a license section with
 * compliance and copy counts followed by a software section with name, version, type,
 * manufacturer, category, description and detected time. onCreateView takes the data from the
 * "ManagedLicenses" argument, or from saved state when that argument is null, then convertToString
 * builds the rows and sets the adapter. onSaveInstanceState writes the data back under the same
 * key.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailActivity;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class LicensedSoftware extends Fragment  {

    Context context;
    float x1, x2;
    ListView listView;
    ManagedLicensesData managedLicensesData;
    public ManagedLicenseDetailActivity parent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.custom_detail_layout, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        // Arguments take priority; the saved copy is used only when the argument is null.
        managedLicensesData = (ManagedLicensesData) getArguments().getSerializable("ManagedLicenses");

        if (managedLicensesData == null && savedInstanceState != null) {
            managedLicensesData = (ManagedLicensesData) savedInstanceState.getSerializable("ManagedLicenses");
        }


        context=container.getContext();


        // convertToString needs listView and context already set, so it runs last.
        listView = (ListView) view.findViewById(R.id.detail);
        listView.setDividerHeight(1);

        convertToString();

        return view;

    }



    public void convertToString() {

        ArrayList<DetailViewListItem> checkBoxList = new ArrayList<>();


        Enums enums = new Enums();

        // Category name and description may hold a string resource name: when the value is not
        // "--" and a string resource of that name exists, it is replaced in place with the
        // localized text, otherwise the raw value stays. Because the data object itself changes,
        // saved state and later calls see the translated text.
        if (!managedLicensesData.SwCategoryName.equals("--")) {
            int resId3 = getResources().getIdentifier(managedLicensesData.SwCategoryName, "string", getActivity().getPackageName());
            if (resId3 != 0) {
                managedLicensesData.SwCategoryName = getString(resId3);
            }
        }
        if (!managedLicensesData.SoftwareCompilanceDescription.equals("--")) {
            int resId2 = getResources().getIdentifier(managedLicensesData.SoftwareCompilanceDescription, "string", getActivity().getPackageName());
            if (resId2 != 0) {
                managedLicensesData.SoftwareCompilanceDescription = getString(resId2);
            }
        }

        // Rows with an empty value and the last flag true act as section headings; only the
        // compliance row passes a color, from Enums.CompliantStatusColor for its status.
        checkBoxList.add(new DetailViewListItem("", context.getString(R.string.dc_common_LICENSE_DETAILS), "", true));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.CompliantStatusTemp, context.getString(R.string.dc_inv_common_COMPLIANCE_STATUS), enums.CompliantStatusColor(managedLicensesData.CompliantStatus), false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.TotalCopies, context.getString(R.string.dc_common_TOTAL_PURCHASED), "", false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.RemainingCopies, context.getString(R.string.dc_inv_common_Remaining_Copies), "", false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.InstalledCopies, context.getString(R.string.dc_inv_views_NETWORK_INSTALLATIONS), "", false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.ManagedInstallations, context.getString(R.string.dc_inv_views_MANAGED_INSTALLATIONS), "", false));
        checkBoxList.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE_DETAILS), "", true));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.SoftwareName, context.getString(R.string.dc_common_SOFTWARE_NAME), "", false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.SoftwareVersion, context.getString(R.string.dc_common_VERSION), "", false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.SwType,context.getString(R.string.dc_common_TYPE), "",false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.ManufacturerName, context.getString(R.string.dc_common_MANUFACTURER), "", false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.SwCategoryName, context.getString(R.string.dc_inv_cat_CATEGORY), "", false));
        checkBoxList.add(new DetailViewListItem(managedLicensesData.SoftwareCompilanceDescription, context.getString(R.string.description), "", false));
        // The detected time is formatted through Utilities.timeStampConversion rather than shown
        // raw.
        checkBoxList.add(new DetailViewListItem(Utilities.timeStampConversion(managedLicensesData.DetectedTime), context.getString(R.string.dc_common_DETECTED_TIME), "", false));
        listView.setAdapter(new DetailViewAdapter(context, checkBoxList));

        isVisible();


    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDetached();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreateView falls back to when the argument is null.
        outState.putSerializable("ManagedLicenses", managedLicensesData);
    }
}
