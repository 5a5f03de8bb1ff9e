/*
 * Sits between SwipeMenuListView and the caller's adapter. Every data and observer call passes
 * straight through, while getView wraps each row's view in a SwipeMenuLayout with a fresh
 * SwipeMenu. The listView field, set by SwipeMenuListView.setAdapter, supplies both the menu
 * creator and the target of button clicks.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so that each row carries a swipe menu. The menu is made by the list's menu
 * creator right after the wrapped adapter has built the row, so a creator set while building a row
 * applies to that row.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

    private final Context context;
    private final ListAdapter adapter;
    /**
     * Null until SwipeMenuListView.setAdapter sets it; while it is null, rows get an empty menu.
     */
    SwipeMenuListView listView;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row arrives as a SwipeMenuLayout, so the wrapped adapter is handed that
        // layout's inner content view to recycle, never the wrapper itself.
        SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : new SwipeMenuLayout(context);
        View content = adapter.getView(position, layout.getContentView(), parent);
        // A new menu on every bind means a recycled row never keeps the previous row's buttons;
        // bind rebuilds the button strip from this menu.
        SwipeMenu menu = new SwipeMenu(context);
        if (listView != null && listView.getMenuCreator() != null) {
            listView.getMenuCreator().create(menu);
        }
        layout.bind(content, menu, position, listView);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
