// Stand-in for the maker's chart library (com.zoho.charts): the y axis settings (kept, not drawn).
package com.zoho.charts.plot.components;

import com.zoho.charts.plot.formatter.ValueFormatter;

public class YAxis {
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency dependency;
    private boolean drawGridLines = true;
    private boolean drawZeroLine;
    private ValueFormatter valueFormatter;
    private int axisLineColor;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }
}
