// Stand-in for FastAdapter 1.x (com.mikepenz.fastadapter.utils.ViewHolderFactory): makes a drawer
// item's view holder from its inflated layout.
package com.mikepenz.fastadapter.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory<VH extends RecyclerView.ViewHolder> {
    VH create(View view);
}
