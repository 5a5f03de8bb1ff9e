/*
 * Reuses the scan systems patch summary for a system reached from the all systems screen. It
 * builds the ScanDetailData from its arguments and can start with a missing-only filter.
 */
package com.calvodex.desktopcentral.Patch.all_systems.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanDetailData;
import com.calvodex.desktopcentral.Patch.scan_systems.fragments.ScanSystemsPatchSummary;

import java.util.ArrayList;

/**
 * The patches of one system, for the system id in the "patchId" argument. With "Show_Missing_Only"
 * the list starts filtered to missing patches.
 */
public class AllSystemsPatchSummary extends ScanSystemsPatchSummary {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // An existing scanDetailData is kept. Otherwise one is built holding only the resource id,
        // before super.onCreateView, so it is in place while the parent builds the view.
        if (scanDetailData == null && arguments != null) {
            scanDetailData = new ScanDetailData();
            scanDetailData.resourceId = arguments.getString("patchId");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (arguments != null && arguments.getBoolean("Show_Missing_Only")) {
            ArrayList<FilterView> missingOnly = new ArrayList<>();
            // PATCH_STATUS value 2 is Missing.
            missingOnly.add(new FilterView(Enums.Filters.PATCH_STATUS, true, 2, Enums.Filters.PATCH_STATUS.filterModel.displayValues[2]));
            // Applied after the parent view exists. Index 2 serves both as the filter value and as
            // the display label.
            setFilters(missingOnly);
        }
        return view;
    }
}
