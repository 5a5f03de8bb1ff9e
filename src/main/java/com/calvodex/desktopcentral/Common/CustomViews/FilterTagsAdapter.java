/*
 * Shows each string in filterNames as a tag whose text comes from Utilities.CancelButtonForFilter.
 * A tap removes that name from the caller's list, animates the removal, and then passes the name
 * to the FilterTagClickListener.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.Common.Interfaces.FilterTagClickListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * The chosen filters as removable tags. Tapping a tag drops it and tells the listener its title.
 */
public class FilterTagsAdapter extends RecyclerView.Adapter<FilterTagsAdapter.ViewHolder> {

    private final ArrayList<String> filterNames;
    private final FilterTagClickListener filterTagClickListener;

    public FilterTagsAdapter(ArrayList<String> filterNames, FilterTagClickListener filterTagClickListener) {
        this.filterNames = filterNames;
        this.filterTagClickListener = filterTagClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        ViewHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.filter_tag);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tag.setText(new Utilities().CancelButtonForFilter(filterNames.get(position)));
        holder.tag.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time, because earlier removals
            // shift the rows. NO_POSITION means the row is already leaving, so the tap is ignored.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                // filterNames is the caller's own list, so this removal is visible to the caller.
                // notifyItemRemoved must follow it so that the RecyclerView's count matches the
                // list.
                String name = filterNames.remove(index);
                notifyItemRemoved(index);
                filterTagClickListener.onClick(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterNames.size();
    }
}
