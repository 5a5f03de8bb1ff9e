/*
 * Builds each row of the systems list from AllSystemsData. It reuses the patch row layout, hiding
 * the failed count and approval icon and showing health in the severity field. The host passes in
 * the rows, the page info and url for the base adapter, whether the load failed, the install
 * callback and the write permission.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * Rows of the all systems list: name, missing patch count and health. With patch write permission
 * a system that misses patches gets an install button, which calls onPatchButtonClick.
 */
public class AllSystemsListViewAdapter extends ListViewAdapter<AllSystemsData> {

    private final boolean isError;
    private final OnPatchButtonClick onPatchButtonClick;
    private final boolean patchWritePermission;

    /**
     * Package-private, so it is created only from within all_systems.
     */
    AllSystemsListViewAdapter(ArrayList<AllSystemsData> allSystemsDatas, String url, boolean isError, PageInfo pageInfo, Context context,
                              OnPatchButtonClick onPatchButtonClick, boolean patchWritePermission) {
        PrimaryList = allSystemsDatas;
        murl = url;
        Page = pageInfo;
        this.context = context;
        this.isError = isError;
        this.onPatchButtonClick = onPatchButtonClick;
        this.patchWritePermission = patchWritePermission;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With no rows, every position gets the no-data view: the unable-to-fetch text after a
        // failed load, and the no-data icon otherwise.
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
        // The missing count shown is the sum of the two int counts; for example, 3 and 2 show 5.
        View rowView = inflater.inflate(R.layout.all_patch_with_install_btn, parent, false);
        ((TextView) rowView.findViewById(R.id.main_text)).setText(system.resourceName);
        ((TextView) rowView.findViewById(R.id.missing_title)).setText(R.string.missing);
        ((TextView) rowView.findViewById(R.id.missing_value)).setText(String.valueOf(system.missingMsPatches + system.missingTpPatches));
        // Systems have no failed count or approval state, so those parts of the shared layout are
        // hidden.
        rowView.findViewById(R.id.failed_title).setVisibility(View.GONE);
        rowView.findViewById(R.id.failed_value).setVisibility(View.GONE);
        rowView.findViewById(R.id.approval_status).setVisibility(View.GONE);
        // The severity TextView is reused for the health label. The base adapter's getColor maps
        // the label's colour to the resource id that ContextCompat.getColor takes.
        TextView health = rowView.findViewById(R.id.severity);
        health.setText(system.resourceHealthStatus.value);
        health.setTextColor(ContextCompat.getColor(parent.getContext(), getColor(system.resourceHealthStatus.colour)));
        View installButton = rowView.findViewById(R.id.install_btn);
        // All three checks must pass, or the button keeps the visibility the layout gives it. The
        // callback gets the index in PrimaryList, not a list view position, so no header count
        // needs subtracting.
        if (patchWritePermission && Utilities.checkMissingPatches(system) && Utilities.isPatchConfigCompatible(parent.getContext())) {
            installButton.setVisibility(View.VISIBLE);
            installButton.setOnClickListener(v -> onPatchButtonClick.onClick(position));
        }
        // The same look-ahead as the patch list: the next page is requested when the row 25 from
        // the end is drawn and position is below the total.
        if (position < Page.total && position == PrimaryList.size() - 25) {
            doPagination();
        }
        return rowView;
    }
}
