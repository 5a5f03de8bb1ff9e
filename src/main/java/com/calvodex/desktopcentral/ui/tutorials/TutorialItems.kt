/*
 * Builds the quick-tour pages, one list per section, each gated by a read-permission check on a
 * module, and joins them in a fixed order into pagerList. Because these lists are properties of an
 * object, each check runs once, when the object is first accessed. Permission changes after that
 * do not alter the pages.
 */
package com.calvodex.desktopcentral.ui.tutorials

import com.calvodex.desktopcentral.R
import com.calvodex.uem.laaf.core.permission.UserPermission.Module
import com.calvodex.uem.laaf.core.permission.UserPermission.Permission
import com.calvodex.uem.laaf.core.permission.UserPermission.checkUserPermission

object TutorialItems {

    /**
     * Holds one page when the user can read the SOM module and stays empty otherwise; the next two
     * lists apply the same check.
     */
    val dashboardPager = buildList {
        if (checkUserPermission(Permission.READ, Module.SOM))
            add(
                ViewPagerModel(
                    lottieId = R.raw.dashboard_tutorial,
                    title = R.string.quick_tour_dashboard_title,
                    description = R.string.quick_tour_dashboard_content
                )
            )
    }

    val devicesOverviewPager = buildList {
        if (checkUserPermission(Permission.READ, Module.SOM))
            add(
                ViewPagerModel(
                    lottieId = R.raw.device_overview_tutorial,
                    title = R.string.quick_tour_view_switcher_title,
                    description = R.string.quick_tour_view_switcher_content
                )
            )
    }

    val computersPager = buildList {
        if (checkUserPermission(Permission.READ, Module.SOM))
            add(
                ViewPagerModel(
                    lottieId = R.raw.devices_tutorial,
                    title = R.string.quick_tour_devices_title,
                    description = R.string.quick_tour_devices_content
                )
            )

    }


    val patchesPager = buildList {
        if (checkUserPermission(Permission.READ, Module.PATCH_MGMT))
            add(
                ViewPagerModel(
                    lottieId = R.raw.patches_tutorial,
                    title = R.string.quick_tour_actions_title,
                    description = R.string.quick_tour_actions_content
                )
            )
    }

    // The permission is queried, but no configurations tour page is added.
    val configurationsPager = buildList<ViewPagerModel> {
        checkUserPermission(Permission.READ, Module.CONFIGURATIONS)
    }

    /**
     * This list is added without any check, so pagerList always holds at least this page.
     */
    val morePager = buildList {
        add(
            ViewPagerModel(
                lottieId = R.raw.more_tutorial,
                title = R.string.quick_tour_more_title,
                description = R.string.quick_tour_more_content
            )
        )
    }
    /**
     * This list is declared last so the section lists are already initialized when it reads them.
     * Their order here is the order of the pages and dots: for example, with SOM read but no patch
     * read it yields dashboard, devices overview, computers and more, which is four pages.
     */
    val pagerList = buildList {
        addAll(dashboardPager)
        addAll(devicesOverviewPager)
        addAll(computersPager)
        addAll(patchesPager)
        addAll(configurationsPager)
        addAll(morePager)
    }
}
