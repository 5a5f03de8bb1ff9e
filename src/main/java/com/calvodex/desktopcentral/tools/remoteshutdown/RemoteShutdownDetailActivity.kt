/*
 * Detail screen that pages through remote shutdown computers. unWrap shows each computer's detail
 * items without the trailing resource id. The menu handler reads that resource id back from the
 * current computer's data to run the chosen power action.
 */
package com.calvodex.desktopcentral.tools.remoteshutdown

import android.view.MenuItem
import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.ToolsActionClass
import com.zoho.apptics.analytics.ZAEvents

class RemoteShutdownDetailActivity : DetailActivity() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The arrows page through the computers; the other items are the power actions.
        if (item.itemId == R.id.backward || item.itemId == R.id.forward) return super.onOptionsItemSelected(item)
        // The action is chosen by the menu item's visible title, which
        // Enums.ToolsAction.getActionType maps to an action type.
        val toolsAction = item.title.toString()
        val selectedResIds = HashSet<String>()
        // Reads the untrimmed detailViewData, not the adapter copies, so the resource id item is
        // still present.
        val resList: List<DetailViewListItem> = detailViewData[currentPosition].detailViewListItems
        // The last item holds the resource id of the computer
        selectedResIds.add(resList[resList.size - 1].value)
        val actionType = Enums.ToolsAction.getActionType(toolsAction, this)
        ToolsActionClass.onToolsAction(this, actionType, selectedResIds)
        return super.onOptionsItemSelected(item)
    }

    override fun unWrap() {
        for (i in detailViewData.indices) {
            TrackingService.addEvent(ZAEvents.Funnel_Tools.In_Remote_Shutdown_Detail_Activity)
            // Copying keeps detailViewData intact; removing from the original would drop the
            // resource id that onOptionsItemSelected reads later.
            val rdcListItems: ArrayList<DetailViewListItem> = ArrayList(detailViewData[i].detailViewListItems)
            // Hide the trailing resource id item from the detail list
            rdcListItems.removeAt(rdcListItems.size - 1)
            val detailViewAdapter = DetailViewAdapter(this, rdcListItems)
            listView[i].adapter = detailViewAdapter
        }
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }
}
