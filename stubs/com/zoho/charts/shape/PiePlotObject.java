// Stand-in for the maker's chart library (com.zoho.charts): the slices prepared for a pie chart.
package com.zoho.charts.shape;

import java.util.List;

public class PiePlotObject implements IPlotObject {
    public static class PieSeries {
        private final List<IShape> shapeList;

        public PieSeries(List<IShape> shapeList) {
            this.shapeList = shapeList;
        }

        public List<IShape> getShapeList() {
            return shapeList;
        }
    }

    private final PieSeries pieSeries;

    public PiePlotObject(List<IShape> shapes) {
        this.pieSeries = new PieSeries(shapes);
    }

    public PieSeries getPieSeries() {
        return pieSeries;
    }
}
