/*
 * Lists every license tied to the managed software as a read-only detail view, one block per
 * license. The list comes from the "LicenseList" argument or, if that is null, from saved state,
 * and onSaveInstanceState stores it under the same key.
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
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.LicenseListData;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicenseDetailActivity;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class Licenses extends Fragment{

    Context context;
    ArrayList<LicenseListData> licenseListData;
    final int MIN_DISTANCE = 150;
    float x1,x2;
    ListView listView;
    public ManagedLicenseDetailActivity parent;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view  = inflater.inflate(R.layout.custom_detail_layout, container,false);
        // A null argument falls back to saved state; convertToString needs a non-null list.
        licenseListData = (ArrayList<LicenseListData>) getArguments().getSerializable("LicenseList");

        if(licenseListData ==null && savedInstanceState != null) {
            licenseListData = (ArrayList<LicenseListData>) savedInstanceState.getSerializable("LicenseList");
        }

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        context=container.getContext();


        listView = (ListView) view.findViewById(R.id.detail);
        listView.setDividerHeight(1);
        // Runs after listView and context are set, which convertToString relies on.
        convertToString();

        return view;
    }



    public void convertToString(){

        ArrayList<DetailViewListItem> checkBoxList = new ArrayList<>();

        // Each license adds one heading row with its name after the associated-license label, then
        // nine value rows, so two licenses give 20 rows; an empty list gives an adapter with no
        // rows.
        for(int i=0;i<licenseListData.size();i++) {

            checkBoxList.add(new DetailViewListItem("",context.getString(R.string.dc_mobileapp_inv_associated_license)+": "+ licenseListData.get(i).LicenseName,"",true));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).LicensedTo,context.getString(R.string.dc_common_LICENSED_TO),"",false));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).NoOfCopies,context.getString(R.string.dc_inv_views_common_Purchased),"",false));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).PurchaseDate, context.getString(R.string.dc_common_PURCHASE_DATE),"",false));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).ExpiryDate,context.getString(R.string.dc_common_EXPIRY_DATE),"",false));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).MappedResourceCount,context.getString(R.string.dc_inv_lic_ASSOCIATED_COMP),"",false));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).LicenseKey,context.getString(R.string.dc_common_LICENSE_KEY),"",false));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).LicenseFileName,context.getString(R.string.dc_common_LICENSE_FILE),"",false));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).InvoiceFileName,context.getString(R.string.dc_common_INVOICE_FILE),"",false));
            checkBoxList.add(new DetailViewListItem(licenseListData.get(i).Remarks,context.getString(R.string.dc_mobileapp_common_remarks),"",false));
        }

        listView.setAdapter(new DetailViewAdapter(context, checkBoxList));

        isVisible();


    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("LicenseList", licenseListData);
    }

}
