// Stand-in for the maker's chart library (com.zoho.charts): the slices prepared for a pie chart.
package com.zoho.charts.shape;

import java.util.List;

public class PiePlotObject implements IPlotObject {
    public static class PieSeries {
        private final List<IShape> shapeList;
        private boolean drawSubShapes = true;

        public PieSeries(List<IShape> shapeList) {
            this.shapeList = shapeList;
        }

        /** Sub-shapes (labels) are off while the slices animate; this chart draws none. */
        public void setDrawSubShapes(boolean drawSubShapes) {
            this.drawSubShapes = drawSubShapes;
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
