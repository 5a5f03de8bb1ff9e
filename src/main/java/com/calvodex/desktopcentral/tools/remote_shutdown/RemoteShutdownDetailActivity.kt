/*
 * Shows remote-shutdown computer details, where the final item of each computer's list holds its
 * resource id rather than display data. unWrap hides that item from the screen, and option
 * selections read it to run the chosen action.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown

import android.view.MenuItem
import android.widget.ListView

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Tools.ToolsActionClass

import java.util.ArrayList
import java.util.HashSet

class RemoteShutdownDetailActivity : DetailActivity() {

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        val action = item?.title.toString()
        val resId = HashSet<String>()
        val list =
                detailViewData[this.currentPosition].detailViewListItems

        // The last item is the resource id added by RemoteShutdownDetailWrapper. It becomes the
        // single target of the tool action named by the menu title.
        resId.add(list[list.size-1].value)
        ToolsActionClass.onToolsAction(this, action, resId)
        return super.onOptionsItemSelected(item)
    }

    override fun unWrap() {
        val size = detailViewData.size
        for (i in 0 until size) {
            val listItems = ArrayList(detailViewData[i].detailViewListItems)
            listItems.removeAt(listItems.size-1)
            (listView[i] as ListView).adapter =
                    DetailViewAdapter(this, listItems)
        }
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }
}
