// Stand-in for the maker's chart library (com.zoho.charts): short SI form of a number (1.2k, 3M).
package com.zoho.charts.plot.formatter;

import java.util.Locale;

public class SIUnitFormat {
    private static final String[] UNITS = {"", "k", "M", "G", "T"};

    public String format(double value) {
        int unit = 0;
        while (Math.abs(value) >= 1000 && unit < UNITS.length - 1) {
            value /= 1000;
            unit++;
        }
        return (value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value)) + UNITS[unit];
    }
}
