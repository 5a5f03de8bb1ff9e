/*
 * Shows the detail pages built by WolDetailWrapper and sends the wake action for the computer on
 * screen. The last list item of each page carries the computer's resource id. unWrap hides that
 * item from display, while the menu handler reads it back from detailViewData.
 */
package com.calvodex.desktopcentral.tools.wol

import android.view.MenuItem

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.tools.ToolsActionClass

import java.util.ArrayList
import java.util.HashSet

class WolDetailActivity : DetailActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.wol -> {
                val resIds = HashSet<String>()
                // Only the current computer's id is sent. It is read from the last item, which
                // unWrap removed from a copy and not from detailViewData.
                resIds.add(detailViewData[currentPosition].detailViewListItems[detailViewData[currentPosition].detailViewListItems.size - 1].value)
                ToolsActionClass.onWolAction(this, resIds)
            }

        }
        return super.onOptionsItemSelected(item)
    }

    public override fun unWrap() {
        for (item in 0 until detailViewData.size) {
            // The last item holds the resource id and is not shown
            val currentList: ArrayList<DetailViewListItem> =
                ArrayList(detailViewData[item].detailViewListItems)
            currentList.removeAt(currentList.size - 1)
            listView[item].adapter =
                DetailViewAdapter(this, currentList)
        }
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }
}
