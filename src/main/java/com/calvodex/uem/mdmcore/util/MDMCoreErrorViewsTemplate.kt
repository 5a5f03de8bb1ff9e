/*
 * Pairs each empty or failed MDM screen state with an image and a message string resource, exposed
 * through GenericErrorTemplate so one shared error view can render any of them.
 */
package com.calvodex.uem.mdmcore.util

import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.emptydataobserver.GenericErrorTemplate

/**
 * Template enum class that implements [GenericErrorTemplate] interface
 * Additional custom template values can be added in this class as required
 * @property image the error image resource
 * @property errorContent the error content description string resource
 */
enum class MDMCoreErrorViewsTemplate(
    override val image: Int,
    override var errorContent: Int
) : GenericErrorTemplate {
    /**
     * Unqualified R here is the UI SDK's, so this image comes from that module while the text
     * comes from mdmcore's own resources.
     */
    EMPTY_RESPONSE_MOB_DETAILS(
        R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_details
    ),
    EMPTY_RESPONSE_ACTIVITIES(
        R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_activities_available
    ),
    EMPTY_RESPONSE_ACTIONS(
        R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_actions_available
    ),
    LOCATION_HISTORY_FETCH_ERROR(
        R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_empty_location_history
    ),
    /**
     * Uses the empty-search image rather than the server-unreachable one used by every entry
     * listed before it.
     */
    ENROLLMENT_TEMPLATE_FETCH_ERROR(
        R.drawable.empty_search,
        com.calvodex.uem.mdmcore.R.string.mdm_enrollment_no_templates
    ),
    EMPTY_RESPONSE_PROFILES(
        R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_profiles_available
    ),
    PROFILE_FETCH_ERROR(
        R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_unable_to_fetch_profiles
    ),
    NETWORK_ERROR(
        R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.android_mdm_error_no_internet_conn_found
    ),
    /**
     * The image is the UI SDK's empty_devices drawable, while the entries that follow switch to
     * mdmcore's drawables through the fully qualified R.
     */
    EMPTY_RESPONSE_DEVICES(
        R.drawable.empty_devices,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_devices_enrolled
    ),
    /**
     * From here the image is mdmcore's server_not_reachable, a different resource from the UI SDK
     * drawable of the same name used above.
     */
    DEVICE_FETCH_ERROR(
        com.calvodex.uem.mdmcore.R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_unable_to_fetch_devices
    ),
    EMPTY_RESPONSE_GROUPS(
        com.calvodex.uem.mdmcore.R.drawable.empty_groups,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_groups
    ),
    GROUP_FETCH_ERROR(
        com.calvodex.uem.mdmcore.R.drawable.empty_groups,
        com.calvodex.uem.mdmcore.R.string.errorViews_unable_to_fetch_groups
    ),
    EMPTY_RESPONSE_USERS(
        com.calvodex.uem.mdmcore.R.drawable.empty_users,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_users
    ),
    USER_FETCH_ERROR(
        com.calvodex.uem.mdmcore.R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_unable_to_fetch_users
    ),
    /**
     * The apps entries go back to the UI SDK's R and reuse the empty-devices image for both the
     * empty case and the failed case.
     */
    EMPTY_RESPONSE_APPS(
        R.drawable.empty_devices,
        com.calvodex.uem.mdmcore.R.string.apps_empty
    ),
    APPS_FETCH_ERROR(
        R.drawable.empty_devices,
        com.calvodex.uem.mdmcore.R.string.apps_fetch_error
    ),
    /**
     * Member lists that come back empty use the server-unreachable image, not an empty-state
     * image.
     */
    EMPTY_GROUP_MEMBERS(
        com.calvodex.uem.mdmcore.R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_group_members
    ),
    EMPTY_PROFILE_MEMBERS(
        com.calvodex.uem.mdmcore.R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_profile_members
    ),
    /**
     * Group selection reuses the empty-groups image, while profile selection below uses
     * server_not_reachable.
     */
    EMPTY_GROUP_SELECTION(
        com.calvodex.uem.mdmcore.R.drawable.empty_groups,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_groups_selected
    ),
    EMPTY_PROFILE_SELECTION(
        com.calvodex.uem.mdmcore.R.drawable.server_not_reachable,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_profiles_selected
    ),
    /**
     * Search and filter results share the empty_search image and differ only in their message.
     */
    EMPTY_SEARCH_RESULT(
        com.calvodex.uem.mdmcore.R.drawable.empty_search,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_search_result
    ),
    EMPTY_FILTER_RESULT(
        com.calvodex.uem.mdmcore.R.drawable.empty_search,
        com.calvodex.uem.mdmcore.R.string.errorViews_no_filter_result
    )
}
