/*
 * Builds the rows of a detail screen from a list of DetailViewListItem, choosing one of five row
 * shapes for each item from its flags. The shapes are an app-lock status row, a disk-usage gauge,
 * a section heading that may carry a patch install button, an embedded map view, or a plain
 * key/value row. Each getView call inflates a new row and fills it. Only the heading branch with
 * an install button wires a click back to the OnDetailPatchButtonClick passed in, sending it the
 * row position. Plain rows can be restyled as coloured badges through setColour.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Patch.patch_configuration.OnDetailPatchButtonClick;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class DetailViewAdapter extends BaseAdapter {

    /**
     * Static, so each constructor call replaces the inflater that every instance of this adapter
     * shares.
     */
    public static LayoutInflater inflater;
    public ArrayList<Boolean> Title;
    /**
     * Records the list length at construction; getCount reads the list directly, so rows added
     * later still show.
     */
    int size;
    private ArrayList<DetailViewListItem> detailViewListItems;
    private Context context;
    private OnDetailPatchButtonClick onDetailPatchButtonClick;
    /**
     * Stays false with the shorter constructor, so both install-button heading branches are
     * unreachable when no click handler was supplied.
     */
    boolean patchWritePermission;

    public DetailViewAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems) {
        this.detailViewListItems = detailViewListItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.size = detailViewListItems.size();
        this.context = context;
    }

    /**
     * Used where headings may carry a patch install button; the handler receives the position of
     * the heading row that was tapped.
     */
    public DetailViewAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems, OnDetailPatchButtonClick onDetailPatchButtonClick, boolean patchWritePermission) {
        this.detailViewListItems = detailViewListItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.size = detailViewListItems.size();
        this.context = context;
        this.onDetailPatchButtonClick = onDetailPatchButtonClick;
        this.patchWritePermission = patchWritePermission;
    }

    @Override
    public int getCount() {
        return detailViewListItems.size();
    }

    @Override
    public Object getItem(int i) {
        return detailViewListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        // A new holder and row are made on every call; the view argument is not used, so each row
        // is built from scratch.
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.custom_detail_view, null);
        holder.MainText = rowView.findViewById(R.id.Value);
        holder.SideText = rowView.findViewById(R.id.Key);
        holder.Heading = rowView.findViewById(R.id.heading);
        holder.clickableIndicator = rowView.findViewById(R.id.clickArrow);
        holder.patchInstallBtn = rowView.findViewById(R.id.install_btn_container);
        // Both extras start hidden, and only the app-lock branch and the installBtnTrue branch
        // turn one of them back on.
        holder.clickableIndicator.setVisibility(View.GONE);
        holder.patchInstallBtn.setVisibility(View.GONE);
        // The flags are tested in this order, so an item with several flags set takes the first
        // branch that matches.
        if (detailViewListItems.get(i).isAppLockItem) {
            holder.clickableIndicator.setVisibility(View.VISIBLE);
            holder.SideText.setText(detailViewListItems.get(i).key);

            // Reserves 35dp at the end for the arrow indicator and 10dp below; setMarginEnd
            // repeats the end margin for right-to-left layouts. The cast requires the Value view
            // to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.MainText.getLayoutParams();
            layoutParams.setMargins(0, 0, (int) Utilities.convertDpToPx(35), (int) Utilities.convertDpToPx(10));
            layoutParams.setMarginEnd((int) Utilities.convertDpToPx(35));
            holder.MainText.setLayoutParams(layoutParams);

            // A status of off in any letter case, or an empty duration, shows the status on its
            // own.
            if (detailViewListItems.get(i).appLockStatus.toLowerCase().equals("off") || detailViewListItems.get(i).appLockDuration.isEmpty()) {
                holder.MainText.setText(detailViewListItems.get(i).appLockStatus);
            } else {
                // Spaces become non-breaking so the bracketed duration wraps as one unit; for
                // example, status On with duration 5 min gives On (5 min) with a joined gap.
                String appLockDuration = " (" + detailViewListItems.get(i).appLockDuration.replace(" ", "\u00A0") + ")";
                String text = detailViewListItems.get(i).appLockStatus + appLockDuration;
                Spannable spannable = new SpannableString(text);
                // Greys everything after the status; for On (5 min) the span runs from index 2 to
                // the end of the text.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), detailViewListItems.get(i).appLockStatus.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.MainText.setText(spannable, TextView.BufferType.SPANNABLE);
            }
        } else if (detailViewListItems.get(i).isDiskSpaceGraphItem) {
            // Replaces the row with the gauge layout, so the holder views found above go unused
            // for this item.
            rowView = inflater.inflate(R.layout.disk_usage_graph, null);
            TextView tv1 = rowView.findViewById(R.id.total_value);
            TextView tv2 = rowView.findViewById(R.id.free_space_value);
            ImageView iv = rowView.findViewById(R.id.pointer);
            double freeSpace = 0;
            // Sizes that cannot be parsed fall back to 0; the total shows with two decimals and
            // GB, the free value with two decimals and no unit.
            double totalSpace = Utilities.isParsableDouble(detailViewListItems.get(i).totalSpace) ? Double.parseDouble(detailViewListItems.get(i).totalSpace) : 0;

            if (Utilities.isParsableDouble(detailViewListItems.get(i).freeSpace)) {
                freeSpace = Double.parseDouble(detailViewListItems.get(i).freeSpace);
            }
            tv1.setText(String.format("%.2f", totalSpace) + " GB");
            tv2.setText(String.format("%.2f", freeSpace));
            // Takes the fraction used and scales it to a half circle: a total of 100 with 25 free
            // gives 0.75 × 180 = 135 degrees.
            float usedAngle = (float) (totalSpace - freeSpace) / (float) totalSpace * 180;
            // Subtracting 90 maps an empty disk to -90 and a full one to +90, pivoting on the
            // pointer's bottom centre, so 135 becomes a 45-degree turn. A zero duration with
            // fill-after makes the pointer snap to that angle and stay there.
            RotateAnimation rotateAnimation = new RotateAnimation(0, usedAngle - 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            rotateAnimation.setDuration(0);
            rotateAnimation.setFillAfter(true);//Ensure that object does not return to its original position
            iv.setAnimation(rotateAnimation);
            rotateAnimation.start();
        } else if (detailViewListItems.get(i).isTitle) {
            // On headings the value acts as a marker: installBtn keeps the button hidden and
            // installBtnTrue shows it, both only with patch-config compatibility and write
            // permission. Any other value, or a failed check, falls through to the plain heading.
            if (detailViewListItems.get(i).value.equalsIgnoreCase("installBtn") && Utilities.isPatchConfigCompatible(context) && patchWritePermission) {
                holder.Heading.setBackgroundResource(R.color.background_color);
                holder.Heading.setText(detailViewListItems.get(i).key);
                holder.patchInstallBtn.setVisibility(View.GONE);
            } else if (detailViewListItems.get(i).value.equalsIgnoreCase("installBtnTrue") && Utilities.isPatchConfigCompatible(context) && patchWritePermission) {
                holder.Heading.setBackgroundResource(R.color.background_color);
                holder.Heading.setText(detailViewListItems.get(i).key);
                holder.patchInstallBtn.setVisibility(View.VISIBLE);
                ImageView iv = holder.patchInstallBtn.findViewById(R.id.patch_install_icon);
                // Tints the install icon with a fixed colour.
                iv.setColorFilter(Color.parseColor("#169bd9"), PorterDuff.Mode.SRC_IN);
                // Passes the heading's position, captured from the final parameter, to the
                // handler.
                holder.patchInstallBtn.setOnClickListener(v -> onDetailPatchButtonClick.onClick(i));
            } else {
                holder.Heading.setBackgroundResource(R.color.background_color);
                holder.Heading.setText(detailViewListItems.get(i).key);
            }
        } else if (detailViewListItems.get(i).isMapView) {
            // The item supplies its own ready-made view, which is returned in place of the
            // inflated row.
            rowView = detailViewListItems.get(i).mapView;
        } else {

            // An empty colour keeps the default styling.
            if (!detailViewListItems.get(i).colour.equals("")) {
                setColour(holder.MainText, detailViewListItems.get(i).colour);
            }
            // Null, empty and -- all display as a single dash.
            if (detailViewListItems.get(i).value == null || detailViewListItems.get(i).value.equals("--") || detailViewListItems.get(i).value.equals("")) {
                holder.MainText.setText("-");
            } else {
                holder.MainText.setText(detailViewListItems.get(i).value);
            }

            holder.SideText.setText(detailViewListItems.get(i).key);
        }
        return rowView;
    }

    /**
     * Maps a colour name to a boxed background drawable. An unknown name keeps the current
     * background but still gets white text and a wrap-content size, which shrinks the value to a
     * badge around its text.
     */
    public void setColour(TextView mainText, String colour) {
        switch (colour) {
            case "red" -> mainText.setBackgroundResource(R.drawable.detail_view_red_box);
            case "blue" -> mainText.setBackgroundResource(R.drawable.detail_view_blue_box);
            case "green" -> mainText.setBackgroundResource(R.drawable.detail_view_green_box);
            case "grey" -> mainText.setBackgroundResource(R.drawable.detail_view_gray_box);
            case "yellow" -> mainText.setBackgroundResource(R.drawable.detail_view_yellow_box);
        }
        mainText.setTextColor(Color.WHITE);
        ViewGroup.LayoutParams layoutParams = mainText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mainText.setLayoutParams(layoutParams);
    }

    /**
     * Groups the views of one inflated row; it lives only for a single getView call.
     */
    public class Holder {
        public TextView MainText;
        public TextView SideText;
        public TextView Heading;
        public ImageView clickableIndicator;
        public LinearLayout patchInstallBtn;
    }
}
