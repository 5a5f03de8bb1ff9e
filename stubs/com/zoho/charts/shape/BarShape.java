// Stand-in for the maker's chart library (com.zoho.charts): one bar; its bounds are the bar's
// share of the chart (0..1 on both axes) and are scaled to the view when drawn.
package com.zoho.charts.shape;

import android.graphics.RectF;

public class BarShape implements IShape {
    private final Object data;
    private final int color;
    public final RectF bounds;

    public BarShape(Object data, int color, RectF bounds) {
        this.data = data;
        this.color = color;
        this.bounds = bounds;
    }

    @Override
    public Object getData() {
        return data;
    }

    public int getColor() {
        return color;
    }
}
