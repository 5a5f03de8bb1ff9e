/*
 * Supplies the three pages of a ViewPager2. Two are AppsListFragment instances over the same
 * target with different fetch types, and the third is a SelectedAppsFragment. setData stores the
 * target in fields that are read only when createFragment builds an apps page. setData must
 * therefore run before the pager first requests position 0 or 1. Arguments are built at creation,
 * so a later setData call affects only pages created afterwards.
 */
package com.calvodex.uem.mdmcore.inventory.apps.distribution.stateadapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.apps.AppsListFragment
import com.calvodex.uem.mdmcore.inventory.apps.distribution.views.SelectedAppsFragment
import com.calvodex.uem.mdmcore.inventory.apps.paging.AppsFetchType

/**
 * Adapter for the app distribution ViewPager2.
 *
 * Tabs:
 * - **Yet to distribute** : [AppsListFragment] in [AppsFetchType.ALL] mode
 * - **Distributed apps**  : [AppsListFragment] in [AppsFetchType.ASSOCIATED] mode
 * - **Selected apps**     : [SelectedAppsFragment]
 *
 * Data must be supplied after construction via [setData] before fragments are created.
 */
class AppDistributionStateAdapter(
    private val parentFragment: Fragment
) : FragmentStateAdapter(parentFragment) {

    // ── Tab definitions ────────────────────────────────────────
    enum class TabType {
        YET_TO_DISTRIBUTE,
        DISTRIBUTED_APPS,
        SELECTED_APPS
    }

    /**
     * Position maps to tab through this list: getTabType, createFragment and getItemCount all read
     * it, so reordering it moves pages and the count follows its size.
     */
    private val tabs = listOf(
        TabType.YET_TO_DISTRIBUTE,
        TabType.DISTRIBUTED_APPS,
        TabType.SELECTED_APPS
    )

    // ── Runtime data ─────────────────────────────────────────
    private var isDeviceTarget: Boolean = true
    /**
     * Reading this or targetIds before setData throws UninitializedPropertyAccessException; only
     * the two apps tabs read them.
     */
    private lateinit var targetName: String
    private lateinit var targetIds: List<String>
    /**
     * Stays null unless setData supplies a value, and is forwarded unchanged to both apps pages.
     */
    private var businessStoreId: String? = null

    /**
     * Provide target ids + target info before fragments are created.
     */
    fun setData(
        targetIds: List<String>,
        targetName: String,
        isDeviceTarget: Boolean,
        businessStoreId: String?,
    ) {
        this.targetIds = targetIds
        this.targetName = targetName
        this.isDeviceTarget = isDeviceTarget
        this.businessStoreId = businessStoreId
    }

    /**
     * A position outside 0..2 throws IndexOutOfBoundsException from the list.
     */
    fun getTabType(position: Int): TabType = tabs[position]
    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        return when (tabs[position]) {
            // No icon is given, so emptyIconRes reaches the fragment's arguments as null; only the
            // distributed tab supplies one.
            TabType.YET_TO_DISTRIBUTE -> createAppsFragment(
                fetchType = AppsFetchType.ALL,
                selectionOnClick = true,
                emptyText = "No Apps Available",
            )

            TabType.DISTRIBUTED_APPS -> createAppsFragment(
                fetchType = AppsFetchType.ASSOCIATED,
                selectionOnClick = true,
                emptyText = "No Apps Distributed",
                emptyIconRes = R.drawable.ic_app_distribution,
            )

            // Built without arguments, so this page does not depend on setData.
            TabType.SELECTED_APPS -> SelectedAppsFragment()
        }
    }

    // ── Helpers ──────────────────────────────────────────────

    /**
     * Creates an [AppsListFragment] configured for group or device target
     * based on [isDeviceTarget].
     */
    private fun createAppsFragment(
        fetchType: AppsFetchType,
        selectionOnClick: Boolean = false,
        emptyText: String? = null,
        emptyIconRes: Int? = null,
    ): Fragment {
        return AppsListFragment().apply {
            // Only the first target id is used: for targetIds ["a","b"] the page gets "a", and an
            // empty list yields "" through orEmpty.
            arguments = if (isDeviceTarget) {
                AppsListFragment.createDeviceAppsArgs(
                    deviceId = targetIds.firstOrNull().orEmpty(),
                    deviceName = targetName,
                    fetchType = fetchType,
                    businessStoreId = businessStoreId,
                    selectionOnClick = selectionOnClick,
                    emptyText = emptyText,
                    emptyIconRes = emptyIconRes,
                )
            } else {
                AppsListFragment.createGroupAppsArgs(
                    groupId = targetIds.firstOrNull().orEmpty(),
                    groupName = targetName,
                    fetchType = fetchType,
                    businessStoreId = businessStoreId,
                    selectionOnClick = selectionOnClick,
                    emptyText = emptyText,
                    emptyIconRes = emptyIconRes,
                )
            }
        }
    }

}
