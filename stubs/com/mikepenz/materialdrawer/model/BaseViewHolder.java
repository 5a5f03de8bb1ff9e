// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.model.BaseViewHolder): a drawer row's
// icon (material_drawer_icon) and name (material_drawer_name) views.
package com.mikepenz.materialdrawer.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.R;

/**
 * Finds only the icon and name; the library's holder also finds a description view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected final View view;
    protected final ImageView icon;
    protected final TextView name;

    public BaseViewHolder(View view) {
        super(view);
        this.view = view;
        this.icon = view.findViewById(R.id.material_drawer_icon);
        this.name = view.findViewById(R.id.material_drawer_name);
    }
}
