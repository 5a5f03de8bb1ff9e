/*
 * Shows a computer's hardware fields as a list: onCreateView hides the shared layout's toolbar and
 * takes the ComputerData from the fragment arguments, falling back to saved state under the same
 * "ComputerData" key that onSaveInstanceState writes. convertToString then turns that record into
 * DetailViewListItem rows and hands them to a DetailViewAdapter.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailActivity;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ComputerHardwareDetailView extends Fragment {
    Context context;
    ComputerData computerData;
    ListView listView;
    public ComputerDetailActivity parent;
    float downX, upX;
    final int MIN_DISTANCE = 150;

    /**
     * Needs context and computerData set first, so onCreateView calls it only after both are
     * assigned. The first row, with the flag true and an empty value, is the heading; the next
     * eight each pair one ComputerData field with its localized label.
     */
    public void convertToString() {
        ArrayList<DetailViewListItem> details = new ArrayList<>();
        details.add(new DetailViewListItem("", context.getString(R.string.dc_common_HARDWARE), "", true));
        details.add(new DetailViewListItem(computerData.DeviceManufacturer, context.getString(R.string.dc_common_MANUFACTURER), "", false));
        details.add(new DetailViewListItem(computerData.DeviceType, context.getString(R.string.dc_common_TYPE), "", false));
        details.add(new DetailViewListItem(computerData.DeviceModel, context.getString(R.string.dc_common_MODEL), "", false));
        details.add(new DetailViewListItem(computerData.Processor, context.getString(R.string.dc_inv_common_Processor), "", false));
        details.add(new DetailViewListItem(computerData.SerialNumber, context.getString(R.string.dc_common_SERIAL_NUMBER), "", false));
        details.add(new DetailViewListItem(computerData.WarrantyExpiryDate, context.getString(R.string.dc_common_WARRANTY_EXPIRY_DATE), "", false));
        details.add(new DetailViewListItem(computerData.ShippingDate, context.getString(R.string.dc_common_SHIPPING_DATE), "", false));
        // Memory gets the unit string appended, so a stored value of 8 shows as 8 followed by a
        // space and that string.
        details.add(new DetailViewListItem(computerData.Memory  + " " + getString(R.string.dc_mobileapp_ram_usage),context.getString(R.string.dc_inv_common_MEMORY), "", false));
        listView.setAdapter(new DetailViewAdapter(context, details));
        isVisible();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.custom_detail_layout, container, false);
        Toolbar toolbar =  rootView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        computerData = (ComputerData) getArguments().getSerializable("ComputerData");
        // Saved state is consulted only when the arguments carried no record, so the arguments win
        // after a rotation.
        if (computerData == null && savedInstanceState!=null)
            computerData = (ComputerData) savedInstanceState.getSerializable("ComputerData");
        // The context comes from the container, so this fragment expects a non-null parent view
        // group.
        context = container.getContext();
        listView = rootView.findViewById(R.id.detail);
        convertToString();
        listView.requestLayout();
        listView.setDividerHeight(1);
        return rootView;
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the key that onCreateView reads back when the arguments lack the record.
        outState.putSerializable("ComputerData" , computerData);
    }

}
