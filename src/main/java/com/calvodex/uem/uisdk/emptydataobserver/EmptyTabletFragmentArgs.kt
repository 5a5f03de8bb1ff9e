/*
 * Carries the single integer argument descriptionFragment for a navigation destination and
 * converts it to and from a Bundle or a SavedStateHandle, always under that same key. The two
 * from-methods undo toBundle and toSavedStateHandle. They throw IllegalArgumentException when the
 * key is absent, so the value must be stored before it is read back.
 */
package com.calvodex.uem.uisdk.emptydataobserver

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EmptyTabletFragmentArgs(
    val descriptionFragment: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("descriptionFragment", this.descriptionFragment)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("descriptionFragment", this.descriptionFragment)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmptyTabletFragmentArgs {
            bundle.classLoader = EmptyTabletFragmentArgs::class.java.classLoader
            val __descriptionFragment : Int
            // Checked explicitly because getInt returns 0 for a missing key, which would otherwise
            // pass as a valid value.
            if (bundle.containsKey("descriptionFragment")) {
                __descriptionFragment = bundle.getInt("descriptionFragment")
            } else {
                throw IllegalArgumentException("Required argument \"descriptionFragment\" is missing and does not have an android:defaultValue")
            }
            return EmptyTabletFragmentArgs(__descriptionFragment)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EmptyTabletFragmentArgs {
            // Nullable because the handle can hold an explicit null under the key; contains alone
            // does not rule that out, hence the second check below.
            val __descriptionFragment : Int?
            if (savedStateHandle.contains("descriptionFragment")) {
                __descriptionFragment = savedStateHandle["descriptionFragment"]
                if (__descriptionFragment == null) {
                    throw IllegalArgumentException("Argument \"descriptionFragment\" of type reference does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"descriptionFragment\" is missing and does not have an android:defaultValue")
            }
            return EmptyTabletFragmentArgs(__descriptionFragment)
        }
    }
}
