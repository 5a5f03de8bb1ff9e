/*
 * Builds the navigation action from the test and approve screen to its detail screen. The factory
 * wraps the collection id and the optional group name in a private NavDirections, whose arguments
 * bundle holds them under the keys collectionID and groupName.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.uem.patchcore.R

class TestAndApproveFragmentDirections private constructor() {
  private data class ActionTestAndApproveToDetail(
    val collectionID: String,
    val groupName: String? = null) : NavDirections {
    override val actionId: Int = R.id.action_test_and_approve_to_detail

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("collectionID", this.collectionID)
        result.putString("groupName", this.groupName)
        return result
      }
  }

  companion object {
    fun actionTestAndApproveToDetail(collectionID: String, groupName: String? = null):
        NavDirections = ActionTestAndApproveToDetail(collectionID, groupName)
  }
}
