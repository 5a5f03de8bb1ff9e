/*
 * Supplies the groups list app bar menu. onCreateMenu inflates the menu, shows or hides each group
 * action from the constructor flags, permissions and the fragment's deviceId, and connects the
 * search box to the fragment's view model. onMenuItemSelected maps a tapped item to navigation or
 * to a fragment operation. The flags are immutable constructor values, so showing different
 * actions needs a new provider. The class reads and writes fragment state directly, including
 * searchView, isSearchTriggered, groupsSet and listAdapter.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.navigation.fragment.findNavController
import com.calvodex.uem.framework.debounce.DebouncingQueryTextListener
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import com.calvodex.uem.mdmcore.inventory.filter.FilterType
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.uisdk.commonutils.UiUtils

class GroupsFragmentShowActions4(private val toShowAllActions: Boolean, private val groupsFragment: GroupsFragment, private val toShowDeleteAction: Boolean, private val hasSelection: Boolean, private val isSingleSelection: Boolean, private val canShowRemoteRestart: Boolean, private val canShowClearAppData: Boolean) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Inflating appends to the existing menu, so clearing it first keeps repeated calls from
        // duplicating items.
        menu.clear()
        menuInflater.inflate(R.menu.group_list_appbar_menu, menu)
        // The six action items are handled as nullable below, so a menu without one of them still
        // works. The search and filter items are dereferenced directly, so the menu must contain
        // both.
        val deviceCreateGrpAction = menu.findItem(R.id.create_group)
        val deviceDeleteGrpAction = menu.findItem(R.id.delete_group)
        val deviceDissociateGrpAction = menu.findItem(R.id.disassociate_group)
        val remoteRestartAction = menu.findItem(R.id.remote_restart)
        val clearAppDataAction = menu.findItem(R.id.clear_app_data)
        val distributeAppsAction = menu.findItem(R.id.distribute_apps)
        val searchActionItem = menu.findItem(R.id.search_btn)
        searchActionItem.isVisible = true
        menu.findItem(R.id.filter_btn).isVisible = true

        // Distribute Apps action is always enabled.
        distributeAppsAction?.isEnabled = true

        // Branches are checked in order: missing write permission outside demo mode wins over a
        // device ID, which wins over the delete flag. For example, such a user sees no actions
        // even when deviceId is set.
        if (toShowAllActions) {
            if (!MDMCoreBuilder.hasMDMGrpMgmtWritePermission() && !MDMCoreBuilder.isDemo) {
                deviceCreateGrpAction?.isVisible = false
                deviceDeleteGrpAction?.isVisible = false
                deviceDissociateGrpAction?.isVisible = false
                distributeAppsAction?.isVisible = false
                remoteRestartAction?.isVisible = false
                clearAppDataAction?.isVisible = false
            } else if (groupsFragment.deviceId.isNotEmpty()) {
                // A non-empty deviceId leaves disassociate as the only visible action.
                deviceCreateGrpAction?.isVisible = false
                deviceDeleteGrpAction?.isVisible = false
                deviceDissociateGrpAction?.isVisible = true
                remoteRestartAction?.isVisible = false
                clearAppDataAction?.isVisible = false
                distributeAppsAction?.isVisible = false
            } else if (toShowDeleteAction) {
                // Each shown item gets its title rebuilt through getSpannableTitle. The delete
                // title comes from a string resource, while the other items reuse their inflated
                // titles.
                deviceDeleteGrpAction?.run {
                    isVisible = true
                    title = UiUtils.getSpannableTitle(
                        groupsFragment.getString(R.string.group_delete_group),
                        groupsFragment.requireActivity()
                    )
                }
                deviceDissociateGrpAction?.isVisible = false
                deviceCreateGrpAction?.isVisible = false
                distributeAppsAction?.run {
                    // Example: with a selection and app write permission, Distribute Apps is
                    // shown. With no selection it stays hidden, even though it was enabled above.
                    isVisible = hasSelection && MDMCoreBuilder.hasMDMAppWritePermission()
                    title = UiUtils.getSpannableTitle(
                        title.toString(),
                        groupsFragment.requireActivity()
                    )
                }
                remoteRestartAction?.run {
                    // Both isSingleSelection and canShowRemoteRestart must be true; if either is
                    // false, the item is hidden.
                    isVisible = isSingleSelection && canShowRemoteRestart
                    title = UiUtils.getSpannableTitle(
                        title.toString(),
                        groupsFragment.requireActivity()
                    )
                }
                clearAppDataAction?.run {
                    // Clear app data depends only on canShowClearAppData, not on any selection or
                    // permission check made here.
                    isVisible = canShowClearAppData
                    title = UiUtils.getSpannableTitle(
                        title.toString(),
                        groupsFragment.requireActivity()
                    )
                }
            } else {
                // Outside the delete case, create is the only action shown.
                deviceCreateGrpAction?.run {
                    isVisible = true
                    title = UiUtils.getSpannableTitle(
                        groupsFragment.getString(R.string.group_create_group),
                        groupsFragment.requireActivity()
                    )
                }
                deviceDissociateGrpAction?.isVisible = false
                deviceDeleteGrpAction?.isVisible = false
                distributeAppsAction?.isVisible = false
                remoteRestartAction?.isVisible = false
                clearAppDataAction?.isVisible = false
            }
        } else {
            // When toShowAllActions is false, every action is hidden and only search and filter
            // stay visible.
            deviceCreateGrpAction?.isVisible = false
            deviceDeleteGrpAction?.isVisible = false
            deviceDissociateGrpAction?.isVisible = false
            distributeAppsAction?.isVisible = false
            remoteRestartAction?.isVisible = false
            clearAppDataAction?.isVisible = false
        }
        // Without a SearchView action view, the search wiring is skipped, but the visibility set
        // above still applies.
        val searchView = searchActionItem.actionView as? SearchView
                ?: return

        // The fragment keeps this reference, so each menu rebuild replaces it with the new view.
        groupsFragment.searchView = searchView
        searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).hint = SharedRes.getLocalString(MDMFWResHub.strings.mdmfw_group_search_groups).toString(groupsFragment.requireContext())

        searchActionItem.setOnActionExpandListener(GroupsFragmentShowActions4OnCreateMenu3(groupsFragment))

        // Null queries are ignored. An empty string resets isSearchTriggered and clears the view
        // model query, and any other text sets both. Example: typing "ab" and then deleting it
        // ends with clearSearchQuery and isSearchTriggered false.
        searchView.setOnQueryTextListener(
            DebouncingQueryTextListener(
                lifecycle = groupsFragment.lifecycle,
                onQueryTextChangeDebounced = { query ->
                    if (query != null) {
                        if (query.isNotEmpty()) {
                            groupsFragment.isSearchTriggered = true
                            groupsFragment.viewModel.setSearchQuery(query)
                        } else {
                            groupsFragment.isSearchTriggered = false
                            groupsFragment.viewModel.clearSearchQuery()
                        }
                    }
                }
            )
        )
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Both filter paths return true. With a device ID, the associated-group filter opens;
        // otherwise the group filter opens. Each is seeded with the current groupFilter or an
        // empty MDMFilters.
        if (menuItem.itemId == R.id.filter_btn) {
            if (groupsFragment.deviceId.isNotEmpty()) {
                with(UiUtils) {
                    groupsFragment.findNavController().navigateSafely(
                        MdmNavigationDirections.openMdmFilterFragment(-1, FilterType.ASSOCIATED_GROUP.id, groupsFragment.viewModel.groupFilter ?: MDMFilters())
                    )
                }

                return true
            }

            with(UiUtils) {
                groupsFragment.findNavController().navigateSafely(
                    MdmNavigationDirections.openMdmGroupFilter(mdmFilters = groupsFragment.viewModel.groupFilter ?: MDMFilters())
                )
            }

            return true
        }

        if (menuItem.itemId == R.id.create_group) {
            // In demo mode the editor is not opened. The optional demo handler runs instead, and
            // nothing happens if that handler is null.
            if (!MDMCoreBuilder.isDemo) {
                with(UiUtils) {
                    groupsFragment.findNavController().navigateSafely(
                        MdmNavigationDirections.openMdmGroupEditor()
                    )
                }
            } else {
                MDMCoreBuilder.handleActionsInDemoMode?.invoke()
            }
        } else if (menuItem.itemId == R.id.disassociate_group) {
            val groupList = groupsFragment.groupsSet.toList()
            // When initDisassociateGroup returns false, the list adapter is refreshed.
            if (!groupsFragment.initDisassociateGroup(groupList)) {
                groupsFragment.listAdapter.refresh()
            }
        } else if (menuItem.itemId == R.id.distribute_apps) {
            // The guard checks groupsSet and app write permission at tap time, but the groups
            // passed on come from listAdapter.selectedGroups.
            if (!groupsFragment.groupsSet.isEmpty() && MDMCoreBuilder.hasMDMAppWritePermission()) {
                groupsFragment.launchAppDistribution(groupsFragment.listAdapter.selectedGroups)
            }
        } else if (menuItem.itemId == R.id.remote_restart) {
            // Remote restart re-checks shouldShowRemoteRestartForSelection on tap instead of
            // relying on the visibility computed when the menu was built.
            if (groupsFragment.shouldShowRemoteRestartForSelection()) {
                groupsFragment.handleGroupRemoteRestart(groupsFragment.groupsSet.toList())
            }
        } else if (menuItem.itemId == R.id.clear_app_data) {
            // An empty groupsSet makes this a no-op, though the item is still reported as handled
            // below.
            if (groupsFragment.groupsSet.isNotEmpty()) {
                groupsFragment.handleGroupClearAppData(groupsFragment.groupsSet.toList())
            }
        } else if (menuItem.itemId == R.id.delete_group) {
            groupsFragment.confirmDeleteSelectedGroups()

            return true
        } else if (menuItem.itemId == R.id.search_btn) {
            // Returning false leaves the search item unconsumed, so other handlers or default
            // handling can act on it.
            return false
        }

        // Create, disassociate, distribute, restart and clear report true even when their guards
        // skipped the action. Filter and delete returned earlier, and any other item returns
        // false.
        return menuItem.itemId == R.id.create_group || menuItem.itemId == R.id.disassociate_group || menuItem.itemId == R.id.distribute_apps || menuItem.itemId == R.id.remote_restart || menuItem.itemId == R.id.clear_app_data || menuItem.itemId == R.id.delete_group
    }
}
