// Stand-in for the maker's chart library (com.zoho.charts): the options of one chart type.
package com.zoho.charts.plot.plotdata;

public interface IPlotOptions {
}
