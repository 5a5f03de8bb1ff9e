/*
 * Holds two shared row-content lambdas that render string resources as 15sp semibold text, one to
 * restart the chat and one to end it.
 */
package com.valdatix.rtcmanager.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.valdatix.rtcmanager.R

object `ComposableSingletons$ChatScreenKt` {
    /**
     * The RowScope receiver matches the content slot type of Material 3 buttons, so this value can
     * be passed there directly.
     */
    @Suppress("ClassName", "unused")
    internal val `lambda$772488791`: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.rtc_dialog_restart_chat), fontSize = 15.sp, fontWeight = FontWeight.SemiBold) }

    /**
     * Adds an opaque red color, with 0xFF as the alpha byte.
     */
    @Suppress("ClassName", "unused")
    internal val `lambda$100453269`: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.rtc_dialog_end_chat), fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFFF44336)) }
}
