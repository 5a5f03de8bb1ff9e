package com.calvodex.uem.mdmcore.inventory.devices

/**
 * LicenseTypeFilter Enum
 *
 * Used for filtering apps by license type.
 * Maps display names to backend API values.
 */
enum class LicenseTypeFilter(val displayName: String, val apiValue: String) {
    FREE_APP("Free Apps", "701"),
    PAID_APP("Paid Apps", "702");

    companion object {
        /**
         * Get filter by display name
         */
        fun fromDisplayName(name: String): LicenseTypeFilter? {
            // Matching is exact and case-sensitive. An unknown name returns null rather than a
            // default.
            return values().find { it.displayName == name }
        }

        /**
         * Get all display names
         */
        fun getAllDisplayNames(): List<String> {
            // Names come back in declaration order, so Free Apps comes before Paid Apps.
            return values().map { it.displayName }
        }
    }
}
