/*
 * Supplies the three pages of a ViewPager2. Positions 0 and 1 both show GroupSelection, told apart
 * only by the IS_AVAILABLE_GROUP argument, which is true for 0 and false for 1. Any other position
 * shows SelectedGroup.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.association.stateadapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calvodex.uem.mdmcore.inventory.groups.actions.association.views.GroupSelection
import com.calvodex.uem.mdmcore.inventory.groups.actions.association.views.SelectedGroup

class GroupAssociationStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        // The count must agree with the branches in createFragment, where 0, 1 and the else branch
        // cover positions 0 to 2.
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                GroupSelection().apply {
                    arguments= Bundle().apply {
                        // The flag is passed through arguments so it is restored if the system
                        // recreates the fragment.
                        putBoolean("IS_AVAILABLE_GROUP", true)
                    }
                }
            }

            1 -> {
                GroupSelection().apply {
                    arguments= Bundle().apply {
                        putBoolean("IS_AVAILABLE_GROUP", false)
                    }
                }
            }

            else -> {
                SelectedGroup()
            }
        }
    }
}
