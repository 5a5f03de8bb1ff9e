/*
 * Shows ListItemModel entries as member rows in a RecyclerView. Rows are inflated through
 * MemberItemAdapterViewHolder.from and filled in by bind. The adapter owns a mutable list:
 * assigning a new list redraws every row, while removeItem deletes one entry and notifies only the
 * affected range. A click on a row's right icon passes that row's model to onItemClicked, and
 * toShowRemoveIcon controls whether that icon is made visible.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.uisdk.dto.ListItemModel

class MembersPreviewAdapter(
    private val toShowRemoveIcon: Boolean,
    private val onItemClicked: (ListItemModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only assignment triggers notifyDataSetChanged, so adding or removing entries directly in the
     * current list does not refresh the view.
     */
    var list: MutableList<ListItemModel> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // toShowSelectedBg is not passed here, so rows from this adapter use its false default and
        // never change their background.
        return MemberItemAdapterViewHolder.from(parent, toShowRemoveIcon)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * position must lie in 0 until list.size, or removeAt throws. With five items, removing index
     * 1 leaves four, and the rows from index 1 onward are rebound.
     */
    fun removeItem(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, list.size)
    }

    fun getItemAtPosition(position: Int) = list[position]

    /**
     * Matches by equals and returns the first match, or -1 when the model is not in the list.
     */
    fun getItemPosition(listItemModel: ListItemModel) = list.indexOf(listItemModel)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val listItemModel = list[position]
        val itemViewHolder = holder as MemberItemAdapterViewHolder
        itemViewHolder.bind(listItemModel)
        // The listener is set again on every bind, so a recycled row reports the model it is
        // currently showing.
        itemViewHolder.rightIcon.setOnClickListener {
            onItemClicked(listItemModel)
        }
    }

    class MemberItemAdapterViewHolder(
        itemView: View,
        private val toShowRemoveIcon:
        Boolean,
        private val toShowSelectedBg: Boolean = false
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row's root layout, whose background is changed only when toShowSelectedBg is true.
         */
        private val itemLayoutView = itemView.findViewById<ConstraintLayout>(R.id.cellItemView)

        private val primaryText: TextView = itemView.findViewById(R.id.primary_text)
        private val secondaryText: TextView = itemView.findViewById(R.id.secondary_text)
        private val icon: ImageView = itemView.findViewById(R.id.left_icon)

        val rightIcon: ImageView = itemView.findViewById(R.id.right_icon)

        fun bind(listItemModel: ListItemModel) {
            primaryText.text = listItemModel.primaryInfo
            secondaryText.text = listItemModel.secondaryInfo

            // When icon is null the ImageView is left as it was.
            listItemModel.icon?.let { it ->
                val drawable = ResourcesCompat.getDrawable(itemView.context.resources, it, null)
                icon.setImageDrawable(drawable)
            }

            // Nothing sets the icon back to hidden, so when the flag is false it keeps the
            // visibility from the layout or from an earlier bind.
            if (toShowRemoveIcon) {
                rightIcon.visibility = View.VISIBLE
            }

            if (toShowSelectedBg) {
                if (listItemModel.isChecked) {
                    // selectedColor is read as a color resource id and turned into a color value.
                    itemLayoutView.setBackgroundColor(
                        ResourcesCompat.getColor(
                            itemLayoutView.resources,
                            listItemModel.selectedColor, null
                        )
                    )
                } else {
                    itemLayoutView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }

        companion object {
            fun from(
                parent: ViewGroup,
                toShowRemoveIcon: Boolean,
                toShowSelectedBg: Boolean = false
            ): MemberItemAdapterViewHolder {
                // attachToRoot is false because the RecyclerView attaches the row itself.
                val itemView = LayoutInflater
                    .from(parent.context).inflate(
                        R.layout.member_list_item,
                        parent, false
                    )
                return MemberItemAdapterViewHolder(itemView, toShowRemoveIcon, toShowSelectedBg)
            }

        }
    }
}
