/*
 * Passes the group id into AddMembersViewModel, which has no no-argument constructor, and throws
 * IllegalArgumentException for any other ViewModel class.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.addmembers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AddMembersViewModelFactory(private val groupId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AddMembersViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AddMembersViewModel(groupId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
