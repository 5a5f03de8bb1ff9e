/*
 * Spinner adapter over two parallel lists held by reference: row i shows drawable img[i] beside
 * name users[i]. The row count comes from the image list, so both lists must be the same length.
 * Each getView call inflates a fresh row, and getItem and getItemId return fixed values, so
 * callers look up selections by position.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class RdsSpinnerListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private ArrayList<Integer> img;
    private ArrayList<String> users;


    public RdsSpinnerListAdapter(Context context, ArrayList<Integer> dImage, ArrayList<String> ctext)
    {
        inflater=LayoutInflater.from(context);
        img=dImage;
        users=ctext;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        view = inflater.inflate(R.layout.rds_dialogbox_listitem,null);
        ImageView custimg= view.findViewById(R.id.img);
        TextView custtext= view.findViewById(R.id.popup_text);
        custimg.setImageResource(img.get(i));
        custtext.setText(users.get(i));
        return view;
    }

    @Override
    public int getCount() {
        // Counts images, not names, so a shorter name list would throw in getView.
        return img.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
