/*
 * Carries the one required string, resourceData, to the device details screen. It can write that
 * string to a Bundle or a SavedStateHandle, and read it back from either one. Every path uses the
 * key "resourceData". Both readers throw IllegalArgumentException if the key is missing or maps to
 * null, so any instance they return holds a non-null string.
 */
package com.calvodex.desktopcentral.ui.software.detail.devicelist.detail

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SoftwareBasedDeviceDetailsFragmentArgs(
  val resourceData: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The key must match the one checked in fromBundle, or reading the arguments back fails as
    // missing.
    result.putString("resourceData", this.resourceData)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["resourceData"] = this.resourceData
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SoftwareBasedDeviceDetailsFragmentArgs {
      // Sets the class loader before any read, so the bundle can unparcel its contents with this
      // app's classes.
      bundle.setClassLoader(SoftwareBasedDeviceDetailsFragmentArgs::class.java.classLoader)
      val __resourceData : String?
      if (bundle.containsKey("resourceData")) {
        // The key can be present with a null value. This branch turns that case into an exception
        // instead of a null field.
        __resourceData = bundle.getString("resourceData")
        if (__resourceData == null) {
          throw IllegalArgumentException("Argument \"resourceData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resourceData\" is missing and does not have an android:defaultValue")
      }
      return SoftwareBasedDeviceDetailsFragmentArgs(__resourceData)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SoftwareBasedDeviceDetailsFragmentArgs {
      val __resourceData : String?
      if (savedStateHandle.contains("resourceData")) {
        // Follows the same rule as fromBundle: a key that is present with a null value is
        // rejected, not passed through.
        __resourceData = savedStateHandle["resourceData"]
        if (__resourceData == null) {
          throw IllegalArgumentException("Argument \"resourceData\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resourceData\" is missing and does not have an android:defaultValue")
      }
      return SoftwareBasedDeviceDetailsFragmentArgs(__resourceData)
    }
  }
}
