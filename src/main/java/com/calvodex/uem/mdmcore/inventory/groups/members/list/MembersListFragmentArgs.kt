/*
 * Carries the two navigation arguments of MembersListFragment and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "groupTypeId" and "groupId". Both readers apply one
 * rule: groupTypeId must be present and non-null, while groupId falls back to an empty string when
 * absent but throws when present as null. The writers always store both keys, so a round trip
 * gives back equal args.
 */
package com.calvodex.uem.mdmcore.inventory.groups.members.list

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments retrieving class for [MembersListFragment].
 */
data class MembersListFragmentArgs(
    val groupTypeId: String,
    val groupId: String = ""
) : NavArgs {
    /**
     * @return a [Bundle] of the args
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("groupTypeId", this.groupTypeId)
        result.putString("groupId", this.groupId)
        return result
    }

    /**
     * @return a [SavedStateHandle] of the args
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["groupTypeId"] = this.groupTypeId
        result["groupId"] = this.groupId
        return result
    }

    companion object {
        /**
         * @return a new instance of [MembersListFragmentArgs]
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): MembersListFragmentArgs {
            bundle.classLoader = MembersListFragmentArgs::class.java.classLoader
            // For example, a bundle holding only groupTypeId "1" yields
            // MembersListFragmentArgs("1", ""), while a bundle lacking groupTypeId throws
            // IllegalArgumentException.
            val __groupTypeId : String?
            if (bundle.containsKey("groupTypeId")) {
                __groupTypeId = bundle.getString("groupTypeId")
                if (__groupTypeId == null) {
                    throw IllegalArgumentException("Argument \"groupTypeId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupTypeId\" is missing and does not have an android:defaultValue")
            }
            val __groupId : String
            if (bundle.containsKey("groupId")) {
                // The elvis throws when the key exists but maps to null; only a missing key takes
                // the empty default.
                __groupId = bundle.getString("groupId")
                    ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
            } else {
                __groupId = ""
            }
            return MembersListFragmentArgs(__groupTypeId, __groupId)
        }

        /**
         * @return a new instance of [MembersListFragmentArgs]
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MembersListFragmentArgs {
            val __groupTypeId : String?
            if (savedStateHandle.contains("groupTypeId")) {
                // The SavedStateHandle value is read as String?, so a present key holding null
                // fails here just as it does in fromBundle.
                __groupTypeId = savedStateHandle["groupTypeId"]
                if (__groupTypeId == null) {
                    throw IllegalArgumentException("Argument \"groupTypeId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"groupTypeId\" is missing and does not have an android:defaultValue")
            }
            // Unlike fromBundle, groupId is checked with an explicit if, but the outcome matches:
            // null throws, and absence gives an empty string.
            val __groupId : String?
            if (savedStateHandle.contains("groupId")) {
                __groupId = savedStateHandle["groupId"]
                if (__groupId == null) {
                    throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value")
                }
            } else {
                __groupId = ""
            }
            return MembersListFragmentArgs(__groupTypeId, __groupId)
        }
    }
}
