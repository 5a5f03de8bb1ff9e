package com.calvodex.uem.toolscore.ui.tools.settings.remotecontrol

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.calvodex.uem.toolscore.R

/**
 * Error text shown below the idle timeout field.
 */
internal val idleTimeoutErrorText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.toolscore_rc_settings_idle_timeout_error),
        color = colorResource(com.calvodex.uem.uisdk.R.color.red),
        fontSize = 12.sp
    )
}
