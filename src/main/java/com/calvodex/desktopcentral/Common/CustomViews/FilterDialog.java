/*
 * Spinner adapter whose first entry is a placeholder: it is disabled and drawn as an empty view in
 * the open drop-down. In the closed spinner, the text "Select" or "Select Type" is shown in grey.
 * If the list holds only that entry, the drop-down instead shows a single centered grey notice
 * that no filter values exist. setSelection lets the caller highlight the chosen row.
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

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.R;

public class FilterDialog extends ArrayAdapter
{
    private int mSelectedIndex = -1;
    /**
     * Static, so all instances share the inflater from the most recently constructed adapter.
     */
    public static LayoutInflater inflater;

    public FilterDialog(Context context, int textViewResourceId, Object[] objects)
    {
        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        parent.setVerticalScrollBarEnabled(false);
        // A count of one means only the placeholder is present, so that row is reused to show the
        // notice instead of its own text.
        if (getCount() == 1)
        {
            View v = super.getDropDownView(position, (TextView) inflater.inflate(R.layout.spinner_drop_down, parent, false), parent);
            ((TextView) v).setText(((TextView) v).getContext().getString(R.string.dc_mobileapp_common_no_filter_values_available));
            ((TextView) v).setTextColor(Color.parseColor("#aaaaaa"));
            ((TextView) v).setGravity(Gravity.CENTER);
            return v;
        }
        else if (position == 0)
        {
            // A bare View shows nothing, so the placeholder takes no visible room in the open
            // list.
            View v = new View(parent.getContext());
            return v;
        }
        else
        {
            // convertView is not reused; each call inflates a new row. That row must be a TextView
            // for the base adapter to set its text.
            TextView v = (TextView) inflater.inflate(R.layout.spinner_drop_down, parent, false);
            View view = (View) super.getDropDownView(position, v, parent);
            if (position == mSelectedIndex)
            {
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
            }
            else
            {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            return view;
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

    public void setSelection(int position)
    {
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position)
    {
        if (position == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
