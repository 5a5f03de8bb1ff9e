package com.valdatix.rtcmanager.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each Dark color has a Light counterpart with the same suffix; add or rename them in pairs so
 * both themes cover the same roles.
 */
object CallTheme {
    val DarkBackground = Color(0xFF0A0A0F)
    val DarkSurface = Color(0xFF13131A)
    val DarkCard = Color(0xFF1C1C28)
    val DarkAccent = Color(0xFF4F8EF7)
    val DarkAccentEnd = Color(0xFF845EF7)
    val DarkText = Color(0xFFE8E8F0)
    val DarkSubText = Color(0xFF8888AA)
    val DarkDivider = Color(0xFF2A2A3A)

    val LightBackground = Color(0xFFF0F2FF)
    val LightSurface = Color(0xFFFFFFFF)
    val LightCard = Color(0xFFE8EEFF)
    val LightAccent = Color(0xFF3A6FF0)
    val LightAccentEnd = Color(0xFF6B44E8)
    val LightText = Color(0xFF0D0D20)
    val LightSubText = Color(0xFF6060AA)
    val LightDivider = Color(0xFFCDD0F0)

    // Shared/semantic colors
    val EndCallRed = Color(0xFFFF3B47)
    val GreenAccept = Color(0xFF30D158)
    /**
     * MutedGray and MutedGrayLight are a per-theme pair despite sitting among the shared colors.
     */
    val MutedGray = Color(0xFF3A3A50)
    val MutedGrayLight = Color(0xFFDDE0F5)
}
