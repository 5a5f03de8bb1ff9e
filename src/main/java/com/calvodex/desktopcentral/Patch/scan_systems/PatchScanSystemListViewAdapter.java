/*
 * Draws the patch scan list from ScanDetailData rows: a single placeholder view when the list is
 * empty, otherwise one freshly inflated row per position. Each row carries scan status text and a
 * coloured live status dot. The list is held both as the base class's PrimaryList and as the
 * public scanSystemDatas, one object under two names. The constructor also publishes the instance
 * in the static listViewAdapter.
 */
package com.calvodex.desktopcentral.Patch.scan_systems;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * Rows of the patch scan list: name, domain, scan status and a live status dot. listViewAdapter is
 * the latest instance, so a detail screen's refresh can write a system back into the list.
 */
public class PatchScanSystemListViewAdapter extends ListViewAdapter<ScanDetailData> {

    public static PatchScanSystemListViewAdapter listViewAdapter;
    public ArrayList<ScanDetailData> scanSystemDatas;
    /**
     * Fixed at construction: with no rows, true shows the fetch-failure message and false shows
     * the no-data image.
     */
    private final boolean isError;

    /**
     * The chained assignment makes PrimaryList and scanSystemDatas the same list, so a change made
     * through either shows in the next getView. Each construction replaces whatever the static
     * listViewAdapter held before.
     */
    PatchScanSystemListViewAdapter(ArrayList<ScanDetailData> scanSystemDatas, String url, boolean isError, PageInfo pageInfo) {
        PrimaryList = this.scanSystemDatas = scanSystemDatas;
        murl = url;
        Page = pageInfo;
        this.isError = isError;
        listViewAdapter = this;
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
        ScanDetailData system = scanSystemDatas.get(position);
        View rowView = inflater.inflate(R.layout.scan_systems_view, parent, false);
        ((TextView) rowView.findViewById(R.id.main_text)).setText(system.resourceName);
        ((TextView) rowView.findViewById(R.id.bottom_text)).setText(system.domainNetbiosName);
        TextView scanStatus = rowView.findViewById(R.id.side_text);
        scanStatus.setText(system.scanStatus.value);
        // Only a FAILED scan gets red text. Other statuses keep the layout's colour, and since
        // each row is inflated afresh, no earlier red carries over to a reused position.
        if (system.scanStatus == Enums.ScanStatus.FAILED) {
            scanStatus.setTextColor(ContextCompat.getColor(parent.getContext(), getColor("red")));
        }
        // The cast needs the status view's background to be a GradientDrawable; any other drawable
        // type would throw ClassCastException here.
        GradientDrawable liveStatus = (GradientDrawable) rowView.findViewById(R.id.status).getBackground();
        liveStatus.setColor(ContextCompat.getColor(parent.getContext(), system.computerLiveStatus.colourid));
        // Same paging trigger as the install list: with 60 rows loaded, drawing row 35 calls
        // doPagination, as long as 35 is below Page.total.
        if (position < Page.total && position == PrimaryList.size() - 25) {
            doPagination();
        }
        return rowView;
    }
}
