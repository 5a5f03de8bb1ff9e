// Stand-in for the maker's chart library (com.zoho.charts): the bars prepared for a bar chart.
package com.zoho.charts.shape;

import java.util.List;

public class BarPlotObject implements IPlotObject {
    private final List<IShape> shapeList;

    public BarPlotObject(List<IShape> shapeList) {
        this.shapeList = shapeList;
    }

    public List<IShape> getShapeList() {
        return shapeList;
    }
}
