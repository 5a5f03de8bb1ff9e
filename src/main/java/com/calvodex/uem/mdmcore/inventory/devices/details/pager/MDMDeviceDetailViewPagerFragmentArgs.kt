/*
 * Carries the four required string arguments of the device detail pager screen and converts them
 * to and from a Bundle or a SavedStateHandle. Every key equals its property name. Both readers
 * check the keys in the order deviceId, deviceName, deviceType, deviceUserName. They throw
 * IllegalArgumentException at the first key that is missing or holds null, since no argument has a
 * default value.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.pager

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Equality comes from the four strings, so fromBundle(toBundle()) yields a value equal to the
 * original.
 */
data class MDMDeviceDetailViewPagerFragmentArgs(
  val deviceId: String,
  val deviceName: String,
  val deviceType: String,
  val deviceUserName: String
) : NavArgs {
  /**
   * Writes each field under its property name. fromBundle reads the same four keys, so renaming a
   * key on only one side makes fromBundle throw the missing-argument error.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("deviceId", this.deviceId)
    result.putString("deviceName", this.deviceName)
    result.putString("deviceType", this.deviceType)
    result.putString("deviceUserName", this.deviceUserName)
    return result
  }

  /**
   * Uses the same keys as toBundle, so a handle built here passes fromSavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("deviceId", this.deviceId)
    result.set("deviceName", this.deviceName)
    result.set("deviceType", this.deviceType)
    result.set("deviceUserName", this.deviceUserName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MDMDeviceDetailViewPagerFragmentArgs {
      // Points the bundle at the loader of this class before any getString call reads its
      // contents.
      bundle.classLoader = MDMDeviceDetailViewPagerFragmentArgs::class.java.classLoader
      val __deviceId : String?
      if (bundle.containsKey("deviceId")) {
        __deviceId = bundle.getString("deviceId")
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      // The checks run in declaration order, so when several keys are bad, the exception names
      // only the first, with deviceId checked before deviceName.
      val __deviceName : String?
      if (bundle.containsKey("deviceName")) {
        __deviceName = bundle.getString("deviceName")
        if (__deviceName == null) {
          throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
      }
      val __deviceType : String?
      if (bundle.containsKey("deviceType")) {
        __deviceType = bundle.getString("deviceType")
        if (__deviceType == null) {
          throw IllegalArgumentException("Argument \"deviceType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceType\" is missing and does not have an android:defaultValue")
      }
      val __deviceUserName : String?
      if (bundle.containsKey("deviceUserName")) {
        __deviceUserName = bundle.getString("deviceUserName")
        if (__deviceUserName == null) {
          throw IllegalArgumentException("Argument \"deviceUserName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceUserName\" is missing and does not have an android:defaultValue")
      }
      // This line is reached only when all four locals are non-null, which smart-casts them to
      // String for the constructor.
      return MDMDeviceDetailViewPagerFragmentArgs(__deviceId, __deviceName, __deviceType,
          __deviceUserName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        MDMDeviceDetailViewPagerFragmentArgs {
      // Mirrors fromBundle against a SavedStateHandle. Each value is read through the handle's
      // generic get, with String? as the target type.
      val __deviceId : String?
      if (savedStateHandle.contains("deviceId")) {
        __deviceId = savedStateHandle["deviceId"]
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
      val __deviceName : String?
      if (savedStateHandle.contains("deviceName")) {
        __deviceName = savedStateHandle["deviceName"]
        if (__deviceName == null) {
          throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
      }
      val __deviceType : String?
      if (savedStateHandle.contains("deviceType")) {
        __deviceType = savedStateHandle["deviceType"]
        if (__deviceType == null) {
          throw IllegalArgumentException("Argument \"deviceType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceType\" is missing and does not have an android:defaultValue")
      }
      val __deviceUserName : String?
      if (savedStateHandle.contains("deviceUserName")) {
        __deviceUserName = savedStateHandle["deviceUserName"]
        if (__deviceUserName == null) {
          throw IllegalArgumentException("Argument \"deviceUserName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceUserName\" is missing and does not have an android:defaultValue")
      }
      // As in fromBundle, any missing or null key throws before this line, so no partly filled
      // args object is ever returned.
      return MDMDeviceDetailViewPagerFragmentArgs(__deviceId, __deviceName, __deviceType,
          __deviceUserName)
    }
  }
}
