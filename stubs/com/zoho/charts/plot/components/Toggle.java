// Stand-in for the maker's chart library (com.zoho.charts): the on/off switch of a chart part
// (legend, tooltip). This chart draws neither, so the flag is only kept.
package com.zoho.charts.plot.components;

public class Toggle {
    private boolean enable = true;

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
