package com.valdatix.rtcmanager.ui

import androidx.compose.ui.graphics.vector.ImageVector

import com.valdatix.rtcmanager.data.manager.AudioRoute

/**
 * The rows of the video call's audio popover (Videocallscreen). subtitle and isAvailable are
 * optional, defaulting to null and true.
 */
internal data class AudioDeviceItem(
    val route: AudioRoute,
    val label: String,
    val subtitle: String? = null,
    val icon: ImageVector,
    val isAvailable: Boolean = true
)
