/*
 * A bare fragment that inflates the empty-list layout and sets its text to the shared no-data
 * string. It keeps no state beyond the parent field, which onCreateView does not read.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.R;

/**
 * The page a detail pager shows in place of its tabs when the details could not be loaded.
 */
public class NoDataDetailView extends Fragment {

    /**
     * The detail screen that holds this page.
     */
    public Activity parent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.no_data_list_view, container, false);
        TextView noDataText = view.findViewById(R.id.no_data_text);
        noDataText.setText(R.string.dc_mobileapp_common_no_data);
        return view;
    }
}
