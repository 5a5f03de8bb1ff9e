/*
 * Holds the five optional navigation arguments for the software screen and converts them to and
 * from a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write each field under a
 * fixed key. fromBundle and fromSavedStateHandle read the same keys back, and a missing key
 * becomes null. Every field defaults to null, so an empty argument set is valid. The key strings
 * must match exactly across all four methods, or values will silently come back as null.
 */
package com.calvodex.desktopcentral.ui.software

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

/**
 * All fields are nullable with null defaults, so SoftwareFragmentArgs() is valid, and a
 * destination can be opened with no arguments.
 */
public data class SoftwareFragmentArgs(
  public val softwareViewType: SoftwareViewType? = null,
  public val deviceId: String? = null,
  public val filterKey: String? = null,
  public val filterDisplayKey: String? = null,
  public val filterDisplayValue: String? = null
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // This runtime check picks the Parcelable write when SoftwareViewType implements Parcelable,
    // and the Serializable write otherwise. If it implements neither, the key is not written at
    // all.
    if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
      result.putParcelable("softwareViewType", this.softwareViewType as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
      result.putSerializable("softwareViewType", this.softwareViewType as Serializable?)
    }
    // Null values are still written, so the key exists afterwards. For example,
    // SoftwareFragmentArgs(deviceId = "42").toBundle() holds "deviceId" = "42" and also
    // "filterKey" mapped to null.
    result.putString("deviceId", this.deviceId)
    result.putString("filterKey", this.filterKey)
    result.putString("filterDisplayKey", this.filterDisplayKey)
    result.putString("filterDisplayValue", this.filterDisplayValue)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // This uses the same Parcelable-then-Serializable choice as toBundle, so both containers store
    // the view type the same way.
    if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
      result.set("softwareViewType", this.softwareViewType as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
      result.set("softwareViewType", this.softwareViewType as Serializable?)
    }
    result.set("deviceId", this.deviceId)
    result.set("filterKey", this.filterKey)
    result.set("filterDisplayKey", this.filterDisplayKey)
    result.set("filterDisplayValue", this.filterDisplayValue)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SoftwareFragmentArgs {
      // The class loader is set first so that a Parcelable SoftwareViewType can be rebuilt with
      // the app's classes when the bundle is read.
      bundle.setClassLoader(SoftwareFragmentArgs::class.java.classLoader)
      val __softwareViewType : SoftwareViewType?
      if (bundle.containsKey("softwareViewType")) {
        // The exception is thrown only when the key is present and SoftwareViewType implements
        // neither interface. A missing key always gives null, even in that case.
        if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java) ||
            Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          __softwareViewType = bundle.get("softwareViewType") as SoftwareViewType?
        } else {
          throw UnsupportedOperationException(SoftwareViewType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __softwareViewType = null
      }
      val __deviceId : String?
      if (bundle.containsKey("deviceId")) {
        __deviceId = bundle.getString("deviceId")
      } else {
        __deviceId = null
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
      // The constructor arguments are positional, and their order must follow the field order of
      // the data class.
      return SoftwareFragmentArgs(__softwareViewType, __deviceId, __filterKey, __filterDisplayKey,
          __filterDisplayValue)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SoftwareFragmentArgs {
      val __softwareViewType : SoftwareViewType?
      if (savedStateHandle.contains("softwareViewType")) {
        if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java) ||
            Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          // The stored value is read and returned as SoftwareViewType? through the declared type
          // of the target variable.
          __softwareViewType = savedStateHandle["softwareViewType"]
        } else {
          throw UnsupportedOperationException(SoftwareViewType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __softwareViewType = null
      }
      val __deviceId : String?
      if (savedStateHandle.contains("deviceId")) {
        __deviceId = savedStateHandle["deviceId"]
      } else {
        __deviceId = null
      }
      val __filterKey : String?
      if (savedStateHandle.contains("filterKey")) {
        __filterKey = savedStateHandle["filterKey"]
      } else {
        __filterKey = null
      }
      val __filterDisplayKey : String?
      if (savedStateHandle.contains("filterDisplayKey")) {
        __filterDisplayKey = savedStateHandle["filterDisplayKey"]
      } else {
        __filterDisplayKey = null
      }
      val __filterDisplayValue : String?
      if (savedStateHandle.contains("filterDisplayValue")) {
        __filterDisplayValue = savedStateHandle["filterDisplayValue"]
      } else {
        __filterDisplayValue = null
      }
      // This builds the object in the same field order as fromBundle, so both sources give equal
      // objects for the same stored values.
      return SoftwareFragmentArgs(__softwareViewType, __deviceId, __filterKey, __filterDisplayKey,
          __filterDisplayValue)
    }
  }
}
