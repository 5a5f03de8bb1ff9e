/*
 * Pairs a software view type with a nullable device id.
 */
package com.calvodex.desktopcentral.ui.software

data class SoftwareListParams(
    val viewType: SoftwareViewType,
    val deviceId: String?
)
