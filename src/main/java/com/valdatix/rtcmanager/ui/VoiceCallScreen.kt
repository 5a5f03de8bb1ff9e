/*
 * Draws a full-screen voice call in Jetpack Compose with the caller name, a status line, a pulsing
 * avatar, three action buttons and an end-call button. Call data is read from an optional
 * CallViewModel, and each value falls back to a remembered local default when the model is null,
 * so the screen still renders without one. Taps go back to the model through toggleMute,
 * toggleSpeaker and selectAudioRoute, or out to the caller through onEndCall and onVideoClick. The
 * only state the screen owns is whether the audio route menu is open. Every color is picked from
 * CallTheme according to the system dark theme setting.
 */
package com.valdatix.rtcmanager.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BluetoothAudio
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Headset
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.PhoneInTalk
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VolumeDown
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valdatix.rtcmanager.R
import com.valdatix.rtcmanager.data.manager.AudioRoute
import com.valdatix.rtcmanager.data.model.CallState
import com.valdatix.rtcmanager.ui.theme.CallActionButton
import com.valdatix.rtcmanager.ui.theme.CallTheme
import com.valdatix.rtcmanager.ui.theme.PulsingAvatar

/**
 * With a null model every control that calls the model does nothing, while end-call and video
 * still invoke the passed callbacks.
 */
@Composable
fun VoiceCallScreen(
    name: String = "Caller",
    model: CallViewModel? = null,
    onEndCall: () -> Unit = {},
    onVideoClick: () -> Unit = {}
) {
    // The call state is collected from the model's flow; without a model it stays Connecting, so
    // the status line shows the connecting string.
    val callState by model?.callState?.collectAsState()
        ?: remember { mutableStateOf<CallState>(CallState.Connecting) }

    // Duration, mute and speaker values are delegated directly rather than collected, and without
    // a model the timer reads 00:00 and the mic shows unmuted.
    val duration by model?.callDuration ?: remember { mutableStateOf("00:00") }
    val isMuted by model?.isMuted ?: remember { mutableStateOf(false) }
    val speakerOn by model?.isSpeakerOn ?: remember { mutableStateOf(false) }
    // Defaults to false, so the remote-mute icon stays hidden when there is no model.
    val remoteMuted by model?.remoteMuted?.collectAsState()
        ?: remember { mutableStateOf(false) }
    val currentRoute by model?.currentAudioRoute?.collectAsState()
        ?: remember { mutableStateOf(AudioRoute.Earpiece) }
    // The default list holds two routes, which makes the audio button toggle the speaker instead
    // of opening the route menu.
    val availableRoutes by model?.availableAudioRoutes?.collectAsState()
        ?: remember { mutableStateOf(listOf(AudioRoute.Earpiece, AudioRoute.Speaker)) }
    
    // This is kept with remember, so it survives recomposition but not a configuration change; it
    // starts closed.
    var audioMenuExpanded by remember { mutableStateOf(false) }

    val isDark = isSystemInDarkTheme()
    // A connected call shows the running duration in place of a label, and the else branch gives
    // any other CallState the unknown string.
    val callStatus = when (callState) {
        is CallState.Connecting -> stringResource(R.string.rtc_call_status_connecting)
        is CallState.Ringing -> stringResource(R.string.rtc_call_status_ringing)
        is CallState.Connected -> duration
        is CallState.Reconnecting -> stringResource(R.string.rtc_call_status_reconnecting)
        is CallState.Ended -> stringResource(R.string.rtc_call_status_ended)
        is CallState.Failed -> stringResource(R.string.rtc_call_status_failed)
        else -> stringResource(R.string.rtc_call_status_unknown)
    }

    // Each pair below resolves to the dark or light CallTheme value from the same isDark flag.
    val bg = if (isDark) CallTheme.darkBackground else CallTheme.lightBackground
    val textPrimary = if (isDark) CallTheme.darkText else CallTheme.lightText
    val textSecondary = if (isDark) CallTheme.darkSubText else CallTheme.lightSubText
    val accent = if (isDark) CallTheme.darkAccent else CallTheme.lightAccent
    val accentEnd = if (isDark) CallTheme.darkAccentEnd else CallTheme.lightAccentEnd

    // Children draw in order, so the two blurred glow circles sit behind the column of content.
    Box(modifier = Modifier.fillMaxSize().background(bg)) {

        // Ambient glow
        Box(
            modifier = Modifier
                .size(380.dp)
                .offset((-60).dp, (-80).dp)
                .blur(120.dp)
                .background(
                    Brush.radialGradient(listOf(accent.copy(alpha = 0.18f), Color.Transparent)),
                    CircleShape
                )
        )
        // The second glow is anchored bottom-end and pushed 60dp past the edge, so only part of it
        // shows.
        Box(
            modifier = Modifier
                .size(300.dp)
                .align(Alignment.BottomEnd)
                .offset(60.dp, 60.dp)
                .blur(100.dp)
                .background(
                    Brush.radialGradient(listOf(accentEnd.copy(alpha = 0.14f), Color.Transparent)),
                    CircleShape
                )
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(80.dp))

            // Name and Remote Mute Indicator
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = name,
                    color = textPrimary,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.5).sp
                )
                // The red mic-off icon is drawn beside the name only while the other side is
                // muted.
                if (remoteMuted) {
                    Icon(
                        imageVector = Icons.Default.MicOff,
                        contentDescription = stringResource(R.string.rtc_cd_remote_muted),
                        modifier = Modifier.size(20.dp),
                        tint = Color.Red
                    )
                }
            }

            Spacer(Modifier.height(8.dp))

            Text(
                text = callStatus,
                color = accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.sp
            )

            Spacer(Modifier.height(60.dp))

            PulsingAvatar(name = name, isDark = isDark, avatarSize = 130)

            Spacer(Modifier.height(70.dp))

            // This weighted spacer takes all leftover height, pushing the buttons and end-call
            // control to the bottom, while the fixed 70dp spacer above keeps a minimum gap below
            // the avatar.
            Spacer(Modifier.weight(1f))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The label names the action a tap will take, so a muted call reads unmute; the
                // button is marked inactive and tinted red while muted.
                CallActionButton(
                    icon = if (isMuted) Icons.Default.MicOff else Icons.Default.Mic,
                    label = if (isMuted) stringResource(R.string.rtc_call_unmute) else stringResource(R.string.rtc_call_mute),
                    onClick = { model?.toggleMute() },
                    isDark = isDark,
                    isActive = !isMuted,
                    customIconTint = if (isMuted) CallTheme.endCallRed else null
                )
                // Audio Button with Menu
                Box {
                    // Icon and label follow the current route, and Earpiece falls to the else
                    // branches, showing the volume-down icon and earpiece label.
                    CallActionButton(
                        icon = when(currentRoute) {
                            is AudioRoute.Bluetooth -> Icons.Default.BluetoothAudio
                            is AudioRoute.WiredHeadset -> Icons.Default.Headset
                            is AudioRoute.Speaker -> Icons.Default.VolumeUp
                            else -> Icons.Default.VolumeDown
                        },
                        label = when(currentRoute) {
                            is AudioRoute.Bluetooth -> stringResource(R.string.rtc_call_bt)
                            is AudioRoute.WiredHeadset -> stringResource(R.string.rtc_call_headset)
                            is AudioRoute.Speaker -> stringResource(R.string.rtc_call_speaker)
                            else -> stringResource(R.string.rtc_call_earpiece)
                        },
                        onClick = {
                            if (availableRoutes.size > 2) {
                                // Reached only with three or more routes, such as Earpiece,
                                // Speaker and Bluetooth; the menu then lets the user pick one.
                                audioMenuExpanded = true
                            } else {
                                // With two or fewer routes, as in the default Earpiece and Speaker
                                // list, a tap just asks the model to toggle the speaker.
                                model?.toggleSpeaker()
                            }
                        },
                        isDark = isDark,
                        isActive = currentRoute != AudioRoute.Earpiece
                    )

                    // The negative vertical offset moves the menu up so it opens over the button
                    // row instead of below it.
                    DropdownMenu(
                        expanded = audioMenuExpanded,
                        onDismissRequest = { audioMenuExpanded = false },
                        offset = DpOffset(0.dp, (-60).dp) // Shift menu above the button
                    ) {
                        // Routes are listed in the order the model gives them. These when
                        // expressions have no else, so they compile only because the four cases
                        // cover every AudioRoute, and menu labels use the longer Bluetooth and
                        // wired headset strings.
                        availableRoutes.forEach { route ->
                            val icon = when(route) {
                                AudioRoute.Earpiece -> Icons.Default.PhoneInTalk
                                AudioRoute.Speaker -> Icons.Default.VolumeUp
                                AudioRoute.Bluetooth -> Icons.Default.BluetoothAudio
                                AudioRoute.WiredHeadset -> Icons.Default.Headset
                            }
                            val labelStr = when(route) {
                                AudioRoute.Earpiece -> stringResource(R.string.rtc_call_earpiece)
                                AudioRoute.Speaker -> stringResource(R.string.rtc_call_speaker)
                                AudioRoute.Bluetooth -> stringResource(R.string.rtc_call_bluetooth)
                                AudioRoute.WiredHeadset -> stringResource(R.string.rtc_call_wired_headset)
                            }
                            // The current route is drawn in the accent color and bold. Picking a
                            // route hands it to the model and closes the menu in the same click.
                            DropdownMenuItem(
                                text = { 
                                    Text(
                                        labelStr,
                                        color = if (currentRoute == route) accent else Color.Unspecified,
                                        fontWeight = if (currentRoute == route) FontWeight.Bold else FontWeight.Normal
                                    ) 
                                },
                                onClick = {
                                    model?.selectAudioRoute(route)
                                    @Suppress("AssignedValueIsNeverRead")
                                    audioMenuExpanded = false
                                },
                                leadingIcon = { 
                                    Icon(
                                        icon, 
                                        labelStr, 
                                        tint = if (currentRoute == route) accent else Color.Gray
                                    ) 
                                }
                            )
                        }
                    }
                }
                // The video button is always shown active and only forwards the tap to the
                // caller's callback.
                CallActionButton(
                    icon = Icons.Default.Videocam,
                    label = stringResource(R.string.rtc_call_video),
                    onClick = onVideoClick,
                    isDark = isDark,
                    isActive = true
                )
            }

            Spacer(Modifier.height(32.dp))

            // An 80dp translucent red circle sits behind the 68dp solid button, leaving a 6dp ring
            // on each side.
            Box(
                contentAlignment = Alignment.Center
            ) {
                // Glow layer
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(CallTheme.endCallRed.copy(alpha = 0.2f))
                )

                // FAB layer
                IconButton(
                    onClick = onEndCall,
                    modifier = Modifier
                        .size(68.dp)
                        .clip(CircleShape)
                        .background(CallTheme.endCallRed)
                ) {
                    Icon(
                        imageVector = Icons.Default.CallEnd,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }

            Spacer(Modifier.height(48.dp))
        }
    }
}

/**
 * Both previews call the screen without a model, so they show the connecting status, earpiece
 * route and unmuted mic from the fallback defaults.
 */
@Preview(showBackground = true, showSystemUi = true, name = "Dark Call")
@Composable
private fun PreviewVoiceCallDark() {
    VoiceCallScreen("Sam Rivera")
}

@Preview(showBackground = true, name = "Light Call")
@Composable
private fun PreviewVoiceCallLight() {
    VoiceCallScreen("Sam Rivera")
}
