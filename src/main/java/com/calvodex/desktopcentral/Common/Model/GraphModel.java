/*
 * Holds the data for a row of ring charts, set once by the constructor and read by the view that
 * draws it. The lists are stored as given. noOfGraphs is kept apart from the list sizes, so the
 * caller keeps them in step, since chart i reads index i of every list.
 */
package com.calvodex.desktopcentral.Common.Model;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;

import java.util.List;

/**
 * A row of small ring charts: chart i shows values.get(i) out of total in colours.get(i) (a colour
 * resource) under titles.get(i), and a tap on it hands filters.get(i) to the listener.
 */
public class GraphModel {
    public int noOfGraphs;
    public String graphTitle;
    public List<String> titles;
    public List<Integer> values;
    public List<Integer> colors;
    public List<FilterView> filters;
    /**
     * The total is the shared denominator for every chart: with a total of 40 and values.get(i) of
     * 10, chart i shows a quarter filled.
     */
    public int total;
    public ChartClickListener chartClickListener;

    public GraphModel(int noOfGraphs, String graphTitle, List<String> titles, List<Integer> values, List<Integer> colors,
                      List<FilterView> filters, int total, ChartClickListener chartClickListener) {
        this.noOfGraphs = noOfGraphs;
        this.graphTitle = graphTitle;
        this.titles = titles;
        this.values = values;
        this.colors = colors;
        this.filters = filters;
        this.total = total;
        this.chartClickListener = chartClickListener;
    }
}
