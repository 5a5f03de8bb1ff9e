/*
 * Backs a RecyclerView of customer cards built from a fixed list, and shows a single "no data" row
 * when the list is empty. getItemViewType returns 1 for every row when customers exist and 0
 * otherwise. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * type-1 rows. Clicks and each bound row are forwarded to the optional callback properties; when a
 * callback is null, its event is ignored. The host sets these callbacks before rows are bound.
 */
package com.calvodex.desktopcentral.msp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.administrator.desktopcentral.R
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.msp.data.CustomerModel

import java.util.ArrayList

@StabilityInferred(parameters = 0)
class AllCustomersListViewAdapter(private val customersList: ArrayList<CustomerModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The click callbacks receive the CustomerModel at the holder's adapter position when the
     * click happens, not the position it had when it was bound.
     */
    var onManagedComputersClicked: ((CustomerModel) -> Unit)? = null
    var onTotalSoftwareClicked: ((CustomerModel) -> Unit)? = null
    var onCustomerClicked: ((CustomerModel) -> Unit)? = null
    /**
     * Invoked on each bind of a customer row with the bind position, that row's model and its
     * holder.
     */
    var onCustomerViewAppeared: ((Int, CustomerModel, RecyclerView.ViewHolder) -> Unit)? = null

    @StabilityInferred(parameters = 0)
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @StabilityInferred(parameters = 0)
    class EmptyView(itemView: View) : RecyclerView.ViewHolder(itemView)

    // An empty list still shows one row holding the "no data" view
    override fun getItemCount(): Int {
        return if (customersList.size == 0) 1 else customersList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.getItemViewType() == 1) {
            (holder.itemView.findViewById<View?>(R.id.customerName) as TextView).text =
                customersList.get(holder.adapterPosition).customerName
            // The "<label>: --" placeholder is written only while the text is empty, so any text
            // already on the view is left as it is.
            if (holder.itemView.findViewById<AppCompatTextView>(R.id.managedComputer).text == null || holder.itemView.findViewById<AppCompatTextView>(
                    R.id.managedComputer
                ).text.toString().length == 0
            ) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.managedComputer).text =
                    holder.itemView.context
                        .getString(com.calvodex.desktopcentral.R.string.dc_mobileapp_common_managed_computers) + ": --"
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.managedComputer)
                .setOnClickListener {
                    // Listeners are attached again on every bind. They read holder.adapterPosition
                    // when clicked, so they follow the row if it moves.
                    if (onManagedComputersClicked != null) onManagedComputersClicked!!.invoke(
                        customersList.get(holder.adapterPosition)
                    )
                }
            if (holder.itemView.findViewById<AppCompatTextView>(R.id.totalSoftware).text == null || holder.itemView.findViewById<AppCompatTextView>(
                    R.id.totalSoftware
                ).text.toString().length == 0
            ) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.totalSoftware).text =
                    holder.itemView.context
                        .getString(com.calvodex.desktopcentral.R.string.dc_mobileapp_total_softwares) + ": --"
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.totalSoftware)
                .setOnClickListener {
                    if (onTotalSoftwareClicked != null) onTotalSoftwareClicked!!.invoke(
                        customersList.get(holder.adapterPosition)
                    )
                }
            holder.itemView.setOnClickListener {
                if (onCustomerClicked != null) onCustomerClicked!!.invoke(
                    customersList.get(holder.adapterPosition)
                )
            }

            Utilities.setCustomerLogo(
                holder.itemView.context,
                customersList.get(holder.adapterPosition).customerLogoPath,
                holder.itemView.findViewById<View?>(R.id.customerLogo) as ImageView
            )
            if (onCustomerViewAppeared != null) {
                onCustomerViewAppeared!!.invoke(
                    position,
                    customersList.get(holder.adapterPosition),
                    holder
                )
            }
            // The last card gets a 15dp bottom margin and every other card gets 0. The else branch
            // must reset the margin because holders are reused across positions. For example, with
            // 3 customers, position 2 gets margins 7, 10, 7, 15 dp, and positions 0 and 1 get 7,
            // 10, 7, 0.
            if (position == customersList.size - 1) {
                val params =
                    holder.itemView.findViewById<View?>(R.id.card).layoutParams as RecyclerView.LayoutParams
                params.setMargins(
                    Utilities.convertDpToPx(7f).toInt(),
                    Utilities.convertDpToPx(10f).toInt(),
                    Utilities.convertDpToPx(7f).toInt(),
                    Utilities.convertDpToPx(15f).toInt()
                )
                holder.itemView.findViewById<View?>(R.id.card).layoutParams = params
            } else {
                val params =
                    holder.itemView.findViewById<View?>(R.id.card).layoutParams as RecyclerView.LayoutParams
                params.setMargins(
                    Utilities.convertDpToPx(7f).toInt(),
                    Utilities.convertDpToPx(10f).toInt(),
                    Utilities.convertDpToPx(7f).toInt(),
                    Utilities.convertDpToPx(0f).toInt()
                )
                holder.itemView.findViewById<View?>(R.id.card).layoutParams = params
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 1 yields a customer cell. Any other value, which here is only 0 from an empty
        // list, yields the no-data view, and onBindViewHolder leaves that view untouched.
        return if (viewType == 1) {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    com.calvodex.desktopcentral.R.layout.msp_all_customer_cell,
                    parent, false
                )
            ViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    com.calvodex.desktopcentral.R.layout.no_data_list_view,
                    parent, false
                )
            EmptyView(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // All positions share one type, so the type depends only on whether the list is empty.
        // This matches the single placeholder row counted by getItemCount.
        return if (customersList.size > 0) 1 else 0
    }
}
