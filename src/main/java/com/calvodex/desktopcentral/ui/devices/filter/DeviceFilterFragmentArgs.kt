/*
 * Carries the three navigation arguments of the device filter screen and converts them to and from
 * a Bundle or a SavedStateHandle under the fixed keys "deviceFilter", "deviceFilterOption" and
 * "softwareId". The to-methods write the same keys the from-methods read, so a Bundle from
 * toBundle can be rebuilt by fromBundle, and the same holds for the SavedStateHandle pair. The
 * first two arguments are required and non-null. softwareId is optional and defaults to null.
 */
package com.calvodex.desktopcentral.ui.devices.filter

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calvodex.desktopcentral.helper.filter.DeviceFilterProvider
import com.calvodex.desktopcentral.helper.filter.DeviceFilters
import java.io.Serializable

data class DeviceFilterFragmentArgs(
  val deviceFilter: DeviceFilters,
  val deviceFilterOption: DeviceFilterProvider,
  val softwareId: String? = null
) : NavArgs {
  /**
   * Picks the Bundle call for each type by reflection at run time. Parcelable is tested before
   * Serializable, so a type that implements both is stored with putParcelable. A type that
   * implements neither makes the call throw UnsupportedOperationException before anything is
   * returned.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
      result.putParcelable("deviceFilter", this.deviceFilter as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
      result.putSerializable("deviceFilter", this.deviceFilter as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceFilters::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
      result.putParcelable("deviceFilterOption", this.deviceFilterOption as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
      result.putSerializable("deviceFilterOption", this.deviceFilterOption as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceFilterProvider::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // softwareId is written even when it is null, so the key is always present. fromBundle then
    // finds the key and getString yields null, which gives the same result as an absent key.
    result.putString("softwareId", this.softwareId)
    return result
  }

  /**
   * Mirrors toBundle with the same keys and the same Parcelable-before-Serializable order, but
   * stores the values in a SavedStateHandle, the form that fromSavedStateHandle reads back.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
      result.set("deviceFilter", this.deviceFilter as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
      result.set("deviceFilter", this.deviceFilter as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceFilters::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
      result.set("deviceFilterOption", this.deviceFilterOption as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
      result.set("deviceFilterOption", this.deviceFilterOption as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceFilterProvider::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("softwareId", this.softwareId)
    return result
  }

  /**
   * The suppression covers the deprecated untyped Bundle.get calls and the unchecked casts of
   * their results to the argument types.
   */
  @Suppress("DEPRECATION", "UNCHECKED_CAST")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeviceFilterFragmentArgs {
      // The class loader is set before any read so that custom Parcelable values in the bundle can
      // be instantiated with this app's classes when the bundle is unparcelled.
      bundle.classLoader = DeviceFilterFragmentArgs::class.java.classLoader
      val __deviceFilter : DeviceFilters?
      if (bundle.containsKey("deviceFilter")) {
        // This type check only decides whether reading is allowed. The value itself is fetched
        // with the untyped get and then cast, so a stored value of another type fails with a
        // ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(DeviceFilters::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
          __deviceFilter = bundle.get("deviceFilter") as DeviceFilters?
          if (__deviceFilter == null) {
            throw IllegalArgumentException("Argument \"deviceFilter\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(DeviceFilters::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceFilter\" is missing and does not have an android:defaultValue")
      }
      val __deviceFilterOption : DeviceFilterProvider?
      if (bundle.containsKey("deviceFilterOption")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceFilterProvider::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
          __deviceFilterOption = bundle.get("deviceFilterOption") as DeviceFilterProvider?
          if (__deviceFilterOption == null) {
            throw
                IllegalArgumentException("Argument \"deviceFilterOption\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(DeviceFilterProvider::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceFilterOption\" is missing and does not have an android:defaultValue")
      }
      // Unlike the required arguments, softwareId has no checks. A missing key falls back to null,
      // the same default the constructor uses.
      val __softwareId : String?
      if (bundle.containsKey("softwareId")) {
        __softwareId = bundle.getString("softwareId")
      } else {
        __softwareId = null
      }
      return DeviceFilterFragmentArgs(__deviceFilter, __deviceFilterOption, __softwareId)
    }

    /**
     * Reads the keys written by toSavedStateHandle with the same missing-versus-null rules as
     * fromBundle, but it takes no class loader step.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        DeviceFilterFragmentArgs {
      val __deviceFilter : DeviceFilters?
      if (savedStateHandle.contains("deviceFilter")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceFilters::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceFilters::class.java)) {
          __deviceFilter = savedStateHandle.get<DeviceFilters?>("deviceFilter")
          if (__deviceFilter == null) {
            throw IllegalArgumentException("Argument \"deviceFilter\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(DeviceFilters::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceFilter\" is missing and does not have an android:defaultValue")
      }
      val __deviceFilterOption : DeviceFilterProvider?
      if (savedStateHandle.contains("deviceFilterOption")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceFilterProvider::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceFilterProvider::class.java)) {
          __deviceFilterOption = savedStateHandle.get<DeviceFilterProvider?>("deviceFilterOption")
          if (__deviceFilterOption == null) {
            throw
                IllegalArgumentException("Argument \"deviceFilterOption\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(DeviceFilterProvider::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceFilterOption\" is missing and does not have an android:defaultValue")
      }
      val __softwareId : String?
      if (savedStateHandle.contains("softwareId")) {
        __softwareId = savedStateHandle.get<String?>("softwareId")
      } else {
        __softwareId = null
      }
      return DeviceFilterFragmentArgs(__deviceFilter, __deviceFilterOption, __softwareId)
    }
  }
}
