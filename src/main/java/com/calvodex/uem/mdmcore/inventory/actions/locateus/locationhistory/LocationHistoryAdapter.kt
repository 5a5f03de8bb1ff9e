/*
 * Shows location history rows in a RecyclerView, inflating a SingleLocationViewBinding for each
 * row. Each view holder fills in the address and time, shows or hides the date header, and reports
 * taps to the shared listener using the item's id rather than its position.
 */
package com.calvodex.uem.mdmcore.inventory.actions.locateus.locationhistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.uem.mdmcore.databinding.SingleLocationViewBinding

class LocationHistoryAdapter(
    var locationHistoryList: ArrayList<LocHistoryUIModel>,
    private val listener: LocationChangeListener
) :
    RecyclerView.Adapter<LocationHistoryAdapter.LocationHistoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationHistoryViewHolder =
        LocationHistoryViewHolder(
            listener,
            SingleLocationViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: LocationHistoryViewHolder, position: Int) {
        holder.bindItem(locationHistoryList[position])
    }

    override fun getItemCount(): Int {
        return locationHistoryList.size
    }

    class LocationHistoryViewHolder(
        private val listener: LocationChangeListener,
        private val binding: SingleLocationViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: LocHistoryUIModel) {
            with(binding) {
                txtLocationAddress.text = item.locationAddress
                txtLocationTime.text = item.locatedTime
                // Holders are recycled, so both branches set visibility; otherwise a reused row
                // could keep a stale date header.
                if (item.showDate) {
                    txtDateTopic.visibility = View.VISIBLE
                    txtDateTopic.text = item.locatedDate
                } else {
                    txtDateTopic.visibility = View.GONE
                }
                // The listener is reattached on every bind so a recycled holder reports its
                // current item's id.
                bottomLocation.setOnClickListener {
                    listener.onClicked(item.id)
                }
            }
        }
    }
}
