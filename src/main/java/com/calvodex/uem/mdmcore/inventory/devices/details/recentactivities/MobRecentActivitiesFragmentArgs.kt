/*
 * Carries the two required string arguments for the recent-activities screen and converts them to
 * and from a Bundle or a SavedStateHandle under the keys "deviceId" and "deviceName". The two
 * writer methods store both values every time. The two companion factories read them back and
 * throw IllegalArgumentException when a key is absent or maps to null. So a round trip through
 * either container yields an equal instance.
 */
package com.calvodex.uem.mdmcore.inventory.devices.details.recentactivities

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Both properties are non-null, and the key strings used below must match exactly the ones read
 * back in the companion factories.
 */
data class MobRecentActivitiesFragmentArgs(
    val deviceId: String,
    val deviceName: String
) : NavArgs {
    /**
     * Writes plain string entries, so the result can be passed to fromBundle to rebuild an equal
     * instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("deviceId", this.deviceId)
        result.putString("deviceName", this.deviceName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["deviceId"] = this.deviceId
        result["deviceName"] = this.deviceName
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MobRecentActivitiesFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = MobRecentActivitiesFragmentArgs::class.java.classLoader
            val deviceIdValue: String?
            if (bundle.containsKey("deviceId")) {
                deviceIdValue = bundle.getString("deviceId")
                // A key that is present but holds null is rejected separately from a missing key,
                // so the two cases give different messages.
                if (deviceIdValue == null) {
                    throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }

            val deviceNameValue: String?
            if (bundle.containsKey("deviceName")) {
                deviceNameValue = bundle.getString("deviceName")
                if (deviceNameValue == null) {
                    throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
            }

            // Reaching this line means both checks passed, so both values are smart-cast to
            // non-null String.
            return MobRecentActivitiesFragmentArgs(deviceIdValue, deviceNameValue)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MobRecentActivitiesFragmentArgs {
            // Follows fromBundle key for key and in the same order; its null messages differ only
            // in lacking the trailing period.
            val deviceIdValue: String?
            if (savedStateHandle.contains("deviceId")) {
                deviceIdValue = savedStateHandle["deviceId"]
                if (deviceIdValue == null) {
                    throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }

            val deviceNameValue: String?
            if (savedStateHandle.contains("deviceName")) {
                deviceNameValue = savedStateHandle["deviceName"]
                if (deviceNameValue == null) {
                    throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
            }

            return MobRecentActivitiesFragmentArgs(deviceIdValue, deviceNameValue)
        }
    }
}
