// Stand-in for the maker's chart library (com.zoho.charts): one data point, an x label and a y value.
package com.zoho.charts.model.data;

public class Entry {
    private final Object x;
    private final double y;

    public Entry(Object x, Number y) {
        this.x = x;
        this.y = y.doubleValue();
    }

    public Object getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isValidEntry() {
        return !Double.isNaN(y) && !Double.isInfinite(y);
    }
}
