/*
 * Carries the single required navigation argument for the history details screen, a string stored
 * under the key "DeviceHistoryData". It converts that argument to and from a Bundle or a
 * SavedStateHandle. The to-methods write the value under that key, and the from-methods read it
 * back. The from-methods throw IllegalArgumentException when the key is absent or holds null, so
 * any instance they build holds a non-null string. The key text must match in every writer and
 * reader.
 */
package com.calvodex.uem.toolscore.ui.history.details

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HistoryDetailsFragmentArgs(
  val DeviceHistoryData: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("DeviceHistoryData", this.DeviceHistoryData)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("DeviceHistoryData", this.DeviceHistoryData)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HistoryDetailsFragmentArgs {
      // The class loader is set before reading so the bundle unparcels its contents with this
      // class's loader.
      bundle.setClassLoader(HistoryDetailsFragmentArgs::class.java.classLoader)
      val __DeviceHistoryData : String?
      if (bundle.containsKey("DeviceHistoryData")) {
        __DeviceHistoryData = bundle.getString("DeviceHistoryData")
        if (__DeviceHistoryData == null) {
          throw IllegalArgumentException("Argument \"DeviceHistoryData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"DeviceHistoryData\" is missing and does not have an android:defaultValue")
      }
      return HistoryDetailsFragmentArgs(__DeviceHistoryData)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        HistoryDetailsFragmentArgs {
      // This repeats the missing-or-null check from fromBundle, but against the saved state handle
      // instead of a bundle.
      val __DeviceHistoryData : String?
      if (savedStateHandle.contains("DeviceHistoryData")) {
        __DeviceHistoryData = savedStateHandle["DeviceHistoryData"]
        if (__DeviceHistoryData == null) {
          throw IllegalArgumentException("Argument \"DeviceHistoryData\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"DeviceHistoryData\" is missing and does not have an android:defaultValue")
      }
      return HistoryDetailsFragmentArgs(__DeviceHistoryData)
    }
  }
}
