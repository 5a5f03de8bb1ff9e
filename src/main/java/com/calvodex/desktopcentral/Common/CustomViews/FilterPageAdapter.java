/*
 * Binds each FilterView in currentFilters to a row made of a title and a CustomSpinner, and writes
 * the user's pick straight back into that FilterView, so the caller reads the result from the list
 * it passed in. Value-list filters fill the spinner at once from displayValues. URL filters first
 * show a single loading item, request their list, and call setValues again when the reply or an
 * error arrives. The spinner's tag records which FilterView the row currently shows, so a reply
 * that arrives after the row was recycled is dropped.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.Filter.FilterParams;
import com.calvodex.desktopcentral.Common.Data.Filter.ServerProperties;
import com.calvodex.desktopcentral.Common.FilterModel;
import com.calvodex.desktopcentral.Common.Framework.ApiEndPoints;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per filter: its title and a spinner of its values. Picking a value edits the row's
 * FilterView in currentFilters; the placeholder at position 0 clears it. Filters in the URL form
 * load their values from the server first.
 */
public class FilterPageAdapter extends RecyclerView.Adapter<FilterPageAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, and each FilterView in it is edited in place as values are
     * picked.
     */
    public final ArrayList<FilterView> currentFilters;

    public FilterPageAdapter(ArrayList<FilterView> filterViews) {
        this.currentFilters = filterViews;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final CustomSpinner spinner;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.filter_title);
            spinner = itemView.findViewById(R.id.filter_spinner);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_page_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterView filterView = currentFilters.get(position);
        FilterModel filterModel = filterView.filter.filterModel;
        Context context = holder.itemView.getContext();
        holder.title.setText(filterModel.title);
        holder.spinner.Title = context.getString(filterModel.title);
        // The tag is checked again in loadValues's callbacks to tell whether this spinner still
        // belongs to the same FilterView when the reply lands.
        holder.spinner.setTag(R.id.filter_spinner, filterView);
        if (filterModel.filterUrl == null) {
            setValues(holder.spinner, filterView, filterModel.displayValues);
        } else {
            // Until the list arrives, the spinner holds only the loading text, which
            // onItemSelected recognises so that the saved choice is kept.
            setValues(holder.spinner, filterView, new String[]{context.getString(R.string.dc_mobileapp_common_loading)});
            loadValues(context, holder.spinner, filterView);
        }
    }

    @Override
    public int getItemCount() {
        return currentFilters == null ? 0 : currentFilters.size();
    }

    private void setValues(CustomSpinner spinner, FilterView filterView, String[] values) {
        Context context = spinner.getContext();
        FilterDialog adapter = new FilterDialog(context, R.layout.custom_spinner, values);
        adapter.setDropDownViewResource(R.layout.custom_spinner);
        // The previous listener closes over the previous values array, so it is detached before
        // the adapter is replaced.
        spinner.setOnItemSelectedListener(null);
        spinner.setAdapter(adapter);
        // A value-list filter restores its choice by index; 0, the placeholder, means nothing is
        // chosen.
        int selected = filterView.isSelected ? filterView.selectedPosition : 0;
        if (filterView.isSelected && filterView.filter.filterModel.filterUrl != null) {
            // Loaded lists may differ from the time of the choice, so the title is matched again.
            selected = 0;
            // The scan starts at 1 so the placeholder can't match. If the saved title is no longer
            // in the loaded list, selected stays 0 and the row shows the placeholder.
            for (int i = 1; i < values.length; i++) {
                if (values[i].equals(filterView.selectedTitle)) {
                    selected = i;
                }
            }
        }
        // The range check skips a stale index: a saved position of 5 against four values leaves
        // the spinner on its placeholder.
        if (selected > 0 && selected < values.length) {
            spinner.setSelection(selected, false);
            adapter.setSelection(selected);
        }
        spinner.setBackground(ContextCompat.getDrawable(context, selected > 0 ? R.drawable.filter_spinner_box_selected : R.drawable.filter_spinner_box));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelection(position);
                // The spinner's first selection event, at position 0, can arrive while only the
                // loading item is shown; returning here stops it from clearing a saved choice
                // before the real list is in.
                if (values.length == 1 && values[0].equals(context.getString(R.string.dc_mobileapp_common_loading))) {
                    return;
                }
                // Position 0 clears the choice, and any other position stores both index and text.
                // For example, picking "Down" in LIVE_STATUS stores 2 and "Down".
                if (position > 0) {
                    filterView.isSelected = true;
                    filterView.selectedPosition = position;
                    filterView.selectedTitle = values[position];
                } else {
                    filterView.isSelected = false;
                    filterView.selectedPosition = -1;
                    filterView.selectedTitle = "";
                }
                spinner.setBackground(ContextCompat.getDrawable(context, position > 0 ? R.drawable.filter_spinner_box_selected : R.drawable.filter_spinner_box));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadValues(Context context, CustomSpinner spinner, FilterView filterView) {
        FilterModel filterModel = filterView.filter.filterModel;
        NetworkConnection.getInstance(context).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // The reply is discarded when the row has since been rebound to another
                // FilterView, so it can't overwrite that row's spinner.
                if (spinner.getTag(R.id.filter_spinner) != filterView) {
                    return;
                }
                List<String> values;
                if (ApiEndPoints.FILTER_PARAMS.equals(filterModel.filterUrl)) {
                    FilterParams filterParams = new FilterParams();
                    filterParams.parseJSON(response);
                    // One FILTER_PARAMS reply serves two filters: "categoryfilter" takes the
                    // category list and every other apiParameter takes the OS list.
                    values = "categoryfilter".equals(filterModel.apiParameter) ? filterParams.CategoryFilterParams : filterParams.OsFilterParams;
                } else {
                    ServerProperties serverProperties = new ServerProperties();
                    serverProperties.parseJSON(response);
                    switch (filterModel.apiParameter) {
                        case "branchofficefilter":
                            values = serverProperties.BranchOffices;
                            break;
                        case "customgroupfilter":
                            values = serverProperties.CustomGroups;
                            break;
                        default:
                            values = serverProperties.Domains;
                    }
                }
                setValues(spinner, filterView, values.toArray(new String[0]));
            }

            @Override
            public void error(ErrorObject errorObject) {
                if (spinner.getTag(R.id.filter_spinner) != filterView) {
                    return;
                }
                // On error the only item is the filter's title. Because that is not the loading
                // text, a selection at position 0 clears the FilterView just as a placeholder pick
                // would.
                setValues(spinner, filterView, new String[]{context.getString(filterModel.title)});
            }
        }, filterModel.filterUrl, false);
    }
}
