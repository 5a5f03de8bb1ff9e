/*
 * Supplies three ViewPager2 pages: a ProfileSelection fragment whose "IS_AVAILABLE_PROFILE"
 * argument is true at position 0 and false at position 1, and a SelectedProfile fragment at
 * position 2.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association.stateadapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvodex.uem.mdmcore.inventory.profiles.association.views.ProfileSelection
import com.calvodex.uem.mdmcore.inventory.profiles.association.views.SelectedProfile

class ProfileAssociationStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * The count must match createFragment, because every position above 1 falls to the else branch
     * and gets a SelectedProfile page.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                ProfileSelection().apply {
                    arguments = Bundle().apply {
                        putBoolean("IS_AVAILABLE_PROFILE", true)
                    }
                }
            }
            1 -> {
                ProfileSelection().apply {
                    arguments = Bundle().apply {
                        putBoolean("IS_AVAILABLE_PROFILE", false)
                    }
                }
            }
            else -> {
                SelectedProfile()
            }
        }
    }
}
