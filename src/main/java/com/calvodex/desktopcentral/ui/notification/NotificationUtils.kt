/*
 * Helpers for the notification screen: a check of whether the signed-in user lacks the permission
 * a notification's module needs, and the PendingIntent that deep-links into the notification
 * fragment.
 */
package com.calvodex.desktopcentral.ui.notification

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import androidx.navigation.NavDeepLinkBuilder

import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.uem.laaf.core.permission.UserPermission
import com.calvodex.uem.notificationcore.R

object NotificationUtils {

    /**
     * Returns true when access is denied, not granted. Module ids map as follows: 1 to
     * configurations READ, 2 to software deployment READ, 3 to inventory READ, 4 through 10 and
     * also 13 to patch management READ, and 11 to common WRITE. Any other id, such as 0 or 12,
     * returns false. For example, id 7 for a user without patch READ returns true.
     */
    fun checkPermissionsForModuleId(moduleId: Int): Boolean {
        return (moduleId == 1 && !UserPermission.checkUserPermission(
            UserPermission.Permission.READ,
            UserPermission.Module.CONFIGURATIONS
        ))
                || (moduleId == 2 && !UserPermission.checkUserPermission(
            UserPermission.Permission.READ,
            UserPermission.Module.SW_DEPLOY
        ))
                || (moduleId == 3 && !UserPermission.checkUserPermission(
            UserPermission.Permission.READ,
            UserPermission.Module.INVENTORY
        ))
                || (moduleId in 4..10 && !UserPermission.checkUserPermission(
            UserPermission.Permission.READ,
            UserPermission.Module.PATCH_MGMT
        ))
                || (moduleId == 11 && !UserPermission.checkUserPermission(
            UserPermission.Permission.WRITE,
            UserPermission.Module.COMMON
        ))
                || (moduleId == 13 && !UserPermission.checkUserPermission(
            UserPermission.Permission.READ,
            UserPermission.Module.PATCH_MGMT
        ))
    }

    /**
     * The caller's bundle becomes the destination's arguments, with the destination id taken from
     * the notification-core R while the graph comes from the app's R. The intent launches
     * ECRootActivity.
     */
    fun getNotificationPendingIntent(context: Context, bundle: Bundle): PendingIntent {
        // The caller's bundle is changed in place, so the flag is still set after this returns.
        bundle.putBoolean("toShowInSplitViewForTablet", false)
        // Create our Own PendingIntent based on NavDeepLinkBuilder with Destination and Destination's arguments
        return NavDeepLinkBuilder(context)
            .setGraph(com.calvodex.desktopcentral.R.navigation.post_login_navigation)
            .setDestination(
                R.id.notificationFragment,
                bundle
            )
            .setComponentName(ECRootActivity::class.java)
            .createPendingIntent()
    }

}
