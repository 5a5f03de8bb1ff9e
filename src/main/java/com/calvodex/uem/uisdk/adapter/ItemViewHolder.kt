/*
 * Binds a ListItemDetails into the shared common_viewholder row: texts, status text and dot, left
 * icon, end icon, action area and selection colour. The optional parts are hidden when their value
 * is absent. The right and action views are public so that adapters can change them outside bind.
 * from is the standard way to inflate the row.
 */
package com.calvodex.uem.uisdk.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.ListItemDetails

/**
 * Row of layout common_viewholder. bind fills the texts, icons and selection colour; it leaves the
 * visibility of actionIconContainer and, when the item has no end icon, of rightIcon to the
 * adapter, which may set them before binding.
 */
open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val primaryText: TextView = itemView.findViewById(R.id.primary_text)
    private val secondaryText: TextView = itemView.findViewById(R.id.secondary_text)
    private val statusText: TextView = itemView.findViewById(R.id.status_text)
    private val statusIndicator: ImageView = itemView.findViewById(R.id.status_indicator)
    private val leftIconBg: View = itemView.findViewById(R.id.left_icon_bg)
    private val leftIcon: ImageView = itemView.findViewById(R.id.left_icon)
    private val actionText: TextView = itemView.findViewById(R.id.action_text)
    /**
     * Public so that an adapter can show or hide it for items without an end icon, which bind
     * leaves alone.
     */
    val rightIcon: ImageView = itemView.findViewById(R.id.right_icon)
    val actionImage: ImageView = itemView.findViewById(R.id.action_image)
    /**
     * Its visibility is left to the adapter; bind only sets its background.
     */
    val actionIconContainer: View = itemView.findViewById(R.id.action_icon_container)

    /**
     * Open so that subclasses can add to it, and safe to call again on the same holder, as the
     * paged adapter does when the selection changes.
     */
    open fun bind(itemDetails: ListItemDetails) {
        val context = itemView.context
        primaryText.text = itemDetails.primaryText
        secondaryText.text = itemDetails.secondaryText
        // Blank or whitespace-only secondary text hides the line, while status text at the next
        // step hides only when null or empty.
        secondaryText.visibility = if (itemDetails.secondaryText.isNullOrBlank()) View.GONE else View.VISIBLE

        statusText.text = itemDetails.statusText
        statusText.visibility = if (itemDetails.statusText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Resource ids are resolved against the row's context, so colours follow the current theme
        // and configuration.
        itemDetails.statusTextColor?.let { statusText.setTextColor(ContextCompat.getColor(context, it)) }
        statusIndicator.visibility = if (itemDetails.statusIndicator == null) View.GONE else View.VISIBLE
        itemDetails.statusIndicator?.let { statusIndicator.setImageResource(it) }

        // The background's visibility follows the icon, so an item without an icon hides the whole
        // left area.
        leftIconBg.visibility = if (itemDetails.icon == null) View.GONE else View.VISIBLE
        itemDetails.icon?.let { leftIcon.setImageResource(it) }
        // An absent background is cleared rather than kept, so a recycled row doesn't show the
        // previous item's background.
        if (itemDetails.iconBackground != null) leftIconBg.setBackgroundResource(itemDetails.iconBackground)
        else leftIconBg.background = null

        // An end icon is an arrow or info mark; tablet rows that open in the detail pane drop it.
        if (itemDetails.endIcon != null) {
            // The image is set on every device, but the icon is only shown on phones.
            rightIcon.setImageResource(itemDetails.endIcon)
            rightIcon.visibility = if (itemDetails.isTablet) View.GONE else View.VISIBLE
        }

        // Empty parts of the action area take no room, so a row without an action shows nothing
        // there even while the container is visible.
        actionText.text = itemDetails.actionText
        // The action text hides when null or empty.
        actionText.visibility = if (itemDetails.actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A missing action icon clears the image, so nothing from a recycled row stays in the
        // action area.
        if (itemDetails.actionIconId != null) actionImage.setImageResource(itemDetails.actionIconId!!)
        else actionImage.setImageDrawable(null)
        if (itemDetails.actionIconContainerBg != null) actionIconContainer.setBackgroundResource(itemDetails.actionIconContainerBg!!)
        else actionIconContainer.background = null

        // Both branches set a colour, so a recycled row always ends up drawn for its own selection
        // state.
        if (itemDetails.isSelected) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.tablet_select_color))
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    companion object {
        /**
         * Inflates without attaching, since RecyclerView adds the view itself.
         */
        fun from(parent: ViewGroup): ItemViewHolder = ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.common_viewholder, parent, false)
        )
    }
}
