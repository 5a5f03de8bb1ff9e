/*
 * Defines a dark and a light color palette for call screens and three composables that draw from
 * it: a pulsing avatar showing an initial, a labelled round call button and a labelled round video
 * control. PulsingAvatar and CallActionButton take an isDark flag and pick the matching palette
 * entry on each recomposition. VideoControlButton takes no theme flag and draws only white at
 * various alphas, or a caller-given tint. The palette is plain vals, so no state changes at
 * runtime.
 */
package com.valdatix.rtcmanager.ui.theme

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object CallTheme {
    /**
     * The dark and light sets list the same eight roles in the same order, so each darkX has a
     * lightX counterpart; accent and accentEnd are the two ends of the avatar gradient.
     */
    val darkBackground = Color(0xFF0A0A0F)
    val darkSurface = Color(0xFF13131A)
    val darkCard = Color(0xFF1C1C28)
    val darkAccent = Color(0xFF4F8EF7)
    val darkAccentEnd = Color(0xFF845EF7)
    val darkText = Color(0xFFE8E8F0)
    val darkSubText = Color(0xFF8888AA)
    val darkDivider = Color(0xFF2A2A3A)

    val lightBackground = Color(0xFFF0F2FF)
    val lightSurface = Color(0xFFFFFFFF)
    val lightCard = Color(0xFFE8EEFF)
    val lightAccent = Color(0xFF3A6FF0)
    val lightAccentEnd = Color(0xFF6B44E8)
    val lightText = Color(0xFF0D0D20)
    val lightSubText = Color(0xFF6060AA)
    val lightDivider = Color(0xFFCDD0F0)

    // Shared/semantic colors
    val endCallRed = Color(0xFFFF3B47)
    val greenAccept = Color(0xFF30D158)
    /**
     * mutedGray and mutedGrayLight are a per-theme pair despite sitting among the shared colors.
     */
    val mutedGray = Color(0xFF3A3A50)
    val mutedGrayLight = Color(0xFFDDE0F5)
}

@Composable
fun PulsingAvatar(name: String, isDark: Boolean, modifier: Modifier = Modifier, avatarSize: Int = 120) {
    // One transition drives both pulses, so they share a clock and survive recomposition.
    val infinite = rememberInfiniteTransition(label = "pulse")
    // pulse1 grows from 1 to 1.25 over 1400 ms, then reverses. At avatarSize 120 the inner ring
    // reaches 150 dp.
    val pulse1 by infinite.animateFloat(
        initialValue  = 1f,
        targetValue   = 1.25f,
        animationSpec = infiniteRepeatable(tween(1400, easing = EaseInOut), RepeatMode.Reverse),
        label         = "p1"
    )
    // pulse2 waits 300 ms before each run, so the outer ring lags the inner one instead of moving
    // in step.
    val pulse2 by infinite.animateFloat(
        initialValue  = 1f,
        targetValue   = 1.5f,
        animationSpec = infiniteRepeatable(tween(1400, delayMillis = 300, easing = EaseInOut), RepeatMode.Reverse),
        label         = "p2"
    )
    // Both gradient ends follow isDark, so a theme switch recolors the rings and the disc
    // together.
    val accent    = if (isDark) CallTheme.darkAccent    else CallTheme.lightAccent
    val accentEnd = if (isDark) CallTheme.darkAccentEnd else CallTheme.lightAccentEnd

    // Children draw in order, so the wider, fainter pulse2 ring sits behind pulse1 and the
    // gradient disc covers both centres. Scale acts only at draw time, so at avatarSize 120 a ring
    // spreads to 180 dp while layout stays 120 dp. Callers need to leave room around it.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The outer ring is drawn at 12% alpha and the inner one at 20%, so the wider ring is the
        // fainter one.
        Box(Modifier.size(avatarSize.dp).scale(pulse2).clip(CircleShape)
            .background(accent.copy(alpha = 0.12f)))
        Box(Modifier.size(avatarSize.dp).scale(pulse1).clip(CircleShape)
            .background(accent.copy(alpha = 0.20f)))
        // This disc has no scale, so it stays at avatarSize while the rings pulse around it.
        Box(
            modifier = Modifier.size(avatarSize.dp).clip(CircleShape)
                .background(Brush.linearGradient(listOf(accent, accentEnd))),
            contentAlignment = Alignment.Center
        ) {
            // name must be non-empty, because first() throws on an empty string. The initial fills
            // 38% of the circle, so avatarSize 120 gives 45.6 sp.
            Text(
                name.first().uppercaseChar().toString(),
                color      = Color.White,
                fontSize   = (avatarSize * 0.38).sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
fun CallActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    isDark: Boolean,
    isActive: Boolean = true,
    endCall: Boolean = false,
    customIconTint: Color? = null,          // chip override
    modifier: Modifier = Modifier
) {
    // Branch order sets priority: endCall overrides a chip color, and a chip color overrides
    // isActive. fg below uses the same order so the icon tint matches its background.
    val bg = when {
        // An end-call button is always solid red with a white icon, whatever the theme or
        // isActive.
        endCall                -> CallTheme.endCallRed
        // A chip color is used at 18% alpha for the background and at full strength for the icon.
        customIconTint != null -> customIconTint.copy(alpha = 0.18f)
        // An active button follows the theme, but an inactive one uses mutedGray in both themes
        // with a white icon.
        isActive               -> if (isDark) CallTheme.darkCard else CallTheme.mutedGrayLight
        else                   -> CallTheme.mutedGray
    }
    val fg = when {
        endCall                -> Color.White
        customIconTint != null -> customIconTint
        isActive               -> if (isDark) CallTheme.darkText else CallTheme.lightText
        else                   -> Color.White
    }

    Column(
        modifier            = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // clip comes before background, so the fill is drawn inside the circle rather than as a
        // square.
        IconButton(
            onClick  = onClick,
            modifier = Modifier.size(60.dp).clip(CircleShape).background(bg)
        ) {
            // label serves as both the visible caption and the content description, so screen
            // readers announce the same text.
            Icon(icon, contentDescription = label, modifier = Modifier.size(26.dp), tint = fg)
        }
        Text(
            text      = label,
            color     = if (isDark) CallTheme.darkSubText else CallTheme.lightSubText,
            fontSize  = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Priority is the same as in CallActionButton without endCall: a tint wins over active, and active
 * wins over inactive.
 */
@Composable
fun VideoControlButton(
    imageVector: ImageVector,
    label: String,
    active: Boolean,
    onClick: () -> Unit,
    tint: Color? = null,
    modifier: Modifier = Modifier
) {
    Column(
        modifier            = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(
            onClick  = onClick,
            modifier = Modifier.size(52.dp).clip(CircleShape)
                .background(
                    when {
                        // A tint is used at 22% alpha behind the icon and at full strength for the
                        // icon itself.
                        tint != null  -> tint.copy(alpha = 0.22f)
                        active        -> Color.White.copy(alpha = 0.18f)
                        else          -> Color.White.copy(alpha = 0.08f)
                    }
                )
        ) {
            Icon(
                imageVector, contentDescription = label, modifier = Modifier.size(22.dp),
                tint = when {
                    tint != null  -> tint
                    active        -> Color.White
                    else          -> Color.White.copy(alpha = 0.45f)
                }
            )
        }
        // The caption stays at 70% white whatever the active or tint state.
        Text(label, color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp, fontWeight = FontWeight.Medium)
    }
}
