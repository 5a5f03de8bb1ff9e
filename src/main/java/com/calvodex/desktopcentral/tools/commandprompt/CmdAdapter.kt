/*
 * Builds the command prompt computer list: one row per computer with its name, domain, a status
 * dot coloured from its live status, and an action button hidden without write permission. When
 * PrimaryList is empty it returns a single placeholder view instead. Rows read from dataList,
 * while the empty check and paging use PrimaryList and Page, and paging fires as the list nears
 * its end.
 */
package com.calvodex.desktopcentral.tools.commandprompt

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.commandprompt.data.SystemManagerCompData

class CmdAdapter(context: Context,
                 private val dataList: ArrayList<SystemManagerCompData>,
                 page: PageInfo,
                 url: String,
                 isErrorBoolean: Boolean,
                 private val hasWritePermission: Boolean): ListViewAdapter<SystemManagerCompData>()
{
    /**
     * Each getView call appends the row's resourceId, so redrawing a row adds its id again.
     */
    var resIds = ArrayList<String>()

    init {
        // Passes the list, page info, url and error flag to ListViewAdapter before any row is
        // drawn.
        ListView(context, dataList, null, page, url, isErrorBoolean)
    }

    /**
     * convertView is never reused; every call inflates a new view.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int,
                         convertView: View?,
                         parent: ViewGroup?): View {

        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // With no rows, the error flag picks an error message; otherwise a no-data image is shown.
        if(PrimaryList.size == 0)
        {
            val noDataView = inflater.inflate(R.layout.no_data_list_view, parent, false)
            val isErrorBoolean = isErrorBoolean
            if (isErrorBoolean) {
                val noDataTextView = noDataView.findViewById<TextView>(R.id.no_data_text)
                noDataTextView.text = parent!!.context.getString(
                    R.string.dc_mobileapp_unable_to_fetch_results
                )
            } else {
                val noDataImageView = noDataView.findViewById<ImageView>(R.id.no_data)
                noDataImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        parent!!.context,
                        R.drawable.nodata_available_icon
                    )
                )
            }
            return noDataView
        }

        val rowView = inflater.inflate(R.layout.cmd_computer_list_view, parent, false)

        val computerName = rowView.findViewById<TextView>(R.id.computer_name)
        val domainName = rowView.findViewById<TextView>(R.id.domain_name)
        val computerStatus = rowView.findViewById<View>(R.id.status)
        val actionBtn = rowView.findViewById<TextView>(R.id.action)

        resIds.add(dataList[position].resourceId)

        // The status view's background must be a GradientDrawable, or this cast throws.
        val drawable = computerStatus.background as GradientDrawable
        drawable.setColor(ContextCompat.getColor(context, getColor(dataList[position].computerLiveStatus.colour)))

        computerName.text = dataList[position].resourceName
        domainName.text = dataList[position].domainNetbiosName

        if(!hasWritePermission)
        {
            actionBtn.visibility = View.GONE
        }

        // Fires only on the row exactly 25 from the end: with 50 loaded and total 120, row 25
        // triggers it; with fewer than 25 loaded it never fires.
        if(position < Page.total && position == PrimaryList.size - 25)
        {
            doPagination()
        }

        return rowView
    }
}
