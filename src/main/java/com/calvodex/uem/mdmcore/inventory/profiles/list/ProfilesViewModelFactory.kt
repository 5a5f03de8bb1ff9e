package com.calvodex.uem.mdmcore.inventory.profiles.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * View model factory for [ProfilesViewModel]
 *
 * @property groupID The ID of the group of which the profiles need to be viewed
 * @property sourceId ID of the source point
 */
class ProfilesViewModelFactory(
	private val groupID: String,
	private val sourceId: Int
) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// Any class that ProfilesViewModel cannot be assigned to is rejected here.
		if (!modelClass.isAssignableFrom(ProfilesViewModel::class.java)) {
			throw IllegalArgumentException("Unknown ViewModel class")
		}

		// The check above guarantees that T is a supertype of ProfilesViewModel.
		@Suppress("UNCHECKED_CAST")
		return ProfilesViewModel(groupID, sourceId) as T
	}
}
