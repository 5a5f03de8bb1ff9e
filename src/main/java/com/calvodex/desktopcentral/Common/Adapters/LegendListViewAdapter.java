/*
 * Turns chart data into legend rows. Each position pairs an Entry from the data list, whose Y
 * value shows as a whole-number count, with a title and a colour swatch. Tapping a row passes its
 * title to the SummaryLegendCallBack, so the hosting screen can act on that category.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Interfaces.SummaryLegendCallBack;
import com.calvodex.desktopcentral.R;
import com.zoho.charts.model.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class LegendListViewAdapter extends BaseAdapter {

    /**
     * A raw list whose elements are cast to Entry in getView; its size sets the row count, so
     * title needs at least as many elements.
     */
    ArrayList Data;
    ArrayList <String> title;
    LayoutInflater inflater;
    Context context;
    List mColor;
    SummaryLegendCallBack summaryLegendCallBack;

    public LegendListViewAdapter(Context context, ArrayList Data, List Color, ArrayList<String> title, SummaryLegendCallBack summaryLegendCallBack) {
        this.Data = Data;
        this.mColor = Color;
        this.title = title;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.summaryLegendCallBack = summaryLegendCallBack;
    }

    @Override
    public int getCount() {
        return Data.size();
    }

    @Override
    public Object getItem(int i) {
        return title.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        LegendListViewAdapter.Holder holder=new LegendListViewAdapter.Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.legend_list_view, null);
        holder.LegendValue = rowView.findViewById(R.id.legend_value);
        holder.LegendTitle = rowView.findViewById(R.id.legend_title);
        holder.LegendButton = rowView.findViewById(R.id.legend_button);

        GradientDrawable bgShape = (GradientDrawable) holder.LegendValue.getBackground();
        // Doubles the colour list in place until position i is in range, so colours repeat in a
        // cycle. With three colours and i = 4 the list grows to six, and position 4 takes the
        // second colour again. This changes the list the caller passed in.
        while(i >= mColor.size() && !mColor.isEmpty()) {
            mColor.addAll(mColor);
        }
        bgShape.setColor((int) mColor.get(i));
        holder.LegendValue.setText(String.valueOf((int) ((Entry) Data.get(i)).getY()));
        holder.LegendTitle.setText(title.get(i));
        holder.LegendButton.setColorFilter(Color.parseColor("#aaaaaa"));
        // Rows with a zero count, or with a title containing Warranty or Unidentified, hide the
        // arrow button and are disabled.
        if((int) ((Entry) Data.get(i)).getY() == 0 || title.get(i).contains("Warranty") || title.get(i).contains("Unidentified")) {
            holder.LegendButton.setVisibility(View.INVISIBLE);
            rowView.setEnabled(false);
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getItemId returns the position itself, so this sends title.get(i).
                summaryLegendCallBack.passToActivity(title.get((int)getItemId(i)));
            }
        });
        return rowView;

    }

    public class Holder {
        public TextView LegendValue;
        public TextView LegendTitle;
        public ImageButton LegendButton;
    }

}
