/*
 * Pairs each error or empty state of the app's screens with an image from the UI SDK and a message
 * string resource, exposed through the GenericErrorTemplate interface so shared empty-data views
 * can show them.
 */
package com.calvodex.desktopcentral.helper.ui

import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate

/**
 * errorContent is a var on the shared enum instance, so changing it changes the message for every
 * later user of that constant.
 */
enum class AppErrorTemplates(override val image: Int, override var errorContent: Int) :
    GenericErrorTemplate {
    ERROR_FETCH_DEVICE(
        R.drawable.server_not_reachable,
        com.calvodex.desktopcentral.R.string.dc_error_devices_load_error
    ),
    ERROR_FETCH_DETAILS(
        R.drawable.server_not_reachable,
        com.calvodex.desktopcentral.R.string.dc_error_details_load_error
    ),
    NO_DEVICES(
        R.drawable.empty_devices,
        com.calvodex.desktopcentral.R.string.dc_error_no_devices_found
    ),
    NO_ACTIONS(
        R.drawable.empty_filter,
        com.calvodex.desktopcentral.R.string.dc_error_no_actions_found
    ),
    ERROR_FETCH_SOFTWARE(
        R.drawable.server_not_reachable,
        com.calvodex.desktopcentral.R.string.dc_error_software_load_error
    ),
    NO_SOFTWARE_FOUND(
        R.drawable.server_not_reachable,
        com.calvodex.desktopcentral.R.string.dc_error_no_software_found
    ),
    NO_CONFIG_AVAILABLE(
        R.drawable.server_not_reachable,
        com.calvodex.desktopcentral.R.string.dc_error_no_config_found
    ),
    ERROR_FETCH_CONFIG(
        R.drawable.server_not_reachable,
        com.calvodex.desktopcentral.R.string.dc_error_config_load_error
    ),
    /**
     * Shares the empty-devices image with NO_DEVICES but has its own message.
     */
    NO_CONFIG_EXEC_STATUS_DETAILS_FOUND(
        R.drawable.empty_devices,
        com.calvodex.desktopcentral.R.string.dc_error_no_details_found
    )
}
