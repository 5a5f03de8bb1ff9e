/*
 * Holds the arguments for a test group detail screen: a required collection ID and an optional
 * group name. It converts them to and from a Bundle or a SavedStateHandle under the keys
 * "collectionID" and "groupName". Reading back throws IllegalArgumentException when the collection
 * ID is missing or null. An absent group name simply becomes null.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TestGroupDetailFragmentArgs(
  val collectionID: String,
  val groupName: String? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("collectionID", this.collectionID)
    // The group name is written even when it is null, so the key is always present. fromBundle
    // then reads that key back as null, giving equal args after a round trip.
    result.putString("groupName", this.groupName)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["collectionID"] = this.collectionID
    result["groupName"] = this.groupName
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TestGroupDetailFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read from it.
      bundle.classLoader = TestGroupDetailFragmentArgs::class.java.classLoader
      val __collectionID : String?
      if (bundle.containsKey("collectionID")) {
        __collectionID = bundle.getString("collectionID")
        // A key that is present but holds null is rejected just like a missing key, because
        // collectionID is non-null.
        if (__collectionID == null) {
          throw IllegalArgumentException("Argument \"collectionID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"collectionID\" is missing and does not have an android:defaultValue")
      }
      val __groupName : String?
      if (bundle.containsKey("groupName")) {
        // A key that is present but holds null also yields null, the same as a missing key.
        __groupName = bundle.getString("groupName")
      } else {
        __groupName = null
      }
      return TestGroupDetailFragmentArgs(__collectionID, __groupName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TestGroupDetailFragmentArgs {
      val __collectionID : String?
      if (savedStateHandle.contains("collectionID")) {
        __collectionID = savedStateHandle["collectionID"]
        if (__collectionID == null) {
          throw IllegalArgumentException("Argument \"collectionID\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"collectionID\" is missing and does not have an android:defaultValue")
      }
      val __groupName : String?
      if (savedStateHandle.contains("groupName")) {
        __groupName = savedStateHandle["groupName"]
      } else {
        __groupName = null
      }
      return TestGroupDetailFragmentArgs(__collectionID, __groupName)
    }
  }
}
