/*
 * Holds the three required string arguments of the group detail pager screen and converts them to
 * and from a Bundle or a SavedStateHandle. Both directions use the same keys: groupId, groupTypeId
 * and groupName. The two readers check the keys in that fixed order and throw
 * IllegalArgumentException at the first one that is missing or null. So a value written by
 * toBundle or toSavedStateHandle reads back as an equal instance. Renaming a key means changing it
 * in all four methods.
 */
package com.calvodex.uem.mdmcore.inventory.groups.detail.viewpager

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All three properties are non-null Strings, so nulls are rejected when reading an argument
 * container, not when an instance is built.
 */
public data class GroupDetailViewPagerFragmentArgs(
  public val groupId: String,
  public val groupTypeId: String,
  public val groupName: String,
) : NavArgs {
  /**
   * The keys written here must match the keys fromBundle looks up, or reading the bundle back
   * fails with the missing-argument error.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("groupId", this.groupId)
    result.putString("groupTypeId", this.groupTypeId)
    result.putString("groupName", this.groupName)
    return result
  }

  /**
   * Uses the same keys as toBundle, so fromSavedStateHandle can rebuild an instance from a handle
   * made here.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["groupId"] = this.groupId
    result["groupTypeId"] = this.groupTypeId
    result["groupName"] = this.groupName
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): GroupDetailViewPagerFragmentArgs {
      // The class loader is set before any value is read, so the bundle's contents are loaded with
      // this class's loader.
      bundle.setClassLoader(GroupDetailViewPagerFragmentArgs::class.java.classLoader)
      val __groupId : String?
      if (bundle.containsKey("groupId")) {
        // getString returns null both for a stored null and for a value that is not a String. A
        // groupId stored as an Int therefore fails with the non-null message below, not the
        // missing-key one.
        __groupId = bundle.getString("groupId")
        if (__groupId == null) {
          throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Only the first failing argument is reported. If groupId is absent, groupTypeId and
        // groupName are never checked.
        throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
      }
      val __groupTypeId : String?
      if (bundle.containsKey("groupTypeId")) {
        __groupTypeId = bundle.getString("groupTypeId")
        if (__groupTypeId == null) {
          throw IllegalArgumentException("Argument \"groupTypeId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groupTypeId\" is missing and does not have an android:defaultValue")
      }
      val __groupName : String?
      if (bundle.containsKey("groupName")) {
        __groupName = bundle.getString("groupName")
        if (__groupName == null) {
          throw IllegalArgumentException("Argument \"groupName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groupName\" is missing and does not have an android:defaultValue")
      }
      // This line is reached only after all three values have passed both the presence check and
      // the null check.
      return GroupDetailViewPagerFragmentArgs(__groupId, __groupTypeId, __groupName)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        GroupDetailViewPagerFragmentArgs {
      val __groupId : String?
      if (savedStateHandle.contains("groupId")) {
        // Unlike fromBundle, this path uses contains() and the indexed getter, and sets no class
        // loader.
        __groupId = savedStateHandle["groupId"]
        if (__groupId == null) {
          throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
      }
      val __groupTypeId : String?
      if (savedStateHandle.contains("groupTypeId")) {
        __groupTypeId = savedStateHandle["groupTypeId"]
        if (__groupTypeId == null) {
          throw IllegalArgumentException("Argument \"groupTypeId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groupTypeId\" is missing and does not have an android:defaultValue")
      }
      val __groupName : String?
      if (savedStateHandle.contains("groupName")) {
        __groupName = savedStateHandle["groupName"]
        if (__groupName == null) {
          throw IllegalArgumentException("Argument \"groupName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groupName\" is missing and does not have an android:defaultValue")
      }
      // Same argument order as the constructor and as fromBundle's result.
      return GroupDetailViewPagerFragmentArgs(__groupId, __groupTypeId, __groupName)
    }
  }
}
