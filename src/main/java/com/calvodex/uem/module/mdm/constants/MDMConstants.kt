/*
 * Groups compile-time constants for the MDM module into nested objects, read by qualified name
 * such as MDMConstants.APIConstants.LIMIT. The string values serve as request and response keys,
 * Android provisioning intent extra names, fragment tags and display labels. The Int values are
 * codes compared elsewhere. Nothing here holds state or runs logic, but changing a value changes
 * every key lookup or comparison that reads it. Each value must therefore stay in step with
 * whatever sends or parses it.
 */
package com.calvodex.uem.module.mdm.constants

/**
 * The outer class has no members of its own and only namespaces the objects below, so it need not
 * be instantiated to read these values.
 */
class MDMConstants {

    object LocationConstants {
        /**
         * Each of these four Int codes is distinct, so an equality check or when branch over them
         * matches exactly one.
         */
        const val SHOW_LAST_KNOWN_LOCATION=30011
        const val FETCH_LOCATION_SUCCESS=20011
        const val FETCH_LOCATION_FAILED=40011
        const val NO_LOCATION_FOUND=40012
        /**
         * This one is a String, unlike the Int codes beside it.
         */
        const val MAP_INIT_VERSION="api"
    }

    object APIConstants {
        /**
         * Keys must match the remote spelling exactly, including case and underscores.
         */
        const val TOTAL_RECORD_COUNT = "total_record_count"
        const val NAME = "name"
        const val EMAIL_ID = "email_id"
        const val ID = "id"
        const val GROUP_ASSIGN_SETTING = "group_assign_setting"
        const val DISPLAY_NAME = "display_name"
        const val SEARCHFIELD = "searchfield"
        const val SEARCHKEY = "searchkey"
        const val USERNAME = "username"
        const val SAME_USER = "same_user"
        const val OWNED_BY = "owned_by"
        const val DEVICE_TYPE = "device_type"
        const val USER_ASSIGN_SETTING = "user_assign_setting"
        const val SERVICE = "service"
        const val SUMMARY = "summary"
        const val IMEI = "imei"
        const val GROUP_ID = "group_id"
        const val SERIAL_NUMBER = "serial_number"
        /**
         * This key is camelCase, unlike most keys here, which are snake_case.
         */
        const val PROVISIONING_MODE = "provisioningMode"
        const val EMAIL = "email"
        const val METADATA = "metadata"
        const val GROUPS = "groups"
        const val RULE_TYPE = "rule_type"
        const val USER_ICON = "user_icon"
        /**
         * Both the camelCase and snake_case spellings of this key are kept as separate constants,
         * so pick the one the payload actually uses.
         */
        const val TEMPLATE_DETAILS_CAMEL = "templateDetails"
        const val TEMPLATE_DETAILS = "template_details"
        const val TEMPLATE_ID = "template_id"
        const val TEMPLATE_NAME = "template_name"
        const val MANAGED_USER = "managed_user"
        /**
         * USERNAME holds "username" and this one holds "user_name", so they are two different
         * keys.
         */
        const val USER_NAME = "user_name"
        /**
         * The value is qr_data, not the constant's name, and ADV_ENROLLMENT_DATA follows the same
         * pattern.
         */
        const val ENROLLMENT_DATA = "qr_data"
        const val ADV_ENROLLMENT_DATA = "adv_qr_data"
        const val PLATFORM_TYPE = "platform"
        const val SEARCH = "search"
        const val EXCLUDE_REMOVED="exclude_removed"
        const val OFFSET = "offset"
        const val LIMIT = "limit"
        /**
         * These two are the Int values 1 and 2 rather than key names, so they are compared as data
         * instead of being used as keys.
         */
        const val FULL_DEVICE_MANAGEMENT = 1
        const val WORKSPACE_MANAGEMENT=2
    }

    object NfcConstants{

        /**
         * These tags and keys are plain identifier strings, and two uses collide only when their
         * strings are equal.
         */
        const val SHOW_EDUCATION_STEPS="FIRST_TIME_EDUCATION_STEPS_SHOWN"
        const val ENROLLMENT_STEPS_TAG="MDM_ENROLLMENT_STEPS_TAG"
        const val ENROLLMENT_STEPS_QR_9_TAG="ENROLLMENT_STEPS_QR_9_TAG"
        const val ENROLLMENT_STEPS_QR_6_TAG="ENROLLMENT_STEPS_QR_6_TAG"
        const val ENROLLMENT_STEPS_NFC="ENROLLMENT_STEPS_NFC"
        const val SCANNER_FRAGMENT_TAG="MDM_SCANNER_FRAGMENT_TAG"

        const val enrollmentData="FragmentBundleEnrollmentData"

        /**
         * The android.app.extra.PROVISIONING_* strings are the extra names that Android managed
         * provisioning reads, so they must stay exactly as spelled.
         */
        const val EXTRA_LEAVE_ALL_SYSTEM_APPS_ENABLED = "android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED"

        const val EXTRA_SKIP_ENCRYPTION = "android.app.extra.PROVISIONING_SKIP_ENCRYPTION"

        /**
         * extras name which shares the package name of DPC.
         */
        const val EXTRA_PACKAGE_NAME = "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME"
        /**
         * extras name to share the admin component name.
         */
        const val EXTRA_COMPONENT_NAME = "android.app.extra.PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME"
        /**
         * extras name to share the URL of DPC hosted inside server.
         */
        const val EXTRA_PACKAGE_DOWNLOAD_LOCATION = "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION"

        /**
         * extras name to share the hash value of server hosted DPC.
         */
        const val EXTRA_PACKAGE_CHECKSUM = "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM"

        /**
         * extras name to share the SSID of WIFI
         */
        const val EXTRA_WIFI_SSID = "android.app.extra.PROVISIONING_WIFI_SSID"

        /**
         * extras name to share the Type of security.
         */
        const val EXTRA_WIFI_SECURITY_TYPE = "android.app.extra.PROVISIONING_WIFI_SECURITY_TYPE"

        /**
         * extras name to share the Password of WIFI.
         */
        const val EXTRA_WIFI_PSWD = "android.app.extra.PROVISIONING_WIFI_PASSWORD"

        /**
         * extras name to share the Value to indicate whether the WIFI is Hidden or not
         */
        val WIFI_HIDDEN = "android.app.extra.PROVISIONING_WIFI_HIDDEN"

        /**
         * extras name for extra data of admin
         */
        const val EXTRA_EXTRAS_BUNDLE = "android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE"

        /**
         * extras name to share the hash value of the DPC's signing certificate.
         */
        const val EXTRA_SIGNATURE_CHECKSUM = "android.app.extra.PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM"

        const val CI = "CI"
        const val TV = "TV"
        const val TN = "TN"
        /**
         * CI, TV and TN have values equal to their names, but these three have values that differ
         * from the constant names and are case-sensitive.
         */
        const val TKN = "Token"
        const val FQDN = "Fqdn"
        const val PORT = "Port"

        /**
         * agent package name
         */
        const val AGENT_PACKAGE_NAME = "com.calvodex.mdm.android"

        /**
         * NFC Type
         */
        const val NFC_PROVISIONING_MIMETYPE = "application/com.android.managedprovisioning"
    }

    object AppsConstants{

        //general apps constants
        const val PLATFORM_TYPE_ANDROID ="2"
        /**
         * These platform codes ("2" for Android, "1" for iOS) are held as strings, so compare them
         * with string equality, not as Ints.
         */
        const val PLATFORM_TYPE_IOS ="1"

        /**
         * Lower-case platform names are a separate form from the numeric codes above.
         */
        const val PLATFORM_ANDROID ="android"
        const val PLATFORM_IOS ="ios"

        /**
         * License codes are also numeric text and must be compared as strings.
         */
        const val LICENSE_TYPE_PAID ="702"
        const val LICENSE_TYPE_FREE ="701"

        /**
         * This is an Int, unlike the string codes around it, so at 20 per page, 45 records span
         * three pages.
         */
        const val DEFAULT_PAGE_SIZE =20

        //apps type constants
        const val APP_TYPE_STORE_TREE ="0"
        const val APP_TYPE_PAID_STORE = "1"
        /**
         * "2" here is the same string as PLATFORM_TYPE_ANDROID, so the field a value came from
         * decides what it means.
         */
        const val APP_TYPE_ENTERPRISE = "2"
        /**
         * Filter codes 2000 and 2001 are separate from the app type codes "0" to "2" and cannot be
         * swapped for them.
         */
        const val APP_TYPE_FILTER_STORE="2000"
        const val APP_TYPE_FILTER_ENTERPRISE = "2001"
        /**
         * This is an Int, unlike the string filter codes beside it.
         */
        const val FILTER_TYPE_APPS = 2

        /**
         * Filter button values are lower-case and matched by exact string.
         */
        const val FILTER_BUTTON_VAL_ALL="all"
        const val FILTER_BUTTON_VAL_ASSOCIATED = "associated"

        //display name constants
        const val DISPLAY_FREE = "Free"
        /**
         * These labels are fixed English literals, not looked up per locale in this object.
         */
        const val DISPLAY_PAID = "Paid"
        const val DISPLAY_APP = "App"
        const val DISPLAY_PLAYSTORE_APP = "Play Store App"
        const val DISPLAY_APPSTORE_APP = "App Store App"
        const val DISPLAY_STORE_APP = "Store App"
        const val DISPLAY_PAID_STORE_APP = "Paid Store App"
        const val DISPLAY_ENTERPRISE_APP = "Enterprise App"
        const val DISPLAY_ANDROID_ENTERPRISE_APP = "Android Enterprise App"
        const val DISPLAY_APPLE_ENTERPRISE_APP = "Apple Enterprise App"
        const val DISPLAY_UNKNOWN = "Unknown"

        /**
         * The plural labels are distinct strings from the singular ones above, so each form must
         * be matched separately.
         */
        const val DISPLAY_PAID_APPS = "Paid Apps"
        const val DISPLAY_FREE_APPS = "Free Apps"
        const val DISPLAY_STORE_APPS = "Store Apps"
        const val DISPLAY_ENTERPRISE_APPS = "Enterprise Apps"
    }

}
