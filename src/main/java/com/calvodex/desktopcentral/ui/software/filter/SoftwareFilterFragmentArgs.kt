/*
 * Carries one required SoftwareFilter argument for the filter screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "softwareFilter". Each direction picks the storage
 * form by checking the SoftwareFilter class, not the instance: Parcelable is tried first, then
 * Serializable, and any other type throws UnsupportedOperationException. The readers reject a
 * missing key or a null value with IllegalArgumentException, so a SoftwareFilterFragmentArgs built
 * by them always holds a non-null filter. Writer and reader must use the same key string for a
 * round trip to work.
 */
package com.calvodex.desktopcentral.ui.software.filter

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calvodex.desktopcentral.helper.filter.SoftwareFilter
import java.io.Serializable

data class SoftwareFilterFragmentArgs(
  val softwareFilter: SoftwareFilter
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // If SoftwareFilter implements both Parcelable and Serializable, this branch wins and the
    // value is stored as a Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SoftwareFilter::class.java)) {
      result.putParcelable("softwareFilter", this.softwareFilter as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SoftwareFilter::class.java)) {
      result.putSerializable("softwareFilter", this.softwareFilter as Serializable)
    } else {
      throw UnsupportedOperationException(SoftwareFilter::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SoftwareFilter::class.java)) {
      // Mirrors toBundle branch for branch, so a handle built here can be read back by
      // fromSavedStateHandle under the same key.
      result.set("softwareFilter", this.softwareFilter as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SoftwareFilter::class.java)) {
      result.set("softwareFilter", this.softwareFilter as Serializable)
    } else {
      throw UnsupportedOperationException(SoftwareFilter::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SoftwareFilterFragmentArgs {
      // Setting the class loader lets the Bundle unmarshal the app's own Parcelable class; without
      // it, reading the SoftwareFilter parcel can fail with a class-not-found error.
      bundle.classLoader = SoftwareFilterFragmentArgs::class.java.classLoader
      val __softwareFilter : SoftwareFilter?
      if (bundle.containsKey("softwareFilter")) {
        if (Parcelable::class.java.isAssignableFrom(SoftwareFilter::class.java) ||
            Serializable::class.java.isAssignableFrom(SoftwareFilter::class.java)) {
          // A key that maps to null yields null here, which the check below turns into an
          // IllegalArgumentException instead of a null filter.
          __softwareFilter = bundle.get("softwareFilter") as SoftwareFilter?
        } else {
          throw UnsupportedOperationException(SoftwareFilter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__softwareFilter == null) {
          throw IllegalArgumentException("Argument \"softwareFilter\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key fails outright because the argument has no default value to fall back to.
        throw IllegalArgumentException("Required argument \"softwareFilter\" is missing and does not have an android:defaultValue")
      }
      return SoftwareFilterFragmentArgs(__softwareFilter)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SoftwareFilterFragmentArgs {
      val __softwareFilter : SoftwareFilter?
      if (savedStateHandle.contains("softwareFilter")) {
        if (Parcelable::class.java.isAssignableFrom(SoftwareFilter::class.java) ||
            Serializable::class.java.isAssignableFrom(SoftwareFilter::class.java)) {
          __softwareFilter = savedStateHandle.get<SoftwareFilter?>("softwareFilter")
        } else {
          throw UnsupportedOperationException(SoftwareFilter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__softwareFilter == null) {
          throw IllegalArgumentException("Argument \"softwareFilter\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"softwareFilter\" is missing and does not have an android:defaultValue")
      }
      return SoftwareFilterFragmentArgs(__softwareFilter)
    }
  }
}
