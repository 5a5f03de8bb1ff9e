/*
 * Maps the module's user, profile, group, device type, platform, ownership and API tree categories
 * between enum constants, string IDs and names, and localized StringResource labels. Each
 * companion turns an incoming name or ID into a constant. Name lookups lowercase the input first,
 * so matching ignores case. When nothing matches, a lookup falls back to a fixed constant, so it
 * never throws or returns null. Device type and platform also build paired display and API arrays,
 * where the display array has one extra leading entry.
 */
package com.calvodex.uem.module.mdm.helper

import com.calvodex.uem.framework.UEMMobileFWResHub
import com.calvodex.uem.module.mdm.MDMFWResHub
import dev.icerock.moko.resources.StringResource

class MDMEnumTypes {

    /**
     * Both properties are var, so reassigning one at runtime would change what the name and ID
     * lookups below match.
     */
    enum class UserType(var userType: String, var userTypeID: String) {
        MANAGED(userType = "Managed User", userTypeID = "901"),
        DIRECTORY(userType = "Directory User", userTypeID = "902");

        companion object {
            /**
             * Compares the lowercased input with each lowercased userType, so "managed user" and
             * "MANAGED USER" both give MANAGED; unknown or empty input also gives MANAGED.
             */
            fun getUserTypeByName(userType: String): UserType {
                return when (userType.lowercase()) {
                    MANAGED.userType.lowercase() -> MANAGED
                    DIRECTORY.userType.lowercase() -> DIRECTORY
                    else -> MANAGED
                }
            }

            /**
             * Exact, case-sensitive match: "902" gives DIRECTORY, and any other ID falls back to
             * MANAGED.
             */
            fun getUserTypeByID(userTypeId: String): UserType {
                return when (userTypeId) {
                    MANAGED.userTypeID -> MANAGED
                    DIRECTORY.userTypeID -> DIRECTORY
                    else -> MANAGED
                }
            }
        }

    }

    /**
     * Carries no fields; its IDs exist only in the two companion functions, which must be edited
     * together to stay inverse.
     */
    enum class ProfileType {
        OEM,
        MDM_POLICY,
        TELECOM_EXP;

        companion object {
            /**
             * The when has no else, so adding a constant stops this from compiling until the
             * constant gets an ID here.
             */
            fun getProfileTypeID(profileType: ProfileType): String {
                return when (profileType) {
                    OEM -> "10"
                    MDM_POLICY -> "1"
                    TELECOM_EXP -> "8"
                }
            }

            /**
             * Inverts getProfileTypeID for "10", "8" and "1"; any other string, such as "2", also
             * yields MDM_POLICY, so a round trip from an unknown ID returns "1".
             */
            fun getProfileType(profileTypeID: String): ProfileType {
                return when (profileTypeID) {
                    "10" -> OEM
                    "8" -> TELECOM_EXP
                    else -> MDM_POLICY
                }
            }
        }
    }

    /**
     * groupId holds the same IDs that getGroupTypeByID and getGroupTypeString hard-code, but
     * neither function reads it.
     */
    enum class GroupType(var groupName: String, val groupId: String) {
        DEVICE_GROUP(groupName = "Device Group", groupId = "6"),
        USER_GROUP("User Group", "7"),
        AD_GROUP("AD Group", "8");

        companion object {
            /**
             * Anything other than "6" or "7" maps to AD_GROUP, so "8" and unknown input give the
             * same result.
             */
            fun getGroupTypeByID(groupTypeString: String): GroupType {
                return when (groupTypeString) {
                    "6" -> DEVICE_GROUP
                    "7" -> USER_GROUP
                    else -> AD_GROUP
                }
            }

            /**
             * The else branch covers AD_GROUP and would also silently cover any constant added
             * later, with no compile error.
             */
            fun getGroupTypeString(groupType: GroupType): String {
                return when (groupType) {
                    DEVICE_GROUP -> "6"
                    USER_GROUP -> "7"
                    else -> "8"
                }
            }

            /**
             * Compares lowercased input with the lowercased groupName: "device group" gives
             * DEVICE_GROUP, and any unmatched name gives AD_GROUP.
             */
            fun getGroupTypeByName(groupNameString: String):GroupType{
                return when(groupNameString.lowercase()){
                    DEVICE_GROUP.groupName.lowercase() -> DEVICE_GROUP
                    USER_GROUP.groupName.lowercase() -> USER_GROUP
                    else -> AD_GROUP
                }
            }
        }

    }

    /**
     * Each constant holds an API ID, an English value used by the selection arrays, and a
     * localized label resource; DEFAULT is the fallback for unrecognized input.
     */
    enum class DeviceType(
        var deviceTypeID: String,
        var deviceTypeValue: String,
        var deviceTypeRes: StringResource
    ) {
        SMARTPHONE(
            deviceTypeID = "1",
            deviceTypeValue = "Smartphone",
            deviceTypeRes = MDMFWResHub.strings.mdm_search_device_type_smart_phone
        ),
        TABLET(
            deviceTypeID = "2",
            deviceTypeValue = "Tablet",
            deviceTypeRes = MDMFWResHub.strings.mdm_search_device_type_tablet
        ),
        LAPTOP(
            deviceTypeID = "3",
            deviceTypeValue = "Laptop",
            deviceTypeRes = MDMFWResHub.strings.mdm_search_device_type_laptop
        ),
        DESKTOP(
            deviceTypeID = "4",
            deviceTypeValue = "Desktop",
            deviceTypeRes = MDMFWResHub.strings.mdm_search_device_type_desktop
        ),
        TV(
            deviceTypeID = "5",
            deviceTypeValue = "TV",
            deviceTypeRes = MDMFWResHub.strings.mdm_search_device_type_tv
        ),
        OTHERS(
            deviceTypeID = "0",
            deviceTypeValue = "Others",
            deviceTypeRes = MDMFWResHub.strings.mdm_search_device_type_others
        ),
        DEFAULT(
            deviceTypeID = "",
            deviceTypeValue = "-",
            deviceTypeRes = UEMMobileFWResHub.strings.mobilefw_common_empty_string
        );

        companion object {
            const val filterApiKey = "device_type"

            /**
             * Matches the lowercased input against keywords equal to each deviceTypeValue in
             * lowercase, so "TV" gives TV, and empty or unknown input gives DEFAULT.
             */
            fun setDeviceType(deviceType: String): DeviceType {
                return when (deviceType.lowercase()) {
                    "smartphone" -> SMARTPHONE
                    "tablet" -> TABLET
                    "laptop" -> LAPTOP
                    "desktop" -> DESKTOP
                    "tv" -> TV
                    "others" -> OTHERS
                    else -> DEFAULT
                }
            }

            /**
             * Case plays no part here because the IDs are digits; "0" maps to OTHERS, and anything
             * outside "0" to "5" gives DEFAULT.
             */
            fun setDeviceTypeByCode(deviceTypeCode: String): DeviceType {
                return when (deviceTypeCode) {
                    "0" -> OTHERS
                    "1" -> SMARTPHONE
                    "2" -> TABLET
                    "3" -> LAPTOP
                    "4" -> DESKTOP
                    "5" -> TV
                    else -> DEFAULT
                }
            }

            /**
             * Lists only SMARTPHONE and TABLET after a "Select" placeholder, giving ["Select",
             * "Smartphone", "Tablet"], so entry i+1 here lines up with entry i of getAPIValues.
             */
            fun getDisplayValues(): Array<String> {
                val valuesList = arrayListOf("Select")     //as default item
                valuesList.add(SMARTPHONE.deviceTypeValue)
                valuesList.add(TABLET.deviceTypeValue)
                return valuesList.toTypedArray()
            }

            /**
             * Has no placeholder and gives ["1", "2"], so a caller pairing it with
             * getDisplayValues must offset the index by one.
             */
            fun getAPIValues(): Array<String> {
                val valuesList = arrayListOf<String>()
                valuesList.add(SMARTPHONE.deviceTypeID)
                valuesList.add(TABLET.deviceTypeID)
                return valuesList.toTypedArray()
            }
        }
    }

    /**
     * displayImgId names an image by string, and several constants share the same name.
     */
    enum class DevicePlatformType(
        var platformID: String,
        var platformName: String,
        var displayImgId: String,
        var platformNameRes: StringResource
    ) {
        IOS(
            platformID = "1",
            platformName = "iOS",
            displayImgId = "ios_icon",
            platformNameRes = MDMFWResHub.strings.mdm_search_platform_ios
        ),
        ANDROID(
            platformID = "2",
            platformName = "Android",
            displayImgId = "android_icon",
            platformNameRes = MDMFWResHub.strings.mdm_search_platform_android
        ),
        WINDOWS(
            platformID = "3",
            platformName = "Windows",
            displayImgId = "windows",
            platformNameRes = UEMMobileFWResHub.strings.uem_common_windows
        ),
        CHROMEOS(
            platformID = "4",
            platformName = "Chrome",
            displayImgId = "chromeos_icon",
            platformNameRes = MDMFWResHub.strings.mdm_search_platform_chrome
        ),
        MACOS(
            platformID = "6",
            platformName = "Mac OS",
            displayImgId = "ios_icon",
            platformNameRes = MDMFWResHub.strings.mdm_search_platform_mac_os
        ),
        TVOS(
            platformID = "7",
            platformName = "TV OS",
            displayImgId = "android_icon",
            platformNameRes = MDMFWResHub.strings.mdm_search_platform_tv_os
        ),
        DEFAULT(
            platformID = "",
            platformName = "-",
            displayImgId = "blank_image",
            platformNameRes = UEMMobileFWResHub.strings.mobilefw_common_empty_string
        );

        companion object {
            const val filterApiKey = "platform"

            /**
             * Matches lowercased input against short keywords rather than platformName: "Chrome"
             * gives CHROMEOS, "TV" gives TVOS, and anything else gives DEFAULT.
             */
            fun setPlatformType(platformType: String): DevicePlatformType {
                return when (platformType.lowercase()) {
                    "ios" -> IOS
                    "android" -> ANDROID
                    "windows" -> WINDOWS
                    "chrome" -> CHROMEOS
                    "mac" -> MACOS
                    "tv" -> TVOS
                    else -> DEFAULT
                }
            }

            /**
             * There is no branch for "5", so that ID and any unknown ID give DEFAULT.
             */
            fun setPlatformTypeByID(platformTypeCode: String): DevicePlatformType {
                return when (platformTypeCode) {
                    "1" -> IOS
                    "2" -> ANDROID
                    "3" -> WINDOWS
                    "4" -> CHROMEOS
                    "6" -> MACOS
                    "7" -> TVOS
                    else -> DEFAULT
                }
            }

            /**
             * Walks entries in declaration order and skips DEFAULT, giving "Select" followed by
             * six names from "iOS" to "TV OS"; a newly added constant appears here automatically.
             */
            fun getDisplayValues(): Array<String> {
                val valuesList = arrayListOf("Select")     //as default item
                DevicePlatformType.entries.forEach {
                    if (it == DEFAULT)
                        // return@forEach skips only the current element, acting like continue; it
                        // does not return from getDisplayValues.
                        return@forEach
                    valuesList.add(it.platformName)
                }
                return valuesList.toTypedArray()
            }

            /**
             * Same walk without the placeholder, giving ["1", "2", "3", "4", "6", "7"], so entry i
             * matches display entry i+1.
             */
            fun getAPIValues(): Array<String> {
                val valuesList = arrayListOf<String>()
                DevicePlatformType.entries.forEach {
                    if (it == DEFAULT)
                        return@forEach

                    valuesList.add(it.platformID)
                }
                return valuesList.toTypedArray()
            }
        }
    }

    /**
     * CORPORATE is declared after PERSONAL even though its ID is lower, so the order of entries
     * differs from ID order.
     */
    enum class DeviceOwnedBy(
        var ownedByID: String,
        var ownedByValue: String,
        var ownedByValueRes: StringResource
    ) {
        PERSONAL(
            ownedByID = "2",
            ownedByValue = "Personal",
            ownedByValueRes = MDMFWResHub.strings.mdm_search_owned_by_personal
        ),
        CORPORATE(
            ownedByID = "1",
            ownedByValue = "Corporate",
            ownedByValueRes = MDMFWResHub.strings.mdm_search_owned_by_corporate
        ),
        DEFAULT(
            ownedByID = "",
            ownedByValue = "-",
            ownedByValueRes = UEMMobileFWResHub.strings.mobilefw_common_empty_string
        );

        companion object {
            /**
             * Matches only by lowercased name, with no lookup by ownedByID; unknown input gives
             * DEFAULT.
             */
            fun setOwnedBy(ownedBy: String): DeviceOwnedBy {
                return when (ownedBy.lowercase()) {
                    "personal" -> PERSONAL
                    "corporate" -> CORPORATE
                    else -> DEFAULT
                }
            }

            const val filterApiKey = "owned_by"
        }
    }

    /**
     * Like ProfileType, its IDs exist only in getAPITreeID, and there is no reverse lookup from an
     * ID.
     */
    enum class APITree {
        PROFILES,
        APPS,
        OS_UPDATE,
        BLACKLIST_APPS,
        GEO_FENCING,
        DOCUMENT,
        GROUPS;

        companion object {
            /**
             * The when is exhaustive, so a new constant must be given an ID here before the code
             * compiles; the IDs jump from "5" to "101".
             */
            fun getAPITreeID(tree: APITree): String {
                return when (tree) {
                    PROFILES -> "1"
                    APPS -> "2"
                    OS_UPDATE -> "3"
                    BLACKLIST_APPS -> "4"
                    GEO_FENCING -> "5"
                    DOCUMENT -> "101"
                    GROUPS -> "102"
                }
            }
        }
    }
}
