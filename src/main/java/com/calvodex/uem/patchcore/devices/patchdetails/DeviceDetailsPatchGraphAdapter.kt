/*
 * Shows a computer's patch counts as a row of count-and-title cells. It binds each DevicePatches
 * entry from the fixed list it is given.
 */
package com.calvodex.uem.patchcore.devices.patchdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.patchcore.R

/**
 * The horizontal row of patch counts on a computer's overview.
 */
class DeviceDetailsPatchGraphAdapter(private val devicePatches: List<DevicePatches>) :
    RecyclerView.Adapter<DeviceDetailsPatchGraphAdapter.ViewHolder>() {

    /**
     * Looks up the count and title views once per holder.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val count: TextView = view.findViewById(R.id.patchGraphCount)
        val title: TextView = view.findViewById(R.id.patchGraphTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_device_patch_graph, parent, false)
    )

    /**
     * color and title are resource ids. The count's color is resolved against the item view's
     * context.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = devicePatches[position]
        holder.count.text = item.count.toString()
        holder.count.setTextColor(ContextCompat.getColor(holder.itemView.context, item.color))
        holder.title.setText(item.title)
    }

    /**
     * The list never changes after construction, so the count is fixed.
     */
    override fun getItemCount() = devicePatches.size
}
