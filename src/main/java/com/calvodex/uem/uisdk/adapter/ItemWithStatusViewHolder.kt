/*
 * Gives status rows their own holder type on top of ItemViewHolder, which already binds the status
 * text, its colour and the dot. from inflates the same common_viewholder layout, so only the item
 * details decide what shows.
 */
package com.calvodex.uem.uisdk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvodex.uem.uisdk.R

/**
 * Row of a list whose items carry a status: the status text in its colour and the status dot
 * under the secondary text.
 */
class ItemWithStatusViewHolder(itemView: View) : ItemViewHolder(itemView) {
    companion object {
        fun from(parent: ViewGroup): ItemWithStatusViewHolder = ItemWithStatusViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.common_viewholder, parent, false)
        )
    }
}
