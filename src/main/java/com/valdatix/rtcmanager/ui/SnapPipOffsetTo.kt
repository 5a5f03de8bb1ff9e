package com.valdatix.rtcmanager.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset

/**
 * Snaps [pipOffset] to the given position ([newX], [newY]).
 */
internal suspend fun snapPipOffsetTo(
    pipOffset: Animatable<Offset, AnimationVector2D>,
    newX: Float,
    newY: Float,
) {
    // This interrupts any ongoing animation of pipOffset; the move itself is instant.
    pipOffset.snapTo(Offset(newX, newY))
}
