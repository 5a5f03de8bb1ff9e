/*
 * Carries the three arguments of the profile association pager screen and converts them to and
 * from a Bundle or a SavedStateHandle under the same three keys. toBundle pairs with fromBundle
 * and toSavedStateHandle with fromSavedStateHandle, so the key strings must match across all four
 * methods; renaming a key in one place makes the reader throw for a missing argument. Both readers
 * throw IllegalArgumentException for absent keys and null strings instead of falling back to
 * defaults.
 */
package com.calvodex.uem.mdmcore.inventory.profiles.association

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All three values are required and have no defaults, so anyone building these args must supply
 * each one.
 */
data class ProfileAssociationViewPagerFragmentArgs(
    val groupOrDeviceName: String,
    val groupId: String,
    val sourcePoint: Int
        
) : NavArgs {
    /**
     * Writes each property under its own property name, and fromBundle reads those same keys back.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("groupOrDeviceName", this.groupOrDeviceName)
        result.putString("groupId", this.groupId)
        result.putInt("sourcePoint", this.sourcePoint)
        return result
    }

    /**
     * Uses the same keys as toBundle, so fromSavedStateHandle can read the result back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("groupOrDeviceName", this.groupOrDeviceName)
        result.set("groupId", this.groupId)
        result.set("sourcePoint", this.sourcePoint)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileAssociationViewPagerFragmentArgs {
            // Sets this class's loader on the bundle before any value is read, for use when the
            // bundle unparcels its contents.
            bundle.setClassLoader(ProfileAssociationViewPagerFragmentArgs::class.java.classLoader)
            val __groupOrDeviceName : String?
            if (bundle.containsKey("groupOrDeviceName")) {
                __groupOrDeviceName = bundle.getString("groupOrDeviceName")
                if (__groupOrDeviceName == null) {
                    throw IllegalArgumentException("Argument \"groupOrDeviceName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupOrDeviceName\" is missing and does not have an android:defaultValue")
            }
            val __groupId : String?
            if (bundle.containsKey("groupId")) {
                __groupId = bundle.getString("groupId")
                if (__groupId == null) {
                    throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
            }
            val __sourcePoint : Int
            // getInt returns 0 for an absent key, so without this check a missing sourcePoint
            // would become 0 without any error.
            if (bundle.containsKey("sourcePoint")) {
                __sourcePoint = bundle.getInt("sourcePoint")
            } else {
                throw IllegalArgumentException("Required argument \"sourcePoint\" is missing and does not have an android:defaultValue")
            }
            return ProfileAssociationViewPagerFragmentArgs(__groupOrDeviceName, __groupId, __sourcePoint)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProfileAssociationViewPagerFragmentArgs {
            val __groupOrDeviceName : String?
            if (savedStateHandle.contains("groupOrDeviceName")) {
                __groupOrDeviceName = savedStateHandle["groupOrDeviceName"]
                if (__groupOrDeviceName == null) {
                    throw IllegalArgumentException("Argument \"groupOrDeviceName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupOrDeviceName\" is missing and does not have an android:defaultValue")
            }
            val __groupId : String?
            if (savedStateHandle.contains("groupId")) {
                __groupId = savedStateHandle["groupId"]
                if (__groupId == null) {
                    throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
            }
            // Declared as Int? because the handle can hold null under a key. Unlike fromBundle,
            // this reader checks for a stored null and rejects it.
            val __sourcePoint : Int?
            if (savedStateHandle.contains("sourcePoint")) {
                __sourcePoint = savedStateHandle["sourcePoint"]
                if (__sourcePoint == null) {
                    throw IllegalArgumentException("Argument \"sourcePoint\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourcePoint\" is missing and does not have an android:defaultValue")
            }
            return ProfileAssociationViewPagerFragmentArgs(__groupOrDeviceName, __groupId, __sourcePoint)
        }
    }
}
