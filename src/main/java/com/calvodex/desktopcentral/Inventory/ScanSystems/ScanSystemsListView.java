/*
 * Shows a paged list of computers in a swipe-menu list and lets the user start a scan on one
 * computer by swiping its row. The constructor runs setData, which copies fields of each
 * ScanComputerData into four parallel string lists that getView reads by position. doPagination
 * hands PrimaryList, this adapter and Page to Pagination. The swipe action calls the static
 * sendMessage, whose success callback updates the row through the static scanSystemsListView
 * reference set in the constructor. Tapping a row publishes PrimaryList on the application object
 * and opens the detail screen with a header-adjusted index.
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenu;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuCreator;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuItem;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanComputerData;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanSystemsListView<T extends Serializable> extends ListViewAdapter implements Serializable {
    public static LayoutInflater inflater;
    /**
     * Holds the most recently constructed adapter, and sendMessage's callbacks write through it,
     * so a scan response updates whichever adapter was built last.
     */
    static ScanSystemsListView scanSystemsListView;
    public SparseBooleanArray mSelectedItemsIds;
    public String mURL;
    public ArrayList<T> PrimaryList = new ArrayList<>();
    public PageInfo Page;
    public Context context;
    public Intent intent;
    /**
     * MainText, SideText, BottomText and Status are parallel lists filled by setData, where index
     * i in each comes from PrimaryList item i.
     */
    public ArrayList<String> MainText = new ArrayList<>();
    public ArrayList<String> SideText = new ArrayList<>();
    public ArrayList<String> BottomText = new ArrayList<>();
    public ArrayList<String> Status = new ArrayList<>();
    /**
     * Replaced with a fresh one-element list on each swipe scan.
     */
    ArrayList<Object> resid = new ArrayList<>();
    SwipeMenuListView ListView;
    /**
     * Index of the next PrimaryList item that setData has not yet copied. Each instance of this
     * adapter keeps its own index.
     */
    int looper2 = 0;
    /**
     * Decides which empty-state content getView shows when PrimaryList is empty.
     */
    Boolean isErrorBoolean;

    /**
     * Keeps a reference to the caller's list rather than a copy, resets looper2 to 0 so setData
     * copies every item already present, and overwrites the static scanSystemsListView with this
     * instance.
     */
    public ScanSystemsListView(final Context context, ArrayList PrimaryList1, Object listener1, PageInfo Page1, String URL, SwipeMenuListView ListView, Boolean isError) {
        this.ListView = ListView;
        this.context = context;
        scanSystemsListView = this;
        PrimaryList = PrimaryList1;
        Page = Page1;
        mSelectedItemsIds = new SparseBooleanArray();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mURL = URL;
        looper2 = 0;
        this.isErrorBoolean = isError;
        setData();

        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Intent intent = new Intent(context, ScanSystemsDetailActivity.class);
                ((DCApplication) context.getApplicationContext()).dataHolder = PrimaryList;
                // ListView positions include header rows, so with three headers position 5 becomes
                // item 2, and with any other header count two are subtracted, so 5 becomes 3.
                if (ScanSystemsListView.this.ListView.getHeaderViewsCount() == 3)
                    intent.putExtra("ComputerPosition", position - 3);
                else
                    intent.putExtra("ComputerPosition", position - 2);
                context.startActivity(intent);
            }
        });

    }

    /**
     * A false value removes the key instead of storing false, so mSelectedItemsIds holds only
     * selected positions.
     */
    private void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    /**
     * Posts {"resourceids": [...]} built from every element of resourceids to
     * inventory/computers/scan. The position argument indexes the static adapter's lists and must
     * be valid there when the response arrives.
     */
    public static void sendMessage(ArrayList resourceids, final int position, final Context context) {
        TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan);
        JSONObject jsonObject = new JSONObject();
        int contactId = resourceids.size();
        JSONArray msg = new JSONArray();

        for (int i = 0; i < contactId; i++) {
            msg.put(resourceids.get(i));
        }
        try {
            // A JSONException is only printed here, and the request below is still sent.
            jsonObject.put("resourceids", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkConnection.getInstance(context).sendRequestPost(new API() {

            @Override
            public void success(JSONObject response) {
                response.optJSONObject("computers").optString("status");
                // On success the row text and both scan fields of that item are set to in-progress
                // values, and notifyDataSetChanged makes getView read the new SideText.
                scanSystemsListView.SideText.set(position, "In Progress");
                ((ScanComputerData) scanSystemsListView.PrimaryList.get(position)).ScanStatus = "1";
                ((ScanComputerData) scanSystemsListView.PrimaryList.get(position)).RealScanStatus = "In Progress";
                scanSystemsListView.notifyDataSetChanged();
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_success);
            }

            @Override
            public void error(ErrorObject error) {
                // A failed request is only tracked, and the row keeps its previous status.
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("error", error.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Inventory_ScanSystems.scan_failure, errorMap);
            }
        }, "inventory/computers/scan", jsonObject);

    }

    @Override
    public void doPagination() {
        // Requests another page only while items remain, e.g. page 2 with limit 25 and total 60
        // gives 50 < 60, so a fetch starts, while total 50 stops it.
        if (Page.page * Page.limit < Page.total) {
            new Pagination(this.PrimaryList, this, Page, mURL);
        }

    }

    @Override
    public int getCount() {
        // An empty list still reports one row so getView can draw the placeholder.
        if (PrimaryList.size() > 0) {
            return PrimaryList.size();
        } else
            return 1;
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row shown for an empty list has no item behind it.
        return PrimaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so an unrecorded position becomes
     * selected.
     */
    void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public class Holder {
        TextView MainText;
        TextView SideText;
        TextView BottomText;
        View Status;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Besides building the row, getView reconfigures the list itself: divider height, enabled
        // state and swipe menu creator depend on whether PrimaryList is empty.
        Holder holder = new Holder();

        if (PrimaryList.size() == 0) {
            // Disabling the list and removing the menu creator keeps the placeholder row from
            // being tapped or swiped.
            ListView.setDividerHeight(0);
            ListView.setEnabled(false);
            ListView.setMenuCreator(null);
            convertView = inflater.inflate(R.layout.no_data_list_view, parent, false);
            // An error shows the unable-to-fetch text, otherwise the no-data image is shown.
            if (isErrorBoolean) {
                ((TextView) convertView.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ImageView imageView = (ImageView) convertView.findViewById(R.id.no_data);
                imageView.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            // Empty list: no swipe actions, so the menu click listener is not set
            return convertView;

        } else {
            ListView.setEnabled(true);
            // Converts 1dp to pixels, e.g. 3 px at density 3.0.
            ListView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
            convertView = inflater.inflate(R.layout.scan_systems_view, parent, false);
            holder.MainText = (TextView) convertView.findViewById(R.id.main_text);
            holder.BottomText = (TextView) convertView.findViewById(R.id.bottom_text);
            holder.Status = convertView.findViewById(R.id.status);
            holder.SideText = (TextView) convertView.findViewById(R.id.side_text);
            // mutate gives this row's background its own state, so setting its colour does not
            // change other rows that share the same drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.Status.getBackground().mutate();

            holder.MainText.setText(MainText.get(position));
            holder.BottomText.setText(BottomText.get(position));
            holder.SideText.setText(SideText.get(position));

            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    Configuration configuration = context.getResources().getConfiguration();
                    int screenWidthDp = configuration.screenWidthDp;
                    // Tablets subtract 285dp from the screen width first, then the width is
                    // converted to pixels, divided by five and capped at 200. A 400dp phone gives
                    // 800/5 = 160 px at density 2.0, and 1200/5 = 240, capped to 200, at density
                    // 3.0.
                    int width = Math.min(200, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Utilities.isTablet(context.getResources()) ? screenWidthDp - 285 : screenWidthDp, context.getResources().getDisplayMetrics()) / 5);
                    SwipeMenuItem ScanItem = new SwipeMenuItem(context);
                    ScanItem.setBackground(R.color.green);
                    ScanItem.setWidth(width);
                    ScanItem.setTitle(context.getString(R.string.dc_common_SCAN));
                    ScanItem.setTitleSize(15);
                    ScanItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(ScanItem);
                }
            };

            ListView.setMenuCreator(creator);

            // Live, down and unknown each set their own dot colour, and any other status leaves
            // the drawable's default colour.
            if (Status.get(position).equals(Enums.ComputerLiveStatus.LIVE.value)) {
                gradientDrawable.setColor(Color.parseColor("#49ae48"));
            }
            if (Status.get(position).equals(Enums.ComputerLiveStatus.DOWN.value)) {
                gradientDrawable.setColor(Color.parseColor("#f65854"));
            }
            if (Status.get(position).equals(Enums.ComputerLiveStatus.UNKNOWN.value)) {
                gradientDrawable.setColor(Color.parseColor("#F5F5F2"));
            }
            // Only the FAILED scan status turns the side text red.
            if (SideText.get(position).equals(Enums.ScanStatus.FAILED.value)) {
                holder.SideText.setTextColor(ContextCompat.getColor(convertView.getContext(), getColor("red")));
            }


            // Loading starts when the row 25 from the end is drawn, e.g. drawing position 25 with
            // 50 items loaded, and doPagination then checks whether pages remain.
            if (position < Page.total) {
                if (position == PrimaryList.size() - 25) {
                    doPagination();
                }
            }
        }
        // The scan item is the only one the menu creator adds, so index 0 is the scan action.
        ListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                if (index == 0) {
                    // A new list each time means only this row's resource id is sent.
                    resid = new ArrayList<>();
                    resid.add(((ScanComputerData) PrimaryList.get(position)).ResourceId);
                    ScanSystemsListView.sendMessage(resid, position, context);
                    TrackingService.INSTANCE.addEvent(ZAEvents.Patch_ScanSystems.patch_scan);
                }
                return false;
            }
        });


        return convertView;
    }

    /**
     * Appends only items from looper2 onward, so calling it again after PrimaryList grows adds the
     * new items without duplicates. With 25 copied and 50 present, items 25 to 49 are appended and
     * looper2 ends at 50. Every element must be a ScanComputerData for the cast.
     */
    @Override
    public void setData() {
        while (looper2 < PrimaryList.size()) {
            ScanComputerData computer = (ScanComputerData) PrimaryList.get(looper2);
            MainText.add(computer.ResourceName);
            BottomText.add(computer.DomainNetBiosName);
            SideText.add(computer.RealScanStatus);
            Status.add(computer.computerLiveStatus.value);
            looper2++;

        }
    }

}
