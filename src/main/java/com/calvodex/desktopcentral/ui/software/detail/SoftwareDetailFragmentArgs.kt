/*
 * Holds the two navigation arguments of the software detail screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "softwareViewType" and "data". The writers and
 * readers use the same key strings, so those strings must stay identical on both sides. An absent
 * key yields a null property rather than an error.
 */
package com.calvodex.desktopcentral.ui.software.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calvodex.desktopcentral.ui.software.SoftwareViewType
import java.io.Serializable

/**
 * Both properties default to null, so SoftwareDetailFragmentArgs() is a valid empty argument set.
 */
data class SoftwareDetailFragmentArgs(
  val softwareViewType: SoftwareViewType? = null,
  val `data`: String? = null
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The branch depends on the class SoftwareViewType, not on the value. A Java enum is
    // Serializable, so an enum takes the second branch. If the type is neither Parcelable nor
    // Serializable, nothing is stored under "softwareViewType" and readers get null.
    if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
      result.putParcelable("softwareViewType", this.softwareViewType as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
      result.putSerializable("softwareViewType", this.softwareViewType as Serializable?)
    }
    // A null data is still stored under its key, so the reader finds the key and gets null back.
    result.putString("data", this.`data`)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
      result.set("softwareViewType", this.softwareViewType as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
      result.set("softwareViewType", this.softwareViewType as Serializable?)
    }
    result.set("data", this.`data`)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SoftwareDetailFragmentArgs {
      // The class loader lets the Bundle unmarshal application classes such as a Parcelable
      // SoftwareViewType.
      bundle.setClassLoader(SoftwareDetailFragmentArgs::class.java.getClassLoader())
      val __softwareViewType : SoftwareViewType?
      if (bundle.containsKey("softwareViewType")) {
        // This check only runs when the key is present, and an unsupported type then throws
        // instead of returning null.
        if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java) ||
            Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          // A stored null casts cleanly, while a value of another type under this key throws
          // ClassCastException.
          __softwareViewType = bundle.get("softwareViewType") as SoftwareViewType?
        } else {
          throw UnsupportedOperationException(SoftwareViewType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __softwareViewType = null
      }
      val __data : String?
      if (bundle.containsKey("data")) {
        __data = bundle.getString("data")
      } else {
        __data = null
      }
      return SoftwareDetailFragmentArgs(__softwareViewType, __data)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SoftwareDetailFragmentArgs
        {
      // Mirrors fromBundle, so toSavedStateHandle() of SoftwareDetailFragmentArgs(null, "x") reads
      // back as an equal object.
      val __softwareViewType : SoftwareViewType?
      if (savedStateHandle.contains("softwareViewType")) {
        if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java) ||
            Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
          __softwareViewType = savedStateHandle.get<SoftwareViewType?>("softwareViewType")
        } else {
          throw UnsupportedOperationException(SoftwareViewType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __softwareViewType = null
      }
      val __data : String?
      if (savedStateHandle.contains("data")) {
        __data = savedStateHandle.get<String?>("data")
      } else {
        __data = null
      }
      return SoftwareDetailFragmentArgs(__softwareViewType, __data)
    }
  }
}
