// Stand-in for the maker's chart library (com.zoho.charts): the data set of a pie or bar chart.
package com.zoho.charts.model.data;

import com.zoho.charts.plot.charts.ZChart;

import java.util.List;

public class DataSet extends BaseDataSet {
    public DataSet(List<Entry> entries, String label, ZChart.ChartType chartType) {
        super(entries, label, chartType);
    }
}
