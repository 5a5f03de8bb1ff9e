/*
 * Builds the rows of a paged computer list for the wake-on-LAN tool. The constructor hands the
 * list, page info, URL and error flag to the inherited ListView setup. getView then returns one
 * placeholder row when PrimaryList is empty, or otherwise a computer row filled from dataList.
 * Each row's action button reports its position through onActionClickListener, and drawing rows
 * near the end of the loaded list triggers doPagination.
 */
package com.calvodex.desktopcentral.tools.wol

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.wol.data.WolComputersData

class WolAdapter(
    private val isRemoteAccessProduct: Boolean,
    context: Context,
    dataList: ArrayList<WolComputersData>,
    page: PageInfo,
    url: String,
    isErrorBoolean: Boolean,
    private val hasActionPermission: Boolean
) : ListViewAdapter<WolComputersData>() {

    /**
     * getView reads rows from this field by position, and it is the same list object that was
     * passed to ListView.
     */
    private val dataList: ArrayList<WolComputersData> = dataList

    var resIds: ArrayList<String> = ArrayList()

    /**
     * Called with the tapped row's position. While this is null, taps on the action button do
     * nothing.
     */
    var onActionClickListener: ((position: Int) -> Unit)? = null

    init {
        ListView(context, dataList, null, page, url, isErrorBoolean)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater: LayoutInflater =
            parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView: View
        val computerName: TextView
        val domainName: TextView
        val status: View
        val action: ImageView
        // With nothing loaded, a single placeholder row is returned: an error message if fetching
        // failed, otherwise the no-data image.
        if (PrimaryList.size == 0) {
            rowView = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isErrorBoolean) {
                val error: TextView = rowView.findViewById(R.id.no_data_text)
                error.text = parent?.context?.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            } else {
                val noDataImage: ImageView = rowView.findViewById(R.id.no_data)
                noDataImage.setImageDrawable(ContextCompat.getDrawable(parent!!.context, R.drawable.nodata_available_icon))
            }
        } else {
            rowView = inflater.inflate(R.layout.remote_shutdown_list_view, parent, false)

            computerName = rowView.findViewById(R.id.computer_name)
            domainName = rowView.findViewById(R.id.domain_name)
            status = rowView.findViewById(R.id.status)
            action = rowView.findViewById(R.id.action)

            // The status dot's background must be a GradientDrawable in the layout, or this cast
            // throws. Its colour comes from the computer's live status.
            val d: Drawable = status.background
            (d as GradientDrawable).setColor(ContextCompat.getColor(context, dataList[position].computerLiveStatus.colourid))

            if (isRemoteAccessProduct && !Utilities.isCloudConnection(context)) {
                computerName.text = dataList[position].rapResName
            } else {
                computerName.text = dataList[position].resourceName
            }

            domainName.text = dataList[position].domainNetbiosName
            action.setImageResource(R.drawable.wol)
            action.setOnClickListener {
                onActionClickListener?.invoke(position)
            }

            if (!hasActionPermission) {
                action.visibility = View.GONE
            }
            // Loads the next page when the row 25 places from the end of the loaded list is drawn
            // and more rows remain. For example, with 50 rows loaded out of 120, drawing row 25
            // calls doPagination.
            if (position < Page.total) {
                if (position == PrimaryList.size - 25) {
                    doPagination()
                }
            }
        }
        return rowView
    }
}
