/*
 * Holds the optional MDMFilters argument of the group filter screen and moves it to and from a
 * Bundle or SavedStateHandle under the key "filter", the key GroupFilterFragment reads first.
 * Writing picks Parcelable or Serializable storage at runtime from the type of MDMFilters. Reading
 * returns a null filter when the key is absent.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list.filter

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import java.io.Serializable

data class GroupFilterFragmentArgs(
  val filter: MDMFilters? = null,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // A null filter is still stored under the key, so reading it back yields null through the
    // present-key path.
    if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java)) {
      result.putParcelable("filter", this.filter as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
      result.putSerializable("filter", this.filter as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java)) {
      result.set("filter", this.filter as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
      result.set("filter", this.filter as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GroupFilterFragmentArgs {
      // Sets the class loader so the bundle can rebuild the MDMFilters object when it is read.
      bundle.classLoader = GroupFilterFragmentArgs::class.java.classLoader
      val __filter : MDMFilters?
      if (bundle.containsKey("filter")) {
        if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java) ||
            Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
          __filter = bundle.get("filter") as MDMFilters?
        } else {
          // Reached only when the key is present and MDMFilters is neither Parcelable nor
          // Serializable.
          throw UnsupportedOperationException(MDMFilters::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __filter = null
      }
      return GroupFilterFragmentArgs(__filter)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        GroupFilterFragmentArgs {
      val __filter : MDMFilters?
      if (savedStateHandle.contains("filter")) {
        if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java) ||
            Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
          __filter = savedStateHandle.get<MDMFilters?>("filter")
        } else {
          throw UnsupportedOperationException(MDMFilters::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // An absent key gives a null filter, the same result as a stored null.
        __filter = null
      }
      return GroupFilterFragmentArgs(__filter)
    }
  }
}
