/*
 * Carries the two arguments of the add-members screen and converts them to and from a Bundle or a
 * SavedStateHandle. Both directions use the keys "groupTypeId" and "groupId", so writing args out
 * and reading them back gives equal args. groupTypeId is required and groupId falls back to "".
 * Both readers reject a key that is present but holds null.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions.addmembers

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The "" default for groupId is the same value both readers use when the key is missing, so
 * constructed args and parsed args agree.
 */
data class AddMembersFragmentArgs(
  val groupTypeId: String,
  val groupId: String = ""
) : NavArgs {
  fun toBundle(): Bundle {
    // Both keys are always written, even when groupId is "", so fromBundle reads the stored value
    // instead of falling back to the default.
    val result = Bundle()
    result.putString("groupTypeId", this.groupTypeId)
    result.putString("groupId", this.groupId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("groupTypeId", this.groupTypeId)
    result.set("groupId", this.groupId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddMembersFragmentArgs {
      bundle.classLoader = AddMembersFragmentArgs::class.java.classLoader
      val __groupTypeId : String?
      if (bundle.containsKey("groupTypeId")) {
        __groupTypeId = bundle.getString("groupTypeId")
        if (__groupTypeId == null) {
          throw IllegalArgumentException("Argument \"groupTypeId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groupTypeId\" is missing and does not have an android:defaultValue")
      }
      val __groupId : String?
      if (bundle.containsKey("groupId")) {
        __groupId = bundle.getString("groupId")
        if (__groupId == null) {
          throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Only an absent groupId becomes ""; an explicit null still throws above.
        __groupId = ""
      }
      return AddMembersFragmentArgs(__groupTypeId, __groupId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddMembersFragmentArgs {
      // Applies the same rules as fromBundle: groupTypeId must be present and non-null, and a
      // missing groupId becomes "".
      val __groupTypeId : String?
      if (savedStateHandle.contains("groupTypeId")) {
        __groupTypeId = savedStateHandle["groupTypeId"]
        if (__groupTypeId == null) {
          throw IllegalArgumentException("Argument \"groupTypeId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groupTypeId\" is missing and does not have an android:defaultValue")
      }
      val __groupId : String?
      if (savedStateHandle.contains("groupId")) {
        __groupId = savedStateHandle["groupId"]
        if (__groupId == null) {
          throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value")
        }
      } else {
        __groupId = ""
      }
      return AddMembersFragmentArgs(__groupTypeId, __groupId)
    }
  }
}
