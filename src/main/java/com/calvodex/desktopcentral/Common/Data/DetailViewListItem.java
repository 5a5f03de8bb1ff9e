/*
 * Holds one row of a detail list. The boolean flags say what kind of row it is: a key and value
 * pair, title, table header, sub-header, value only, app lock, disk space graph or map. Each
 * constructor fills the fields for one kind of row and leaves the others at their defaults.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.view.View;

import java.io.Serializable;

public class DetailViewListItem implements Serializable {
    public String key;
    public String value;
    public String colour;
    public boolean isTitle = false;
    public boolean isTableHeader = false;
    public boolean isSubHeader = false;
    public String subHeader = "";
    public boolean isValueOnly = false;
    public boolean showListDivider = false;
    public boolean isAppLockItem = false;
    public String  appLockStatus;
    public String appLockDuration;
    public boolean isDiskSpaceGraphItem = false;
    public String totalSpace;
    public String freeSpace;
    public boolean isMapView = false;
    public View mapView = null;



    public DetailViewListItem(String title, String value, String colour, boolean isTitle) {
        this.value = title;
        this.key = value;
        this.colour = colour;
        this.isTitle = isTitle;
    }

    /**
     * A value-only row, whose key and colour stay null.
     */
    public DetailViewListItem(boolean isValueOnly, String value) {
        this.value = value;
        this.isValueOnly = isValueOnly;
    }

    public DetailViewListItem(boolean showListDivider, String title, String value, String colour, boolean isTitle) {
        this.value = title;
        this.key = value;
        this.colour = colour;
        this.isTitle = isTitle;
        this.showListDivider = showListDivider;
    }

    /**
     * A sub-header row that holds only its text.
     */
    public DetailViewListItem(String subHeader, boolean isSubHeader) {
        this.subHeader = subHeader;
        this.isSubHeader = isSubHeader;
    }

    /**
     * Takes the value before the key and also marks the row as a table header.
     */
    public DetailViewListItem(String value, String key, String colour, boolean isTitle, boolean tableHeader) {
        this.key = key;
        this.value = value;
        this.colour = colour;
        this.isTitle = isTitle;
        this.isTableHeader = tableHeader;
    }


    /**
     * An app lock row: key names the item, and the status and duration are kept as the text given.
     */
    public DetailViewListItem(String key, boolean isAppLockItem, String appLockStatus, String appLockDuration) {
        this.key = key;
        this.isAppLockItem = isAppLockItem;
        this.appLockStatus = appLockStatus;
        this.appLockDuration = appLockDuration;
    }

    /**
     * A disk space graph row that keeps both sizes as the strings passed in.
     */
    public DetailViewListItem(String totalSpace, String freeSpace, boolean isDiskSpaceGraphItem) {
        this.isDiskSpaceGraphItem = isDiskSpaceGraphItem;
        this.totalSpace = totalSpace;
        this.freeSpace = freeSpace;
    }

    /**
     * A map row that holds the caller's View for display.
     */
    public DetailViewListItem(boolean isMapView,View view) {
        this.isMapView = isMapView;
        this.mapView = view;
    }
}
