/*
 * Holds one shared icon lambda that shows a white end-call icon at 32dp, larger than the one in
 * the video call file.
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

object `ComposableSingletons$VoiceCallScreenKt` {
    /**
     * It reads the same content-description resource as the video call icon, so screen readers
     * announce both icons the same way.
     */
    @Suppress("ClassName", "unused")
    internal val `lambda$-1354179992`: @Composable (() -> Unit) = { Icon(Icons.Filled.CallEnd, contentDescription = stringResource(R.string.rtc_cd_end_call), modifier = Modifier.size(32.dp), tint = Color.White) }
}
