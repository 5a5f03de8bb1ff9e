/*
 * Draws each DetailViewListItem of the computer summary as a row: title items as a shaded heading,
 * others as value and label, with a dash for empty or "--" values. The item at position 19 is
 * drawn as a disk usage gauge instead, which ties this adapter to the row order built in
 * ComputerSummary.
 */
package com.calvodex.desktopcentral.Inventory.Computers.ComputerDetailFragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class ComputerSummaryDetailViewAdapter extends DetailViewAdapter {

    private ArrayList<DetailViewListItem> detailViewListItems;

    /**
     * Sets the inflater inherited from DetailViewAdapter, which getView uses for every row.
     */
    public ComputerSummaryDetailViewAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems) {
        super(context, detailViewListItems);
        this.detailViewListItems = detailViewListItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnedView = null;
        Holder holder = new Holder();

        // Inflated fresh on each call; convertView is never reused.
        returnedView = inflater.inflate(R.layout.custom_detail_view, null);

        holder.MainText = (TextView) returnedView.findViewById(R.id.Value);
        holder.SideText = (TextView) returnedView.findViewById(R.id.Key);
        holder.Heading = (TextView) returnedView.findViewById(R.id.heading);
        // 19 is the disk row in ComputerSummary's list: total size in the value slot, used space
        // in the label slot.
        if(position==19)
        {
            //Disk Usage Graph Position------************
            DiskGraphHolder diskGraphHolderObject = new DiskGraphHolder();
            returnedView = inflater.inflate(R.layout.disk_usage_graph, null);
            diskGraphHolderObject.TotalSize=(TextView) returnedView.findViewById(R.id.total_value);
            diskGraphHolderObject.TotalSize.setText(detailViewListItems.get(position).value+" GB");
            diskGraphHolderObject.UsedSpace=(TextView) returnedView.findViewById(R.id.free_space_value);
            // Both slots must be whole-number strings; an empty string or a decimal makes parseInt
            // throw NumberFormatException.
            int totalSize=Integer.parseInt(detailViewListItems.get(position).value);
            int usedSpace=Integer.parseInt(detailViewListItems.get(position).key);
            // A total of 500 with 320 used shows 180 free.
            diskGraphHolderObject.UsedSpace.setText(String.valueOf(totalSize-usedSpace));
            diskGraphHolderObject.Pointer=(ImageView) returnedView.findViewById(R.id.pointer);
            // Pointer sweeps from -90 to 90 degrees in proportion to the used share of the disk
            RotateAnimation rotate = new RotateAnimation(0,(float) usedSpace/totalSize*180-90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            // Pivot is the centre of the pointer's bottom edge. 250 used of 500 gives
            // 250/500*180-90 = 0 degrees, upright; a total of 0 gives an infinite or NaN angle,
            // since the division is float.
            rotate.setDuration(0);
            // Zero duration plus fill-after makes the pointer jump to its angle and stay there.
            rotate.setFillAfter(true);
            diskGraphHolderObject.Pointer.setAnimation(rotate);
            rotate.start();
        }


        if (detailViewListItems.get(position).isTitle) {
            holder.Heading.setBackgroundResource(R.color.background_color);
            holder.Heading.setText(detailViewListItems.get(position).key);
        } else {
            // Only a non-empty colour, as on the live status row, triggers the base class tint.
            if(!detailViewListItems.get(position).colour.equals(""))
                super.setColour(holder.MainText,detailViewListItems.get(position).colour);

            if (detailViewListItems.get(position).value.equals("--") || detailViewListItems.get(position).value.equals("")) {
                holder.MainText.setText("-");
            } else {
                holder.MainText.setText(detailViewListItems.get(position).value);

            }

            holder.SideText.setText(detailViewListItems.get(position).key);

        }

        return returnedView;
    }

    @Override
    public int getCount() {
        return detailViewListItems.size();
    }

    /**
     * Holds the views found in the disk_usage_graph layout.
     */
    class DiskGraphHolder
    {
        ImageView Pointer,Arc;
        TextView TotalSize,UsedSpace;
    }
}
