/*
 * Renders the paged list of resources a configuration was applied to. Each row shows the
 * resource's own status as a coloured dot, next to the configuration's execution status on that
 * resource. It extends ListViewAdapter the same way the configuration list does. An empty
 * inherited PrimaryList yields one placeholder view chosen by isError. Rendering the fifteenth row
 * from the end asks the base class for the next page with filterParams.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter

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
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status.ConfigDetailExecStatusListModel
import java.io.Serializable

class ConfigDetailExecStatusListViewAdapter<T : Serializable> (
    context: Context?,
    private val configDetailExecStatusList: ArrayList<ConfigDetailExecStatusListModel>,
    url: String,
    private val isError: Boolean,
    pageInfo: PageInfo,
    private val filterParams: HashMap<String, String>
) :
    ListViewAdapter<T>(context, configDetailExecStatusList, null, pageInfo, url, isError) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val inflater =
            parent!!.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        //To show no data error view
        if (PrimaryList.size == 0) {
            val mView = inflater.inflate(R.layout.no_data_list_view, parent, false)
            //To show no data error text
            if (isError) {
                mView.findViewById<TextView>(R.id.no_data_text).text =
                    parent.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)

            } else {
                val noData = mView.findViewById<ImageView>(R.id.no_data)
                noData.setImageDrawable(
                    ContextCompat.getDrawable(
                        parent.context,
                        R.drawable.nodata_available_icon
                    )
                )
            }
            return mView
        }

        // convertView is ignored, so a fresh row is inflated on every call.
        val mView = inflater.inflate(R.layout.config_detail_execstatus_list_item, parent, false)

        val resStatus = mView.findViewById<View>(R.id.resStatus)
        val resName = mView.findViewById<TextView>(R.id.resName)
        val resDomain = mView.findViewById<TextView>(R.id.resDomain)
        val resConfigStatusImg = mView.findViewById<ImageView>(R.id.resConfigStatusImg)
        val resConfigStatus = mView.findViewById<TextView>(R.id.resConfigStatus)

        // The resStatus background in the layout must be a GradientDrawable, or this cast throws
        // ClassCastException; its fill colour marks the resource status.
        val gradientDrawable = resStatus.background as GradientDrawable
        // Each item supplies two separate colours: resourceStatus for the dot and collectionStatus
        // for the status text, each mapped through the inherited getColor to a colour resource id.
        gradientDrawable.setColor(
            ContextCompat.getColor(
                mView.context,
                getColor(configDetailExecStatusList[position].resourceStatus.colour)
            )
        )

        resName.text = configDetailExecStatusList[position].resourceName
        resDomain.text = configDetailExecStatusList[position].domainName
        resConfigStatusImg.setImageResource(configDetailExecStatusList[position].collectionStatus.statusImageId)
        resConfigStatus.text = configDetailExecStatusList[position].collectionStatus.displayValue

        resConfigStatus.setTextColor(
            ContextCompat.getColor(
                mView.context,
                getColor(configDetailExecStatusList[position].collectionStatus.colour)
            )
        )

        //Load the next page when nearing the end of the loaded list
        if (position < Page.total) {
            // With 40 rows loaded, position 25 requests the next page, and lists shorter than 15
            // rows never match. The outer guard allows requests only from positions below the
            // reported total.
            if (position == PrimaryList.size - 15) {
                doEmberPagination(true, filterParams)
            }
        }
        return mView

    }

}
