// Stand-in for the maker's chart library (com.zoho.charts): the data sets a chart draws.
package com.zoho.charts.model.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartData {
    private final List<BaseDataSet> dataSets;
    private boolean drawValues = true;
    private int valueTextColor;
    private float valueTextSize;

    public ChartData(BaseDataSet dataSet) {
        this(Collections.singletonList(dataSet));
    }

    public ChartData(List<? extends BaseDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<BaseDataSet> getDataSets() {
        return dataSets;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }
}
