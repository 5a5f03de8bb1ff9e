/*
 * Builds the row views for a paged list of configurations held as ConfigListModel items, on top of
 * the shared ListViewAdapter. When the inherited PrimaryList is empty, getView returns one
 * placeholder that shows either a fetch-failure message or a no-data icon, depending on isError.
 * Otherwise it fills a config_list_item with the platform icon, name, type and, outside the trash
 * view, the status. Rendering the fifteenth row from the end of the loaded list asks the base
 * class for the next page, using the same filterParams.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import java.io.Serializable

/**
 * isTrash hides the status columns, and filterParams is passed unchanged to every pagination
 * request this adapter makes.
 */
class ConfigListViewAdapter<T : Serializable>(
    context: Context,
    private val configList: ArrayList<ConfigListModel>,
    url: String,
    private val isTrash: Boolean,
    private val isError: Boolean,
    pageInfo: PageInfo,
    private val filterParams: HashMap<String, String>
) :
    ListViewAdapter<T>(context, configList, null, pageInfo, url, isError) {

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

        // convertView is never reused, so every call inflates a fresh row.
        val mView = inflater.inflate(R.layout.config_list_item, parent, false)

        val configPlatform = mView.findViewById<ImageView>(R.id.configPlatform)
        val configName = mView.findViewById<TextView>(R.id.configName)
        val configType = mView.findViewById<TextView>(R.id.configType)
        val configStatusImg = mView.findViewById<ImageView>(R.id.configStatusImg)
        val configStatus = mView.findViewById<TextView>(R.id.configStatus)
        val checkBox =  mView.findViewById<CheckBox>(R.id.config_checkBox)

        // Row data is read from configList by position, while the empty check and the pagination
        // threshold use the inherited PrimaryList.
        configPlatform.setImageResource(configList[position].collectionPlatform.displayImg)
        configName.text = configList[position].collectionName
        configType.text = configList[position].collectionTypeDisplayValue

        // Trash entries show no status, and both status views are set to GONE rather than
        // INVISIBLE so that they take no space in the row.
        if(!isTrash) {
            configStatusImg.visibility = View.VISIBLE
            configStatus.visibility = View.VISIBLE
            configStatusImg.setImageResource(configList[position].collectionStatus.statusImageId)
            configStatus.text = configList[position].collectionStatus.displayValue

            // The inherited getColor turns the status colour into a colour resource id, which
            // ContextCompat.getColor resolves against the row's context.
            configStatus.setTextColor(
                ContextCompat.getColor(
                    mView.context,
                    getColor(configList[position].collectionStatus.colour)
                )
            )
        } else {
            configStatusImg.visibility = View.GONE
            configStatus.visibility = View.GONE
        }

        // The selection checkbox is hidden on every row of this list.
        checkBox.visibility = View.GONE

        //Load the next page when nearing the end of the loaded list
        if (position < Page.total) {
            // With 60 rows loaded, rendering position 45 sends the request; with fewer than 15
            // rows the target is negative, so no request is made from here.
            if (position == PrimaryList.size - 15) {
                doEmberPagination(true, filterParams)
            }
        }
        return mView

    }

}
