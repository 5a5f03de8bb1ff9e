/*
 * Supplies the spinner rows in RdsDialogBox, pairing each icon in images with the name at the same
 * index in users.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class SpinnerListAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> users;
    ArrayList<Integer> images;
    LayoutInflater inflter;

    public SpinnerListAdapter(Context applicationContext, ArrayList<Integer> images, ArrayList<String> users) {
        this.context = applicationContext;
        this.images = images;
        this.users = users;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The count comes from images, so users must hold at least as many entries for getView to
        // find a name at each index.
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are given; RdsDialogBox reads the selection by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call; the passed-in view is not reused.
        view = inflter.inflate(R.layout.rds_dialogbox_listitem, null);
        ImageView icon = (ImageView) view.findViewById(R.id.img);
        TextView usersText = (TextView) view.findViewById(R.id.popup_text);
        icon.setImageResource(images.get(i));
        usersText.setText(users.get(i));
        return view;
    }
}
