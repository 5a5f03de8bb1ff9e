/*
 * Draws the full-screen video call screen: the remote video behind everything, a draggable local
 * preview, a top bar with the caller's name and status, a row of call controls, and a popover for
 * picking the audio output. VideoCallScreen reads every value from the optional CallViewModel and
 * falls back to fixed local state when it is null, so previews still render. Control taps go back
 * to the view model or to the onEndCall and onSwitchToVoice callbacks. MoreOptionsPopover turns
 * the available AudioRoute values into rows that PopoverCard and AudioRow display. Picking a route
 * or switching to voice calls the matching callback and then closes the popover.
 */
package com.valdatix.rtcmanager.ui

import android.content.res.Configuration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BluetoothAudio
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Headset
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import com.valdatix.rtcmanager.R
import com.valdatix.rtcmanager.data.manager.AudioRoute
import com.valdatix.rtcmanager.data.model.CallState
import com.valdatix.rtcmanager.ui.theme.CallTheme
import com.valdatix.rtcmanager.ui.theme.VideoControlButton
import kotlinx.coroutines.launch
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import kotlin.math.roundToInt

/**
 * Size of the local preview box in dp; it is turned into pixels once per composition for the drag
 * and snap maths.
 */
private val PIP_WIDTH: Dp = 120.dp
private val PIP_HEIGHT: Dp = 160.dp
/**
 * Gap kept between the preview and the left, right and bottom limits, and added below the top bar.
 */
private val PIP_MARGIN: Dp = 12.dp
/**
 * Height kept free at the top so the preview never covers the name and status row; topBarBottomPx
 * adds PIP_MARGIN to it.
 */
private val TOP_BAR_H: Dp = 52.dp

/**
 * Each observed value comes from the view model when one is given and from a remembered default
 * otherwise, so with a null viewModel the screen shows Connecting, "00:00", unmuted, both cameras
 * on and only the Speaker route.
 */
@Composable
fun VideoCallScreen(
    callerName: String = "Caller",
    viewModel: CallViewModel? = null,
    onEndCall: () -> Unit = {},
    onSwitchToVoice: () -> Unit = {},
) {
    val callState      by viewModel?.callState?.collectAsState() ?: remember { mutableStateOf(CallState.Connecting) }
    val callDuration   by viewModel?.callDuration ?: remember { mutableStateOf("00:00") }
    val isMuted        by viewModel?.isMuted ?: remember { mutableStateOf(false) }
    val isCameraOn     by viewModel?.isCameraOn ?: remember { mutableStateOf(true) }
    val remoteCameraOn by viewModel?.remoteVideoEnabled?.collectAsState() ?: remember { mutableStateOf(true) }
    val rMuted         by viewModel?.remoteMuted?.collectAsState() ?: remember { mutableStateOf(false) }
    val audioOutput    by viewModel?.currentAudioRoute?.collectAsState() ?: remember { mutableStateOf(AudioRoute.Speaker as AudioRoute) }
    val audioDevices   by viewModel?.availableAudioRoutes?.collectAsState() ?: remember { mutableStateOf(listOf<AudioRoute>(AudioRoute.Speaker)) }

    // Local UI state only: whether the audio popover is open, and whether the remote video fills
    // the whole screen or a 16:9 band.
    var showMorePopover by remember { mutableStateOf(false) }
    var isFullscreenVideo by remember { mutableStateOf(false) }

    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    // Holds the root Box's measured width in x and height in y, in pixels; it stays Zero until the
    // first layout pass, and the snap logic returns early while it is Zero.
    val containerSize = remember { mutableStateOf(Offset.Zero) }
    // Top-left corner of the preview in pixels. It is an Animatable so a drag can move it at once
    // with snapTo, while releases and the first placement move it with a spring.
    val pipTopLeft = remember { Animatable(Offset.Zero, Offset.VectorConverter) }
    // Set to true once the first non-zero width is seen, so the preview is sent to its start
    // corner only once and not on every later layout pass.
    val pipInitialized = remember { mutableStateOf(false) }
    val pipWidthPx = with(density) { PIP_WIDTH.toPx() }
    val pipHeightPx = with(density) { PIP_HEIGHT.toPx() }
    val marginPx = with(density) { PIP_MARGIN.toPx() }
    // Smallest top-left y for the preview: bar height plus margin, for example 52dp + 12dp = 64dp,
    // which is 192px at a density of 3.
    val topBarBottomPx = with(density) { TOP_BAR_H.toPx() } + marginPx

    // Moves the PIP to the corner closest to its centre, keeping clear of the top bar and bottom controls
    fun snapToNearestCorner() {
        // Before the container has been measured there is no size to pick corners from, so the
        // preview stays where it is.
        if (containerSize.value.x <= 0f || containerSize.value.y <= 0f) return
        val centerX = pipTopLeft.value.x + pipWidthPx / 2
        val centerY = pipTopLeft.value.y + pipHeightPx / 2
        // Keeps an extra 120dp clear above the bottom edge so the preview settles above the
        // control row. Example at density 3 on a 1080x2400 container: 2400 - 480 - 36 - 360 =
        // 1524.
        val bottomY = containerSize.value.y - pipHeightPx - marginPx - with(density) { 120.dp.toPx() }
        val rightX = containerSize.value.x - pipWidthPx - marginPx
        // The preview goes to whichever half holds its centre. Example: top-left (500, 1000) gives
        // centre (680, 1240); 680 is not below 540 and 1240 is not below 1200, so the target is
        // (684, 1524), the bottom-right corner.
        val targetX = if (centerX < containerSize.value.x / 2) marginPx else rightX
        val targetY = if (centerY < containerSize.value.y / 2) topBarBottomPx else bottomY
        // animateTo suspends, so it runs in the composition's coroutine scope; a new launch during
        // a running animation interrupts that animation.
        scope.launch {
            pipTopLeft.animateTo(
                targetValue = Offset(targetX, targetY),
                animationSpec = spring(dampingRatio = 0.7f, stiffness = 500f)
            )
        }
    }

    // Notify VM of orientation changes
    val configuration = LocalConfiguration.current
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    // Keyed on the boolean, so the view model is told on first composition and again only when the
    // orientation actually flips.
    LaunchedEffect(isPortrait) {
        viewModel?.notifyOrientationChange(isPortrait)
    }

    // A connected call shows its running duration in place of a status word; every other state
    // maps to a localized label.
    val statusText = when (callState) {
        is CallState.Connecting -> stringResource(R.string.rtc_call_status_connecting)
        is CallState.Ringing -> stringResource(R.string.rtc_call_status_ringing)
        is CallState.Connected -> callDuration
        is CallState.Reconnecting -> stringResource(R.string.rtc_call_status_reconnecting)
        is CallState.Ended -> stringResource(R.string.rtc_call_status_ended)
        is CallState.Failed -> stringResource(R.string.rtc_call_status_failed)
        else -> stringResource(R.string.rtc_call_status_unknown)
    }
    val isDark = isSystemInDarkTheme()
    // Accent colour for the status line, chosen by the system dark setting and passed down to the
    // popover as well.
    val accentStart = if (isDark) CallTheme.darkAccent else CallTheme.lightAccent

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coords ->
                containerSize.value = Offset(coords.size.width.toFloat(), coords.size.height.toFloat())
                // Layout callbacks run on every pass. The flag stops a second start animation, and
                // the width check skips the zero-size pass before real measurement.
                if (!pipInitialized.value && containerSize.value.x > 0f) {
                    scope.launch {
                        // The start position is the top-right corner just under the top bar,
                        // reached with the same spring the corner snap uses.
                        pipTopLeft.animateTo(
                            targetValue = Offset(
                                containerSize.value.x - pipWidthPx - marginPx,
                                topBarBottomPx
                            ),
                            animationSpec = spring(dampingRatio = 0.7f, stiffness = 500f)
                        )
                    }
                    // Set right away, not when the animation ends, so layout passes during the
                    // spring do not launch it again.
                    pipInitialized.value = true
                }
            },
    ) {

        // The remote video layer. It also carries the pinch gesture, so pinching anywhere outside
        // the preview and controls toggles full-screen video.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(Unit) {
                    // Pinch to toggle fullscreen remote video
                    var totalZoom = 1f
                    // detectTransformGestures reports a zoom factor for each event, so multiplying
                    // builds the total pinch since the last toggle. For example, 1.1 then 1.1
                    // gives 1.21, which passes 1.15 and switches to full screen.
                    detectTransformGestures { _, _, zoom, _ ->
                        totalZoom *= zoom
                        // After each toggle the total goes back to 1, so the next toggle needs a
                        // fresh 15 percent pinch in the other direction.
                        if (totalZoom > 1.15f && !isFullscreenVideo) {
                            isFullscreenVideo = true
                            totalZoom = 1f
                        } else if (totalZoom < 0.85f && isFullscreenVideo) {
                            isFullscreenVideo = false
                            totalZoom = 1f
                        }
                        // Limits the total so only pinches toward the opposite mode count. In full
                        // screen, zooming in stays capped at 1, so a later 0.9 x 0.9 = 0.81 leaves
                        // at once. In band mode, zooming out stays floored at 1.
                        totalZoom = if (isFullscreenVideo) totalZoom.coerceAtMost(1f) else totalZoom.coerceAtLeast(1f)
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // Without a view model no renderer is created, so previews show only the black
            // background.
            if (viewModel != null) {
                // The factory runs once for each AndroidView that enters composition; it creates a
                // SurfaceViewRenderer and hands it to the manager to show the remote stream.
                AndroidView(
                    factory = { ctx ->
                        SurfaceViewRenderer(ctx).also { renderer ->
                            viewModel.webRTCManager.rebindRemoteVideoRenderer(renderer)
                            // Aspect fill crops the frame to fill its bounds, with no letterbox
                            // bars, in both full-screen and 16:9 mode.
                            renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                            renderer.setEnableHardwareScaler(true)
                        }
                    },
                    // When in fullscreen video mode (pinch zoom), fill screen; otherwise centered
                    modifier = if (isFullscreenVideo) Modifier.fillMaxSize()
                    else Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                )
            }
        }

        // When the remote side turns its camera off, a gradient covers the video layer and the
        // caller's initial, name and a camera-off note are shown in its place.
        if (!remoteCameraOn) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0xFF1A1A2E), Color(0xFF16213E), Color(0xFF0F3460))
                        )
                    )
            )
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(90.dp)
                        .clip(CircleShape)
                        .background(Brush.linearGradient(listOf(CallTheme.darkAccent, CallTheme.darkAccentEnd))),
                    contentAlignment = Alignment.Center
                ) {
                    // The avatar shows the first character of callerName in upper case.
                    Text(text = callerName.first().uppercaseChar().toString(), color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Bold)
                }
                Text(callerName, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
                Text(stringResource(R.string.rtc_video_camera_off), color = Color.Gray, fontSize = 13.sp)
            }
        }

        // Dark fade behind the top bar so white text stays readable on bright video; zIndex 2
        // keeps it above the video and placeholder.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .zIndex(2f)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Black.copy(alpha = 0.65f), Color.Transparent)
                    )
                )
        )

        // zIndex 3 puts the name and status above the top fade; statusBarsPadding moves it below
        // the system status bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .zIndex(3f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(callerName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // A red mic-off icon next to the name shows that the remote side has muted.
                    if (rMuted) {
                        Icon(Icons.Filled.MicOff, stringResource(R.string.rtc_cd_remote_muted), Modifier.size(16.dp), tint = Color.Red)
                    }
                }
                // statusText is either the state label or the call duration, drawn in the theme
                // accent.
                Text(statusText, color = accentStart, fontSize = 13.sp, letterSpacing = 0.8.sp)
            }
        }

        // Draggable local preview (PIP)
        Box(
            modifier = Modifier
                .offset { IntOffset(pipTopLeft.value.x.roundToInt(), pipTopLeft.value.y.roundToInt()) }
                .size(PIP_WIDTH, PIP_HEIGHT)
                .zIndex(4f)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    if (!isCameraOn) Brush.linearGradient(listOf(Color(0xFF2C2C3E), Color(0xFF1A1A2A)))
                    else Brush.linearGradient(listOf(Color(0xFF3A5F9A), Color(0xFF1D3461)))
                )
                .pointerInput(Unit) {
                    // Each drag event consumes its pointer change and moves the preview with
                    // snapTo, with no animation, so it follows the finger; when the finger lifts,
                    // snapToNearestCorner springs it to a corner.
                    detectDragGestures(
                        onDragEnd = { snapToNearestCorner() }
                    ) { change, dragAmount ->
                        change.consume()
                        val current = pipTopLeft.value
                        // Horizontal position is kept within the container, from 0 to its width
                        // minus the preview width, so the preview cannot leave the screen
                        // sideways.
                        val newX = (current.x + dragAmount.x).coerceIn(0f, containerSize.value.x - pipWidthPx)
                        // Vertical position is kept between the bottom of the top bar and the
                        // container bottom minus the preview height. The corner snap later lifts
                        // it above the controls.
                        val newY = (current.y + dragAmount.y).coerceIn(topBarBottomPx, containerSize.value.y - pipHeightPx)
                        // snapTo is a suspend function, so each drag delta launches a short
                        // coroutine to apply the new position.
                        scope.launch {
                            pipTopLeft.snapTo(Offset(newX, newY))
                        }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // With the local camera off, the renderer is removed from composition and a
            // placeholder is shown. When the camera comes back on, a new SurfaceViewRenderer is
            // created and bound again.
            if (!isCameraOn) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Filled.VideocamOff, null, Modifier.size(28.dp), tint = Color.White.copy(alpha = 0.5f))
                    Spacer(Modifier.height(6.dp))
                    Text(stringResource(R.string.rtc_video_camera_off), color = Color.White.copy(alpha = 0.5f), fontSize = 10.sp)
                }
            } else if (viewModel != null) {
                // Binds a new renderer to the local camera stream; it fills the 120x160dp preview
                // box.
                AndroidView(
                    factory = { ctx ->
                        SurfaceViewRenderer(ctx).also { renderer ->
                            viewModel.webRTCManager.rebindLocalVideoRenderer(renderer)
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // Drag handle
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 6.dp)
                    .width(24.dp)
                    .height(3.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.4f))
            )
        }

        // Dark fade at the bottom so the control labels stay readable on the video; it is drawn
        // before the controls row so the buttons sit on top of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f))
                    )
                )
        )

        // Five controls spaced evenly: mute, camera, end call, flip and more. The first four act
        // at once; the last one opens the popover.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 48.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 1. Mute
            VideoControlButton(
                imageVector = if (isMuted) Icons.Filled.MicOff else Icons.Filled.Mic,
                label = if (isMuted) stringResource(R.string.rtc_call_unmute) else stringResource(R.string.rtc_call_mute),
                active = !isMuted,
                onClick = { viewModel?.toggleMute() },
                tint = if (isMuted) CallTheme.endCallRed else null,
            )

            // 2. Camera
            VideoControlButton(
                imageVector = if (!isCameraOn) Icons.Filled.VideocamOff else Icons.Filled.Videocam,
                label = if (!isCameraOn) stringResource(R.string.rtc_video_cam_off_label) else stringResource(R.string.rtc_video_camera_on),
                active = isCameraOn,
                onClick = { viewModel?.toggleCamera() },
            )

            // 3. End Call
            Box(contentAlignment = Alignment.Center) {
                // A 76dp translucent red ring behind the 64dp end-call button acts as a halo,
                // because the Box centres both layers.
                Box(
                    modifier = Modifier.size(76.dp).clip(CircleShape).background(CallTheme.endCallRed.copy(alpha = 0.25f))
                )
                // Ending the call goes straight to the caller's onEndCall callback and not through
                // the view model.
                IconButton(
                    onClick = onEndCall,
                    modifier = Modifier.size(64.dp).clip(CircleShape).background(CallTheme.endCallRed)
                ) { Icon(Icons.Filled.Call, null, tint = Color.White) }
            }

            // 4. Flip
            VideoControlButton(
                imageVector = Icons.Filled.Cameraswitch,
                label = stringResource(R.string.rtc_video_flip),
                active = true,
                onClick = { viewModel?.switchCamera() },
            )

            // 5. More
            Box {
                // The More button only sets the popover flag; the popover clears it again through
                // onDismiss.
                VideoControlButton(
                    imageVector = Icons.Filled.MoreVert,
                    label = stringResource(R.string.rtc_video_more),
                    active = true,
                    onClick = { showMorePopover = true },
                )

                // Receives the current route and the available routes from the view model; a
                // selected route is sent back through selectAudioRoute.
                MoreOptionsPopover(
                    visible = showMorePopover,
                    onDismiss = { showMorePopover = false },
                    selectedAudio = audioOutput,
                    availableRoutes = audioDevices,
                    onAudioSelected = { route -> viewModel?.selectAudioRoute(route) },
                    onSwitchToVoice = onSwitchToVoice,
                    isDark = isDark,
                )
            }
        }

        // Added as the last child of the root Box so it is laid over the whole screen.
        PinchZoomEducationOverlay(Modifier.fillMaxSize())
    }
}

/**
 * Draws nothing unless visible is true. When shown, it maps the routes to labelled rows and shows
 * them in a focusable popup with a tap-anywhere scrim. Any pick or action also calls onDismiss, so
 * the popover closes after one choice.
 */
@Composable
fun MoreOptionsPopover(
    visible: Boolean,
    onDismiss: () -> Unit,
    selectedAudio: AudioRoute,
    availableRoutes: List<AudioRoute>,
    onAudioSelected: (AudioRoute) -> Unit,
    onSwitchToVoice: () -> Unit,
    isDark: Boolean = isSystemInDarkTheme(),
    modifier: Modifier = Modifier,
) {
    // Returning early removes the Popup from composition, which is how the popover closes.
    if (!visible) return
    val accentStart = if (isDark) CallTheme.darkAccent else CallTheme.lightAccent

    // Labels are read in composition because stringResource cannot be called inside the remember
    // block below.
    val speakerLabel = stringResource(R.string.rtc_call_speaker)
    val bluetoothLabel = stringResource(R.string.rtc_call_bluetooth)
    val wiredLabel = stringResource(R.string.rtc_call_wired_headset)

    // Keyed on the route list and all three labels, so the rows are rebuilt when the routes change
    // or the locale changes the text.
    val audioDevices = remember(availableRoutes, speakerLabel, bluetoothLabel, wiredLabel) {
        // Only Speaker, Bluetooth and WiredHeadset get a row; every other route maps to null and
        // mapNotNull drops it.
        availableRoutes.mapNotNull { route ->
            when (route) {
                AudioRoute.Speaker -> AudioDeviceItem(route, speakerLabel, icon = Icons.Filled.VolumeUp)
                AudioRoute.Bluetooth -> AudioDeviceItem(route, bluetoothLabel, icon = Icons.Filled.BluetoothAudio)
                AudioRoute.WiredHeadset -> AudioDeviceItem(route, wiredLabel, icon = Icons.Filled.Headset)
                else -> null
            }
        }
    }

    // A focusable popup receives back presses and outside taps and calls onDismissRequest for
    // them, which matches the scrim's own tap handling.
    Popup(
        alignment = Alignment.BottomEnd,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Full-screen scrim that dismisses the popover on tap
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDismiss,
                    )
            )
            // The card sits 120dp above the bottom-right, so it appears over the control row near
            // the More button.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 120.dp)
            ) {
                // The availability check here repeats AudioRow's disabled clickable, so an
                // unavailable route is never passed on. A successful pick reports the route and
                // then closes the popover.
                PopoverCard(
                    audioDevices = audioDevices,
                    selectedAudio = selectedAudio,
                    isDark = isDark,
                    accentStart = accentStart,
                    onAudioSelected = { device ->
                        if (device.isAvailable) { onAudioSelected(device.route); onDismiss() }
                    },
                    onSwitchToVoice = { onSwitchToVoice(); onDismiss() },
                )
            }
        }
    }
}

/**
 * Card with an audio output header, one AudioRow per device, a divider and the switch-to-voice
 * action; the four colours are picked from the dark or light theme values.
 */
@Composable
private fun PopoverCard(
    audioDevices: List<AudioDeviceItem>,
    selectedAudio: AudioRoute,
    isDark: Boolean,
    accentStart: Color,
    onAudioSelected: (AudioDeviceItem) -> Unit,
    onSwitchToVoice: () -> Unit,
) {
    val cardBg = if (isDark) CallTheme.darkCard else CallTheme.lightCard
    val textColor = if (isDark) CallTheme.darkText else CallTheme.lightText
    val subTextColor = if (isDark) CallTheme.darkSubText else CallTheme.lightSubText
    val dividerColor = if (isDark) CallTheme.darkDivider else CallTheme.lightDivider

    Surface(
        modifier = Modifier.width(200.dp),
        shape = RoundedCornerShape(12.dp),
        color = cardBg,
        tonalElevation = 8.dp,
        shadowElevation = 16.dp,
    ) {
        Column {
            Column(modifier = Modifier.padding(top = 12.dp, bottom = 8.dp)) {
                // Section header
                Text(
                    text = stringResource(R.string.rtc_popover_audio_output),
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.labelSmall.copy(
                        color = subTextColor.copy(alpha = 0.6f),
                        fontSize = 10.sp,
                        letterSpacing = 0.6.sp,
                    ),
                )

                // A row counts as selected when its route equals selectedAudio. With no match, no
                // row shows the check mark.
                for (device in audioDevices) {
                    AudioRow(
                        device = device,
                        isSelected = device.route == selectedAudio,
                        accentStart = accentStart,
                        textColor = textColor,
                        subTextColor = subTextColor,
                        onClick = { onAudioSelected(device) },
                    )
                }
            }

            HorizontalDivider(color = dividerColor, thickness = 0.5.dp)

            ActionRow(
                label = stringResource(R.string.rtc_popover_switch_to_voice),
                icon = Icons.Filled.Call,
                tint = textColor,
                onClick = onSwitchToVoice,
            )
        }
    }
}

/**
 * One audio route row: a dot, a label, an optional subtitle and a check mark when selected.
 * Unavailable rows cannot be clicked and their text is dimmed.
 */
@Composable
private fun AudioRow(
    device: AudioDeviceItem,
    isSelected: Boolean,
    accentStart: Color,
    textColor: Color,
    subTextColor: Color,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = device.isAvailable, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(RoundedCornerShape(50))
                .background(if (isSelected) accentStart else subTextColor.copy(alpha = 0.3f)),
        )
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = device.label,
                color = if (isSelected) accentStart else if (device.isAvailable) textColor else subTextColor.copy(alpha = 0.5f),
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            )
            // The subtitle line is shown only when the device has a non-null subtitle.
            device.subtitle?.let { sub ->
                Text(text = sub, color = subTextColor.copy(alpha = 0.6f), fontSize = 11.sp)
            }
        }
        if (isSelected) {
            Icon(Icons.Filled.Check, null, Modifier.size(16.dp), tint = accentStart)
        }
    }
}

/**
 * A full-width clickable row used for the switch-to-voice action; the label is also the icon's
 * content description, and both are drawn with reduced alpha of the given tint.
 */
@Composable
private fun ActionRow(
    label: String,
    icon: ImageVector,
    tint: Color,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, label, Modifier.size(18.dp), tint = tint.copy(alpha = 0.6f))
        Spacer(Modifier.width(10.dp))
        Text(label, color = tint.copy(alpha = 0.75f), fontSize = 14.sp)
    }
}

/**
 * With no view model, the screen shows its default states: Connecting, camera on and a Speaker
 * route, and no video renderers.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewVideoCallDark() {
    VideoCallScreen()
}

/**
 * Shows the popover open in light mode with all three route kinds, Speaker selected.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewMoreOptionsPopover() {
    MoreOptionsPopover(
        visible = true,
        onDismiss = {},
        selectedAudio = AudioRoute.Speaker,
        availableRoutes = listOf(
            AudioRoute.Speaker,
            AudioRoute.Bluetooth,
            AudioRoute.WiredHeadset,
        ),
        onAudioSelected = {},
        onSwitchToVoice = {},
        isDark = false,
    )
}
