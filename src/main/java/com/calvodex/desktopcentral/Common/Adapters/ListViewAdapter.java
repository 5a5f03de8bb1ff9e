/*
 * Serves as the base list adapter for paged screens. PrimaryList holds the loaded items, and the
 * parallel MainText, SideText and BottomText lists hold their row texts, which subclasses fill in
 * setData. When a row near the end is drawn, getView asks Pagination for the next page, and
 * Pagination hands the results back through appendData. An empty list yields a single placeholder
 * row showing either an error message or a no-data image. Tapping a row opens the activity of
 * NextView's class with the item attached.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;
import com.calvodex.desktopcentral.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter<T extends Serializable> extends BaseAdapter {

    public static LayoutInflater inflater;
    /**
     * Indexed in step with PrimaryList; getView reads position i from all three text lists, so
     * each must hold an entry for every loaded item.
     */
    public ArrayList<String> MainText = new ArrayList<String>();
    public ArrayList<String> SideText = new ArrayList<String>();
    public ArrayList<String> BottomText = new ArrayList<String>();
    public ArrayList<String> Status = new ArrayList<String>();
    public ArrayList<T> PrimaryList = new ArrayList<>();

    /**
     * Only its class is used, as the target of the activity started when a row is tapped.
     */
    public Object NextView;
    public PageInfo Page;
    public Context context;
    public Intent intent;
    public String murl;
    /**
     * Picks the placeholder for an empty list: true shows the unable-to-fetch message, false the
     * no-data image.
     */
    public Boolean isErrorBoolean;


    public class Holder {
        public TextView MainText;

        public TextView SideText;

        public TextView BottomText;
    }

    /**
     * Leaves every field except the text lists unset, so ListView must be called before the
     * adapter is shown or paged.
     */
    public ListViewAdapter() {
    }

    /**
     * For subclasses that hand their data to the constructor: runs the ListView initializer.
     */
    public ListViewAdapter(Context context, ArrayList nPrimary, Object mNextView, PageInfo Page, String murl, Boolean isErrorBoolean) {
        ListView(context, nPrimary, mNextView, Page, murl, isErrorBoolean);
    }

    /**
     * Stores the state read by getView and the pagination methods; the item list is kept by
     * reference rather than copied.
     */
    public void ListView(Context context, ArrayList nPrimary, Object mNextView, PageInfo Page, String murl, Boolean isErrorBoolean) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.PrimaryList = nPrimary;
        this.NextView = mNextView;
        this.Page = Page;
        this.murl = murl;
        this.isErrorBoolean = isErrorBoolean;

    }

    public void doPagination() {

        // Another page exists while page × limit is below the total: page 2, limit 25 and total
        // 120 give 50 < 120, so a request starts.
        if (Page.page * Page.limit < Page.total) {
            new Pagination(PrimaryList, this, Page, murl);


        }

    }//End do pagination

    public void doEmberPagination(boolean isUpdates, HashMap<String, String> headers) {

        if (Page.page * Page.limit < Page.total) {
            new Pagination(PrimaryList, this, Page, murl, headers, true, isUpdates,false);
        }
    }

    public void doMDMPagination(HashMap<String, String> headers) {

        // Unlike the other two methods, this compares the number of items already loaded with the
        // total.
        if (PrimaryList.size() < Page.total) {
            new Pagination(PrimaryList, this, Page, murl, headers, false, false,true);
        }
    }

    @Override
    public int getCount() {
        if (PrimaryList.size() > 0) {
            return PrimaryList.size();
        } else {

            // Reports one row when the list is empty so that the placeholder gets drawn.
            return 1; //if there is no data
        }

    }

    @Override
    public Object getItem(int i) {
        return PrimaryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {

        Holder holder = new Holder();

        View rowView;

        if (PrimaryList.size() == 0) {
            rowView = inflater.inflate(R.layout.no_data_list_view, null);

            if (isErrorBoolean) {
                TextView noDataText = rowView.findViewById(R.id.no_data_text);
                noDataText.setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));

            } else {
                ImageView imageview = rowView.findViewById(R.id.no_data);
                imageview.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }

            return rowView;

        } else {
            rowView = inflater.inflate(R.layout.custom_list_view, parent, false);
            holder.MainText = rowView.findViewById(R.id.user);
            holder.BottomText = rowView.findViewById(R.id.count);
            holder.SideText = rowView.findViewById(R.id.numb);

            holder.MainText.setText(MainText.get(i));

            holder.BottomText.setText(BottomText.get(i));

            holder.SideText.setText(SideText.get(i));
            // Asks for the next page when the row 25 from the end is drawn; with 50 items that is
            // position 25. A list of fewer than 25 items never matches.
            if (i < Page.total) {
                if (i == PrimaryList.size() - 25) {
                    doPagination();
                }
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    intent = new Intent(context, NextView.getClass());
                    // PrimaryList holds a Serializable type parameter, so the item goes through
                    // the Serializable overload of putExtra.
                    intent.putExtra("SoftwareDetail", PrimaryList.get((int) getItemId(i)));
                    context.startActivity(intent);

                }
            });


            return rowView;
        }
    }

    /**
     * An empty hook for subclasses, which rebuild the row texts from PrimaryList.
     */
    public void setData() {

    }

    /**
     * Pagination calls this after it has added the new page to the list it shares with this
     * adapter (pages holds the parser's result, the new rows as element 0), so only the row texts
     * are rebuilt here; setData of a subclass carries on from the rows it has already read.
     */
    public void appendData(ArrayList pages) {
        setData();
    }

    public ArrayList getPrimaryList() {
        return PrimaryList;
    }

    /**
     * A two-step lookup from a status name to a colour resource id, not a colour value. Yellow
     * maps to the orange resource, while dark_blue and any unknown name fall through to the
     * default side_text_color.
     */
    public int getColor(String status) {

        int color = -1;
        switch (status) {
            case "red" -> color = 0;
            case "green" -> color = 1;
            case "yellow" -> color = 2;
            case "grey" -> color = 3;
            case "dark_blue" -> color = 4;
        }

        return switch (color) {
            case 0 -> R.color.red;
            case 1 -> R.color.green;
            case 2 -> R.color.orange;
            case 3 -> R.color.detail_view_gray;
            default -> R.color.side_text_color;
        };
    }
}
