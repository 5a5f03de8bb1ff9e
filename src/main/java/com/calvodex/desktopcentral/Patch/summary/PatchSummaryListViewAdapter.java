/*
 * A BaseAdapter that owns a ZChartSummaryViewAdapter built from the chart models. It forwards
 * count, item, id and view requests to that adapter unchanged, so the list shows exactly the cards
 * it draws.
 */
package com.calvodex.desktopcentral.Patch.summary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvodex.desktopcentral.Common.Adapters.ZChartSummaryViewAdapter;
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel;
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData;

import java.util.ArrayList;

/**
 * The patch summary cards, one chart card per model, drawn by the summary card adapter.
 */
public class PatchSummaryListViewAdapter extends BaseAdapter {

    private final ZChartSummaryViewAdapter cards;

    /**
     * The inner adapter is built once from summaryGraphViewModels, and cards then stays the same
     * for this adapter's life.
     */
    PatchSummaryListViewAdapter(ArrayList<SummaryGraphViewModel> summaryGraphViewModels, PatchSummaryData patchSummaryData, Context context) {
        cards = new ZChartSummaryViewAdapter(summaryGraphViewModels);
    }

    @Override
    public int getCount() {
        return cards.getCount();
    }

    @Override
    public Object getItem(int position) {
        return cards.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return cards.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return cards.getView(position, convertView, parent);
    }
}
