// Stand-in for the maker's chart library (com.zoho.charts): the tap tooltip (not drawn).
package com.zoho.charts.plot.components;

public class TooltipView extends Toggle {
}
