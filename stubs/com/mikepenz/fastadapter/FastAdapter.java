// Stand-in for FastAdapter 1.x (com.mikepenz.fastadapter.FastAdapter): the drawer's list adapter.
// It shows the top-level rows and, under each expanded group, its sub-items.
package com.mikepenz.fastadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FastAdapter<Item extends IDrawerItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnClickListener<Item> {
        void onClick(View view, int position, Item item);
    }

    private final List<Item> items = new ArrayList<>();
    private final List<Item> visible = new ArrayList<>();
    private final OnClickListener<Item> onClickListener;

    public FastAdapter(OnClickListener<Item> onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void add(List<Item> newItems) {
        items.addAll(newItems);
        refresh();
    }

    /** The rows shown now, sub-items of expanded groups included. */
    public List<Item> getVisibleItems() {
        return visible;
    }

    public int getPosition(Item item) {
        return visible.indexOf(item);
    }

    public void expand(int position) {
        setExpanded(position, true);
    }

    public void collapse(int position) {
        setExpanded(position, false);
    }

    private void setExpanded(int position, boolean expanded) {
        if (position < 0 || position >= visible.size()) return;
        Item item = visible.get(position);
        if (item instanceof AbstractDrawerItem && !item.getSubItems().isEmpty()) {
            ((AbstractDrawerItem) item).setExpanded(expanded);
            refresh();
        }
    }

    private void refresh() {
        visible.clear();
        addVisible(items);
        // Every change rebuilds the whole visible list and notifies a full data-set change, where
        // FastAdapter notifies only the inserted or removed range on expand and collapse.
        notifyDataSetChanged();
    }

    private void addVisible(List<? extends IDrawerItem> rows) {
        for (IDrawerItem row : rows) {
            visible.add((Item) row);
            if (row.isExpanded()) addVisible(row.getSubItems());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return visible.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is built from the first visible row of that type, so a type with no visible
        // row throws. FastAdapter instead keeps a registry of every type added.
        for (Item item : visible) {
            if (item.getType() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
                return item.getFactory().create(view);
            }
        }
        throw new IllegalStateException("no drawer item of type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = visible.get(position);
        item.bindView(holder);
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) onClickListener.onClick(v, current, visible.get(current));
        });
    }

    @Override
    public int getItemCount() {
        return visible.size();
    }
}
