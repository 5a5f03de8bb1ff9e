/*
 * Holds one shared icon lambda that shows a white end-call icon at 28dp, with its accessibility
 * description read from string resources.
 */
package com.valdatix.rtcmanager.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.valdatix.rtcmanager.R

object `ComposableSingletons$VideocallscreenKt` {
    /**
     * It takes no receiver, so it fits any plain composable slot, and as an object property every
     * use reuses one lambda instance.
     */
    @Suppress("ClassName", "unused")
    internal val `lambda$1325436945`: @Composable (() -> Unit) = { Icon(Icons.Filled.CallEnd, contentDescription = stringResource(R.string.rtc_cd_end_call), modifier = Modifier.size(28.dp), tint = Color.White) }
}
