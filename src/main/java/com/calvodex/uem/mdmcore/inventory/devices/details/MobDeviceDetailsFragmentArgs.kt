/*
 * Carries the four required string arguments of the device details screen and converts them to and
 * from a Bundle or a SavedStateHandle. The to* methods write each field under a key equal to its
 * property name, and the matching from* factories read those same keys back, so the key strings
 * must stay identical on both sides. Each factory checks the keys in a fixed order (deviceId,
 * deviceName, deviceType, deviceUserName) and throws IllegalArgumentException on the first one
 * that is absent or holds null, so no partly filled instance is ever built.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MobDeviceDetailsFragmentArgs(
  val deviceId: String,
  val deviceName: String,
  val deviceType: String,
  val deviceUserName: String
) : NavArgs {
  /**
   * Every property is non-null and every key is written, so a Bundle built here always passes the
   * checks in fromBundle.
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
   * Uses the same keys as toBundle, so fromSavedStateHandle can read the result back into an equal
   * instance.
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
    fun fromBundle(bundle: Bundle): MobDeviceDetailsFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read, so that
      // deserialized values resolve against this class's loader.
      bundle.classLoader = MobDeviceDetailsFragmentArgs::class.java.classLoader
      // The local is nullable so the getString result can be tested; after the null check, smart
      // casts let it be passed to the constructor as a non-null String.
      val __deviceId : String?
      if (bundle.containsKey("deviceId")) {
        // A key that is present but holds null is rejected here, separately from a missing key,
        // which the else branch rejects with a different message.
        __deviceId = bundle.getString("deviceId")
        if (__deviceId == null) {
          throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
      }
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
      // Reached only when all four keys held non-null strings; for example, a bundle missing
      // deviceType throws at that check even if deviceUserName is present and valid.
      return MobDeviceDetailsFragmentArgs(__deviceId, __deviceName, __deviceType, __deviceUserName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MobDeviceDetailsFragmentArgs {
      // Same key order and the same present-but-null versus missing checks as fromBundle, without
      // the class loader step.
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
      // The four values reach the constructor in declaration order, matching the data class's
      // parameter order.
      return MobDeviceDetailsFragmentArgs(__deviceId, __deviceName, __deviceType, __deviceUserName)
    }
  }
}
