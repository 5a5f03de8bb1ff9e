/*
 * Supplies the shared list adapter with three texts per ProhibitedSoftwareData row.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;

import java.util.ArrayList;

/**
 * Rows of the prohibited software list: name, version and managed installations. The base adapter
 * draws the rows, pages and opens nextView with the tapped item.
 */
public class ProhibitedSoftwareListView extends ListViewAdapter<ProhibitedSoftwareData> {

    public ProhibitedSoftwareListView(Context context, ArrayList list, Object nextView, PageInfo page, String url, Boolean isError) {
        // setData runs immediately after ListView, so the texts for the initial rows exist before
        // the adapter is first used.
        super.ListView(context, list, nextView, page, url, isError);
        setData();
    }

    /**
     * Adds the texts of the rows that came in since the last call, such as a new page.
     */
    @Override
    public void setData() {
        // Resumes at MainText.size(), so each call adds texts only for rows appended since the
        // last call and the three text lists keep equal length. With 10 rows done and 20 in
        // PrimaryList, i runs from 10 to 19.
        for (int i = MainText.size(); i < PrimaryList.size(); i++) {
            ProhibitedSoftwareData data = PrimaryList.get(i);
            MainText.add(data.SoftwareName);
            BottomText.add(data.SoftwareVersion);
            SideText.add(data.ManagedInstallations);
        }
    }
}
