/*
 * Builds MemberChooserViewModel with the given group type, a constructor argument the default
 * factory cannot supply. Any other requested class throws IllegalArgumentException.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes

@Suppress("UNCHECKED_CAST")
internal class MemberChooserViewModelFactory(private val groupType: MDMEnumTypes.GroupType) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MemberChooserViewModel::class.java)) {
            return MemberChooserViewModel(groupType) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
