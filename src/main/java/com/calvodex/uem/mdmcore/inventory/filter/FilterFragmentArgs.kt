/*
 * Packs the three arguments of a filter screen (a group id, a filter id and an MDMFilters value)
 * into a Bundle or SavedStateHandle and reads them back. toBundle pairs with fromBundle and
 * toSavedStateHandle with fromSavedStateHandle, and each pair uses the same keys "groupId",
 * "filterId" and "filter", so renaming a key in one method breaks the round trip. All three
 * arguments are required: the readers throw IllegalArgumentException when a key is absent or the
 * filter is null, and every method throws UnsupportedOperationException if MDMFilters is neither
 * Parcelable nor Serializable.
 */
package com.calvodex.uem.mdmcore.inventory.filter

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calvodex.uem.mdmcore.inventory.devices.MDMFilters
import java.io.Serializable

data class FilterFragmentArgs(
    val groupId: Int,
    val filterId: Int,
    val filter: MDMFilters
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("groupId", this.groupId)
        result.putInt("filterId", this.filterId)
        // The test is on the declared class MDMFilters, not on the runtime object, and Parcelable
        // is tried first, so a type implementing both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java)) {
            result.putParcelable("filter", this.filter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
            result.putSerializable("filter", this.filter as Serializable)
        } else {
            throw UnsupportedOperationException("${MDMFilters::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Stores the same keys and values as toBundle, so fromSavedStateHandle can rebuild the args;
     * for example, groupId 3 and filterId 7 come back as 3 and 7.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("groupId", this.groupId)
        result.set("filterId", this.filterId)
        if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java)) {
            result.set("filter", this.filter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
            result.set("filter", this.filter as Serializable)
        } else {
            throw UnsupportedOperationException("${MDMFilters::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilterFragmentArgs {
            // The class loader is set before any read so that the bundle can unmarshal the
            // MDMFilters object stored under "filter"; reading first could fail to find that
            // class.
            bundle.setClassLoader(FilterFragmentArgs::class.java.getClassLoader())
            val __groupId : Int
            // containsKey is checked first because getInt returns 0 for a missing key, which would
            // hide an absent argument.
            if (bundle.containsKey("groupId")) {
                __groupId = bundle.getInt("groupId")
            } else {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
            }
            val __filterId : Int
            if (bundle.containsKey("filterId")) {
                __filterId = bundle.getInt("filterId")
            } else {
                throw IllegalArgumentException("Required argument \"filterId\" is missing and does not have an android:defaultValue")
            }
            val __filter : MDMFilters?
            if (bundle.containsKey("filter")) {
                if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java) ||
                        Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
                    // The stored value is cast to MDMFilters, so a value of another type under
                    // "filter" makes this cast throw ClassCastException rather than
                    // IllegalArgumentException.
                    __filter = bundle.get("filter") as MDMFilters?
                } else {
                    throw UnsupportedOperationException(MDMFilters::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present with a null value is also an error, since filter is
                // non-null in the constructor.
                if (__filter == null) {
                    throw IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue")
            }
            return FilterFragmentArgs(__groupId, __filterId, __filter)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilterFragmentArgs {
            // The ints are read as Int? because a SavedStateHandle can hold an explicit null under
            // a key, and contains still reports that key as present.
            val __groupId : Int?
            if (savedStateHandle.contains("groupId")) {
                __groupId = savedStateHandle["groupId"]
                if (__groupId == null) {
                    throw IllegalArgumentException("Argument \"groupId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
            }
            val __filterId : Int?
            if (savedStateHandle.contains("filterId")) {
                __filterId = savedStateHandle["filterId"]
                if (__filterId == null) {
                    throw IllegalArgumentException("Argument \"filterId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filterId\" is missing and does not have an android:defaultValue")
            }
            val __filter : MDMFilters?
            if (savedStateHandle.contains("filter")) {
                if (Parcelable::class.java.isAssignableFrom(MDMFilters::class.java) ||
                        Serializable::class.java.isAssignableFrom(MDMFilters::class.java)) {
                    __filter = savedStateHandle["filter"]
                } else {
                    throw UnsupportedOperationException(MDMFilters::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__filter == null) {
                    throw IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue")
            }
            return FilterFragmentArgs(__groupId, __filterId, __filter)
        }
    }
}
