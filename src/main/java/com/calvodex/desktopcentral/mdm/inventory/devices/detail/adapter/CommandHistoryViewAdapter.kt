/*
 * Renders the rows of a device's command history, one row per action with its name, its time and a
 * status. The status shows both as colored text and as a colored indicator shape. Paging data and
 * the request URL go to the shared list adapter base at construction, and this class only builds
 * row views. When the base list is empty, one placeholder row is drawn. It shows an error message
 * if the adapter was built in error mode and a no-data icon otherwise.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.inventory.devices.model.DeviceCommandsHistoryDataModel

class CommandHistoryViewAdapter(
    context: Context,
    private var actionsList: ArrayList<DeviceCommandsHistoryDataModel>,
    val isError: Boolean,
    pageInfo: PageInfo,
    url: String,
) : ListViewAdapter<DeviceCommandsHistoryDataModel>() {

    init {
        // Hands the list, page info, URL and error flag to the base adapter's setup; PrimaryList,
        // read in getView, is not declared here and belongs to that base.
        ListView(context, actionsList, null, pageInfo, url, isError)
    }

    /**
     * A new view is inflated on every call and convertView is not reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val inflater =
            parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View
        if (PrimaryList.size == 0) {
            view = inflater.inflate(R.layout.no_data_list_view, parent, false)
            when (isError) {
                // In error mode only the text is replaced and otherwise only the image is, so each
                // branch keeps the layout's default for the other widget.
                true -> view.findViewById<TextView>(R.id.no_data_text).text =
                    parent?.context?.getString(R.string.dc_mobileapp_unable_to_fetch_results)
                false -> view.findViewById<ImageView>(R.id.no_data).setImageDrawable(
                    parent?.context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.nodata_available_icon
                        )
                    }
                )
            }

        } else {

            view = inflater.inflate(R.layout.inventory_computer_view, parent, false)

            // The row layout's user, count and numb views hold the action name, time and status,
            // and the time and status text are resized to 14sp and 15sp.
            val title = view.findViewById<TextView>(R.id.user)
            val time = view.findViewById<TextView>(R.id.count)
            val status = view.findViewById<TextView>(R.id.numb)
            val statusIndicator = view.findViewById<View>(R.id.status)
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            title.text = actionsList[position].actionName
            status.text = actionsList[position].mdmActionHistory.actionStatus
            time.text = actionsList[position].actionTime
            // The indicator's background must be a GradientDrawable or this cast throws; setting
            // its color tints the existing shape.
            val bgShape = statusIndicator.background as GradientDrawable
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB, so a value like #2E7D32
            // colors both the text and the shape dark green, while an unparseable value throws
            // IllegalArgumentException.
            status.setTextColor(
                Color.parseColor(
                    actionsList[position].mdmActionHistory.actionStatusColor
                )
            )
            bgShape.setColor(
                Color.parseColor(
                    actionsList[position].mdmActionHistory.actionStatusColor
                )
            )
        }
        return view
    }
}
