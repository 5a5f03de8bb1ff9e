// Stand-in for the maker's chart library (com.zoho.charts): a series of entries with its colours.
package com.zoho.charts.model.data;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet {
    final List<Entry> entries;
    final String label;
    final ZChart.ChartType chartType;
    private List<Integer> colors = new ArrayList<>();
    private boolean highlightEnabled;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;

    protected BaseDataSet(List<Entry> entries, String label, ZChart.ChartType chartType) {
        this.entries = entries;
        this.label = label;
        this.chartType = chartType;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public ZChart.ChartType getChartType() {
        return chartType;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Colour of the i-th entry; the colours repeat when there are fewer colours than entries. */
    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF808080 : colors.get(index % colors.size());
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
