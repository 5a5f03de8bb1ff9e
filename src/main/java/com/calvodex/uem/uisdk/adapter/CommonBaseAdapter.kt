/*
 * Builds a RecyclerView adapter from a holder factory and a binder instead of subclassing. Items
 * come from the AsyncListDiffer, which diffs each submitted list off the main thread and sends the
 * resulting changes to this adapter.
 */
package com.calvodex.uem.uisdk.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter built from two functions: one creates a holder for a view type, the other binds the
 * item at a position. Items are submitted through differ.
 */
class CommonBaseAdapter<T, VH : RecyclerView.ViewHolder>(
    private val createHolder: (ViewGroup, Int) -> VH,
    private val bindHolder: (VH, Int, T) -> Unit,
    diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    /**
     * Public so that callers can call submitList and read currentList; the adapter itself holds no
     * list.
     */
    val differ = AsyncListDiffer(this, diffCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = createHolder(parent, viewType)

    /**
     * The item is read from the differ's current list at bind time, so binds always see the last
     * applied list.
     */
    override fun onBindViewHolder(holder: VH, position: Int) =
        bindHolder(holder, position, differ.currentList[position])

    override fun getItemCount(): Int = differ.currentList.size
}
