/*
 * Builds the navigation action that opens the test group detail screen and packs its arguments
 * into a Bundle.
 */
package com.calvodex.uem.patchcore

import android.os.Bundle

import androidx.navigation.NavDirections

class TestAndApproveDetailNavGraphDirections private constructor() {
  private data class OpenTestGroupDetailFragment(
    val collectionID: String,
    val groupName: String?
  ) : NavDirections {
    override val actionId: Int = R.id.openTestGroupDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("collectionID", this.collectionID)
        // groupName is put even when it is null, so the destination still receives the key.
        result.putString("groupName", this.groupName)
        return result
      }
  }

  companion object {
    public fun openTestGroupDetailFragment(collectionID: String, groupName: String? = null):
        NavDirections = OpenTestGroupDetailFragment(collectionID, groupName)
  }
}
