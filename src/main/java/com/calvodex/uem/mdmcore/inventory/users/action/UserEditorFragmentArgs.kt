/*
 * Carries the single userId navigation argument between a Bundle or SavedStateHandle and a typed
 * value object. toBundle and toSavedStateHandle write it under the key "userId", and fromBundle
 * and fromSavedStateHandle read that same key back, so the key must stay identical in all four. A
 * missing key yields an empty string, but a key that is present with a null value is rejected.
 */
package com.calvodex.uem.mdmcore.inventory.users.action

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UserEditorFragmentArgs(
    val userId: String = ""
) : NavArgs {
    /**
     * Always writes the key, even when userId is empty, so fromBundle on the result takes the
     * containsKey branch.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userId", this.userId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("userId", this.userId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserEditorFragmentArgs {
            // The Bundle's class loader is set before any value is read from it.
            bundle.setClassLoader(UserEditorFragmentArgs::class.java.classLoader)
            val userId: String
            // An absent key falls back to the constructor default of "", while a present key
            // holding null throws IllegalArgumentException instead of defaulting.
            if (bundle.containsKey("userId")) {
                userId = bundle.getString("userId")
                    ?: throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
            } else {
                userId = ""
            }
            return UserEditorFragmentArgs(userId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UserEditorFragmentArgs {
            val userId: String
            // Uses the same key and the same null rule as fromBundle.
            if (savedStateHandle.contains("userId")) {
                userId = savedStateHandle.get<String>("userId")
                    ?: throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value")
            } else {
                userId = ""
            }
            return UserEditorFragmentArgs(userId)
        }
    }
}
