/*
 * Renders the patch rows of one system's scan report, one freshly inflated row per patch, and a
 * placeholder row when the list is empty. The fragment builds a new adapter for each response and
 * passes it the list, the request url, an error flag and the shared PageInfo. Rows near the end of
 * the loaded data trigger the inherited pagination. Tapping a row hands the whole list and the
 * tapped position to the detail wrapper.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanSystemPatchSummaryData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ScanSystemsPatchListViewAdapter extends ListViewAdapter {

    /**
     * Set only when the fetch failed; it decides whether the empty placeholder shows the
     * unable-to-fetch message or the generic no-data icon.
     */
    private final boolean isError;
    private final ArrayList<ScanSystemPatchSummaryData> scanSystemPatchSummaryDatas;

    ScanSystemsPatchListViewAdapter(ArrayList<ScanSystemPatchSummaryData> scanSystemPatchSummaryDatas, String murl, boolean isError, PageInfo pageInfo) {
        PrimaryList = scanSystemPatchSummaryDatas;
        // The same list object backs both the inherited PrimaryList, used for size and pagination
        // checks, and the typed field read for each row's data.
        this.scanSystemPatchSummaryDatas = scanSystemPatchSummaryDatas;
        this.isError = isError;
        Page = pageInfo;
        this.murl = murl;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (PrimaryList.size() == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View noDataView = inflater.inflate(R.layout.no_data_list_view, parent, false);
            if (isError) {
                TextView noDatatext = noDataView.findViewById(R.id.no_data_text);
                noDatatext.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView noDataimageView = noDataView.findViewById(R.id.no_data);
                noDataimageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));

            }
            return noDataView;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View patchView = layoutInflater.inflate(R.layout.all_patch_with_install_btn, parent, false);
        TextView mainTitle = patchView.findViewById(R.id.main_text);
        TextView subTitle = patchView.findViewById(R.id.missing_title);
        TextView subValue = patchView.findViewById(R.id.missing_value);
        TextView failedValue = patchView.findViewById(R.id.failed_value);
        TextView failedTitle = patchView.findViewById(R.id.failed_title);
        TextView severityTxt = patchView.findViewById(R.id.severity);
        ImageView iconView = patchView.findViewById(R.id.approval_status);

        // Only the title, status label, severity and approval icon stay visible; the installed
        // time is still written into the hidden value view.
        failedValue.setVisibility(View.GONE);
        subValue.setVisibility(View.GONE);
        failedTitle.setVisibility(View.GONE);

        mainTitle.setText(scanSystemPatchSummaryDatas.get(position).patchDescription);
        subValue.setText(scanSystemPatchSummaryDatas.get(position).installedTime);
        subTitle.setText(scanSystemPatchSummaryDatas.get(position).patchAffectedStatusLabel.value);
        // The inherited getColor turns the label's colour into a colour resource id, which
        // ContextCompat then resolves against this row's context.
        subTitle.setTextColor(ContextCompat.getColor(patchView.getContext(), getColor(scanSystemPatchSummaryDatas.get(position).patchAffectedStatusLabel.colour)));
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.getContext(), scanSystemPatchSummaryDatas.get(position).statusLabel.imageId));

        Utilities.setSeverity(severityTxt, scanSystemPatchSummaryDatas.get(position).severity);
        
        // Pagination fires when the row 25 places before the end of the loaded list is drawn, and
        // only while that position is below the reported total; with 50 rows loaded and a total of
        // 120, drawing row 25 calls doPagination.
        if (position < Page.total)
            if (position == PrimaryList.size() - 25)
                doPagination();

        patchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DCApplication) v.getContext().getApplicationContext()).dataHolder = ScanSystemsPatchListViewAdapter.this.scanSystemPatchSummaryDatas;
                new ScanSystemsPatchDetailWrapper(position, v.getContext());
            }
        });

        return patchView;

    }

}
