/*
 * Shows paged device entries in the shared ItemViewHolder, forces the primary text to normal
 * weight, and reports taps to an optional callback. Paging treats rows as the same item when their
 * listItemDetailId matches, and uses equals to detect content changes. The click listener reads
 * itemClickEnabled at tap time, so isItemClickable takes effect without a rebind.
 */
package com.calvodex.uem.mdmcore.inventory.devices.list

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.mdmcore.inventory.devices.DeviceListDetails
import com.calvodex.uem.uisdk.adapter.ItemViewHolder

class MDMDeviceListPagingAdapter(
	private val onDeviceClick: ((DeviceListDetails) -> Unit)? = null
) : PagingDataAdapter<DeviceListDetails, ItemViewHolder>(ItemComparator) {

	private var itemClickEnabled = true

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder.from(parent)

	override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
		// getItem returns null for placeholders that are not loaded yet. Such a row is left
		// unbound but still receives the click listener.
		getItem(position)?.let { item ->
			holder.bind(item.listItemDetails)
			holder.itemView.findViewById<TextView>(com.calvodex.uem.uisdk.R.id.primary_text)
				.setTypeface(null, Typeface.NORMAL)
		}

		holder.itemView.isClickable = true
		holder.itemView.isFocusable = true

		holder.itemView.setOnClickListener {
			if (itemClickEnabled && onDeviceClick != null) {
				// The position is read at tap time rather than captured at bind, because paging
				// updates can shift items after binding.
				val bindingAdapterPosition = holder.bindingAdapterPosition
				if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
					getItem(bindingAdapterPosition)?.let { deviceItem ->
						onDeviceClick.invoke(deviceItem)
					}
				}
			}
		}
	}

	object ItemComparator : DiffUtil.ItemCallback<DeviceListDetails>() {
		override fun areItemsTheSame(
			oldItem: DeviceListDetails, newItem: DeviceListDetails
		) = oldItem.listItemDetails.listItemDetailId == newItem.listItemDetails.listItemDetailId

		override fun areContentsTheSame(
			oldItem: DeviceListDetails, newItem: DeviceListDetails
		) = oldItem == newItem
	}

	/**
	 * This throws a NullPointerException if the position holds a placeholder that is not loaded
	 * yet.
	 */
	fun getListItemAtPosition(position: Int) = getItem(position)!!

	fun isItemClickable(clickable: Boolean) {
		itemClickEnabled = clickable
	}

}
