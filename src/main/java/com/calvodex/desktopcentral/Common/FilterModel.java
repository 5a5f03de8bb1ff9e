/*
 * Describes one list filter: a string-resource title, the API parameter it sets, and either
 * display and API value arrays or a URL to load its options from, chosen by which constructor is
 * used.
 */
package com.calvodex.desktopcentral.Common;

import androidx.annotation.StringRes;

import java.io.Serializable;

public class FilterModel implements Serializable {

    @StringRes
    public final int title;
    public String[] displayValues;
    public String[] apiValues;
    public final String apiParameter;
    public String filterUrl;

    public FilterModel(int title, String apiParameter, String[] displayValues, String[] apiValues) {
        this.title = title;
        this.apiValues = apiValues;
        this.displayValues = displayValues;
        this.apiParameter = apiParameter;
    }
    
    /**
     * Leaves displayValues and apiValues null, so readers must check which kind of filter they
     * hold.
     */
    public FilterModel(int title, String apiParameter, String filterUrl) {
        this.title = title;
        this.filterUrl = filterUrl;
        this.apiParameter = apiParameter;
    }
}
