/*
 * A serializable pair of page title and rows. Its fields are public and mutable, and the row list
 * is the one passed in.
 */
package com.calvodex.desktopcentral.Common.Data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a detail screen: its toolbar title and its rows.
 */
public class DetailViewData implements Serializable {
    public String toolBarTitle;
    public ArrayList<DetailViewListItem> detailViewListItems;

    public DetailViewData(String toolBarTitle, ArrayList<DetailViewListItem> detailViewListItems) {
        this.toolBarTitle = toolBarTitle;
        this.detailViewListItems = detailViewListItems;
    }
}
