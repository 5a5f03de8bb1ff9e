// Stand-in for the maker's chart library (com.zoho.charts): axis labels in a given number format.
package com.zoho.charts.plot.formatter;

import com.zoho.charts.model.data.Entry;

public class DefaultAxisValueFormatter extends ValueFormatter {
    private final SIUnitFormat format;

    public DefaultAxisValueFormatter(SIUnitFormat format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(Entry entry, Object value) {
        return format.format(entry != null ? entry.getY() : ((Number) value).doubleValue());
    }
}
