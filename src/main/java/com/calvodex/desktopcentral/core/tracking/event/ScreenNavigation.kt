/*
 * Screen name constants for navigation tracking, one per screen. Nested screens are named by the
 * path taken to reach them. A patch detail opened from the patches list is PATCH_DETAIL_SCREEN,
 * but the same detail opened from a device's patch list is DEVICE_DETAIL_PATCH_DETAIL_SCREEN, so
 * reports can tell the two routes apart.
 */
package com.calvodex.desktopcentral.core.tracking.event

object ScreenNavigation {
    const val DASHBOARD_SCREEN = "Dashboard_Screen"

    const val SETTINGS_SCREEN = "Settings_Screen"

    const val CONFIG_SCREEN = "Config_Screen"
    const val CONFIG_DETAIL_SCREEN = "Config_Detail_Screen"

    const val PATCHES_SCREEN = "Patches_Screen"
    const val PATCH_DETAIL_SCREEN = "Patch_Detail_Screen"
    const val PATCH_DETAIL_DEVICES_SCREEN = "Patch_Detail_Devices_Screen"
    const val PATCH_DETAIL_DEVICE_DETAIL_SCREEN = "Patch_Detail_Device_Detail_Screen"

    /**
     * The deploy flow has its own screen names, apart from the patch browsing chain above.
     */
    const val DEPLOY_PATCHES_SCREEN = "Deploy_Patches_Screen"
    const val DEPLOY_PATCHES_ITEM_CHOOSER_SCREEN = "Deploy_Patches_Item_Chooser_Screen"

    const val DEVICES_SCREEN = "Devices_Screen"
    const val DEVICE_DETAIL_SCREEN = "Device_Detail_Screen"

    const val DEVICE_DETAIL_PATCHES_SCREEN = "Device_Detail_Patches_Screen"
    const val DEVICE_DETAIL_PATCH_DETAIL_SCREEN = "Device_Detail_Patch_Detail_Screen"

    /**
     * These are the screens opened from the settings entries.
     */
    const val CONTACT_SUPPORT_SCREEN = "Contact_Support_Screen"
    const val PRIVACY_SETTINGS_SCREEN = "Privacy_Settings_Screen"
    const val ABOUT_US_SCREEN = "About_Us_Screen"
    const val SERVER_SETTINGS_SCREEN = "Server_Settings_Screen"
}
