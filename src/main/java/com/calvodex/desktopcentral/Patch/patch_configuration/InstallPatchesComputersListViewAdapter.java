/*
 * Turns a list of systems into check-box rows for picking patch install targets. The constructor
 * fills the base adapter's PrimaryList, murl and Page fields. getView draws a single placeholder
 * when the list is empty, and otherwise one freshly inflated row per position. Near the end of the
 * loaded rows it calls doPagination.
 */
package com.calvodex.desktopcentral.Patch.patch_configuration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * Rows of the install target list: name, domain and a check box that shows isCheckBoxSelected. The
 * activity toggles the selection on a row tap.
 */
public class InstallPatchesComputersListViewAdapter extends ListViewAdapter<AllSystemsData> {

    /**
     * Fixed at construction: with an empty list, true shows the fetch-failure text and false shows
     * the no-data image.
     */
    private final boolean isError;

    /**
     * Package-private, so only this package builds it. systems is stored by reference, so a change
     * the caller makes to an element, such as a toggled isCheckBoxSelected, shows on the next
     * getView.
     */
    InstallPatchesComputersListViewAdapter(Context context, ArrayList<AllSystemsData> systems, String url, boolean isError, PageInfo pageInfo) {
        this.context = context;
        PrimaryList = systems;
        murl = url;
        Page = pageInfo;
        this.isError = isError;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (PrimaryList.size() == 0) {
            View noDataView = inflater.inflate(R.layout.no_data_list_view, parent, false);
            if (isError) {
                ((TextView) noDataView.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ((ImageView) noDataView.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return noDataView;
        }
        AllSystemsData system = PrimaryList.get(position);
        View rowView = inflater.inflate(R.layout.install_patches_computer_view, parent, false);
        ((TextView) rowView.findViewById(R.id.user)).setText(system.resourceName);
        ((TextView) rowView.findViewById(R.id.count)).setText(system.domainNetbiosName);
        ((CheckBox) rowView.findViewById(R.id.check_box)).setChecked(system.isCheckBoxSelected);
        // Paging fires when the row 25 before the end of the loaded list is drawn, provided
        // position is below Page.total: with 50 rows loaded, drawing row 25 calls doPagination.
        if (position < Page.total && position == PrimaryList.size() - 25) {
            doPagination();
        }
        return rowView;
    }
}
