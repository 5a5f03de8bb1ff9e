/*
 * Gives this screen a shortcut to open another test group detail screen by passing both arguments
 * to the nav graph's shared action.
 */
package com.calvodex.uem.patchcore.testandapprove

import androidx.navigation.NavDirections
import com.calvodex.uem.patchcore.TestAndApproveDetailNavGraphDirections

class TestGroupDetailFragmentDirections private constructor() {
  companion object {
    fun openTestGroupDetailFragment(collectionID: String, groupName: String? = null):
        NavDirections = TestAndApproveDetailNavGraphDirections.openTestGroupDetailFragment(collectionID,
      groupName)
  }
}
