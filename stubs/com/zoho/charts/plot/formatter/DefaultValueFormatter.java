// Stand-in for the maker's chart library (com.zoho.charts): a value label with a fixed number of digits.
package com.zoho.charts.plot.formatter;

import com.zoho.charts.model.data.Entry;

import java.util.Locale;

public class DefaultValueFormatter extends ValueFormatter {
    private final int digits;

    public DefaultValueFormatter(int digits) {
        this.digits = digits;
    }

    public String getFormattedValue(double value) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    @Override
    public String getFormattedValue(Entry entry, Object value) {
        return getFormattedValue(entry != null ? entry.getY() : ((Number) value).doubleValue());
    }
}
