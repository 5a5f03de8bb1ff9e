/*
 * Runs the audio side of a call: audio focus, communication mode, output routing across earpiece,
 * speaker, Bluetooth SCO and wired headsets, plus a dialing tone and a looping ringtone. start
 * must come first: it takes focus, switches to communication mode, registers the device callback
 * and picks the default route. stop undoes those steps. Explicit route calls and device plug or
 * unplug events share the userChoseSpeaker preference and publish results through currentRoute,
 * while availableRoutes is rebuilt at start and on every device change. The tone and ringtone are
 * independent of start and stop, except that stop also ends the dialing tone.
 */
package com.valdatix.rtcmanager.data.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.media.ToneGenerator
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AudioSessionManager(private val context: Context) {

    companion object {
        private const val TAG = "AudioSessionManager"
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Makes start and stop idempotent: a second start before stop returns early, so its
     * isVideoCall argument is ignored.
     */
    private var isStarted = false
    /**
     * Kept so that stop can abandon the same request on API 26 and later.
     */
    private var focusRequest: AudioFocusRequest? = null
    /**
     * The fallback preference. When Bluetooth or a wired headset goes away, or Bluetooth is turned
     * off, the route becomes Speaker if this is true and Earpiece otherwise.
     */
    private var userChoseSpeaker = false

    // ── Reactive audio route state ──────────────────────────────────────────

    private val _currentRoute = MutableStateFlow<AudioRoute>(AudioRoute.Earpiece)
    /**
     * Holds the route this class last set, not a value read back from the system; it starts as
     * Earpiece and is reset to Earpiece by stop.
     */
    val currentRoute: StateFlow<AudioRoute> = _currentRoute.asStateFlow()

    /**
     * Until the first update only Earpiece is listed; after that Earpiece and Speaker are always
     * present.
     */
    private val _availableRoutes = MutableStateFlow<List<AudioRoute>>(listOf(AudioRoute.Earpiece))
    val availableRoutes: StateFlow<List<AudioRoute>> = _availableRoutes.asStateFlow()

    /**
     * Registration also reports devices that are already connected, so an existing headset can
     * override the default route chosen in start.
     */
    private val audioDeviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            updateAvailableRoutes()
            // A new SCO device takes over only if the user has not preferred the speaker and
            // speakerphone is off.
            if (addedDevices.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }) {
                if (!userChoseSpeaker && !audioManager.isSpeakerphoneOn) {
                    routeToBluetooth()
                }
            }
            // This check runs after the Bluetooth one, so when both arrive in one batch the wired
            // headset wins. Nothing is started for it: speaker and SCO are turned off and the
            // route is recorded.
            if (addedDevices.any { it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES }) {
                if (!userChoseSpeaker) {
                    audioManager.isSpeakerphoneOn = false
                    audioManager.stopBluetoothSco()
                    _currentRoute.value = AudioRoute.WiredHeadset
                }
            }
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            updateAvailableRoutes()
            if (removedDevices.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }) {
                // Removing an inactive SCO device only refreshes availableRoutes. Removing the
                // active one falls back by preference, for example userChoseSpeaker false gives
                // Earpiece.
                val wasUsingBt = _currentRoute.value == AudioRoute.Bluetooth
                if (wasUsingBt) {
                    audioManager.stopBluetoothSco()
                    audioManager.isBluetoothScoOn = false
                    if (userChoseSpeaker) {
                        audioManager.isSpeakerphoneOn = true
                        _currentRoute.value = AudioRoute.Speaker
                    } else {
                        audioManager.isSpeakerphoneOn = false
                        _currentRoute.value = AudioRoute.Earpiece
                    }
                }
            }
            if (removedDevices.any { it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES }) {
                // The fallback ignores any Bluetooth device that is still connected and goes
                // straight to Speaker or Earpiece.
                if (_currentRoute.value == AudioRoute.WiredHeadset) {
                    _currentRoute.value = if (userChoseSpeaker) AudioRoute.Speaker else AudioRoute.Earpiece
                    audioManager.isSpeakerphoneOn = userChoseSpeaker
                }
            }
        }
    }

    fun start(isVideoCall: Boolean) {
        if (isStarted) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Transient exclusive-style focus tagged as voice communication speech, so other apps
            // duck or pause for the length of the call.
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .build()
            audioManager.requestAudioFocus(focusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                null,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        }

        // The mode and the microphone unmute are set before the route choice below; the off branch
        // of setSpeaker sets the mode again.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isMicrophoneMute = false
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null)

        // Default route: speaker for video, earpiece for audio
        if (isVideoCall) {
            // setSpeaker(false) in the audio branch may go to Bluetooth when an SCO device exists,
            // so an audio call can start on a headset while a video call always starts on the
            // speaker.
            setSpeaker(true)
            userChoseSpeaker = true
        } else {
            setSpeaker(false)
            userChoseSpeaker = false
        }

        updateAvailableRoutes()
        isStarted = true
    }

    /**
     * Runs the teardown in reverse: tone, SCO, speaker, normal mode, focus, callback. The ringtone
     * is not touched here and needs stopRingtone.
     */
    fun stop() {
        if (!isStarted) return
        stopDialingTone()

        if (audioManager.isBluetoothScoOn) {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
        }
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(null)
        }
        // Cleared so that the next start builds a fresh request.
        focusRequest = null
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
        // availableRoutes keeps its last list after stop.
        _currentRoute.value = AudioRoute.Earpiece
        isStarted = false
    }

    // ── Dialing tone / Ringtone ─────────────────────────────────────────────

    private var toneGenerator: ToneGenerator? = null

    /**
     * While a generator exists further calls do nothing. It plays on the music stream at volume 80
     * of 100, and a constructor failure leaves the field null so a later call can retry.
     */
    fun startDialingTone() {
        if (toneGenerator == null) {
            try {
                toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, 80)
                toneGenerator?.startTone(ToneGenerator.TONE_SUP_RINGTONE)
            } catch (e: Exception) {
                toneGenerator = null
            }
        }
    }

    /**
     * Does nothing when no tone is playing; stop calls it on every teardown.
     */
    fun stopDialingTone() {
        toneGenerator?.stopTone()
        toneGenerator?.release()
        toneGenerator = null
    }

    private var ringtonePlayer: MediaPlayer? = null

    /**
     * Plays the system default ringtone in a loop at 0.4 volume per channel, prepared
     * synchronously. Any failure leaves ringtonePlayer null so a later call can try again.
     */
    fun startRingtone() {
        if (ringtonePlayer == null) {
            try {
                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                ringtonePlayer = MediaPlayer().apply {
                    setDataSource(context, uri)
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    )
                    isLooping = true
                    setVolume(0.4f, 0.4f)
                    prepare()
                    start()
                }
            } catch (e: Exception) {
                ringtonePlayer = null
            }
        }
    }

    fun stopRingtone() {
        ringtonePlayer?.apply {
            // Exceptions from stop or release are swallowed, and the reference is cleared in every
            // case.
            try { if (isPlaying) stop(); release() }
            catch (_: Exception) {}
        }
        ringtonePlayer = null
    }

    // ── Route management ────────────────────────────────────────────────────

    fun setSpeaker(on: Boolean) {
        // Records the preference first. Turning the speaker off re-asserts communication mode and
        // prefers Bluetooth over the earpiece: with an SCO headset connected, setSpeaker(false)
        // ends on Bluetooth.
        userChoseSpeaker = on
        if (on) {
            if (audioManager.isBluetoothScoOn) {
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
            }
            audioManager.isSpeakerphoneOn = true
            _currentRoute.value = AudioRoute.Speaker
        } else {
            audioManager.isSpeakerphoneOn = false
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            if (hasBluetoothScoDevice()) {
                routeToBluetooth()
            } else {
                _currentRoute.value = AudioRoute.Earpiece
            }
        }
    }

    fun setBluetoothSco(on: Boolean) {
        // Asking for Bluetooth with no SCO device takes the else branch, the same as off.
        // userChoseSpeaker is left unchanged, so the fallback follows it.
        if (on && hasBluetoothScoDevice()) {
            routeToBluetooth()
        } else {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
            _currentRoute.value = if (userChoseSpeaker) AudioRoute.Speaker else AudioRoute.Earpiece
            audioManager.isSpeakerphoneOn = userChoseSpeaker
        }
    }

    fun selectRoute(route: AudioRoute) {
        // Every branch rewrites userChoseSpeaker. Choosing Bluetooth with no SCO device clears the
        // speaker preference but leaves the route as it was. WiredHeadset is recorded without
        // checking that one is connected.
        when (route) {
            AudioRoute.Earpiece -> {
                userChoseSpeaker = false
                if (audioManager.isBluetoothScoOn) {
                    audioManager.stopBluetoothSco()
                    audioManager.isBluetoothScoOn = false
                }
                audioManager.isSpeakerphoneOn = false
                _currentRoute.value = AudioRoute.Earpiece
            }
            AudioRoute.Speaker -> {
                userChoseSpeaker = true
                if (audioManager.isBluetoothScoOn) {
                    audioManager.stopBluetoothSco()
                    audioManager.isBluetoothScoOn = false
                }
                audioManager.isSpeakerphoneOn = true
                _currentRoute.value = AudioRoute.Speaker
            }
            AudioRoute.Bluetooth -> {
                userChoseSpeaker = false
                if (hasBluetoothScoDevice()) {
                    routeToBluetooth()
                }
            }
            AudioRoute.WiredHeadset -> {
                userChoseSpeaker = false
                if (audioManager.isBluetoothScoOn) {
                    audioManager.stopBluetoothSco()
                    audioManager.isBluetoothScoOn = false
                }
                audioManager.isSpeakerphoneOn = false
                _currentRoute.value = AudioRoute.WiredHeadset
            }
        }
    }

    /**
     * Speaker goes off before SCO starts. The route is published at once without waiting for the
     * SCO link to connect.
     */
    private fun routeToBluetooth() {
        audioManager.isSpeakerphoneOn = false
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = true
        _currentRoute.value = AudioRoute.Bluetooth
    }

    /**
     * Only output devices are checked, so an SCO input alone does not count.
     */
    private fun hasBluetoothScoDevice(): Boolean =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }

    private fun hasWiredHeadset(): Boolean =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
        }

    /**
     * The order is fixed as Earpiece, Speaker, Bluetooth, WiredHeadset; for example, with only a
     * Bluetooth headset the list is Earpiece, Speaker, Bluetooth.
     */
    private fun updateAvailableRoutes() {
        val routes = mutableListOf<AudioRoute>(AudioRoute.Earpiece, AudioRoute.Speaker)
        if (hasBluetoothScoDevice()) routes.add(AudioRoute.Bluetooth)
        if (hasWiredHeadset()) routes.add(AudioRoute.WiredHeadset)
        _availableRoutes.value = routes
    }
}
