package com.calvodex.uem.mdmcore.inventory.devices

/**
 * AppTypeFilter Enum
 *
 * Used for filtering apps by app type.
 * Maps display names to backend API values.
 */
enum class AppTypeFilter(val displayName: String, val apiValue: String) {
    STORE_APP("Store Apps", "2000"),
    ENTERPRISE_APP("Enterprise Apps", "2001");

    companion object {
        /**
         * Get filter by display name
         */
        fun fromDisplayName(name: String): AppTypeFilter? {
            // Matching is exact and case-sensitive. An unknown name returns null rather than a
            // default.
            return values().find { it.displayName == name }
        }

        /**
         * Get all display names
         */
        fun getAllDisplayNames(): List<String> {
            // Names come back in declaration order, so Store Apps comes before Enterprise Apps.
            return values().map { it.displayName }
        }
    }
}
