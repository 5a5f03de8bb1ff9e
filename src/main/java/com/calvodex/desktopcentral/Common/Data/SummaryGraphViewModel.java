/*
 * Carries everything one summary pie card needs in a single object, set once by the constructor
 * and read by the view that draws it. The lists are stored as given, not copied, so later changes
 * to them show through.
 */
package com.calvodex.desktopcentral.Common.Data;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * One summary pie card: slice colours, values and titles at the same index, the card and centre
 * titles, the total, and what a tap on slice i does.
 */
public class SummaryGraphViewModel {

    /**
     * Receives the index of the tapped slice, which is the same index used into color, values and
     * valueTitles.
     */
    public interface SummaryChartClickListener {
        void onSummaryChartClickListener(int index);
    }

    public List<Integer> color;
    public List<Integer> values;
    public ArrayList<String> valueTitles;
    public String chartTitle;
    public String centerTextTitle;
    public FilterView filterView;
    /**
     * The total is passed in rather than summed from values, so the caller keeps it consistent
     * with the slices.
     */
    public int total;
    public SummaryChartClickListener summaryChartClickListener;

    public SummaryGraphViewModel(List<Integer> color, List<Integer> values, ArrayList<String> valueTitles, String chartTitle,
                                 String centerTextTitle, FilterView filterView, int total, SummaryChartClickListener summaryChartClickListener) {
        this.color = color;
        this.values = values;
        this.valueTitles = valueTitles;
        this.chartTitle = chartTitle;
        this.centerTextTitle = centerTextTitle;
        this.filterView = filterView;
        this.total = total;
        this.summaryChartClickListener = summaryChartClickListener;
    }
}
