/*
 * Carries one required string, configDetailData, to a navigation destination. The value can be
 * converted to and from a Bundle or a SavedStateHandle under a single key. The from* factories
 * reject input that lacks the key or maps it to null.
 */
package com.calvodex.desktopcentral.ui.config.details.viewpager

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConfigDetailsViewPagerFragmentArgs(
  val configDetailData: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The key must match the one that fromBundle reads, or a round trip fails with a
    // missing-argument error.
    result.putString("configDetailData", this.configDetailData)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("configDetailData", this.configDetailData)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConfigDetailsViewPagerFragmentArgs {
      // Sets the loader the bundle uses to unparcel its values, before any value is read.
      bundle.setClassLoader(ConfigDetailsViewPagerFragmentArgs::class.java.classLoader)
      val __configDetailData : String?
      if (bundle.containsKey("configDetailData")) {
        __configDetailData = bundle.getString("configDetailData")
        if (__configDetailData == null) {
          throw IllegalArgumentException("Argument \"configDetailData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"configDetailData\" is missing and does not have an android:defaultValue")
      }
      return ConfigDetailsViewPagerFragmentArgs(__configDetailData)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ConfigDetailsViewPagerFragmentArgs {
      // Mirrors fromBundle: a missing key and a present null value raise separate
      // IllegalArgumentExceptions.
      val __configDetailData : String?
      if (savedStateHandle.contains("configDetailData")) {
        __configDetailData = savedStateHandle["configDetailData"]
        if (__configDetailData == null) {
          throw IllegalArgumentException("Argument \"configDetailData\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"configDetailData\" is missing and does not have an android:defaultValue")
      }
      return ConfigDetailsViewPagerFragmentArgs(__configDetailData)
    }
  }
}
