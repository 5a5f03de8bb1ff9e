/*
 * Carries four optional string arguments for the devices screen and moves them into and out of a
 * Bundle or a SavedStateHandle. Each conversion uses the same four fixed keys. Writing with one to
 * method and reading back with the matching from method returns an equal object. Any argument
 * whose key is absent comes back null, the same as each property's default.
 */
package com.calvodex.desktopcentral.ui.devices.devices

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DevicesFragmentArgs(
  val selectedViewType: String? = null,
  val filterKey: String? = null,
  val filterDisplayKey: String? = null,
  val filterDisplayValue: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Every key is written even when its value is null, so fromBundle finds the key and getString
    // returns that null. For example, DevicesFragmentArgs(filterKey = "a").toBundle() holds four
    // keys and reads back unchanged.
    result.putString("selectedViewType", this.selectedViewType)
    result.putString("filterKey", this.filterKey)
    result.putString("filterDisplayKey", this.filterDisplayKey)
    result.putString("filterDisplayValue", this.filterDisplayValue)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same keys as toBundle, so fromSavedStateHandle can read this handle back.
    result.set("selectedViewType", this.selectedViewType)
    result.set("filterKey", this.filterKey)
    result.set("filterDisplayKey", this.filterDisplayKey)
    result.set("filterDisplayValue", this.filterDisplayValue)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DevicesFragmentArgs {
      // Sets this class's loader on the bundle before any value is read.
      bundle.setClassLoader(DevicesFragmentArgs::class.java.classLoader)
      val __selectedViewType : String?
      if (bundle.containsKey("selectedViewType")) {
        __selectedViewType = bundle.getString("selectedViewType")
      } else {
        __selectedViewType = null
      }
      val __filterKey : String?
      if (bundle.containsKey("filterKey")) {
        __filterKey = bundle.getString("filterKey")
      } else {
        __filterKey = null
      }
      val __filterDisplayKey : String?
      if (bundle.containsKey("filterDisplayKey")) {
        __filterDisplayKey = bundle.getString("filterDisplayKey")
      } else {
        __filterDisplayKey = null
      }
      val __filterDisplayValue : String?
      if (bundle.containsKey("filterDisplayValue")) {
        __filterDisplayValue = bundle.getString("filterDisplayValue")
      } else {
        __filterDisplayValue = null
      }
      // Values are passed by position in constructor order, so reordering the properties means
      // changing this call.
      return DevicesFragmentArgs(__selectedViewType, __filterKey, __filterDisplayKey,
          __filterDisplayValue)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DevicesFragmentArgs {
      val __selectedViewType : String?
      if (savedStateHandle.contains("selectedViewType")) {
        __selectedViewType = savedStateHandle.get<String?>("selectedViewType")
      } else {
        __selectedViewType = null
      }
      val __filterKey : String?
      if (savedStateHandle.contains("filterKey")) {
        __filterKey = savedStateHandle.get<String?>("filterKey")
      } else {
        __filterKey = null
      }
      val __filterDisplayKey : String?
      if (savedStateHandle.contains("filterDisplayKey")) {
        __filterDisplayKey = savedStateHandle.get<String?>("filterDisplayKey")
      } else {
        __filterDisplayKey = null
      }
      val __filterDisplayValue : String?
      if (savedStateHandle.contains("filterDisplayValue")) {
        __filterDisplayValue = savedStateHandle.get<String?>("filterDisplayValue")
      } else {
        __filterDisplayValue = null
      }
      return DevicesFragmentArgs(__selectedViewType, __filterKey, __filterDisplayKey,
          __filterDisplayValue)
    }
  }
}
