/*
 * Carries the four required arguments of the software detail pager screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys softwareViewType, listData, softwareId and
 * softwareName. The writers store softwareViewType as Parcelable or Serializable, chosen by a
 * reflection check on SoftwareViewType. The readers reject any missing key or null value with
 * IllegalArgumentException. Writers and readers share the same key strings, so renaming a key on
 * one side alone breaks the round trip.
 */
package com.calvodex.desktopcentral.ui.software.detail.pager

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.calvodex.desktopcentral.ui.software.SoftwareViewType

import java.io.Serializable

/**
 * The pager fragment passes softwareName to the toolbar and hands the other three values to its
 * state adapter.
 */
data class SoftwareDetailPagerFragmentArgs(
 val softwareViewType: SoftwareViewType,
 val listData: String,
 val softwareId: String,
 val softwareName: String
) : NavArgs {
    fun toBundle(): Bundle {
      val result = Bundle()
      // Parcelable is checked first, so a type that implements both interfaces is stored as
      // Parcelable; a type that implements neither makes every call throw
      // UnsupportedOperationException before any key is written.
      if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
        result.putParcelable("softwareViewType", this.softwareViewType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
        result.putSerializable("softwareViewType", this.softwareViewType as Serializable)
      } else {
        throw UnsupportedOperationException(SoftwareViewType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("listData", this.listData)
      result.putString("softwareId", this.softwareId)
      result.putString("softwareName", this.softwareName)
      return result
    }

    /**
     * Mirrors toBundle with the same keys and the same Parcelable-then-Serializable choice, but
     * fills a SavedStateHandle that fromSavedStateHandle can read back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
      val result = SavedStateHandle()
      if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
        result.set("softwareViewType", this.softwareViewType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
        result.set("softwareViewType", this.softwareViewType as Serializable)
      } else {
        throw UnsupportedOperationException(SoftwareViewType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.set("listData", this.listData)
      result.set("softwareId", this.softwareId)
      result.set("softwareName", this.softwareName)
      return result
    }

    companion object {
      @JvmStatic
      fun fromBundle(bundle: Bundle): SoftwareDetailPagerFragmentArgs {
        // Setting the class loader before any read lets the Bundle find this app's classes when it
        // unmarshals a Parcelable SoftwareViewType.
        bundle.classLoader = SoftwareDetailPagerFragmentArgs::class.java.classLoader
        val __softwareViewType : SoftwareViewType?
        if (bundle.containsKey("softwareViewType")) {
          if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java) ||
              Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
            // bundle.get returns an untyped value, and this cast throws ClassCastException if the
            // key holds an object of another type.
            __softwareViewType = bundle.get("softwareViewType") as SoftwareViewType?
          } else {
            throw UnsupportedOperationException(SoftwareViewType::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          if (__softwareViewType == null) {
            throw IllegalArgumentException("Argument \"softwareViewType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw IllegalArgumentException("Required argument \"softwareViewType\" is missing and does not have an android:defaultValue")
        }
        val __listData : String?
        if (bundle.containsKey("listData")) {
          // getString returns null both for a stored null and for a non-String value under this
          // key, so either case fails the null check below.
          __listData = bundle.getString("listData")
          if (__listData == null) {
            throw IllegalArgumentException("Argument \"listData\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw IllegalArgumentException("Required argument \"listData\" is missing and does not have an android:defaultValue")
        }
        val __softwareId : String?
        if (bundle.containsKey("softwareId")) {
          __softwareId = bundle.getString("softwareId")
          if (__softwareId == null) {
            throw IllegalArgumentException("Argument \"softwareId\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw IllegalArgumentException("Required argument \"softwareId\" is missing and does not have an android:defaultValue")
        }
        val __softwareName : String?
        if (bundle.containsKey("softwareName")) {
          __softwareName = bundle.getString("softwareName")
          if (__softwareName == null) {
            throw IllegalArgumentException("Argument \"softwareName\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw IllegalArgumentException("Required argument \"softwareName\" is missing and does not have an android:defaultValue")
        }
        // The arguments are checked in declaration order, so when several keys are bad, only the
        // first one is reported; for example, a bad softwareViewType is reported before a bad
        // listData.
        return SoftwareDetailPagerFragmentArgs(__softwareViewType, __listData, __softwareId,
            __softwareName)
      }

      @JvmStatic
      fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SoftwareDetailPagerFragmentArgs {
        val __softwareViewType : SoftwareViewType?
        if (savedStateHandle.contains("softwareViewType")) {
          if (Parcelable::class.java.isAssignableFrom(SoftwareViewType::class.java) ||
              Serializable::class.java.isAssignableFrom(SoftwareViewType::class.java)) {
            __softwareViewType = savedStateHandle.get<SoftwareViewType?>("softwareViewType")
          } else {
            throw UnsupportedOperationException(SoftwareViewType::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          if (__softwareViewType == null) {
            throw IllegalArgumentException("Argument \"softwareViewType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw IllegalArgumentException("Required argument \"softwareViewType\" is missing and does not have an android:defaultValue")
        }
        val __listData : String?
        if (savedStateHandle.contains("listData")) {
          __listData = savedStateHandle["listData"]
          if (__listData == null) {
            throw IllegalArgumentException("Argument \"listData\" is marked as non-null but was passed a null value")
          }
        } else {
          throw IllegalArgumentException("Required argument \"listData\" is missing and does not have an android:defaultValue")
        }
        val __softwareId : String?
        if (savedStateHandle.contains("softwareId")) {
          __softwareId = savedStateHandle["softwareId"]
          if (__softwareId == null) {
            throw IllegalArgumentException("Argument \"softwareId\" is marked as non-null but was passed a null value")
          }
        } else {
          throw IllegalArgumentException("Required argument \"softwareId\" is missing and does not have an android:defaultValue")
        }
        val __softwareName : String?
        if (savedStateHandle.contains("softwareName")) {
          __softwareName = savedStateHandle["softwareName"]
          if (__softwareName == null) {
            throw IllegalArgumentException("Argument \"softwareName\" is marked as non-null but was passed a null value")
          }
        } else {
          throw IllegalArgumentException("Required argument \"softwareName\" is missing and does not have an android:defaultValue")
        }
        return SoftwareDetailPagerFragmentArgs(__softwareViewType, __listData, __softwareId,
            __softwareName)
      }
    }
  }
