/*
 * Enums translate the string and integer codes for device platforms, device types and
 * action-history statuses into labels, icons and colors. Each companion resolves a code back to a
 * constant and falls back to DEFAULT or NOT_APPLICABLE instead of throwing. The list builders
 * produce parallel arrays: API codes, and display labels headed by a "Select" entry.
 */
package com.calvodex.desktopcentral.mdm.common

import androidx.annotation.DrawableRes
import com.calvodex.desktopcentral.R

class MDMEnumTypes {

    enum class DevicePlatformType(var platformId: String, var platformName: String, @DrawableRes var displayImgId: Int) {
        IOS("1", "iOS", R.drawable.ios_icon),
        ANDROID("2", "Android", R.drawable.android_icon),
        WINDOWS("3", "Windows", R.drawable.windows),
        CHROMEOS("4", "Chrome",R.drawable.chromeos_icon),
        DEFAULT("", "-", R.drawable.blank_image);

        companion object {

            @JvmStatic
            fun setPlatformType(platformType: String): DevicePlatformType {
                // Matching is on the exact string, so an empty or unknown code, or a padded one
                // such as "01", falls through to DEFAULT.
                when (platformType) {
                    "1" -> return IOS
                    "2" -> return ANDROID
                    "3" -> return WINDOWS
                    "4" -> return CHROMEOS
                }
                return DEFAULT
            }

            @JvmStatic
            fun getAPIValues(): Array<String> {
                val devicePlatformList: MutableList<String> = ArrayList()
                // values() follows declaration order, so the result is ["1", "2", "3", "4"].
                for (devicePlatformType in values()) {
                    if (devicePlatformType != DEFAULT) {
                        devicePlatformList.add(devicePlatformType.platformId)
                    }
                }
                return devicePlatformList.toTypedArray()
            }

            @JvmStatic
            fun getDisplayValues(): Array<String> {
                val platformList: MutableList<String> = ArrayList()
                // The leading placeholder shifts every label by one. Label index i pairs with API
                // code index i - 1; for example, "Android" at 2 pairs with "2" at 1.
                platformList.add("Select")
                for (devicePlatformType in values()) {
                    if (devicePlatformType != DEFAULT) {
                        platformList.add(devicePlatformType.platformName)
                    }
                }
                return platformList.toTypedArray()
            }
        }
    }

    enum class DeviceType(var deviceCode: String, var deviceTypeValue: String) {
        SMARTPHONE("1", "Smartphone"),
        TABLET("2", "Tablet"),
        LAPTOP("3", "Laptop"),
        DESKTOP("4", "Desktop"),
        TV("5", "TV"),
        DEFAULT("", "-");

        companion object {

            @JvmStatic
            fun setDeviceType(deviceType: String): DeviceType {
                // Codes "1" to "5" map to their constants, and anything else yields DEFAULT.
                when (deviceType) {
                    "1" -> return SMARTPHONE
                    "2" -> return TABLET
                    "3" -> return LAPTOP
                    "4" -> return DESKTOP
                    "5" -> return TV
                }
                return DEFAULT
            }

            @JvmStatic
            fun getAPIValues(): Array<String> {
                val devicePlatformList: MutableList<String> = ArrayList()
                // Only the smartphone and tablet codes are listed, giving ["1", "2"]; laptop,
                // desktop and TV still resolve through setDeviceType.
                devicePlatformList.add(SMARTPHONE.deviceCode)
                devicePlatformList.add(TABLET.deviceCode)
                return devicePlatformList.toTypedArray()
            }

            @JvmStatic
            fun getDisplayValues(): Array<String> {
                val deviceTypeList: MutableList<String> = ArrayList()
                deviceTypeList.add("Select")
                // These labels must follow the same order as the codes added in getAPIValues,
                // offset by the "Select" entry.
                deviceTypeList.add(SMARTPHONE.deviceTypeValue)
                deviceTypeList.add(TABLET.deviceTypeValue)
                return deviceTypeList.toTypedArray()
            }
        }
    }

    enum class MDMActionHistory(var actionStatus: String, var actionStatusCode: Int, var actionStatusColor: String) {
        SUCCESS("Success", 2, "#49ae48"),
        FAILED("Failed", 0, "#f65854"),
        INITIATED("Initiated", 1, "#F19409"),
        IN_PROGRESS("In Progress", 3, "#F19409"),
        NOT_APPLICABLE("Not Applicable", -1, "#f86567");

        companion object {
            @JvmStatic
            fun setActionHistory(actionStatusCode: Int): MDMActionHistory? {
                // Despite the nullable return type, every input maps to a constant, and codes
                // outside 0 to 3, including -1, give NOT_APPLICABLE.
                return when (actionStatusCode) {
                    2 -> SUCCESS
                    0 -> FAILED
                    1 -> INITIATED
                    3 -> IN_PROGRESS
                    else -> NOT_APPLICABLE
                }
            }
        }
    }
}
