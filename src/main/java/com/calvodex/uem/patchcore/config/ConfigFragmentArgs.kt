/*
 * Holds the one integer argument of the config screen and moves it to and from a Bundle or a
 * SavedStateHandle, with -1 as the default when the key is missing. The two writers store it under
 * the same key string that the two readers look up, so that string has to match in all four
 * places.
 */
package com.calvodex.uem.patchcore.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConfigFragmentArgs(
    val initialConfigSubview: Int = -1,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putInt("initialConfigSubview", this@ConfigFragmentArgs.initialConfigSubview)
    }

    fun toSavedStateHandle() = SavedStateHandle().apply {
        set("initialConfigSubview", this@ConfigFragmentArgs.initialConfigSubview)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigFragmentArgs {
            bundle.setClassLoader(ConfigFragmentArgs::class.java.classLoader)
            val __initialConfigSubview : Int
            // The key check is needed because getInt returns 0 for a missing key; without it, an
            // absent argument would come back as 0 instead of the -1 default.
            if (bundle.containsKey("initialConfigSubview")) {
                __initialConfigSubview = bundle.getInt("initialConfigSubview")
            } else {
                __initialConfigSubview = -1
            }
            return ConfigFragmentArgs(__initialConfigSubview)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfigFragmentArgs {
            val __initialConfigSubview : Int?
            if (savedStateHandle.contains("initialConfigSubview")) {
                __initialConfigSubview = savedStateHandle["initialConfigSubview"]
                // A handle can hold this key mapped to null. That case throws, while a key that is
                // missing entirely falls back to -1.
                if (__initialConfigSubview == null) {
                    throw IllegalArgumentException("Argument \"initialConfigSubview\" of type integer does not support null values")
                }
            } else {
                __initialConfigSubview = -1
            }
            return ConfigFragmentArgs(__initialConfigSubview)
        }
    }
}
