/*
 * Chooses which server API family a request uses, and so which query parameter names apply.
 */
package com.calvodex.uem.framework.constants

/**
 * Which API a request goes to: the DC API (/dcapi) of newer servers or the legacy API (/api/1.4).
 */
enum class APIVersion {
    DC_API,
    LEGACY_API
}
