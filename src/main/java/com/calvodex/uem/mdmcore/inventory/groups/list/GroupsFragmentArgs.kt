/*
 * Carries the optional device name and device id handed to the groups list screen, and converts
 * them to and from a Bundle and a SavedStateHandle. Each direction uses the same "deviceName" and
 * "deviceId" keys, so a round trip through either container gives back equal args. A key that is
 * missing reads as null, which matches the constructor defaults.
 */
package com.calvodex.uem.mdmcore.inventory.groups.list

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GroupsFragmentArgs(
    val deviceName: String? = null,
    val deviceId: String? = null,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    @SuppressWarnings("deprecation")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("deviceName", this.deviceName)
        __result.putString("deviceId", this.deviceId)
        return __result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("deviceName", this.deviceName)
        __result.set("deviceId", this.deviceId)
        return __result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): GroupsFragmentArgs {
            // The class loader is set on the bundle before any value is read, so unparcelling uses
            // this class's loader.
            bundle.classLoader = GroupsFragmentArgs::class.java.classLoader
            val __deviceName : String?
            if (bundle.containsKey("deviceName")) {
                __deviceName = bundle.getString("deviceName")
            } else {
                __deviceName = null
            }
            val __deviceId : String?
            if (bundle.containsKey("deviceId")) {
                __deviceId = bundle.getString("deviceId")
            } else {
                __deviceId = null
            }
            return GroupsFragmentArgs(__deviceName, __deviceId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                GroupsFragmentArgs {
            // A missing key and a key stored with null both end up as null, so the contains check
            // does not change the result.
            val __deviceName : String?
            if (savedStateHandle.contains("deviceName")) {
                __deviceName = savedStateHandle["deviceName"]
            } else {
                __deviceName = null
            }
            val __deviceId : String?
            if (savedStateHandle.contains("deviceId")) {
                __deviceId = savedStateHandle["deviceId"]
            } else {
                __deviceId = null
            }
            return GroupsFragmentArgs(__deviceName, __deviceId)
        }
    }
}
