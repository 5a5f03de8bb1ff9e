/*
 * A footer for a paged list. LoadStateAdapter decides when the footer exists from the append load
 * state. This adapter shows a spinner while loading and a retry button after an error.
 */
package com.calvodex.uem.uisdk.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R

/**
 * Footer of a paged list: a spinner while the next page loads and a retry button when it failed.
 */
class CommonListLoadAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter<CommonListLoadAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progress: View = view.findViewById(R.id.loadStateProgress)
        val retryButton: View = view.findViewById(R.id.loadStateRetry)
    }

    /**
     * The retry listener is set once, when the holder is created, because it does not depend on
     * the bound state.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.common_list_load_state, parent, false)
        ).also { holder -> holder.retryButton.setOnClickListener { retry() } }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        // Any state other than Loading or Error hides both views.
        holder.progress.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        holder.retryButton.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
    }
}
