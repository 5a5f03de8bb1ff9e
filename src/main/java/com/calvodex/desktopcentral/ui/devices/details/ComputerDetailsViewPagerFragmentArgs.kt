/*
 * Carries the arguments for the computer details pager screen and converts them to and from a
 * Bundle or a SavedStateHandle under four fixed string keys. toBundle and toSavedStateHandle write
 * every field, and fromBundle and fromSavedStateHandle read them back into the data class, so each
 * key must be spelled the same on both sides. deviceListType and userId are required and non-null.
 * deviceDetail must be present as a key but may hold null, and sessionData falls back to an empty
 * string when its key is absent. Each method checks at run time whether the two object types are
 * Parcelable or Serializable, and throws UnsupportedOperationException if neither holds.
 */
package com.calvodex.desktopcentral.ui.devices.details

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.DevicesListType
import java.io.Serializable

/**
 * The sessionData default of an empty string is the same value fromBundle and fromSavedStateHandle
 * use when the sessionData key is missing.
 */
data class ComputerDetailsViewPagerFragmentArgs(
  val deviceListType: DevicesListType,
  val deviceDetail: CommonDeviceDetails?,
  val userId: String,
  val sessionData: String = ""
) : NavArgs {
  /**
   * Builds a new Bundle on each call. The isAssignableFrom checks choose putParcelable when the
   * type is Parcelable and putSerializable otherwise. Parcelable is tested first, so a type that
   * implements both is stored as Parcelable.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(DevicesListType::class.java)) {
      result.putParcelable("deviceListType", this.deviceListType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DevicesListType::class.java)) {
      result.putSerializable("deviceListType", this.deviceListType as Serializable)
    } else {
      throw UnsupportedOperationException(DevicesListType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // deviceDetail is cast to a nullable type, so a null detail is stored as a null entry under
    // its key rather than left out. fromBundle accepts this because it only requires the key to
    // exist.
    if (Parcelable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
      result.putParcelable("deviceDetail", this.deviceDetail as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
      result.putSerializable("deviceDetail", this.deviceDetail as Serializable?)
    } else {
      throw UnsupportedOperationException(CommonDeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // sessionData is always written, even when it is empty, so reading this bundle back never
    // takes the default branch.
    result.putString("sessionData", this.sessionData)
    result.putString("userId", this.userId)
    return result
  }

  /**
   * Does the same as toBundle but stores into a SavedStateHandle with set, using the same key
   * names and the same check that tries Parcelable before Serializable.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DevicesListType::class.java)) {
      result.set("deviceListType", this.deviceListType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DevicesListType::class.java)) {
      result.set("deviceListType", this.deviceListType as Serializable)
    } else {
      throw UnsupportedOperationException(DevicesListType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
      result.set("deviceDetail", this.deviceDetail as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
      result.set("deviceDetail", this.deviceDetail as Serializable?)
    } else {
      throw UnsupportedOperationException(CommonDeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("sessionData", this.sessionData)
    result.set("userId", this.userId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ComputerDetailsViewPagerFragmentArgs {
      // Sets the bundle's class loader to this class's loader so that the Parcelable or
      // Serializable values in the bundle can be rebuilt as the app's own classes when they are
      // read.
      bundle.classLoader = ComputerDetailsViewPagerFragmentArgs::class.java.classLoader
      val __deviceListType : DevicesListType?
      if (bundle.containsKey("deviceListType")) {
        if (Parcelable::class.java.isAssignableFrom(DevicesListType::class.java) ||
            Serializable::class.java.isAssignableFrom(DevicesListType::class.java)) {
          // bundle.get returns the stored object untyped. The cast lets a null through to the
          // check below, and a value of the wrong type fails with ClassCastException.
          __deviceListType = bundle.get("deviceListType") as DevicesListType?
        } else {
          throw UnsupportedOperationException(DevicesListType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, just as a missing key is rejected in
        // the else branch.
        if (__deviceListType == null) {
          throw IllegalArgumentException("Argument \"deviceListType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceListType\" is missing and does not have an android:defaultValue")
      }
      val __deviceDetail : CommonDeviceDetails?
      if (bundle.containsKey("deviceDetail")) {
        if (Parcelable::class.java.isAssignableFrom(CommonDeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
          // Unlike deviceListType, a null deviceDetail is accepted here, and only a missing key
          // throws.
          __deviceDetail = bundle.get("deviceDetail") as CommonDeviceDetails?
        } else {
          throw UnsupportedOperationException(CommonDeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceDetail\" is missing and does not have an android:defaultValue")
      }
      // Example: a bundle with no sessionData key yields an empty string through the else branch,
      // while a bundle that maps sessionData to null throws.
      val __sessionData : String?
      if (bundle.containsKey("sessionData")) {
        __sessionData = bundle.getString("sessionData")
        if (__sessionData == null) {
          throw IllegalArgumentException("Argument \"sessionData\" is marked as non-null but was passed a null value.")
        }
      } else {
        __sessionData = ""
      }
      // userId has no default, so both a missing key and a null value throw.
      val __userId : String?
      if (bundle.containsKey("userId")) {
        __userId = bundle.getString("userId")
        if (__userId == null) {
          throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      // The arguments follow the constructor order, in which userId comes before sessionData.
      return ComputerDetailsViewPagerFragmentArgs(__deviceListType, __deviceDetail, __userId,
          __sessionData)
    }

    /**
     * Reads the same four keys from a SavedStateHandle with the same rules as fromBundle: required
     * keys, a nullable deviceDetail and an empty-string default for sessionData. It uses contains
     * and get instead of containsKey and the bundle getters.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ComputerDetailsViewPagerFragmentArgs {
      val __deviceListType : DevicesListType?
      if (savedStateHandle.contains("deviceListType")) {
        if (Parcelable::class.java.isAssignableFrom(DevicesListType::class.java) ||
            Serializable::class.java.isAssignableFrom(DevicesListType::class.java)) {
          __deviceListType = savedStateHandle.get<DevicesListType?>("deviceListType")
        } else {
          throw UnsupportedOperationException(DevicesListType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deviceListType == null) {
          throw IllegalArgumentException("Argument \"deviceListType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceListType\" is missing and does not have an android:defaultValue")
      }
      val __deviceDetail : CommonDeviceDetails?
      if (savedStateHandle.contains("deviceDetail")) {
        if (Parcelable::class.java.isAssignableFrom(CommonDeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(CommonDeviceDetails::class.java)) {
          __deviceDetail = savedStateHandle.get<CommonDeviceDetails?>("deviceDetail")
        } else {
          throw UnsupportedOperationException(CommonDeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceDetail\" is missing and does not have an android:defaultValue")
      }
      val __sessionData : String?
      if (savedStateHandle.contains("sessionData")) {
        __sessionData = savedStateHandle.get<String>("sessionData")
        if (__sessionData == null) {
          throw IllegalArgumentException("Argument \"sessionData\" is marked as non-null but was passed a null value")
        }
      } else {
        __sessionData = ""
      }
      val __userId : String?
      if (savedStateHandle.contains("userId")) {
        __userId = savedStateHandle.get<String>("userId")
        if (__userId == null) {
          throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
      }
      return ComputerDetailsViewPagerFragmentArgs(__deviceListType, __deviceDetail, __userId,
          __sessionData)
    }
  }
}
