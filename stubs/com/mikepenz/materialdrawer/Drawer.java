// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.Drawer), built on AndroidX: the
// drawer's slider (optional sticky header above a list of rows) in an AndroidX DrawerLayout, or on
// its own (buildView). A tap on a group row opens or closes it; a tap on another row selects it and
// goes to the row's and the drawer's click listeners, and the drawer closes unless one consumed it.
package com.mikepenz.materialdrawer;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Drawer {
    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, int position, IDrawerItem drawerItem);
    }

    private final DrawerLayout drawerLayout;
    private final LinearLayout slider;
    private final FastAdapter<IDrawerItem> adapter = new FastAdapter<>(this::onRowClick);
    private final List<IDrawerItem> items = new ArrayList<>();
    private OnDrawerItemClickListener onDrawerItemClickListener;

    Drawer(DrawerLayout drawerLayout, LinearLayout slider) {
        this.drawerLayout = drawerLayout;
        this.slider = slider;
    }

    FastAdapter<IDrawerItem> adapterForList() {
        return adapter;
    }

    public void addItems(IDrawerItem... newItems) {
        items.addAll(Arrays.asList(newItems));
        adapter.add(Arrays.asList(newItems));
    }

    /** The rows shown now (sub-items of expanded groups included). */
    public List<IDrawerItem> getDrawerItems() {
        return adapter.getVisibleItems();
    }

    /** The row with this identifier, at any depth, or null. */
    public IDrawerItem getDrawerItem(long identifier) {
        return find(items, identifier);
    }

    private static IDrawerItem find(List<IDrawerItem> rows, long identifier) {
        for (IDrawerItem row : rows) {
            if (row.getIdentifier() == identifier) return row;
            IDrawerItem sub = find(row.getSubItems(), identifier);
            if (sub != null) return sub;
        }
        return null;
    }

    public FastAdapter getAdapter() {
        return adapter;
    }

    public void updateItem(IDrawerItem item) {
        int position = adapter.getPosition(item);
        if (position >= 0) adapter.notifyItemChanged(position);
    }

    public void setSelection(IDrawerItem item, boolean fireOnClick) {
        if (item == null) return;
        select(items, item);
        adapter.notifyDataSetChanged();
        if (fireOnClick && onDrawerItemClickListener != null) {
            onDrawerItemClickListener.onItemClick(null, adapter.getPosition(item), item);
        }
    }

    private static void select(List<IDrawerItem> rows, IDrawerItem selected) {
        for (IDrawerItem row : rows) {
            if (row instanceof AbstractDrawerItem) ((AbstractDrawerItem) row).setSelected(row == selected && row.isSelectable());
            select(row.getSubItems(), selected);
        }
    }

    public void setOnDrawerItemClickListener(OnDrawerItemClickListener listener) {
        onDrawerItemClickListener = listener;
    }

    /**
     * The side is fixed to Gravity.START in this stub, unlike MaterialDrawer, whose Drawer uses
     * the gravity set on its builder.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void openDrawer() {
        if (drawerLayout != null) drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        if (drawerLayout != null) drawerLayout.closeDrawer(Gravity.START);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public View getSlider() {
        return slider;
    }

    private void onRowClick(View view, int position, IDrawerItem item) {
        if (!item.getSubItems().isEmpty()) {
            if (item.isExpanded()) adapter.collapse(position); else adapter.expand(position);
        } else if (item.isSelectable()) {
            select(items, item);
            adapter.notifyDataSetChanged();
        }
        boolean consumed = false;
        if (item instanceof AbstractDrawerItem && ((AbstractDrawerItem) item).getOnDrawerItemClickListener() != null) {
            consumed = ((AbstractDrawerItem) item).getOnDrawerItemClickListener().onItemClick(view, position, item);
        }
        if (!consumed && onDrawerItemClickListener != null) {
            consumed = onDrawerItemClickListener.onItemClick(view, position, item);
        }
        // In this stub the drawer closes at once. MaterialDrawer's builder can turn closing on
        // click off and by default delays it briefly.
        if (!consumed && item.getSubItems().isEmpty()) closeDrawer();
    }
}
