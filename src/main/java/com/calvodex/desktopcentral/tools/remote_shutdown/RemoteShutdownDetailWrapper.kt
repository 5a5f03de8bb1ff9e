/*
 * Turns the computers in the application's data holder into detail pages and opens
 * RemoteShutdownDetailActivity at the chosen one. All the work happens in the constructor. setData
 * builds one DetailViewData per computer with a fixed run of labelled rows and puts these pages
 * into the data holder in place of the computers. It then starts the activity with the position
 * and with a menu picked by action permission. The holder must contain RemoteShutdownComputers
 * when the wrapper is built, and it contains detail pages afterwards.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown

import android.content.Context
import android.content.Intent

import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Tools.remote_shutdown.data.RemoteShutdownComputers

import java.util.ArrayList

class RemoteShutdownDetailWrapper(private val isRemoteAccessProduct: Boolean,
                                  position: Int,
                                  context: Context,
                                  private val hasActionPermission: Boolean
) {

    init {
        // The computer list is passed by reference; setData later swaps the holder's contents for
        // the detail pages.
        setData((context.applicationContext as DCApplication<RemoteShutdownComputers>).dataHolder, context, position)
    }

    private fun setData(
            computerDetailList: ArrayList<RemoteShutdownComputers>,
            context: Context,
            position: Int
    ) {
        val details = ArrayList<DetailViewData>()
        var status: ArrayList<DetailViewListItem>

        for (i in 0 until computerDetailList.size) {
            status = ArrayList()

            // Uses the same naming rule as the list adapter, so each page title matches the row
            // the user tapped.
            val resourceName = if (isRemoteAccessProduct && !Utilities.isCloudConnection(context)) {
                computerDetailList[i].rapResName
            } else {
                computerDetailList[i].resourceName
            }

            // Untitled header row marked true. The rows below keep this order, and the detail
            // activity depends on the resource id staying last.
            status.add(DetailViewListItem("", "Details", "", true))
            status.add(
                    DetailViewListItem(
                            computerDetailList[i].domainNetbiosName,
                            "Domain Name",
                            "",
                            false
                    )
            )
            status.add(
                    DetailViewListItem(
                            computerDetailList[i].computerLiveStatus.value,
                            "Status",
                            computerDetailList[i].computerLiveStatus.colour,
                            false
                    )
            )
            status.add(DetailViewListItem(computerDetailList[i].osName, "OS Platform", "", false))
            status.add(
                    DetailViewListItem(
                            computerDetailList[i].lastOperation.title,
                            "Last Operation",
                            "",
                            false
                    )
            )
            status.add(
                    DetailViewListItem(
                            Utilities.timeStampConversion(computerDetailList[i].lastActionInitiatedOn),
                            "Last Action Initiated On",
                            "",
                            false
                    )
            )
            status.add(
                    DetailViewListItem(
                            computerDetailList[i].shutdownStatus.value,
                            "Shutdown Status",
                            "",
                            false
                    )
            )
            // A remarks value other than "--" is treated as a string resource name. When a
            // matching resource exists, shown by an identifier other than 0, the computer's
            // remarks are overwritten with its localized text, which changes the shared object
            // itself.
            if (computerDetailList[i].remarks != "--") {
                val remarks: Int = context.resources.getIdentifier(
                        computerDetailList[i].remarks, "string",
                        context.packageName
                )
                if (remarks != 0) {
                    computerDetailList[i].remarks = context.getString(remarks)
                }
            }
            status.add(
                    DetailViewListItem(
                            computerDetailList[i].remarks,
                            "Remarks",
                            "",
                            false
                    )
            )
            // Hidden row carrying resId. RemoteShutdownDetailActivity strips it from display and
            // reads it for actions, so it must stay the final item.
            status.add(
                    DetailViewListItem(
                            computerDetailList[i].resId,
                            "",
                            "",
                            false
                    )
            )

            details.add(DetailViewData(resourceName, status))
        }
        (context.applicationContext as DCApplication<*>).dataHolder = details

        val detailActivity =
                Intent(context, RemoteShutdownDetailActivity::class.java)
        detailActivity.putExtra(
                "ComputerPosition",
                position
        )
        detailActivity.putExtra(
                "navigationDrawerPosition",
                402
        )
        // Only users with action permission get the remote-shutdown menu; others get the plain
        // detail menu.
        if (hasActionPermission) {
            detailActivity.putExtra("menuId", R.menu.remote_shutdown_detail_menu)
        } else {
            detailActivity.putExtra("menuId", R.menu.detail_activity_menu)
        }
        // On tablets the activity opens without a transition animation.
        if (Utilities.isTablet(context.resources)) {
            detailActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(detailActivity)
    }
}
