// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.model.AbstractDrawerItem): what every
// drawer row has (identifier, selection, sub-items, click listener).
package com.mikepenz.materialdrawer.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class AbstractDrawerItem<T, VH extends RecyclerView.ViewHolder> implements IDrawerItem<T, VH> {
    protected long identifier = -1;
    protected boolean selectable = true;
    protected boolean selected;
    protected boolean expanded;
    protected final List<IDrawerItem> subItems = new ArrayList<>();
    protected Drawer.OnDrawerItemClickListener onDrawerItemClickListener;

    @Override
    public long getIdentifier() {
        return identifier;
    }

    public T withIdentifier(long identifier) {
        this.identifier = identifier;
        return (T) this;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    public T withSelectable(boolean selectable) {
        this.selectable = selectable;
        return (T) this;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<IDrawerItem> getSubItems() {
        return subItems;
    }

    public T withSubItems(IDrawerItem... items) {
        subItems.addAll(Arrays.asList(items));
        return (T) this;
    }

    public Drawer.OnDrawerItemClickListener getOnDrawerItemClickListener() {
        return onDrawerItemClickListener;
    }

    public T withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        onDrawerItemClickListener = listener;
        return (T) this;
    }

    /** Hook called at the end of a row's bindView. */
    public void onPostBindView(IDrawerItem item, View view) {
        // Sets the view's selected state from this row. MaterialDrawer's version only calls the
        // post-bind listener, when one is set.
        view.setSelected(selected);
    }
}
