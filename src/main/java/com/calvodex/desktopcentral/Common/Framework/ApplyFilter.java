/*
 * Turns the current selections in a list of filter views into API query parameters and visible
 * tags. applyFilter rewrites the caller's filterMap in place, then installs a chip bar whose
 * removal callback edits the same FilterView objects and hands the whole list back through the
 * listener. The tag bar is shown as a list header only while at least one filter is selected.
 * onApplyFilter is called last, after filterMap and searchLayout are updated.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.FilterModel;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplyFilter {

    public void applyFilter(Context context, SearchLayout searchLayout, ArrayList<FilterView> filterViewList, HashMap<String, String> filterMap, ListView targetListView, FilterTags filterSearchTags, View view, ApplyFilterListener listener, int headerCount) {
        ArrayList<String> tags = new ArrayList<>();
        for (FilterView filterView : filterViewList) {
            if (filterView.isSelected) {
                tags.add(filterView.selectedTitle);
                FilterModel filterModel = filterView.filter.filterModel;
                // With no filterUrl, the value comes from the fixed apiValues array, offset by one
                // from selectedPosition: position 3 sends apiValues[2], and position 0 would index
                // -1 and throw. Filters that have a filterUrl send their displayed title as the
                // value.
                if (filterModel.filterUrl == null) {
                    filterMap.put(filterModel.apiParameter, filterModel.apiValues[filterView.selectedPosition - 1]);
                } else {
                    filterMap.put(filterModel.apiParameter, filterView.selectedTitle);
                }
            } else {
                // Unselected filters drop their key, so a filter cleared since the last apply
                // stops being sent.
                filterMap.remove(filterView.filter.filterModel.apiParameter);
            }
        }
        if (tags.size() > 0) {
            // Removing a tag deselects its filter; the config view filter always stays selected and toggles its value
            filterSearchTags.setRecyclerView(context, tags, chip -> {
                for(FilterView filterView:filterViewList){
                    if(filterView.isSelected && filterView.selectedTitle.equals(chip) && filterView.filter!= Enums.Filters.CONFIG_VIEW_TYPE){
                        filterView.isSelected = false;
                    }
                    if(filterView.filter== Enums.Filters.CONFIG_VIEW_TYPE){
                        filterView.isSelected=true;
                        FilterModel configViewFilterModel=Enums.Filters.CONFIG_VIEW_TYPE.filterModel;
                        if(chip.equals(configViewFilterModel.displayValues[2])){
                            filterView.selectedPosition=1;
                            filterView.selectedTitle=configViewFilterModel.displayValues[1];
                        }else if(chip.equals(configViewFilterModel.displayValues[1])){
                            filterView.selectedPosition=2;
                            filterView.selectedTitle=configViewFilterModel.displayValues[2];
                        }
                    }
                }
                // The callback leaves filterMap untouched and passes the whole edited list, so the
                // listener has to run the filter again for the query to change.
                Intent intent = new Intent();
                intent.putExtra("filterTags", filterViewList);
                listener.onFilterRefresh(intent);
            });
            // headerCount is the header total expected with the tag view in place. Adding only
            // while below it keeps repeated applies from adding the view twice.
            if (targetListView.getHeaderViewsCount() < headerCount) {
                targetListView.addHeaderView(view);
            }
        } else if (targetListView.getHeaderViewsCount() == headerCount) {
            targetListView.removeHeaderView(view);
        }
        searchLayout.filterViews = filterViewList;
        listener.onApplyFilter();
    }
}
