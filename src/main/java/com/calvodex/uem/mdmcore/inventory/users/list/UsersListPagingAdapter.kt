/*
 * Shows paged user records as clickable list rows, each drawn by an ItemViewHolder from a
 * ListItemDetails built out of the user's fields. A row click hands the bound UserDetailModel to
 * the onItemClick callback, but only while the itemClickEnabled flag is on, and isItemClickable
 * switches that flag at runtime. ItemComparator lets the paging diff tell a moved or updated user
 * from a new one.
 */
package com.calvodex.uem.mdmcore.inventory.users.list

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.calvodex.uem.module.mdm.datamodels.devicemgmt.users.UserDetailModel
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails

class UsersListPagingAdapter(private val onItemClick: (item: UserDetailModel) -> Unit) :
    PagingDataAdapter<UserDetailModel, ItemViewHolder>(ItemComparator) {

    /**
     * Read when a row is clicked rather than when it is bound, so toggling it takes effect on rows
     * already on screen without rebinding.
     */
    private var itemClickEnabled: Boolean = true

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val currentItem = getItem(position)
        // getItem may return null for an unloaded position, and then the holder is neither bound
        // nor given a listener.
        if (currentItem != null) {
            holder.bind(
                ListItemDetails(
                    primaryText = currentItem.userName ?: "-",
                    secondaryText = currentItem.domainName,
                    listItemDetailId = currentItem.userId ?: "",
                    iconBackground = com.calvodex.uem.uisdk.R.drawable.common_background,
                    icon = com.calvodex.uem.mdmcore.R.drawable.user_icon
                )
            )
            // The lambda captures this position's item, so a click delivers the user shown at bind
            // time.
            holder.itemView.setOnClickListener {
                if (itemClickEnabled) {
                    onItemClick(currentItem)
                }
            }
        }
    }
    fun getListItemAtPosition(position: Int): UserDetailModel? {
        return getItem(position)
    }

    fun isItemClickable(clickable: Boolean) {
        itemClickEnabled = clickable;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.from(parent)
    }

    /**
     * Identity is the userId alone, so a user whose other fields changed is updated in place;
     * equality of the whole model decides whether that row is redrawn.
     */
    object ItemComparator : DiffUtil.ItemCallback<UserDetailModel>() {
        override fun areItemsTheSame(
            oldItem: UserDetailModel,
            newItem: UserDetailModel
        ): Boolean {
            return oldItem.userId == newItem.userId;
        }

        override fun areContentsTheSame(
            oldItem: UserDetailModel,
            newItem: UserDetailModel
        ): Boolean {
            return oldItem == newItem
        }
    }
}
