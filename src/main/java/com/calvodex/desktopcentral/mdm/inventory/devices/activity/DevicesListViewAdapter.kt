/*
 * Renders one row per device, or a single placeholder row when there is no data, and asks for the
 * next page as the user scrolls. The base ListViewAdapter is set up through its ListView call in
 * init; PrimaryList and Page then come from the base class. filterParams is forwarded to
 * doMDMPagination so later pages use the same query as the first.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel

class DevicesListViewAdapter(
        context: Context,
        private val devicesList: ArrayList<MDMDeviceModel>,
        val isError: Boolean,
        pageInfo: PageInfo,
        url: String,
        private val filterParams: HashMap<String, String>
) : ListViewAdapter<MDMDeviceModel>() {

    init {
        // the base adapter is set up through its ListView method, not a constructor
        ListView(context, devicesList, null, pageInfo, url, isError)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is never reused, so every call inflates a new row view.
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // When the base list is empty there is exactly one placeholder row. It shows an error
        // message if the fetch failed, otherwise a no-data image.
        if (PrimaryList.size == 0) {
            val v: View = inflater.inflate(R.layout.no_data_list_view, parent, false)

            if (isError) {
                val singleTextView = v.findViewById<TextView>(R.id.no_data_text)
                singleTextView.text = parent!!.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            } else {
                val image = v.findViewById<ImageView>(R.id.no_data)
                image.setImageDrawable(ContextCompat.getDrawable(
                        parent!!.context,
                        R.drawable.nodata_available_icon
                ))
            }
            return v
        }

//        Create Desired View

//        Creating View from Inflater
        val v: View = inflater.inflate(R.layout.mdm_device_cell, parent, false)
        val deviceName = v.findViewById<TextView>(R.id.device_name)
        val platformIcon = v.findViewById<ImageView>(R.id.platform_icon)
        val username = v.findViewById<TextView>(R.id.username)
        val deviceType = v.findViewById<TextView>(R.id.device_type)
        val deviceModel = v.findViewById<TextView>(R.id.device_model)

        // Row contents are read from devicesList, while the emptiness and pagination checks use
        // the base class's PrimaryList.
        platformIcon.setImageDrawable(ContextCompat.getDrawable(context, devicesList[position].platformType.displayImgId))
        deviceName.text = devicesList[position].deviceName
        username.text = devicesList[position].username
        deviceType.text = devicesList[position].deviceType.deviceTypeValue
        deviceModel.text = devicesList[position].deviceModelCode

        // The next page is requested when the row 25 places from the end of the loaded list is
        // drawn, and only while fewer than total rows exist. For example, with 50 loaded and a
        // total of 120, drawing position 25 triggers the request.
        if (position < Page.total && position == PrimaryList.size - 25) {
            doMDMPagination(filterParams)
        }

        return v
    }
}
