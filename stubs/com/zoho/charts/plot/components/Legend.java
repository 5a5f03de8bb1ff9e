// Stand-in for the maker's chart library (com.zoho.charts): the chart legend (not drawn).
package com.zoho.charts.plot.components;

public class Legend extends Toggle {
    private boolean continuousLegend;

    public void setContinuousLegend(boolean continuousLegend) {
        this.continuousLegend = continuousLegend;
    }
}
