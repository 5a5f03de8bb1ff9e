/*
 * Binds a ListItemDetails into the association row layout, setting each view's text, visibility
 * and image on every call.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.AssociateViewholderBinding
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * Row of the association and selection lists (groups, profiles, apps): texts, the left icon and a
 * check mark that shows whether the row is picked. The adapters set the click handling.
 */
class AssociateItemViewHolder(private val binding: AssociateViewholderBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Rows are recycled, so the visibility of the secondary text and the icon background is set
     * both ways on each bind rather than only hidden.
     */
    fun bind(itemDetails: ListItemDetails) {
        binding.primaryText.text = itemDetails.primaryText
        binding.secondaryText.text = itemDetails.secondaryText
        binding.secondaryText.visibility = if (itemDetails.secondaryText.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.leftIconBg.visibility = if (itemDetails.icon == null) View.GONE else View.VISIBLE
        itemDetails.icon?.let { binding.leftIcon.setImageResource(it) }
        itemDetails.iconBackground?.let { binding.leftIconBg.setBackgroundResource(it) }
        // The check mark is redrawn from isSelected alone, so the adapter's selection state
        // decides what shows.
        binding.selectionIcon.setImageResource(
            if (itemDetails.isSelected) R.drawable.ic_checked_circle else R.drawable.radio_button_unselected
        )
    }

    companion object {
        fun from(parent: ViewGroup): AssociateItemViewHolder =
            AssociateItemViewHolder(AssociateViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
