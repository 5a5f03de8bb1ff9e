/*
 * Carries the four values the command console screen needs (a web socket URL, a resource ID, a
 * resource platform and an action type) to and from a Bundle or a SavedStateHandle under fixed
 * keys named after the properties. toBundle and toSavedStateHandle write those keys, and
 * fromBundle and fromSavedStateHandle read the same keys back, so a key renamed on one side must
 * be renamed on the other. Every value is required on both read paths, and a missing key or a null
 * value throws instead of falling back to a default.
 */
package com.calvodex.uem.toolscore.sysmngr

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import java.io.Serializable

/**
 * Immutable argument holder; as a data class, two instances with the same four values compare
 * equal.
 */
data class CmdConsoleFragmentArgs(
  val webSocketUrl: String,
  val resID: String,
  val resPlatform: String,
  val actionType: RAPSupportedActions
) : NavArgs {
  /**
   * Strings go in with putString; actionType is stored through whichever marshalling interface its
   * declared class implements, checked at run time.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("webSocketUrl", this.webSocketUrl)
    result.putString("resID", this.resID)
    result.putString("resPlatform", this.resPlatform)
    // Parcelable is tried first, so a class implementing both interfaces is stored as a
    // Parcelable; a Kotlin enum falls into the Serializable branch because every enum is
    // Serializable.
    if (Parcelable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
      result.putParcelable("actionType", this.actionType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
      result.putSerializable("actionType", this.actionType as Serializable)
    } else {
      // The check looks at the class, not the value, so this throws on every call or on none.
      throw UnsupportedOperationException(RAPSupportedActions::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same keys and the same type check as toBundle, so the result reads back through
   * fromSavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["webSocketUrl"] = this.webSocketUrl
    result["resID"] = this.resID
    result["resPlatform"] = this.resPlatform
    if (Parcelable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
      result["actionType"] = this.actionType as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
      result["actionType"] = this.actionType as Serializable
    } else {
      throw UnsupportedOperationException(RAPSupportedActions::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CmdConsoleFragmentArgs {
      // The class loader is set before any read so that a Parcelable or Serializable actionType
      // can be rebuilt from this app's classes.
      bundle.setClassLoader(CmdConsoleFragmentArgs::class.java.getClassLoader())
      // Arguments are checked in declaration order and the first problem wins; a missing key and a
      // key holding null give different messages, e.g. a bundle holding only resID fails on
      // webSocketUrl.
      val __webSocketUrl : String?
      if (bundle.containsKey("webSocketUrl")) {
        __webSocketUrl = bundle.getString("webSocketUrl")
        if (__webSocketUrl == null) {
          throw IllegalArgumentException("Argument \"webSocketUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"webSocketUrl\" is missing and does not have an android:defaultValue")
      }
      val __resID : String?
      if (bundle.containsKey("resID")) {
        __resID = bundle.getString("resID")
        if (__resID == null) {
          throw IllegalArgumentException("Argument \"resID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resID\" is missing and does not have an android:defaultValue")
      }
      val __resPlatform : String?
      if (bundle.containsKey("resPlatform")) {
        __resPlatform = bundle.getString("resPlatform")
        if (__resPlatform == null) {
          throw IllegalArgumentException("Argument \"resPlatform\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resPlatform\" is missing and does not have an android:defaultValue")
      }
      val __actionType : RAPSupportedActions?
      if (bundle.containsKey("actionType")) {
        if (Parcelable::class.java.isAssignableFrom(RAPSupportedActions::class.java) ||
            Serializable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          // The as cast throws ClassCastException if the stored value has another type, before the
          // null check below runs.
          __actionType = bundle.get("actionType") as RAPSupportedActions?
        } else {
          throw UnsupportedOperationException(RAPSupportedActions::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__actionType == null) {
          throw IllegalArgumentException("Argument \"actionType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"actionType\" is missing and does not have an android:defaultValue")
      }
      // All four locals are non-null here, because each branch above either assigns a checked
      // value or throws.
      return CmdConsoleFragmentArgs(__webSocketUrl, __resID, __resPlatform, __actionType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CmdConsoleFragmentArgs {
      // Same rules and key order as fromBundle, without a class-loader step.
      val __webSocketUrl : String?
      if (savedStateHandle.contains("webSocketUrl")) {
        __webSocketUrl = savedStateHandle["webSocketUrl"]
        if (__webSocketUrl == null) {
          throw IllegalArgumentException("Argument \"webSocketUrl\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"webSocketUrl\" is missing and does not have an android:defaultValue")
      }
      val __resID : String?
      if (savedStateHandle.contains("resID")) {
        __resID = savedStateHandle["resID"]
        if (__resID == null) {
          throw IllegalArgumentException("Argument \"resID\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resID\" is missing and does not have an android:defaultValue")
      }
      val __resPlatform : String?
      if (savedStateHandle.contains("resPlatform")) {
        __resPlatform = savedStateHandle["resPlatform"]
        if (__resPlatform == null) {
          throw IllegalArgumentException("Argument \"resPlatform\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resPlatform\" is missing and does not have an android:defaultValue")
      }
      val __actionType : RAPSupportedActions?
      if (savedStateHandle.contains("actionType")) {
        if (Parcelable::class.java.isAssignableFrom(RAPSupportedActions::class.java) ||
            Serializable::class.java.isAssignableFrom(RAPSupportedActions::class.java)) {
          // As in fromBundle, the type check runs only when the key exists, and it runs before the
          // null check.
          __actionType = savedStateHandle["actionType"]
        } else {
          throw UnsupportedOperationException(RAPSupportedActions::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__actionType == null) {
          throw IllegalArgumentException("Argument \"actionType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"actionType\" is missing and does not have an android:defaultValue")
      }
      return CmdConsoleFragmentArgs(__webSocketUrl, __resID, __resPlatform, __actionType)
    }
  }
}
