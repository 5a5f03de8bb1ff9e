/*
 * Wraps Compose content in a MaterialTheme. The primary and on-primary colours come from the app's
 * colour resources; every other colour comes from Material 3's default light or dark scheme.
 */
package com.calvodex.uem.uisdk.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.calvodex.uem.uisdk.R

/**
 * The app's colours for Compose screens, light or dark as the system is.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // colorResource resolves against the current configuration, so a night-qualified variant of
    // the resource is picked in dark mode.
    val primary = colorResource(R.color.color_primary)
    val onPrimary = colorResource(R.color.color_on_primary)
    // Only primary and onPrimary are replaced; every other role keeps the default of the scheme
    // picked here.
    val colors = if (isSystemInDarkTheme()) {
        darkColorScheme(primary = primary, onPrimary = onPrimary)
    } else {
        lightColorScheme(primary = primary, onPrimary = onPrimary)
    }
    MaterialTheme(colorScheme = colors, content = content)
}
