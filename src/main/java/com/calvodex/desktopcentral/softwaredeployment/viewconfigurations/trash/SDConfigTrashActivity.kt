/*
 * Adapts the shared config trash screen to the software deployment tab. It fixes the filter and
 * navigation values, reads write permission for the SWDEPLOY module on create, and opens the
 * detail screen for a tapped deleted config, adding an action layout only when that permission is
 * present.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.trash

import android.content.Intent
import android.os.Bundle
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.ConfigListModel
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.configurations.viewconfigurations.trash.ConfigTrashActivity
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.detail.SDConfigDetailWrapperActivity

class SDConfigTrashActivity : ConfigTrashActivity() {

    override var filterParams: HashMap<String, String> = hashMapOf("SW_TAB" to "true")
    override var navDrawerSubItemID: Int = 901
    override var navDrawerTitleID: Int = 9

    override var hasActionPermission = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasActionPermission = UserPermissions(this).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.SWDEPLOY)
        listView?.setOnItemClickListener { _, _, position, _ ->
            if ((configList?.size ?: 0) > 0) {
                val intent = Intent(this, SDConfigDetailWrapperActivity::class.java)
                // The tapped position is shifted by the header count to index into configList;
                // with one header, tapping position 3 gives index 2.
                intent.putExtra("CONFIG_POSITION", (position - (listView?.headerViewsCount ?: 0)))
                // Without write permission the user can only view the deleted config detail.
                if (hasActionPermission) {
                    intent.putExtra("CONFIG_ACTION_LAYOUT_ID", R.layout.config_trash_action_button_container)
                }
                (applicationContext as DCApplication<ConfigListModel>).dataHolder = configList
                startActivity(intent)
            }
        }
    }
}
