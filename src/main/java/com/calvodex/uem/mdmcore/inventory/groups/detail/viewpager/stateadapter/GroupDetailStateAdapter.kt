/*
 * Supplies one fragment per tab for a group detail pager. The tab list is fixed when the adapter
 * is built, and setData must be called before any page is created, because createFragment copies
 * the lateinit group fields into each fragment's arguments. getTabType and createFragment index
 * the same list, so a position always maps to the same tab.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail.viewpager.stateadapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.inventory.apps.AppsListFragment
import com.calvodex.uem.mdmcore.inventory.groups.detail.GroupsDetailFragment
import com.calvodex.uem.mdmcore.inventory.profiles.list.ProfilesFragment

class GroupDetailStateAdapter(private val parentFragment: Fragment) : FragmentStateAdapter(parentFragment) {
    /**
     * Reading any of these before setData throws UninitializedPropertyAccessException.
     */
    private lateinit var groupId: String
    private lateinit var groupTypeId: String
    private lateinit var groupName: String
    /**
     * Both permissions are read once, at construction, so later permission changes don't alter the
     * tabs.
     */
    private val hasProfilePermission = MDMCoreBuilder.hasMDMProfileReadPermission()
    private val hasAppsPermission = MDMCoreBuilder.hasMDMAppReadPermission()

    // Members tab is always shown; the others depend on read permissions
    private val tabs = buildList {
        add(TabType.MEMBERS)
        if (hasProfilePermission) add(TabType.PROFILES)
        if (hasAppsPermission) add(TabType.APPS)
    }

    fun setData(groupId: String, groupTypeId: String, groupName: String) {
        this.groupId = groupId
        this.groupTypeId = groupTypeId
        this.groupName = groupName
    }

    /**
     * For example, with only the apps permission, position 1 is APPS, not PROFILES.
     */
    fun getTabType(position: Int): TabType = tabs[position]

    override fun createFragment(position: Int): Fragment {
        return when (tabs[position]) {
            TabType.MEMBERS -> {
                val bundle = Bundle().apply {
                    putString("groupId", groupId)
                    putString("groupTypeId", groupTypeId)
                    putString("groupName", groupName)
                }
                GroupsDetailFragment().apply { arguments = bundle }
            }

            TabType.PROFILES -> {
                val bundle = Bundle().apply {
                    putString("groupId", groupId)
                    // This tab gets the group name under "resName" and no groupTypeId.
                    putString("resName", groupName)
                }
                ProfilesFragment().apply { arguments = bundle }
            }

            TabType.APPS -> {
                val bundle = AppsListFragment.createGroupAppsArgs(groupId, groupName)
                AppsListFragment().apply { arguments = bundle }
            }
        }
    }

    /**
     * Always between 1 and 3, since MEMBERS is always present.
     */
    override fun getItemCount(): Int = tabs.size

    enum class TabType {
        MEMBERS,
        PROFILES,
        APPS
    }
}
