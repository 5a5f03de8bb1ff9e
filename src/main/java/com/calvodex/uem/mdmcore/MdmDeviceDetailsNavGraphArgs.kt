/*
 * Carries the four string arguments of the device details navigation graph and converts them to
 * and from a Bundle and a SavedStateHandle. Each writer uses the same keys as its matching reader,
 * so a round trip yields an equal instance. Both readers require every key to be present and
 * non-null, and throw IllegalArgumentException instead of substituting a default.
 */
package com.calvodex.uem.mdmcore

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments for the device details navigation graph.
 */
data class MdmDeviceDetailsNavGraphArgs(
    val deviceId: String,
    val deviceName: String,
    val deviceType: String,
    val deviceUserName: String,
) : NavArgs {
    /**
     * Each property is stored under its own name as the key, and fromBundle reads the same keys.
     * Renaming a key on only one side breaks the round trip.
     */
    fun toBundle(): Bundle = Bundle().also {
        it.putString("deviceId", this.deviceId)
        it.putString("deviceName", this.deviceName)
        it.putString("deviceType", this.deviceType)
        it.putString("deviceUserName", this.deviceUserName)
    }

    /**
     * Builds a fresh handle holding the same four keys that toBundle writes.
     */
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it["deviceId"] = this.deviceId
        it["deviceName"] = this.deviceName
        it["deviceType"] = this.deviceType
        it["deviceUserName"] = this.deviceUserName
    }

    companion object {
        /**
         * JvmStatic exposes fromBundle as a static Java method, which is the form the navArgs
         * delegate looks up by reflection.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): MdmDeviceDetailsNavGraphArgs {
            // Gives the Bundle this class's loader before any value is read, so unparcelling uses
            // it.
            bundle.classLoader = MdmDeviceDetailsNavGraphArgs::class.java.classLoader
            // A missing key and a null value are reported separately. An absent key throws the
            // "missing" message, while putString("deviceId", null) leaves the key present and
            // throws the "non-null" message instead.
            val deviceId = if (bundle.containsKey("deviceId")) {
                bundle.getString("deviceId") ?: throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            val deviceName = if (bundle.containsKey("deviceName")) {
                bundle.getString("deviceName") ?: throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
            }
            val deviceType = if (bundle.containsKey("deviceType")) {
                bundle.getString("deviceType") ?: throw IllegalArgumentException("Argument \"deviceType\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"deviceType\" is missing and does not have an android:defaultValue")
            }
            val deviceUserName = if (bundle.containsKey("deviceUserName")) {
                bundle.getString("deviceUserName") ?: throw IllegalArgumentException("Argument \"deviceUserName\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"deviceUserName\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all four keys held non-null strings. Empty strings pass through
            // unchanged.
            return MdmDeviceDetailsNavGraphArgs(deviceId, deviceName, deviceType, deviceUserName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MdmDeviceDetailsNavGraphArgs {
            // The presence check comes first so that a missing key and a stored null raise
            // different messages. The null test follows as a separate step.
            val deviceId : String? = if (savedStateHandle.contains("deviceId")) {
                savedStateHandle["deviceId"]
            } else {
                throw IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue")
            }
            // After this check the compiler smart-casts deviceId to a non-null String, which the
            // constructor requires.
            if (deviceId == null) {
                throw IllegalArgumentException("Argument \"deviceId\" is marked as non-null but was passed a null value")
            }
            val deviceName : String? = if (savedStateHandle.contains("deviceName")) {
                savedStateHandle["deviceName"]
            } else {
                throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
            }
            if (deviceName == null) {
                throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value")
            }
            val deviceType : String? = if (savedStateHandle.contains("deviceType")) {
                savedStateHandle["deviceType"]
            } else {
                throw IllegalArgumentException("Required argument \"deviceType\" is missing and does not have an android:defaultValue")
            }
            if (deviceType == null) {
                throw IllegalArgumentException("Argument \"deviceType\" is marked as non-null but was passed a null value")
            }
            val deviceUserName : String? = if (savedStateHandle.contains("deviceUserName")) {
                savedStateHandle["deviceUserName"]
            } else {
                throw IllegalArgumentException("Required argument \"deviceUserName\" is missing and does not have an android:defaultValue")
            }
            if (deviceUserName == null) {
                throw IllegalArgumentException("Argument \"deviceUserName\" is marked as non-null but was passed a null value")
            }
            // Checks run in the order deviceId, deviceName, deviceType, deviceUserName, so only
            // the first failing argument is reported.
            return MdmDeviceDetailsNavGraphArgs(deviceId, deviceName, deviceType, deviceUserName)
        }
    }
}
