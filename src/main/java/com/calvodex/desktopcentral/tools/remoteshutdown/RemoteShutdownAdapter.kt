/*
 * Renders the remote shutdown computer list. Each row shows a live-status dot, a computer name, a
 * domain and a shutdown button, and a tap on the button passes the row's position to
 * onActionClickListener. An empty list instead shows one placeholder row: error text or a no-data
 * image, depending on isErrorBoolean. Rows near the end of the loaded data call doPagination from
 * the base ListViewAdapter.
 */
package com.calvodex.desktopcentral.tools.remoteshutdown

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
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
import com.calvodex.desktopcentral.Tools.remote_shutdown.data.RemoteShutdownComputers

class RemoteShutdownAdapter(private val isRemoteAccessProduct: Boolean, context: Context, private val shutdownComputerList: ArrayList<RemoteShutdownComputers>, page: PageInfo, url: String, isErrorBoolean: Boolean, private val hasActionPermission: Boolean) : ListViewAdapter<RemoteShutdownComputers>(context, shutdownComputerList, null, page, url, isErrorBoolean) {

    /**
     * Set by the owner and given the tapped row's position; while it is null a tap does nothing.
     */
    var onActionClickListener: ((Int) -> Unit)? = null

    var resIds: ArrayList<String> = ArrayList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = parent!!.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With no items the whole list is this one placeholder view, so position is never used to
        // index the list here.
        if (PrimaryList.size == 0) {
            val mView = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isErrorBoolean) {
                val mNoData = mView.findViewById<TextView>(R.id.no_data_text)
                mNoData.text = parent.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            }
            else {
                val mNoData = mView.findViewById<ImageView>(R.id.no_data)
                mNoData.setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.nodata_available_icon))
            }
            return mView
        }
        val listView = inflater.inflate(R.layout.remote_shutdown_list_view, parent, false)
        val computerName = listView.findViewById<TextView>(R.id.computer_name)
        val domainName = listView.findViewById<TextView>(R.id.domain_name)
        val computerStatus = listView.findViewById<View>(R.id.status)
        val computerAction = listView.findViewById<ImageView>(R.id.action)
        val background = computerStatus.background as GradientDrawable
        // getColor turns the computer's status colour into a colour resource id, which
        // ContextCompat resolves for the status dot's background.
        background.setColor(ContextCompat.getColor(context, getColor(shutdownComputerList[position].computerLiveStatus.colour)))

        // Remote access products on a non-cloud connection show rapResName; every other case shows
        // resourceName.
        computerName.text = if (isRemoteAccessProduct && !Utilities.isCloudConnection(context))
            shutdownComputerList[position].rapResName
        else
            shutdownComputerList[position].resourceName
        domainName.text = shutdownComputerList[position].domainNetbiosName

        computerAction.setImageResource(R.drawable.shutdown_action)
        // BlendModeColorFilter exists only from API 29 (Q); older devices use the deprecated
        // PorterDuff overload to apply the same black tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            computerAction.drawable.colorFilter = BlendModeColorFilter(Color.BLACK, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            computerAction.drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        }
        computerAction.setOnClickListener { onActionClickListener?.invoke(position) }

        // Without action permission the button is hidden, although its click listener has already
        // been attached.
        if(!hasActionPermission){
            computerAction.visibility = View.GONE
        }
        // Fires when the row 25 from the end of the loaded items is drawn and more items exist.
        // For example, with 50 loaded and a total of 120, drawing position 25 calls doPagination.
        if (position < Page.total && position == (PrimaryList.size - 25)) {
            doPagination()
        }
        return listView
    }
}
