/*
 * Carries the navigation arguments for the app distribution view pager and converts them to and
 * from a Bundle or a SavedStateHandle, using keys equal to the property names. targetIdsCsv,
 * targetName and isDeviceTarget are required, and both fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException when any of them is missing or, for the strings, null. When their keys
 * are absent, businessStoreId becomes null and requiresVppSelection becomes false.
 */
package com.calvodex.uem.mdmcore.inventory.apps.distribution

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AppDistributionViewPagerFragmentArgs(
  val targetIdsCsv:String,
  val targetName:String,
  val isDeviceTarget:Boolean,
  val businessStoreId:String? = null,
  val requiresVppSelection:Boolean = false,
) : NavArgs {
  /**
   * Writes all five keys, including businessStoreId when it is null, so fromBundle finds the key
   * and reads back null; the key strings here must match the ones read below.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("targetIdsCsv", this.targetIdsCsv)
    result.putString("targetName", this.targetName)
    result.putBoolean("isDeviceTarget", this.isDeviceTarget)
    result.putString("businessStoreId", this.businessStoreId)
    result.putBoolean("requiresVppSelection", this.requiresVppSelection)
    return result
  }

  /**
   * Mirrors toBundle with the same keys, so fromSavedStateHandle rebuilds an equal object.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("targetIdsCsv", this.targetIdsCsv)
    result.set("targetName", this.targetName)
    result.set("isDeviceTarget", this.isDeviceTarget)
    result.set("businessStoreId", this.businessStoreId)
    result.set("requiresVppSelection", this.requiresVppSelection)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppDistributionViewPagerFragmentArgs {
      // Bundle uses this class loader when it unparcels its contents for the reads that follow.
      bundle.classLoader = AppDistributionViewPagerFragmentArgs::class.java.classLoader
      val __targetIdsCsv : String?
      if (bundle.containsKey("targetIdsCsv")) {
        // getString also returns null when the key holds a non-String value, so that case reaches
        // the null check and throws as well.
        __targetIdsCsv = bundle.getString("targetIdsCsv")
        if (__targetIdsCsv == null) {
          throw IllegalArgumentException("Argument \"targetIdsCsv\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"targetIdsCsv\" is missing and does not have an android:defaultValue")
      }
      val __targetName : String?
      if (bundle.containsKey("targetName")) {
        __targetName = bundle.getString("targetName")
        if (__targetName == null) {
          throw IllegalArgumentException("Argument \"targetName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"targetName\" is missing and does not have an android:defaultValue")
      }
      val __isDeviceTarget : Boolean
      if (bundle.containsKey("isDeviceTarget")) {
        // getBoolean returns false for a stored null or non-boolean value, so this path accepts
        // values that fromSavedStateHandle rejects for the same key.
        __isDeviceTarget = bundle.getBoolean("isDeviceTarget")
      } else {
        throw IllegalArgumentException("Required argument \"isDeviceTarget\" is missing and does not have an android:defaultValue")
      }
      val __businessStoreId : String?
      if (bundle.containsKey("businessStoreId")) {
        // A key present with a null value and an absent key both give null.
        __businessStoreId = bundle.getString("businessStoreId")
      } else {
        __businessStoreId = null
      }
      val __requiresVppSelection : Boolean
      if (bundle.containsKey("requiresVppSelection")) {
        // The same lenient read as isDeviceTarget applies, so a stored null yields false.
        __requiresVppSelection = bundle.getBoolean("requiresVppSelection")
      } else {
        __requiresVppSelection = false
      }
      // The arguments are positional and must follow the constructor's parameter order.
      return AppDistributionViewPagerFragmentArgs(__targetIdsCsv, __targetName, __isDeviceTarget, __businessStoreId, __requiresVppSelection)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AppDistributionViewPagerFragmentArgs {
      val __targetIdsCsv : String?
      if (savedStateHandle.contains("targetIdsCsv")) {
        __targetIdsCsv = savedStateHandle["targetIdsCsv"]
        if (__targetIdsCsv == null) {
          throw IllegalArgumentException("Argument \"targetIdsCsv\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"targetIdsCsv\" is missing and does not have an android:defaultValue")
      }
      val __targetName : String?
      if (savedStateHandle.contains("targetName")) {
        __targetName = savedStateHandle["targetName"]
        if (__targetName == null) {
          throw IllegalArgumentException("Argument \"targetName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"targetName\" is missing and does not have an android:defaultValue")
      }
      val __isDeviceTarget : Boolean?
      if (savedStateHandle.contains("isDeviceTarget")) {
        // Here a key present with a null value throws, while the Bundle path would read false.
        __isDeviceTarget = savedStateHandle["isDeviceTarget"]
        if (__isDeviceTarget == null) {
          throw IllegalArgumentException("Argument \"isDeviceTarget\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isDeviceTarget\" is missing and does not have an android:defaultValue")
      }
      val __businessStoreId : String?
      if (savedStateHandle.contains("businessStoreId")) {
        __businessStoreId = savedStateHandle["businessStoreId"]
      } else {
        __businessStoreId = null
      }
      val __requiresVppSelection : Boolean?
      if (savedStateHandle.contains("requiresVppSelection")) {
        // A present key with a null value throws, while an absent key falls back to false,
        // matching the constructor default.
        __requiresVppSelection = savedStateHandle["requiresVppSelection"]
        if (__requiresVppSelection == null) {
          throw IllegalArgumentException("Argument \"requiresVppSelection\" of type boolean does not support null values")
        }
      } else {
        __requiresVppSelection = false
      }
      return AppDistributionViewPagerFragmentArgs(__targetIdsCsv, __targetName, __isDeviceTarget,
          __businessStoreId, __requiresVppSelection)
    }
  }
}
