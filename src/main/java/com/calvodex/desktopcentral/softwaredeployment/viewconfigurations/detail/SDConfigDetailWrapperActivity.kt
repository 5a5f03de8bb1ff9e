/*
 * SD detail screen that keeps ConfigDetailWrapperActivity's behaviour, fixes its navigation drawer
 * ids, and sets hasActionPermission from the SWDEPLOY write permission once super.onCreate has
 * returned.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.detail

import android.os.Bundle
import com.calvodex.desktopcentral.configurations.viewconfigurations.detail.ConfigDetailWrapperActivity
import com.calvodex.desktopcentral.logIn.UserPermissions

class SDConfigDetailWrapperActivity : ConfigDetailWrapperActivity() {

    override var hasActionPermission: Boolean = false
    override var navDrawerTitleID = 9
    override var navDrawerSubItemID = 901

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userPermissions = UserPermissions(this)
        hasActionPermission = userPermissions.checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.SWDEPLOY)
    }
}
