/*
 * Shows a read-only summary of one computer as a sectioned list. onCreateView takes a ComputerData
 * and a ScanComputerData from the fragment arguments, falls back to the saved state for either one
 * still null, then setUpDetailsView turns their fields into rows for
 * ComputerSummaryDetailViewAdapter. Context, listView and both data objects must be set before the
 * rows are built, and onSaveInstanceState writes the two objects under the keys read back on
 * re-creation.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ComputerSummary extends Fragment {

    /**
     * Source of every row value in setUpDetailsView except the live status.
     */
    ComputerData computerData;
    /**
     * Supplies only the live status text and its colour.
     */
    ScanComputerData scanComputerData;
    ListView listView;
    public ComputerDetailActivity parent;
    Context context;
    View rootView;
    float x1,x2;
    final int MIN_DISTANCE=50;

    /**
     * Fills only fields still null after the arguments are read, so the arguments win when both
     * hold a value; a null bundle, as on first creation, changes nothing.
     */
    private void onScreenOrientationChange(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            if (computerData == null)
                computerData = (ComputerData) savedInstanceState.getSerializable("ComputerData");
            if(scanComputerData == null)
                scanComputerData = (ScanComputerData) savedInstanceState.getSerializable("ScanComputerData");
        }
    }

    /**
     * Rows are (value, label, colour, isTitle), and title rows carry their text in the label slot.
     * Counting from 0, the Disk Usage heading lands at 18 and the disk row at 19, where the
     * adapter draws its gauge, so adding or removing a row above it moves the gauge onto the wrong
     * item.
     */
    private void setUpDetailsView()
    {
        ArrayList<DetailViewListItem> detailViewListItems = new ArrayList<DetailViewListItem>();

        detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_computer),"",true));
        // The only row with a colour, so the only one the adapter tints.
        detailViewListItems.add(new DetailViewListItem(scanComputerData.computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status),scanComputerData.computerLiveStatus.colour,false));
        detailViewListItems.add(new DetailViewListItem(computerData.ComputerName, context.getString(R.string.dc_mobileapp_common_computer),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.DomainName, context.getString(R.string.domain),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.PrimaryOwner,getString(R.string.dc_common_primary_owner),"",false));

        detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_inv_summary_assets),"",true));
        detailViewListItems.add(new DetailViewListItem(computerData.TotalHardware, context.getString(R.string.dc_common_TOTAL_HARDWARE),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.TotalSoftware, context.getString(R.string.dc_common_TOTAL_SOFTWARE),"",false));

        detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_common_SOFTWARE),"",true));
        detailViewListItems.add(new DetailViewListItem(computerData.CommercialSoftware, context.getString(R.string.dc_inv_sw_COMMERCIAL),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.NonCommercialSoftware, context.getString(R.string.dc_common_NON_COMMERCIAL),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.ProhibitedSoftware, context.getString(R.string.dc_common_PROHIBITED_SOFTWARE),"",false));

        detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_os),"",true));
        detailViewListItems.add(new DetailViewListItem(computerData.OsName, context.getString(R.string.dc_mobileapp_common_os),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.OsVersion, context.getString(R.string.dc_mobileapp_common_version),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.RegisteredTo, context.getString(R.string.dc_common_REGISTERED_TO),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.ProductId, context.getString(R.string.dc_inv_views_common_Product_ID),"",false));
        detailViewListItems.add(new DetailViewListItem(computerData.OsCdKey, context.getString(R.string.dc_inv_views_common_CD_Key),"",false));

        detailViewListItems.add(new DetailViewListItem("", context.getString(R.string.dc_inv_common_Disk_Usage),"",true));

        // Here the label slot holds the used space, because the adapter parses both slots as
        // integers for the gauge.
        detailViewListItems.add(new DetailViewListItem(computerData.TotalSize, computerData.UsedSpace,"",false));

        listView.setAdapter(new ComputerSummaryDetailViewAdapter(context,detailViewListItems));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The last two arguments ensure LayoutParams are inflated
        // properly.
        rootView = inflater.inflate(
                R.layout.custom_detail_layout, container, false);
        ((Toolbar)rootView.findViewById(R.id.toolbar)).setVisibility(View.GONE);

        // Expects the creator to have set arguments with both keys; getArguments returns null when
        // none were set.
        computerData = (ComputerData) getArguments().getSerializable("ComputerData");
        scanComputerData = (ScanComputerData) getArguments().getSerializable("ScanComputerData");

        onScreenOrientationChange(savedInstanceState);

        // Taken from the container, so container must be non-null, and it must be set before
        // setUpDetailsView resolves the labels.
        context = container.getContext();

        listView = (ListView) rootView.findViewById(R.id.detail);
        listView.setDividerHeight(1);
        listView.requestLayout();
        setUpDetailsView();

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Same keys as the arguments and onScreenOrientationChange, so the restore step finds
        // them.
        outState.putSerializable("ComputerData",computerData);
        outState.putSerializable("ScanComputerData",scanComputerData);
    }

}
