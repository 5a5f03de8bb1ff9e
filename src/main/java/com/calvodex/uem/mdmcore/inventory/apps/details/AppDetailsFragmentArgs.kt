/*
 * Carries the eight string arguments of the app details screen and converts them to and from a
 * Bundle and a SavedStateHandle. Each converter uses the property name as its key, so a value
 * written by toBundle or toSavedStateHandle is read back by the matching factory in the companion.
 * The first five fields must be present and non-null when reading. The last three fall back to an
 * empty string when their key is absent, but still reject an explicit null.
 */
package com.calvodex.uem.mdmcore.inventory.apps.details

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Field order matters to both factories below, which build the instance positionally. Because
 * every field is a String, reordering these parameters without updating the factories would
 * silently swap values instead of failing to compile.
 */
data class AppDetailsFragmentArgs(
    val sourceType: String,
    val sourceId: String,
    val appId: String,
    val appName: String,
    val platformType: String,
    val appType: String = "",
    val appCategory: String = "",
    val appVersion: String = ""
) : NavArgs {
    /**
     * Always writes all eight keys, including optional ones that hold an empty string, so
     * fromBundle on the result never takes its default branches and returns an equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("sourceType", this.sourceType)
        result.putString("sourceId", this.sourceId)
        result.putString("appId", this.appId)
        result.putString("appName", this.appName)
        result.putString("platformType", this.platformType)
        result.putString("appType", this.appType)
        result.putString("appCategory", this.appCategory)
        result.putString("appVersion", this.appVersion)
        return result
    }

    /**
     * Builds a fresh handle with the same eight keys as toBundle, so passing the result to
     * fromSavedStateHandle yields an equal instance.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("sourceType", this.sourceType)
        result.set("sourceId", this.sourceId)
        result.set("appId", this.appId)
        result.set("appName", this.appName)
        result.set("platformType", this.platformType)
        result.set("appType", this.appType)
        result.set("appCategory", this.appCategory)
        result.set("appVersion", this.appVersion)
        return result
    }

    companion object {
        /**
         * Reads the arguments from a Bundle and throws IllegalArgumentException on the first
         * required key that is missing or mapped to null. Checks run in field order, so a bundle
         * lacking both sourceType and appId reports sourceType.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppDetailsFragmentArgs {
            // Sets the loader before any get call, so that values the bundle still holds in
            // parcelled form are unparcelled with the loader that loaded this class.
            bundle.classLoader = AppDetailsFragmentArgs::class.java.classLoader
            val __sourceType: String?
            if (bundle.containsKey("sourceType")) {
                __sourceType = bundle.getString("sourceType")
                // containsKey alone is not enough, because a key explicitly mapped to null passes
                // it; the null is therefore rejected here as well.
                if (__sourceType == null) {
                    throw IllegalArgumentException("Argument \"sourceType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceType\" is missing and does not have an android:defaultValue")
            }
            // Each required field repeats the same two-step check. The message differs between the
            // missing-key case and the null-value case, which tells a caller which mistake was
            // made.
            val __sourceId: String?
            if (bundle.containsKey("sourceId")) {
                __sourceId = bundle.getString("sourceId")
                if (__sourceId == null) {
                    throw IllegalArgumentException("Argument \"sourceId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceId\" is missing and does not have an android:defaultValue")
            }
            val __appId: String?
            if (bundle.containsKey("appId")) {
                __appId = bundle.getString("appId")
                if (__appId == null) {
                    throw IllegalArgumentException("Argument \"appId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appId\" is missing and does not have an android:defaultValue")
            }
            val __appName: String?
            if (bundle.containsKey("appName")) {
                __appName = bundle.getString("appName")
                if (__appName == null) {
                    throw IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appName\" is missing and does not have an android:defaultValue")
            }
            val __platformType: String?
            if (bundle.containsKey("platformType")) {
                __platformType = bundle.getString("platformType")
                if (__platformType == null) {
                    throw IllegalArgumentException("Argument \"platformType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"platformType\" is missing and does not have an android:defaultValue")
            }
            // Optional fields distinguish two cases. For example, omitting appType yields the
            // empty-string default, while putString("appType", null) leaves the key present with a
            // null value and throws.
            val __appType: String
            if (bundle.containsKey("appType")) {
                __appType = bundle.getString("appType") ?: throw IllegalArgumentException("Argument \"appType\" is marked as non-null but was passed a null value.")
            } else {
                __appType = ""
            }
            val __appCategory: String
            if (bundle.containsKey("appCategory")) {
                __appCategory = bundle.getString("appCategory") ?: throw IllegalArgumentException("Argument \"appCategory\" is marked as non-null but was passed a null value.")
            } else {
                __appCategory = ""
            }
            val __appVersion: String
            if (bundle.containsKey("appVersion")) {
                __appVersion = bundle.getString("appVersion") ?: throw IllegalArgumentException("Argument \"appVersion\" is marked as non-null but was passed a null value.")
            } else {
                __appVersion = ""
            }
            return AppDetailsFragmentArgs(__sourceType, __sourceId, __appId, __appName, __platformType,
                    __appType, __appCategory, __appVersion)
        }

        /**
         * Applies the same presence and null rules as fromBundle, in the same field order, to a
         * SavedStateHandle.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AppDetailsFragmentArgs {
            val __sourceType : String?
            if (savedStateHandle.contains("sourceType")) {
                // The indexed get infers its type parameter from the declared String? local.
                __sourceType = savedStateHandle["sourceType"]
                if (__sourceType == null) {
                    throw IllegalArgumentException("Argument \"sourceType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceType\" is missing and does not have an android:defaultValue")
            }
            val __sourceId : String?
            if (savedStateHandle.contains("sourceId")) {
                __sourceId = savedStateHandle["sourceId"]
                if (__sourceId == null) {
                    throw IllegalArgumentException("Argument \"sourceId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceId\" is missing and does not have an android:defaultValue")
            }
            val __appId : String?
            if (savedStateHandle.contains("appId")) {
                __appId = savedStateHandle["appId"]
                if (__appId == null) {
                    throw IllegalArgumentException("Argument \"appId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appId\" is missing and does not have an android:defaultValue")
            }
            val __appName : String?
            if (savedStateHandle.contains("appName")) {
                __appName = savedStateHandle["appName"]
                if (__appName == null) {
                    throw IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appName\" is missing and does not have an android:defaultValue")
            }
            val __platformType : String?
            if (savedStateHandle.contains("platformType")) {
                __platformType = savedStateHandle["platformType"]
                if (__platformType == null) {
                    throw IllegalArgumentException("Argument \"platformType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"platformType\" is missing and does not have an android:defaultValue")
            }
            // Here the optional fields use an explicit null check instead of the elvis form used
            // in fromBundle, with the same outcome: an absent key gives "" and a stored null
            // throws.
            val __appType : String?
            if (savedStateHandle.contains("appType")) {
                __appType = savedStateHandle["appType"]
                if (__appType == null) {
                    throw IllegalArgumentException("Argument \"appType\" is marked as non-null but was passed a null value")
                }
            } else {
                __appType = ""
            }
            val __appCategory : String?
            if (savedStateHandle.contains("appCategory")) {
                __appCategory = savedStateHandle["appCategory"]
                if (__appCategory == null) {
                    throw IllegalArgumentException("Argument \"appCategory\" is marked as non-null but was passed a null value")
                }
            } else {
                __appCategory = ""
            }
            val __appVersion : String?
            if (savedStateHandle.contains("appVersion")) {
                __appVersion = savedStateHandle["appVersion"]
                if (__appVersion == null) {
                    throw IllegalArgumentException("Argument \"appVersion\" is marked as non-null but was passed a null value")
                }
            } else {
                __appVersion = ""
            }
            return AppDetailsFragmentArgs(__sourceType, __sourceId, __appId, __appName, __platformType,
                    __appType, __appCategory, __appVersion)
        }
    }
}
