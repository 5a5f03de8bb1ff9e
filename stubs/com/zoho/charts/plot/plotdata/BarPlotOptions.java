// Stand-in for the maker's chart library (com.zoho.charts): how a bar chart is drawn.
package com.zoho.charts.plot.plotdata;

import com.zoho.charts.plot.formatter.ValueFormatter;

public class BarPlotOptions implements IPlotOptions {
    public float barSpacePx = 20f;
    public ValueFormatter stackSumValueFormatter;
    public int stackSumValueTextSizeInPx = 20;
    private boolean drawValueAboveBar;

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }
}
