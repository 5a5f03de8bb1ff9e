/*
 * Holds one app entry decoded from the apps tree JSON, with every field either nullable or
 * defaulted so that missing keys still decode. Computed properties and helpers derive display and
 * filter values from the raw strings, and nothing is cached.
 */
package com.calvodex.uem.module.mdm.datamodels.apps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Individual app from apps tree JSON response.
 *
 * Serial names match the keys of the JSON response.
 */
@Serializable
data class AppsTreeAppModel(
    @SerialName("app_id")
    val appId: String? = null,
    val name: String? = null,
    val version: String? = null,
    @SerialName("app_type")
    val appType: String? = null,
    @SerialName("platform_type")
    val platformType: String? = null,
    val category: String? = null,
    @SerialName("app_image_url")
    val appImageUrl: String? = null,
    @SerialName("executionstatus")
    val executionStatus: String? = null,
    @SerialName("statusint")
    val statusInt: String? = null,
    val remarks: String? = null,
    @SerialName("assignedtime")
    val assignedTime: String? = null,
    @SerialName("isupgrade")
    val isUpgrade: Boolean = false,
    @SerialName("isenabled")
    val isEnabled: Boolean = true,
    @SerialName("isbusinessstoreapp")
    val isBusinessStoreApp: Boolean = false,
    @SerialName("is_for_all_customers")
    val isForAllCustomers: Boolean = false,
    @SerialName("release_label_id")
    val releaseLabelId: String? = null,
    @SerialName("release_label_name")
    val releaseLabelName: String? = null,
    @SerialName("usedlicense")
    val usedLicense: String? = null,
    @SerialName("totallicense")
    val totalLicense: String? = null,
    @SerialName("availablelicense")
    val availableLicense: String? = null,
    @SerialName("user_data")
    val userData: UserLicenseData? = null
) {
    /**
     * Returns normalized platform type for consistent filtering.
     * Handles both "ios"/"android" strings and "1"/"2" numeric codes.
     */
    val normalizedPlatformType: String
        get() = when {
            // Text values are lowercased before the comparison, but numeric codes must match
            // exactly, so "iOS" and "1" both give "ios".
            platformType?.lowercase() == "ios" || platformType == "1" -> "ios"
            // Any value not matched here is returned unchanged, so "3" stays "3" and null becomes
            // an empty string.
            platformType?.lowercase() == "android" || platformType == "2" -> "android"
            else -> platformType ?: ""
        }

    /**
     * Returns the execution/install status for display purposes.
     */
    val displayExecutionStatus: String
        get() = executionStatus ?: "Unknown"

    /**
     * Check if user has insufficient license.
     */
    fun hasInsufficientLicense(): Boolean {
        // A null userData gives false, because null == true is false.
        return isBusinessStoreApp && userData?.insufficientLicense == true
    }

    /**
     * Get app type for display.
     */
    fun getDisplayAppType(): String {
        // The check uses the raw platformType against "1", not normalizedPlatformType, so any
        // other value, including null, gets the Android label. For example, appType "2" with
        // platformType "1" gives "Apple Enterprise App", and appType "0" with a null platformType
        // gives "Play Store App".
        return when (appType) {
            "0", "1" -> if (platformType == "1") "App Store App" else "Play Store App"
            "2" -> if (platformType == "1") "Apple Enterprise App" else "Android Enterprise App"
            else -> appType ?: "Unknown"
        }
    }
}
