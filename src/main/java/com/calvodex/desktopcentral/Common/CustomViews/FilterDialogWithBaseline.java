/*
 * Spinner adapter whose drop-down rows come from a layout with a baseline under the text, and the
 * last row's text view gets a transparent background. The first entry is a disabled placeholder,
 * drawn as an empty view in the open list. A one-entry list shows a grey, centered notice instead.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.desktopcentral.R;

public class FilterDialogWithBaseline extends ArrayAdapter
{
    private int mSelectedIndex = -1;
    public static LayoutInflater inflater;
    private int count;
    public FilterDialogWithBaseline(Context context, int textViewResourceId, Object[] objects)
    {
        super(context, textViewResourceId,objects);
        inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Taken once from the array, so the last-row check uses the length given at construction.
        count = objects.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        parent.setVerticalScrollBarEnabled(false);
        if(getCount() == 1) {
            View v = super.getDropDownView(position, (TextView) inflater.inflate(R.layout.spinner_drop_down, parent, false), parent);
            ((TextView) v).setText(((TextView) v).getContext().getString(R.string.dc_mobileapp_common_no_filter_values_available));
            ((TextView) v).setTextColor(Color.parseColor("#aaaaaa"));
            ((TextView) v).setGravity(Gravity.CENTER);
            return v;
        }
        else if(position == 0) {
            View v = new View(parent.getContext());
            return v;
        } else {
            View v = inflater.inflate(R.layout.spinner_drop_down_with_baseline, parent, false);
            // Only the inner popup_text view is handed to the base adapter, which writes the item
            // text into it. The whole inflated layout is returned so its baseline stays visible.
            View view = (View) super.getDropDownView(position, (TextView) v.findViewById(R.id.popup_text), parent);
            // With four objects, count is 4 and only position 3 gets the transparent background.
            if (position == count-1) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            return v;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(R.id.popup_text);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (textView.getText().equals("Select") || textView.getText().equals("Select Type"))
        {
            textView.setTextColor(Color.parseColor("#aaaaaa"));
        }
        return view;
    }

    public void setSelection(int position) {
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Position 0 is the placeholder and cannot be picked.
        if(position == 0) {
            return false;
        } else {
            return true;
        }
    }
}
