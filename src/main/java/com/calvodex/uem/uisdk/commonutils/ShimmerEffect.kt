/*
 * Turns any modifier into a loading placeholder by drawing a horizontal base-white-base gradient
 * whose position a never-ending animation moves.
 */
package com.calvodex.uem.uisdk.commonutils

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import com.calvodex.uem.uisdk.R

/**
 * Paints a placeholder that a lighter band sweeps across, left to right, once a second.
 */
fun Modifier.shimmerEffect(): Modifier = composed {
    // composed gives each element its own composition, which colorResource and the remembered
    // transition both need.
    val base = colorResource(R.color.shimmer_effect)
    val highlight = colorResource(R.color.white)
    // Progress runs linearly from -1 to 2 and then jumps back; at -1 the band spans -600 to 0,
    // wholly left of the element.
    val progress = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerProgress"
    )
    // The band is 600px wide and its start moves from -600 to 1200.
    val start = progress.value * 600f
    // Outside the band the gradient clamps to its end colours, both base; at progress 0.5 the band
    // spans 300 to 900 px, with white at 600.
    background(
        Brush.linearGradient(
            colors = listOf(base, highlight, base),
            start = Offset(start, 0f),
            end = Offset(start + 600f, 0f)
        )
    )
}
