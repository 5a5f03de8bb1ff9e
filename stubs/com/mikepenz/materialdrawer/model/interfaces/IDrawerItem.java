// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.model.interfaces.IDrawerItem): one row of the drawer.
package com.mikepenz.materialdrawer.model.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.utils.ViewHolderFactory;

import java.util.List;

public interface IDrawerItem<T, VH extends RecyclerView.ViewHolder> {
    long getIdentifier();

    boolean isExpanded();

    boolean isSelectable();

    int getType();

    int getLayoutRes();

    ViewHolderFactory<VH> getFactory();

    void bindView(VH holder);

    List<IDrawerItem> getSubItems();
}
