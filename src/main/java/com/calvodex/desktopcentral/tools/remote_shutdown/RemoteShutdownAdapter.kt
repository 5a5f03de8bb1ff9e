/*
 * Builds the rows of a paged list of computers for remote shutdown, showing each computer's name,
 * domain, live-status colour and a shutdown action icon. The constructor passes the list, page
 * info and URL to the base adapter's ListView setup. getView then reads row data from dataList,
 * and uses the base adapter's PrimaryList and Page for the empty-state check and paging. A tap on
 * the icon is passed out through onActionClickListener with the row position, and the icon is
 * hidden when the user lacks write permission.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown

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

import java.io.Serializable
import java.util.ArrayList

class RemoteShutdownAdapter<T : Serializable>(
        private val isRemoteAccessProduct: Boolean,
        context: Context,
        val dataList: ArrayList<RemoteShutdownComputers>,
        page: PageInfo,
        url: String,
        isErrorBoolean: Boolean,
        val hasWritePermission: Boolean
) : ListViewAdapter<T>() {

    /**
     * Set by the owner to receive the tapped row's position; while it is null, taps do nothing.
     */
    var onActionClickListener: ((position: Int) -> Unit)? = null

    /**
     * Collects the resId of each row as that row is bound.
     */
    var resIds: ArrayList<String> = ArrayList()

    init {
        ListView(context, dataList, null, page, url, isErrorBoolean)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The cast needs a non-null parent, because a null context makes the cast to
        // LayoutInflater throw.
        val inflater =
                parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // An empty PrimaryList shows a single placeholder row: an error message when fetching
        // failed, otherwise the no-data image.
        return if (PrimaryList.size == 0) {
            inflater.inflate(R.layout.no_data_list_view, parent, false).apply {
                if (isErrorBoolean) {
                    (findViewById(R.id.no_data_text) as TextView)
                            .text = parent!!.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
                } else {
                    (findViewById(R.id.no_data) as ImageView)
                            .setImageDrawable(
                                    ContextCompat.getDrawable(parent!!.context, R.drawable.nodata_available_icon)
                            )
                }
            }
        } else {
            inflater.inflate(R.layout.remote_shutdown_list_view, parent, false).apply {
                val computerName = this.findViewById(R.id.computer_name) as TextView
                val domainName = this.findViewById(R.id.domain_name) as TextView
                val status = this.findViewById(R.id.status) as View
                val actionImage = this.findViewById<ImageView>(R.id.action)

                (status.background as GradientDrawable).apply {
                    resIds.add(dataList[position].resId)
                    this.setColor(ContextCompat.getColor(
                            this@RemoteShutdownAdapter.context,
                            this@RemoteShutdownAdapter.getColor(dataList[position].computerLiveStatus.colour)
                    )
                    )
                }

                actionImage.setImageResource(R.drawable.shutdown_action)
                // API 29 and later take a BlendModeColorFilter, and older versions use the
                // PorterDuff overload to apply the same black tint.
                if (Build.VERSION.SDK_INT >= 29) {
                    (actionImage.drawable).colorFilter =
                            BlendModeColorFilter(Color.BLACK, BlendMode.SRC_ATOP)
                } else {
                    actionImage.drawable.setColorFilter(
                            Color.BLACK,
                            PorterDuff.Mode.SRC_ATOP
                    )
                }
                actionImage.setOnClickListener {
                    if (onActionClickListener != null)
                        onActionClickListener?.invoke(position)
                }

                // A remote access product on a non-cloud connection shows rapResName; every other
                // case shows resourceName.
                if (isRemoteAccessProduct && !Utilities.isCloudConnection(this@RemoteShutdownAdapter.context)) {
                    computerName.text = dataList[position].rapResName
                } else {
                    computerName.text = dataList[position].resourceName
                }
                domainName.text = dataList[position].domainNetbiosName
                if (!hasWritePermission) {
                    actionImage.visibility = View.GONE
                }

                // Load the next page when the list is 25 rows from its end
                if (position < Page.total && position == PrimaryList.size - 25) {
                    // For example, with 100 rows loaded and Page.total at 300, binding row 75
                    // requests the next page; the equality test fires only on that exact row.
                    doPagination()
                }
            }
        }
    }
}
