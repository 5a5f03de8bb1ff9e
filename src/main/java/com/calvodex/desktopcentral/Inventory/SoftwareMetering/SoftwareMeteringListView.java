/*
 * Feeds the rows of a metering rule list into the shared ListViewAdapter, using three parallel
 * text lists: main, bottom and side.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data.SoftwareMeteringData;

import java.util.ArrayList;

/**
 * Rows of the software metering rules: rule name, product and usage count. The base adapter draws
 * the rows, pages and opens nextView with the tapped item.
 */
public class SoftwareMeteringListView extends ListViewAdapter<SoftwareMeteringData> {

    public SoftwareMeteringListView(Context context, ArrayList list, Object nextView, PageInfo page, String url, Boolean isError) {
        // The base setup runs first, so that PrimaryList is filled before setData reads it.
        super.ListView(context, list, nextView, page, url, isError);
        setData();
    }

    /**
     * Adds the texts of the rows that came in since the last call, such as a new page.
     */
    @Override
    public void setData() {
        // Starting at MainText.size() makes this call incremental. For example, with 25 rows
        // already shown and a 25-row page appended, i runs from 25 to 49. MainText, BottomText and
        // SideText grow together and stay the same length.
        for (int i = MainText.size(); i < PrimaryList.size(); i++) {
            SoftwareMeteringData data = PrimaryList.get(i);
            MainText.add(data.DefintionName);
            BottomText.add(data.ProductName);
            SideText.add(data.TotalRunCount);
        }
    }
}
