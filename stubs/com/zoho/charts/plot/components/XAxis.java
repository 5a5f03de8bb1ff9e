// Stand-in for the maker's chart library (com.zoho.charts): the x axis settings (the stand-in
// chart draws the shapes only, so these are kept and not drawn).
package com.zoho.charts.plot.components;

public class XAxis {
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean avoidFirstLastClipping;
    private int axisLineColor;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }
}
