/*
 * Carries the two arguments of the profile detail screen, a profile string and a group-or-device
 * ID. It converts them to and from either a Bundle or a SavedStateHandle under the keys "profile"
 * and "groupOrDeviceID". The to-methods write both keys. The from-methods read the keys back and
 * throw IllegalArgumentException when a key is absent or holds null, so a round trip yields an
 * equal instance. Because the key strings are repeated literally in every method, renaming one
 * means changing all four methods.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.detail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Both properties are non-null Strings, so every instance the from-methods return has both values
 * set.
 */
data class ProfileDetailFragmentArgs(
    val profile: String,
    val groupOrDeviceID: String
) : NavArgs {
    /**
     * The keys here must match the ones fromBundle reads, or the round trip fails with a "missing"
     * exception.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("profile", this.profile)
        result.putString("groupOrDeviceID", this.groupOrDeviceID)
        return result
    }

    /**
     * This uses the same two keys as toBundle, so fromSavedStateHandle can rebuild an equal
     * instance from the result.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("profile", this.profile)
        result.set("groupOrDeviceID", this.groupOrDeviceID)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileDetailFragmentArgs {
            bundle.classLoader = ProfileDetailFragmentArgs::class.java.classLoader
            val __profile : String?
            if (bundle.containsKey("profile")) {
                __profile = bundle.getString("profile")
                if (__profile == null) {
                    throw IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"profile\" is missing and does not have an android:defaultValue")
            }
            val __groupOrDeviceID : String?
            if (bundle.containsKey("groupOrDeviceID")) {
                __groupOrDeviceID = bundle.getString("groupOrDeviceID")
                if (__groupOrDeviceID == null) {
                    throw IllegalArgumentException("Argument \"groupOrDeviceID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupOrDeviceID\" is missing and does not have an android:defaultValue")
            }
            return ProfileDetailFragmentArgs(__profile, __groupOrDeviceID)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProfileDetailFragmentArgs {
            val __profile : String?
            if (savedStateHandle.contains("profile")) {
                __profile = savedStateHandle["profile"]
                if (__profile == null) {
                    throw IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"profile\" is missing and does not have an android:defaultValue")
            }
            val __groupOrDeviceID : String?
            if (savedStateHandle.contains("groupOrDeviceID")) {
                __groupOrDeviceID = savedStateHandle["groupOrDeviceID"]
                if (__groupOrDeviceID == null) {
                    throw IllegalArgumentException("Argument \"groupOrDeviceID\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupOrDeviceID\" is missing and does not have an android:defaultValue")
            }
            return ProfileDetailFragmentArgs(__profile, __groupOrDeviceID)
        }
    }
}
