/*
 * Binds a list of DetailViewListItem into a RecyclerView, using the custom_detail_view row for
 * every item. Each item takes one of four styles, checked in order: title, sub-header, value-only,
 * or key/value. Because holders are recycled, onBindViewHolder first restores the container layout
 * and makes all three text views visible, then hides the views the chosen style does not use.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Utilities.convertDpToPx
import com.calvodex.desktopcentral.R

import java.util.ArrayList

import kotlin.math.roundToInt

@StabilityInferred(parameters = 0)
class ConfigDetailSummaryAdapter(private val detailViewListItems: ArrayList<DetailViewListItem>) :
    RecyclerView.Adapter<ConfigDetailSummaryAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once per inflated view, so rebinding does not search the view tree
     * again.
     */
    @StabilityInferred(parameters = 0)
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mainContainer: RelativeLayout
        var heading: TextView
        var key: TextView
        var value: TextView
        var listDivider: View

        init {
            mainContainer = itemView.findViewById(R.id.ll)
            heading = itemView.findViewById(R.id.heading)
            key = itemView.findViewById(R.id.Key)
            value = itemView.findViewById(R.id.Value)
            listDivider = itemView.findViewById(R.id.list_divider)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Resetting here undoes the hidden views left by whichever style this recycled holder
        // showed last.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        holder.mainContainer.layoutParams = params
        holder.heading.visibility = VISIBLE
        holder.key.visibility = VISIBLE
        holder.value.visibility = VISIBLE

        // The first matching flag wins, so an item with both isTitle and isValueOnly set is shown
        // as a title.
        if (detailViewListItems[position].isTitle) {

            holder.key.visibility = GONE
            holder.value.visibility = GONE
            holder.heading.setBackgroundResource(R.color.background_color)
            holder.heading.text = detailViewListItems[position].key
            holder.heading.setPadding(convertDpToPx(10f).roundToInt(), 0, 0, convertDpToPx(5f).roundToInt())

        } else if (detailViewListItems[position].isSubHeader) {
            // A sub-header fills the row width with the subHeader text in black, with 10dp side
            // and 5dp top padding.
            holder.key.visibility = View.GONE
            holder.value.visibility = View.GONE
            val paramsInner = holder.heading.layoutParams as RelativeLayout.LayoutParams
            paramsInner.width = RelativeLayout.LayoutParams.MATCH_PARENT
            paramsInner.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            holder.heading.layoutParams = paramsInner
            holder.heading.text = detailViewListItems[position].subHeader
            holder.heading.setPadding(convertDpToPx(10f).roundToInt(), convertDpToPx(5f).roundToInt(), convertDpToPx(10f).roundToInt(), convertDpToPx(0f).roundToInt())
            holder.heading.setTextColor(Color.parseColor("#000000"))
            holder.heading.gravity = Gravity.NO_GRAVITY

        } else if (detailViewListItems[position].isValueOnly) {
            // A value-only row puts the value in the heading view, in black with 25dp side
            // padding, centred vertically.
            holder.key.visibility = GONE
            holder.value.visibility = GONE
            holder.heading.text = detailViewListItems[position].value
            holder.heading.setTextColor(Color.parseColor("#000000"))
            holder.heading.setPadding(convertDpToPx(25f).roundToInt(), convertDpToPx(0f).roundToInt(), convertDpToPx(25f).roundToInt(), convertDpToPx(0f).roundToInt())

            holder.heading.gravity = Gravity.CENTER_VERTICAL
        } else {
            // A key/value row hides the heading and uses the two columns.
            holder.heading.visibility = GONE

            // A null, "--" or empty value is shown as "-".
            if (detailViewListItems[position].value != null && detailViewListItems[position].value != "--" && detailViewListItems[position].value != "") holder.value.text =
                detailViewListItems[position].value
            else holder.value.text = "-"

            holder.key.text = detailViewListItems[position].key

        }
        // The divider follows the item's own flag for every style, so each bind sets it one way or
        // the other.
        if (detailViewListItems[position].showListDivider) {
            holder.listDivider.visibility = VISIBLE
        } else {
            holder.listDivider.visibility = View.GONE
        }

    }

    /**
     * The row is inflated against parent with attachToRoot false, so it gets the parent's layout
     * params and RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.custom_detail_view,
            parent, false
        )
    )

    /**
     * Counts every item, including titles and sub-headers, as a row.
     */
    override fun getItemCount(): Int {
        return detailViewListItems.size
    }
}
