/*
 * Software-deployment version of the configuration list, built on ConfigActivity. It asks for the
 * list with the SW_TAB filter parameter and removes the config-category filter. Taps on the list
 * open the SD detail screen, and the trash action opens the SD trash screen. Read and write
 * permissions for the SWDEPLOY module are set after super.onCreate returns, so during the parent's
 * onCreate they still hold their false defaults.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.activity

import android.content.Intent
import android.os.Bundle
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.detail.SDConfigDetailWrapperActivity
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.trash.SDConfigTrashActivity

class SDConfigActivity : ConfigActivity() {

    override var hasActionPermission: Boolean = false
    override var hasReadPermission: Boolean = false
    override var filterParams: HashMap<String, String> = hashMapOf("SW_TAB" to "true")
    override var navDrawerTitleID = 9
    override var navDrawerSubItemID = 901

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userPermissions = UserPermissions(this)
        hasActionPermission = userPermissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.SWDEPLOY)
        hasReadPermission = userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.SWDEPLOY)
        /**
         * Remove the FilterView for the config category filter
         */
        val itr = filters.iterator()
        // An explicit iterator is used so entries can be removed while walking the list; removing
        // through the list inside a for-each loop would throw ConcurrentModificationException.
        while (itr.hasNext()) {
            val filter = itr.next()
            if (filter.filter == Enums.Filters.CONFIG_CATEGORY) {
                itr.remove()
            }
        }

        // The pruned list is handed back so the search layout shows every filter except the config
        // category.
        searchLayout.filterViews = filters

        // Taps are ignored while configList is null or empty.
        listView?.setOnItemClickListener { _, _, position, _ ->

            if ((configList?.size ?: 0) > 0) {
                val intent = Intent(this, SDConfigDetailWrapperActivity::class.java)

                // The position includes list header views, so they are subtracted to index
                // configList; with one header, a tap at position 3 gives index 2.
                intent.putExtra("CONFIG_POSITION", position - (listView?.headerViewsCount ?: 0))
                // The action button layout is passed only with SWDEPLOY write permission, so
                // read-only users get a detail screen without it.
                if (hasActionPermission) intent.putExtra("CONFIG_ACTION_LAYOUT_ID", R.layout.config_detail_action_button_container)
                (applicationContext as DCApplication<ConfigListModel>).dataHolder = configList
                // The list was placed in the application's dataHolder just above, so the detail
                // screen receives the list through shared application state and only the index
                // through the intent.
                startActivity(intent)
            }
        }
    }

    override fun openViewTrashActivity() {
        val intent = Intent(this, SDConfigTrashActivity::class.java)
        startActivity(intent)
    }
}
