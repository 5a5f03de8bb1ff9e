package com.valdatix.rtcmanager.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset

/**
 * Snaps [pipOffset] to the initial position ([initX], [initY]).
 */
internal suspend fun snapPipOffsetToInit(
    pipOffset: Animatable<Offset, AnimationVector2D>,
    initX: Float,
    initY: Float,
) {
    // This cancels any running animation on pipOffset and jumps there without animating.
    pipOffset.snapTo(Offset(initX, initY))
}
