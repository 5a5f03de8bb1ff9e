/*
 * Extends the shared paging list adapter with an optional action icon on each device row. Each
 * bind reads the image and permission from the supplied lambdas and shows the tinted icon only
 * when both allow it. It routes taps through notifyClick using the position at tap time.
 * safeClearAllSelections falls back when the inherited clear hits an index error.
 */
package com.calvodex.desktopcentral.ui.devices.devices

import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.uem.uisdk.adapter.GenericListPagingAdapter
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.commonutils.UiUtils

class DevicesListPagingAdapter(
    private val actionPermission: () -> Boolean,
    private val allowSelection: Boolean,
    private val getActionImage: () -> Int?,
    private val onItemClicked: (Boolean, Boolean, position: Int?) -> Unit,
) : GenericListPagingAdapter(
    allowSelection,
    onItemClicked
) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Read once per bind, whereas actionPermission is called again at each check.
        val actionImage = getActionImage()
        val item = getItem(position)
        // A null item skips all per-item setup but still reaches super.onBindViewHolder.
        if (item != null) {
            val rightIcon = holder.rightIcon
            if (actionImage != null) {
                rightIcon.setImageResource(actionImage)
            }
            rightIcon.visibility = if (actionPermission() && actionImage != null) View.VISIBLE else View.GONE
            if (actionPermission() && actionImage != null) {
                // The listener reads the holder's current adapter position at click time.
                rightIcon.setOnClickListener {
                    val currentPosition = holder.bindingAdapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        notifyClick(false, currentPosition, true)
                    }
                }
                // A single empty state set matches every view state, so the primary color applies
                // in all states.
                rightIcon.imageTintList = ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(
                        ContextCompat.getColor(
                            holder.actionImage.context,
                            com.calvodex.uem.uisdk.R.color.color_primary
                        )
                    )
                )
            }
            // Depends only on the permission, so the container can be visible even when
            // actionImage is null.
            holder.actionIconContainer.visibility = if (actionPermission()) View.VISIBLE else View.GONE
            // Sets the text and background on the item before holder.bind, so that bind sees them.
            if (item.actionIconId != null) {
                item.actionText = UiUtils.getSpannableTitle(
                    holder.itemView.context.getString(com.calvodex.uem.patchcore.R.string.pmpcore_install_shortcut),
                    holder.itemView.context,
                    com.calvodex.uem.uisdk.R.color.color_primary
                )
                item.actionIconContainerBg = com.calvodex.uem.uisdk.R.drawable.common_background
            }
            holder.bind(item)
        }
        super.onBindViewHolder(holder, position)
        // With an image, the container gets no listener here. Without one, the image is padded
        // left and the whole container becomes the tap target.
        if (actionImage != null) {
            holder.rightIcon.setPadding(-10, -3, -10, -3)
            return
        }
        holder.actionImage.setPadding(10, 0, 0, 0)
        holder.actionIconContainer.setOnClickListener {
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) notifyClick(false, currentPosition, true)
        }
    }

    fun safeClearAllSelections() {
        try {
            // Only IndexOutOfBoundsException triggers the fallback; other exceptions still
            // propagate.
            clearAllSelections()
        } catch (e: IndexOutOfBoundsException) {
            clearSelectedItems()
        }
    }
}
