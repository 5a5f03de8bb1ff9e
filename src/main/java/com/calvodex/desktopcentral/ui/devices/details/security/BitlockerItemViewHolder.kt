/*
 * Shows one drive as a selectable row: inflate creates the holder, bind fills its label, radio
 * button and border from a DriveDataModel, and setAction reports row taps by position. The shared
 * differCallback matches rows by driveId and redraws a row when any other field differs.
 */
package com.calvodex.desktopcentral.ui.devices.details.security

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.ui.devices.details.helper.DriveDataModel

class BitlockerItemViewHolder(itemViewHolder : View) : RecyclerView.ViewHolder(itemViewHolder) {

    companion object {
        /**
         * Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row to
         * parent.
         */
        fun inflate(parent: ViewGroup): BitlockerItemViewHolder {
            return BitlockerItemViewHolder(
                LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.bitlocker_drive_cell, parent, false)
            )
        }

        val differCallback = object : DiffUtil.ItemCallback<DriveDataModel>() {
            override fun areItemsTheSame(
                oldItem: DriveDataModel,
                newItem: DriveDataModel
            ): Boolean {
                // Identity is driveId alone, so a renamed drive with the same id counts as the
                // same row and is only rebound.
                return oldItem.driveId == newItem.driveId
            }

            override fun areContentsTheSame(
                oldItem: DriveDataModel,
                newItem: DriveDataModel
            ): Boolean {
                // Relies on DriveDataModel's equals to decide whether the row needs redrawing.
                return oldItem == newItem
            }

        }
    }



    @SuppressLint("SetTextI18n")
    fun bind(context: Context, listItem: DriveDataModel): Unit = with(itemView) {
        findViewById<TextView>(R.id.driveName).text = context.getString(R.string.dc_common_drive)+" "+listItem.driveName
        // When isSelected is null, the radio button keeps whatever state the view already had and
        // the border falls back to the plain rounded background.
        listItem.isSelected?.let { findViewById<RadioButton>(R.id.radioDrive).isChecked = it }?:run { setBackgroundResource(com.calvodex.uem.laaf.R.drawable.round_corner_background) }
        // A non-null flag picks the border: true gives the blue stroke, false gives the plain
        // background.
        listItem.isSelected?.let { setBackgroundResource(if (it)com.calvodex.uem.uisdk.R.drawable.round_corner_with_blue_stroke else com.calvodex.uem.laaf.R.drawable.round_corner_background) }
    }

    fun setAction( action:(position : Int) -> Unit ) = with(itemView) {
        setOnClickListener {
            // The position is read at tap time, so it reflects moves made after binding.
            action(bindingAdapterPosition)
        }
    }

}
