package com.valdatix.rtcmanager.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.valdatix.rtcmanager.data.manager.AudioRoute
import com.valdatix.rtcmanager.data.manager.AudioSessionManager
import com.valdatix.rtcmanager.data.manager.ProximitySensorManager
import com.valdatix.rtcmanager.data.manager.WebRTCManager
import com.valdatix.rtcmanager.data.model.CallState
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.repository.VoiceCallRepositoryImpl

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel managing the lifecycle of a WebRTC call screen.
 *
 * Responsibilities:
 * - Initialise and tear down [WebRTCManager]
 * - Connect/disconnect signalling via [VoiceCallRepositoryImpl]
 * - Expose call state and UI control states
 * - Manage ringing timeout and call timer
 *
 * Audio route management is delegated to [AudioSessionManager].
 *
 * Lifecycle:
 * - Created via [CallViewModelFactory]
 * - Call is ended only via [endCall] or [onCleared]
 */
class CallViewModel(
    private val repository: VoiceCallRepositoryImpl,
    internal val webRTCManager: WebRTCManager,
    private val audioSessionManager: AudioSessionManager,
    private val proximitySensorManager: ProximitySensorManager
) : ViewModel() {

    companion object {
        private const val TAG = "CallViewModel"
        /**
         * Sixty seconds. The call is failed only if it is still Ringing or Connecting when this
         * expires.
         */
        private const val RINGING_TIMEOUT_MS = 60_000L
    }

    // ── UI State ──────────────────────────────────────────────────────────

    val callState: StateFlow<CallState> = webRTCManager.callState
    val remoteVideoEnabled: StateFlow<Boolean> = webRTCManager.remoteVideoEnabled
    val remoteMuted: StateFlow<Boolean> = webRTCManager.remoteMuted

    val isVideoCallFlow: StateFlow<Boolean> = webRTCManager.isVideoCallFlow

    /** Current audio route from AudioSessionManager — echoed here for UI binding. */
    val currentAudioRoute: StateFlow<AudioRoute> = audioSessionManager.currentRoute

    /** Available routes — updated when devices are connected/disconnected. */
    val availableAudioRoutes: StateFlow<List<AudioRoute>> = audioSessionManager.availableRoutes

    /** Drives the mute toggle button visual. */
    private val _isMuted = mutableStateOf(false)
    val isMuted: State<Boolean> = _isMuted

    /** Drives the camera toggle button visual. */
    private val _isCameraOn = mutableStateOf(true)
    val isCameraOn: State<Boolean> = _isCameraOn

    private val _isSpeakerOn = mutableStateOf(false)
    /**
     * Drives the speaker toggle button visual state.
     *
     * `false` = speaker off, `true` = speaker on.
     */
    val isSpeakerOn: State<Boolean> = _isSpeakerOn

    private val _callDuration = mutableStateOf("00:00")
    val callDuration: State<String> = _callDuration

    // ── Internal ──────────────────────────────────────────────────────────

    private var timerJob: Job? = null
    private var ringingTimeoutJob: Job? = null
    private var connectionData: ConnectionData? = null
    private var callInitialized = false
    private var isVideoCall: Boolean = false

    // ── Public API ────────────────────────────────────────────────────────

    /**
     * Initialises the call. Only the first invocation has an effect.
     *
     * @param connectionData Signalling connection parameters
     * @param serverHost     Server hostname
     */
    fun initCall(connectionData: ConnectionData, serverHost: String) {
        // The flag is set before any side effect. A repeated call therefore never restarts audio,
        // the sensor, signalling, WebRTC or a second state collector. endCall does not reset it,
        // so this instance cannot start another call.
        if (callInitialized) return
        callInitialized = true
        this.connectionData = connectionData
        // Only chatType "3" is treated as video. Any other value starts a voice call.
        isVideoCall = connectionData.chatType == "3"

        audioSessionManager.start(isVideoCall)
        // The button mirrors the call type passed to start: video shows speaker on, voice shows it
        // off.
        _isSpeakerOn.value = isVideoCall

        // Start proximity sensor for voice calls only (not video)
        if (!isVideoCall) {
            // For video calls, the sensor is started or stopped later by toggleCamera and the
            // switch methods.
            proximitySensorManager.start()
        }

        // Connect signalling
        repository.connectSignalling(connectionData, serverHost)

        // Initialise WebRTC
        webRTCManager.initialiseCall(
            isVideoCall = isVideoCall,
            relayIP = connectionData.relayIP ?: "",
            gatewayPort = connectionData.gatewayPort,
            useSsl = connectionData.useSsl,
            serverHost = serverHost
        )

        // Observe call state
        observeCallState()
    }

    /** Toggles microphone mute. */
    fun toggleMute() {
        // The new value is computed once and passed down. This keeps the button and the WebRTC
        // mute in step rather than each toggling on its own.
        val newMuted = !_isMuted.value
        _isMuted.value = newMuted
        webRTCManager.toggleMute(newMuted)
    }

    /** Toggles local camera on/off. */
    fun toggleCamera() {
        val newState = !_isCameraOn.value
        _isCameraOn.value = newState
        webRTCManager.toggleVideo(newState)

        // Manage proximity sensor for video calls based on camera state
        // Camera ON = user is watching video → keep screen on
        // Camera OFF = phone near ear (like voice call) → turn screen off
        if (isVideoCall) {
            if (!newState) {
                // turned OFF → phone goes to ear → turn screen off when near
                proximitySensorManager.start()
            } else {
                // turned ON → user watches video → keep screen on
                proximitySensorManager.stop()
            }
        }
    }

    /** Switches between front and back camera. */
    fun switchCamera() {
        webRTCManager.switchCamera()
    }

    /** Notifies the WebRTC manager about device orientation changes. */
    fun notifyOrientationChange(isPortrait: Boolean) {
        webRTCManager.notifyOrientationChange(isPortrait)
    }

    /**
     * Toggles speaker / earpiece routing (2-way switch).
     *
     * Uses [AudioSessionManager.setSpeaker].
     */
    fun toggleSpeaker() {
        // This flips the displayed state, not the actual route. After a Bluetooth selection, the
        // first toggle turns the speaker on.
        val nowOn = !_isSpeakerOn.value
        _isSpeakerOn.value = nowOn

        audioSessionManager.setSpeaker(nowOn)
    }

    /**
     * Converts this video call to an audio-only call at runtime.
     *
     * Disables the camera, switches speaker off, and enables the proximity
     * sensor.
     */
    fun switchToVoice() {
        webRTCManager.switchCall(toVideo = false)

        // isVideoCall is read later by toggleCamera and by the tracking event sent on Connected.
        isVideoCall = false
        _isCameraOn.value = false

        _isSpeakerOn.value = false
        audioSessionManager.setSpeaker(false)

        // Voice call: turn screen off when near
        proximitySensorManager.start()
    }

    /**
     * Converts this audio-only call to a video call at runtime.
     *
     * Enables the camera, switches speaker on, and disables the proximity
     * sensor (video calls keep the screen on).
     */
    fun switchToVideo() {
        webRTCManager.switchCall(toVideo = true)

        // isVideoCall is read later by toggleCamera and by the Connected tracking event.
        isVideoCall = true
        _isCameraOn.value = true

        // Video calls are inherently speaker-on
        _isSpeakerOn.value = true
        audioSessionManager.setSpeaker(true)

        // Video call: keep screen on, no proximity sensor
        proximitySensorManager.stop()
    }

    /** Routes audio to Bluetooth. */
    fun routeToBluetooth() {
        audioSessionManager.setBluetoothSco(true)
    }

    /**
     * Selects a specific audio route.
     *
     * Uses [AudioSessionManager.selectRoute] and updates the speaker state.
     *
     * @param route The route selected by the user.
     */
    fun selectAudioRoute(route: AudioRoute) {
        audioSessionManager.selectRoute(route)
        // Any route other than Speaker, including Bluetooth, shows the speaker button as off.
        _isSpeakerOn.value = route == AudioRoute.Speaker
    }

    /** Ends the call: tears down WebRTC, disconnects signalling, and cancels timer. */
    fun endCall() {
        // The timers are cancelled first so the ringing timeout cannot fail the call while
        // teardown is running.
        cancelRingingTimeout()
        timerJob?.cancel()
        webRTCManager.endCall()
        audioSessionManager.stop()
        proximitySensorManager.stop()
        repository.disconnectSignalling()
    }

    // ── Private Methods ───────────────────────────────────────────────────

    private fun observeCallState() {
        // This is launched once per ViewModel because of the initCall guard. It keeps collecting
        // until viewModelScope is cancelled in onCleared.
        viewModelScope.launch {
            callState.collect { state ->
                when (state) {
                    is CallState.Ringing -> {
                        // Each Ringing state restarts the 60 s window and the dialing tone.
                        startRingingTimeout()
                        audioSessionManager.startDialingTone()
                    }
                    is CallState.Connected -> {
                        cancelRingingTimeout()
                        audioSessionManager.stopDialingTone()
                        // Each Connected state restarts the displayed duration from 00:00.
                        startCallTimer()
                        // Track call setup completion
                        if (isVideoCall) {
                            TrackingService.addEvent("Tools", "Video_Call_Setup_Completed")
                        } else {
                            TrackingService.addEvent("Tools", "Voice_Call_Setup_Completed")
                        }
                    }
                    is CallState.Ended, is CallState.Failed -> {
                        cancelRingingTimeout()
                        audioSessionManager.stopDialingTone()
                        // The last duration stays on screen. Only the ticking stops.
                        timerJob?.cancel()
                    }
                    else -> { /* no-op */ }
                }
            }
        }
    }

    private fun startRingingTimeout() {
        // Cancel any earlier timeout so that only one is ever pending.
        ringingTimeoutJob?.cancel()
        ringingTimeoutJob = viewModelScope.launch {
            delay(RINGING_TIMEOUT_MS)
            // Still ringing after timeout — fail the call
            if (callState.value is CallState.Ringing ||
                callState.value is CallState.Connecting) {
                webRTCManager.failCall(
                    "No response. The user did not answer. Please try again later."
                )
            }
        }
    }

    private fun cancelRingingTimeout() {
        ringingTimeoutJob?.cancel()
        ringingTimeoutJob = null
    }

    private fun startCallTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // The count starts at 0 and is written before the first delay, so 00:00 shows at once.
            // It then ticks every second until cancelled.
            var seconds = 0
            while (true) {
                _callDuration.value = formatDuration(seconds)
                delay(1000L)
                seconds++
            }
        }
    }

    private fun formatDuration(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val secs = totalSeconds % 60
        // Minutes are never wrapped into hours: 125 s gives "02:05" and 3725 s gives "62:05".
        return "%02d:%02d".format(minutes, secs)
    }

    override fun onCleared() {
        super.onCleared()
        // Teardown also runs when the ViewModel is cleared. If endCall already ran from the UI,
        // every step runs a second time.
        endCall()
    }
}
