/*
 * Adapter rows for the computers affected by one patch: each row shows a computer's resource name,
 * its domain NetBIOS name and a coloured patch status label, and tapping a row opens a detail
 * wrapper for that position. When the list is empty, a single placeholder row is inflated instead,
 * worded for either a fetch error or no data. While rows are drawn it also calls the base
 * adapter's doPagination near the end of the loaded rows.
 */
package com.calvodex.desktopcentral.Patch.all_patch.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchComputerDetailWrapper;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchDetailData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class AllPatchComputerListView extends ListViewAdapter {

    private final ArrayList<AllPatchDetailData> allPatchDetailDatas;
    private final boolean isError;

    AllPatchComputerListView(ArrayList<AllPatchDetailData> allPatchDetailDatas, String url, boolean isError, PageInfo page) {
        // The same list is kept both as the typed field and as the base adapter's PrimaryList, so
        // the size checks and the row lookups below read one object.
        this.allPatchDetailDatas = this.PrimaryList = allPatchDetailDatas;
        this.isError = isError;
        Page = page;
        murl = url;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        View rowView;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (PrimaryList.size() == 0) {
            rowView = inflater.inflate(R.layout.no_data_list_view, parent, false);
            // isError swaps the placeholder text for a fetch-failure message; otherwise the
            // no-data image is set.
            if (isError) {
                ((TextView) rowView.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ((ImageView) rowView.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return rowView;
        } else {
            rowView = inflater.inflate(R.layout.custom_list_view, parent, false);
        }
        //view for showing the list
        final TextView computer_name = rowView.findViewById(R.id.user);
        TextView patch_status = rowView.findViewById(R.id.count);
        TextView patch_status_label = rowView.findViewById(R.id.numb);
        computer_name.setText(allPatchDetailDatas.get(position).resourceName);
        patch_status.setText(allPatchDetailDatas.get(position).domainNetbiosName);
        patch_status_label.setText(allPatchDetailDatas.get(position).patchAffectedStatusLabel.value);
        // The colour key from the status label goes through the base getColor to a resource id
        // before ContextCompat resolves it to a colour.
        patch_status_label.setTextColor(ContextCompat.getColor(rowView.getContext(), getColor(allPatchDetailDatas.get(position).patchAffectedStatusLabel.colour)));
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DCApplication app = (DCApplication) v.getContext().getApplicationContext();
                // The whole list is stored on the application before the wrapper is built with the
                // row's position, so that position indexes the list held there.
                app.dataHolder = AllPatchComputerListView.this.allPatchDetailDatas;
                new AllPatchComputerDetailWrapper(position, v.getContext());
            }
        });
        //pagination calculation
        if (position < Page.total) {
            // Fires when the row 25 from the end of the loaded list is drawn: with 100 rows loaded
            // and a total of 500, drawing row 75 calls doPagination. Lists shorter than 25 rows
            // never match.
            if (position == PrimaryList.size() - 25)
                doPagination();
        }
        return rowView;
    }
}
