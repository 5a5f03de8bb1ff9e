/*
 * Adapter that builds one legend row per chart entry, showing the entry's value as an integer on a
 * coloured badge next to its title. Data, title and mColor are all read by the same position, so
 * titles must line up with entries. Every call inflates a new row rather than reusing the recycled
 * view. Tapping an enabled row reports its position through the summary legend callback.
 */
package com.calvodex.desktopcentral.Patch.summary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Interfaces.SummaryLegendListViewOnClick;
import com.calvodex.desktopcentral.R;
import com.zoho.charts.model.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class LegendListView extends BaseAdapter {

    public class Holder
    {
        public TextView LegendValue;
        public TextView LegendTitle;
        public ImageButton LegendButton;
    }

    Context context;
    ArrayList Data;
    List mColor;
    ArrayList<String> title;
    LayoutInflater inflater;
    SummaryLegendListViewOnClick summaryLegendCallBack;

    public LegendListView(Context ctx, ArrayList Data, List mColor, ArrayList title, SummaryLegendListViewOnClick summaryLegendCallBack) {
        this.Data = Data;
        this.mColor = mColor;
        this.title = title;
        this.context = ctx;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.summaryLegendCallBack = summaryLegendCallBack;
    }


    @Override
    public int getCount() {
        // The row count follows Data while getItem returns the matching title, so title needs at
        // least as many items as Data.
        return Data.size();
    }

    @Override
    public Object getItem(int position) {
        return title.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.legend_list_view,null);

        holder.LegendValue = (TextView) rowView.findViewById(R.id.legend_value);
        holder.LegendTitle = (TextView) rowView.findViewById(R.id.legend_title);
        holder.LegendButton = (ImageButton) rowView.findViewById(R.id.legend_button);

        // mutate gives this row its own copy of the background, so setting its colour does not
        // recolour other rows sharing the drawable; the background must be a GradientDrawable for
        // the cast to succeed.
        GradientDrawable drawable = (GradientDrawable)holder.LegendValue.getBackground().mutate();
        // Reuse the colour list when there are more entries than colours
        if(position >= mColor.size() )
            mColor.addAll(mColor);
        drawable.setColor((int)mColor.get(position));

        // The entry's y value is truncated to an int, so 3.7 shows as 3.
        holder.LegendValue.setText(String.valueOf((int)((Entry)Data.get(position)).getY()));
        holder.LegendTitle.setText(title.get(position));

        holder.LegendButton.setColorFilter(Color.parseColor("#aaaaaa"));

        // Rows with a zero count, or with a Warranty or Unidentified title, lose their button and
        // are disabled, so taps on them do not reach the click listener set below.
        if( (int)((Entry)Data.get(position)).getY() == 0 || title.get(position).contains("Warranty") || title.get(position).contains("Unidentified") ) {
            holder.LegendButton.setVisibility(View.INVISIBLE);
            rowView.setEnabled(false);
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summaryLegendCallBack.onClick(position);
            }
        });

        return rowView;
    }

}
