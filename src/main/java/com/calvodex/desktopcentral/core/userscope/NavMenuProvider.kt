package com.calvodex.desktopcentral.core.userscope

import com.calvodex.desktopcentral.R
import com.calvodex.uem.laaf.core.permission.AvailableRoles
import com.calvodex.uem.laaf.core.permission.UserPermission

/**
 * Centralized registry for navigation menu items.
 *
 * Holds the full list of [NavMenu] items and derives the lists shown
 * to the current user based on their permissions.
 */
object NavMenuProvider {

    /**
     * The first two permitted items go to the bottom bar and the rest to More. With only
     * CONFIG_READ and INV_READ, the bottom bar holds config and software and More is empty.
     */
    private const val BOTTOM_NAV_ITEMS_COUNT = 2

    /**
     * null means the list is not built yet. An empty list, for a user with no matching role, is
     * cached and not recomputed.
     */
    private var _userBasedNavListCache: List<NavMenu>? = null

    /**
     * The source of truth for all navigation items in the dashboard.
     */
    val sourceNavigationList = listOf(
        // --- Core / Primary Items ---
        NavMenu(
            id = R.id.navigation_patches,
            title = R.string.title_patches,
            icon = com.calvodex.uem.patchcore.R.drawable.ic_patches,
            displayOrder = 3,
            permissions = listOf(AvailableRoles.PATCH_MGMT_READ)
        ),
        NavMenu(
            id = R.id.navigation_config,
            title = R.string.title_config,
            icon = R.drawable.ic_config,
            displayOrder = 4,
            permissions = listOf(AvailableRoles.CONFIG_READ)
        ),

        // --- Secondary Items (In the "More" menu) ---
        NavMenu(
            id = com.calvodex.uem.mdmcore.R.id.mdmEnrollmentFragment,
            title = R.string.title_mdm_onboarding,
            icon = com.calvodex.uem.mdmcore.R.drawable.ic_mobile,
            displayOrder = 5,
            permissions = listOf(AvailableRoles.MDM_ENROLLMENT_WRITE)
        ),
        NavMenu(
            id = com.calvodex.uem.patchcore.R.id.patchDeploymentsFragment,
            title = R.string.title_deployments,
            icon = com.calvodex.uem.patchcore.R.drawable.ic_patch_deployment,
            displayOrder = 6,
            permissions = listOf(AvailableRoles.PATCH_MGMT_READ)
        ),
        NavMenu(
            id = R.id.navigation_software,
            title = R.string.title_software,
            icon = R.drawable.ic_more_software,
            displayOrder = 7,
            permissions = listOf(AvailableRoles.INV_READ)
        ),
        NavMenu(
            id = R.id.remoteControlHistory,
            title = R.string.title_remote_history,
            icon = com.calvodex.uem.toolscore.R.drawable.nav_history_unselected,
            displayOrder = 8,
            permissions = listOf(AvailableRoles.RDS_READ)

        ),
        NavMenu(
            id = R.id.remoteControlSettings,
            title = R.string.title_remote_settings,
            icon = com.calvodex.uem.toolscore.R.drawable.ic_nav_rc_settings,
            displayOrder = 9,
            permissions = listOf(AvailableRoles.RDS_ADMIN)
        )
    )

    /** Returns the list of navigation items based on user role */
    var userBasedNavList: List<NavMenu>
        get() {
            if (_userBasedNavListCache == null) {
                // filter keeps the order of sourceNavigationList and never reads displayOrder, so
                // list order alone decides which items reach the bottom bar.
                _userBasedNavListCache = sourceNavigationList.filter {
                    UserPermission.hasAnyPermission(it.permissions)
                }
            }
            return _userBasedNavListCache!!
        }
        set(value) {
            // Replaces the cached list
            _userBasedNavListCache = value
        }

    /**
     * The list of navigation items to be displayed in the Bottom Navigation Bar.
     * Currently, the first [BOTTOM_NAV_ITEMS_COUNT] items from [userBasedNavList].
     */
    val bottomNavList: List<NavMenu> get() = userBasedNavList.take(BOTTOM_NAV_ITEMS_COUNT)

    /**
     * The list of secondary navigation items remaining after [bottomNavList].
     */
    val moreNavList: List<NavMenu> get() = userBasedNavList.drop(BOTTOM_NAV_ITEMS_COUNT)

    /**
     * Clears the cached navigation list so that it is rebuilt on next access.
     */
    fun clearNavList() {
        // bottomNavList and moreNavList are read from this cache, so they follow it.
        _userBasedNavListCache = null
    }
}
