/*
 * Feeds the shared list adapter with three texts per HardwareData row.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;

import java.util.ArrayList;

/**
 * Rows of the hardware list: name, manufacturer and managed installations. The base adapter draws
 * the rows, pages and opens nextView with the tapped item.
 */
public class HardwareListView extends ListViewAdapter<HardwareData> {

    public HardwareListView(Context context, ArrayList list, Object nextView, PageInfo page, String url, Boolean isError) {
        // setData runs right after ListView, so the texts for the rows already passed in are ready
        // once construction ends.
        super.ListView(context, list, nextView, page, url, isError);
        setData();
    }

    /**
     * Adds the texts of the rows that came in since the last call, such as a new page.
     */
    @Override
    public void setData() {
        // Starts at the count of texts already built, so only new rows are added and MainText,
        // BottomText and SideText stay the same length as each other. With 25 rows shown and a
        // page of 25 more, i runs from 25 to 49; a second call with no new rows adds nothing.
        for (int i = MainText.size(); i < PrimaryList.size(); i++) {
            HardwareData data = PrimaryList.get(i);
            MainText.add(data.HardwareName);
            BottomText.add(data.ManufactureName);
            SideText.add(data.ManagedInstallations);
        }
    }
}
