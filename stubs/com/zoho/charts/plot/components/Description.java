// Stand-in for the maker's chart library (com.zoho.charts): the chart's description text.
package com.zoho.charts.plot.components;

public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
