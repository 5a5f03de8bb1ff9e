// Stand-in for the maker's chart library (com.zoho.charts): the shapes prepared for one chart type.
package com.zoho.charts.shape;

public interface IPlotObject {
}
