// Stand-in for the maker's chart library (com.zoho.charts): one drawn shape of a chart.
package com.zoho.charts.shape;

public interface IShape {
    Object getData();
}
