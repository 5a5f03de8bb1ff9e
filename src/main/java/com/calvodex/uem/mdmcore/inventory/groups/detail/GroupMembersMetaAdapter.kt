/*
 * Shows a fixed list of counts in a RecyclerView, each row a number on a drawable background with
 * a localized title. GroupMetaType pairs a string resource with a drawable resource, and GroupMeta
 * pairs a count with one type. onBindViewHolder looks up both resources for each position.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.GroupMetaInfoBinding

class GroupMembersMetaAdapter(private val metaList: List<GroupMeta>) :
    RecyclerView.Adapter<GroupMembersMetaAdapter.GroupMetaViewHolder>() {

    /**
     * Both values are resource IDs: title is passed to getString and background to getDrawable,
     * and both constants use the same drawable.
     */
    enum class GroupMetaType(var title: Int, val background: Int) {
        DEVICES_COUNT(R.string.mdm_groups_devices_count, R.drawable.group_count_meta),
        USERS_COUNT(R.string.group_users_count, R.drawable.group_count_meta)
    }

    class GroupMetaViewHolder(val binding: GroupMetaInfoBinding) :
        RecyclerView.ViewHolder(binding.root)

    data class GroupMeta(val count: Long, val metaType: GroupMetaType)

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): GroupMetaViewHolder = GroupMetaViewHolder(
        GroupMetaInfoBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun onBindViewHolder(holder: GroupMetaViewHolder, position: Int) {
        val meta = metaList[position]
        holder.binding.apply {
            count.text = meta.count.toString()
            // Passing a null theme loads the drawable without applying any theme.
            count.background = ResourcesCompat.getDrawable(
                holder.itemView.resources, meta.metaType.background, null
            )
            title.text = holder.itemView.context.getString(meta.metaType.title)
        }
    }

    /**
     * An empty metaList shows no rows.
     */
    override fun getItemCount(): Int = metaList.size
}
