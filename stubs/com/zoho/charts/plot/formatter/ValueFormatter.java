// Stand-in for the maker's chart library (com.zoho.charts): turns a chart value into its label.
package com.zoho.charts.plot.formatter;

import com.zoho.charts.model.data.Entry;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(Entry entry, Object value);
}
