package com.valdatix.rtcmanager.data.manager

import android.content.Context
import com.calvodex.uem.framework.log.LogMaster
import com.valdatix.rtcmanager.data.model.CallState
import com.valdatix.rtcmanager.data.repository.VoiceCallRepository
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.RtpSender
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoTrack

/**
 * Manages the WebRTC call lifecycle.
 *
 * Responsibilities:
 *  - PeerConnectionFactory initialisation and tear-down.
 *  - TURN ICE server configuration and candidate diagnostics.
 *  - Media: local audio + video capture, add-to/switch tracks at runtime.
 *  - Signalling: serialise & dispatch gwSignal / sdp / ice messages to the server;
 *    apply incoming remote messages to the PeerConnection.
 *  - Remote control events: mute, video hide, device orientation, call-type switch.
 *
 * Lifecycle:
 *   [initialiseCall] → [createPeerConnection] → media flows → [endCall]
 */
class WebRTCManager(
    private val context: Context,
    private val voiceCallRepository: VoiceCallRepository
) {

    companion object {
        private const val TAG = "WebRTCManager"

        private const val LOCAL_STREAM_ID    = "LOCAL_STREAM_ID"
        private const val LOCAL_VIDEO_TRACK_ID = "LOCAL_VIDEO_TRACK"
        private const val LOCAL_AUDIO_TRACK_ID = "LOCAL_AUDIO_TRACK"
        private const val VIDEO_WIDTH  = 1280
        private const val VIDEO_HEIGHT = 720
        private const val VIDEO_FPS    = 30

        // Remote gwSignal event names
        private const val EVENT_REMOTE_PEER_READY   = "REMOTE_PEER_READY"
        private const val EVENT_GW_SUCCESS          = "GW_SUCCESS"
        private const val EVENT_REMOTE_DISCONNECTED = "REMOTE_PEER_DISCONNECTED"
        private const val EVENT_MOBILE_MODE_ON      = "MOBILE_MODE_ON"
        private const val EVENT_MOBILE_MODE_OFF     = "MOBILE_MODE_OFF"
        private const val EVENT_AUDIO_MUTED         = "AUDIO_MUTED"
        private const val EVENT_AUDIO_UNMUTED       = "AUDIO_UNMUTED"
        private const val EVENT_VIDEO_HIDED         = "VIDEO_HIDED"
        private const val EVENT_VIDEO_UNHIDED       = "VIDEO_UNHIDED"
        private const val EVENT_SWITCH_CALL         = "SWITCH_CALL"
    }


    // ── Call state flow ───────────────────────────────────────────────────────

    private val _callState = MutableStateFlow<CallState>(CallState.Idle)
    val callState: StateFlow<CallState> = _callState.asStateFlow()

    // ── Remote-control state flows ────────────────────────────────────────────

    /** Whether the remote peer has their video enabled. Default: true (assume on until VIDEO_HIDED received). */
    private val _remoteVideoEnabled = MutableStateFlow(true)
    val remoteVideoEnabled: StateFlow<Boolean> = _remoteVideoEnabled.asStateFlow()

    /** Whether the remote peer has muted their microphone. */
    private val _remoteMuted = MutableStateFlow(false)
    val remoteMuted: StateFlow<Boolean> = _remoteMuted.asStateFlow()

    /** Current call mode — true = video call, false = audio only. */
    private val _isVideoCall = MutableStateFlow(false)
    val isVideoCallFlow: StateFlow<Boolean> = _isVideoCall.asStateFlow()

    // ── WebRTC core objects ───────────────────────────────────────────────────

    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var peerConnection: PeerConnection? = null
    /**
     * One EGL context is shared by codecs, the capture helper and both renderers.
     */
    private var eglBase: EglBase? = EglBase.create()

    private var localAudioTrack: AudioTrack? = null
    private var localVideoTrack: VideoTrack? = null
    private var videoCapturer: VideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var videoSender: RtpSender? = null  // Track sender for video
    
    // Renderers stored for rebinding during switchCall
    private var localVideoRenderer: SurfaceViewRenderer? = null
    private var remoteVideoRenderer: SurfaceViewRenderer? = null

    // ── State ─────────────────────────────────────────────────────────────────

    /** True when the current call includes video (local camera active). */
    private var isVideoCall = false

    private val iceServers = mutableListOf<PeerConnection.IceServer>()
    private var isTurnCredentialsReceived = false
    private var isRemotePeerReady = false

    /** True once MOBILE_MODE_ON has been sent after the remote peer became ready. */
    private var isMobileModeSignalSent = false

    /**
     * ICE candidates held until [isRemotePeerReady] is true.
     * WebRTC fires ICE gathering before the remote peer is online; queuing avoids
     * sending them before the remote peer is ready.
     */
    private val pendingIceCandidates = mutableListOf<IceCandidate>()

    /** Connection parameters set in [initialiseCall]. */
    private var relayIP: String = ""
    private var serverHost: String = ""
    private var gatewayPort: Int = 8443
    private var useSsl: Boolean = true

    private var isCaller: Boolean = true

    /** Coroutine scope for managing the call lifecycle (collecting signalling messages etc.). */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // ── Candidate diagnostics ─────────────────────────────────────────────────

    private var candidateCountRelay = 0
    private var candidateCountSrflx = 0
    private var candidateCountHost  = 0

    private var isFrontCamera = true

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Inject connection parameters and start the signalling pipeline.
     */
    fun initialiseCall(
        isVideoCall: Boolean,
        relayIP: String,
        gatewayPort: Int,
        useSsl: Boolean,
        serverHost: String = ""
    ) {
        // Parameters are stored before anything else runs, because the signalling collector
        // started below can reach handleGwSuccess, which reads gatewayPort, serverHost and
        // relayIP.
        this.isVideoCall = isVideoCall
        this.relayIP     = relayIP
        this.gatewayPort = gatewayPort
        this.useSsl      = useSsl
        this.serverHost  = serverHost

        _isVideoCall.value = isVideoCall
        _callState.value   = CallState.Connecting
        observeSignallingMessages()
        // The factory must exist before initialiseVideoCapture, which creates its video source and
        // track from it.
        initialisePeerConnectionFactory()

        // Capture starts before the PeerConnection exists, so createPeerConnection can add the
        // video track to the very first offer.
        if (isVideoCall) initialiseVideoCapture()
    }

    /**
     * Explicitly surface a fatal error to the UI.
     */
    fun failCall(reason: String) {
        _callState.value = CallState.Failed(reason)
    }

    /**
     * Tear down every WebRTC object in order:
     * renderers → capturers → tracks → peer-connection → factory → EGL.
     * Resets the per-call signalling state so the next call starts clean.
     */
    fun endCall() {
        // Remove sink before releasing the renderers
        localVideoRenderer?.let    { r -> localVideoTrack?.removeSink(r) }
        try { localVideoRenderer?.release()  } catch (_: Exception) {}
        try { remoteVideoRenderer?.release() } catch (_: Exception) {}
        localVideoRenderer  = null
        remoteVideoRenderer = null

        // The capturer is stopped before dispose, and tracks are disposed before the connection
        // and factory that created them.
        try { videoCapturer?.stopCapture() } catch (_: Exception) {}
        videoCapturer?.dispose()
        videoCapturer = null

        localAudioTrack?.setEnabled(false)
        localAudioTrack?.dispose()
        localAudioTrack = null

        localVideoTrack?.dispose()
        localVideoTrack = null

        // close() ends ICE and transports before dispose() frees the native connection.
        peerConnection?.close()
        peerConnection?.dispose()
        peerConnection = null

        peerConnectionFactory?.dispose()
        peerConnectionFactory = null

        // EGL is released last, because renderers, codecs and the capture helper were built on its
        // context.
        eglBase?.release()
        eglBase = null

        // Reset per-call mutable state
        iceServers.clear()
        isTurnCredentialsReceived = false
        isRemotePeerReady         = false
        pendingIceCandidates.clear()

        _callState.value = CallState.Ended()
    }

    fun toggleMute(mute: Boolean) {
        // Disabling the track keeps its sender in the connection, so muting needs no
        // renegotiation.
        localAudioTrack?.setEnabled(!mute)
        sendGwSignalEvent(if (mute) EVENT_AUDIO_MUTED else EVENT_AUDIO_UNMUTED)
    }

    /**
     * Enable or disable the local camera.
     * Stops/starts the capturer so no frames are sent while hidden,
     * and sends the corresponding [EVENT_VIDEO_HIDED] / [EVENT_VIDEO_UNHIDED] signal.
     */
    fun toggleVideo(enable: Boolean) {
        localVideoTrack?.setEnabled(enable)
        videoCapturer?.let { capturer ->
            if (enable) {
                // Capture restarts at the same 1280x720 at 30 fps used when it was first started.
                capturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS)
            } else {
                try { capturer.stopCapture() } catch (_: Exception) {}
            }
        }
        sendGwSignalEvent(if (enable) EVENT_VIDEO_UNHIDED else EVENT_VIDEO_HIDED)
    }

    fun switchCamera() {
        // A no-op when no camera capturer exists, as in an audio-only call.
        val capturer = videoCapturer as? CameraVideoCapturer ?: return
        val cameraEnumerator = Camera2Enumerator(context)
        val nextCamera = if (isFrontCamera)
            // This picks the first camera facing the other way; if none exists, nothing happens.
            cameraEnumerator.deviceNames.firstOrNull { !cameraEnumerator.isFrontFacing(it) }
        else
            cameraEnumerator.deviceNames.firstOrNull { cameraEnumerator.isFrontFacing(it) }
        nextCamera?.let {
            capturer.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
                override fun onCameraSwitchDone(isFront: Boolean) {
                    // isFrontCamera changes only when the switch succeeds. The preview is mirrored
                    // only for the front camera.
                    isFrontCamera = isFront
                    localVideoRenderer?.setMirror(isFront)
                }
                override fun onCameraSwitchError(error: String) {}
            }, it)
        }
    }

    /**
     * Send the current layout orientation to the remote peer.
     */
    fun notifyOrientationChange(isPortrait: Boolean) {
        sendGwSignalEvent(if (isPortrait) EVENT_MOBILE_MODE_ON else EVENT_MOBILE_MODE_OFF)
    }

    /**
     * Renegotiate the PeerConnection to switch between audio-only and video call.
     *
     * - audio→video: creates the capturer if needed and adds [localVideoTrack] to the connection.
     * - video→audio: removes the video sender, detaches the local renderer and releases the camera.
     *
     * The renegotiation happens by calling [createOffer] again; the remote peer receives the
     * updated SDP and must handle re-negotiation on their side (same offer/answer flow).
     */
    fun switchCall(toVideo: Boolean) {
        // This is a no-op before the PeerConnection exists or when the requested mode is already
        // active, so no signal or offer is sent.
        if (peerConnection == null || toVideo == isVideoCall) return
        // The remote side toggles its own mode on SWITCH_CALL, so this is sent once per real mode
        // change.
        sendGwSignalEvent(EVENT_SWITCH_CALL)

        if (toVideo) {
            // ── AUDIO → VIDEO ─────────────────────────────────────────────
            // Create capturer if needed, then add the track via addTrack().
            if (videoCapturer == null) {
                // With no front camera, localVideoTrack stays null and no track is added below,
                // yet the mode still switches to video.
                initialiseVideoCapture()
            }
            localVideoTrack?.let { track ->
                videoSender = peerConnection?.addTrack(track, listOf(LOCAL_STREAM_ID))
            }
        } else {
            // ── VIDEO → AUDIO ─────────────────────────────────────────────
            videoSender?.let { sender ->
                peerConnection?.removeTrack(sender)
            }
            videoSender = null

            // Detach renderer from the removed track
            localVideoRenderer?.let { renderer ->
                localVideoTrack?.removeSink(renderer)
            }
            
            // Release camera hardware
            localVideoTrack?.setEnabled(false)
            localVideoTrack?.dispose()
            localVideoTrack = null

            // Capture is stopped before dispose; stopCapture may throw if capture already stopped.
            try { videoCapturer?.stopCapture() } catch (_: Exception) {}
            videoCapturer?.dispose()
            videoCapturer = null

            surfaceTextureHelper?.dispose()
            surfaceTextureHelper = null
        }

        // The flag is updated before createOffer because OfferToReceiveVideo is read from it.
        isVideoCall = toVideo
        _isVideoCall.value = toVideo

        // Create a new offer after the track changes for both directions.
        createOffer()
    }

    /**
     * Attach the local camera preview to [renderer] and add it as a sink on the local video track.
     * Also stores the renderer for later use (e.g., when video is re-enabled during switchCall).
     */
    fun bindLocalVideoRenderer(renderer: SurfaceViewRenderer) {
        // Without an EGL context this returns before storing the renderer, so later tracks will
        // not attach to it.
        val eglContext = eglBase?.eglBaseContext ?: return
        // The renderer must be initialised before it is added as a sink.
        renderer.init(eglContext, null)
        renderer.setMirror(true)
        localVideoRenderer = renderer
        localVideoTrack?.addSink(renderer)
    }

    /**
     * Render the remote peer's video into [renderer].
     * Stores the renderer for later use when the remote video track is added.
     */
    fun bindRemoteVideoRenderer(renderer: SurfaceViewRenderer) {
        val eglContext = eglBase?.eglBaseContext ?: return
        renderer.init(eglContext, null)
        remoteVideoRenderer = renderer
        // The remote track may not exist yet; onAddTrack attaches the stored renderer later.
        getRemoteVideoTrack()?.addSink(renderer)
    }

    /**
     * Remove the sink from the OLD [remoteVideoRenderer] and bind a NEW one.
     */
    fun rebindRemoteVideoRenderer(newRenderer: SurfaceViewRenderer) {
        // Remove old sink
        remoteVideoRenderer?.let { old ->
            try {
                getRemoteVideoTrack()?.removeSink(old)
            } catch (e: Exception) {
                // Ignore
            }
            try { old.release() } catch (_: Exception) {}
        }
        // Bind new one
        bindRemoteVideoRenderer(newRenderer)
    }

    /**
     * Remove the sink from the OLD [localVideoRenderer] and bind a NEW one.
     */
    fun rebindLocalVideoRenderer(newRenderer: SurfaceViewRenderer) {
        // Remove old sink
        localVideoRenderer?.let { old ->
            try { localVideoTrack?.removeSink(old) } catch (_: Exception) {}
            try { old.release() } catch (_: Exception) {}
        }
        // Bind new one
        bindLocalVideoRenderer(newRenderer)
    }

    /**
     * Scans current receivers to find the first available remote video track.
     */
    private fun getRemoteVideoTrack(): VideoTrack? {
        val receivers = peerConnection?.receivers ?: return null
        // When several video receivers exist, only the first is used.
        return receivers.mapNotNull { it.track() as? VideoTrack }.firstOrNull()
    }

    /** Exposed so the UI layer can initialise [SurfaceViewRenderer] before binding [bindLocalVideoRenderer]. */
    fun getEglBaseContext(): EglBase.Context? = eglBase?.eglBaseContext

    // ── Private helpers ───────────────────────────────────────────────────────

    /**
     * Initialise [PeerConnectionFactory] with hardware-accelerated
     * encoder/decoder factories.
     */
    private fun initialisePeerConnectionFactory() {
        // Initialisation is process-wide and must happen before the factory is built.
        val initOptions = PeerConnectionFactory.InitializationOptions
            .builder(context.applicationContext)
            .setEnableInternalTracer(true)
            .setFieldTrials("WebRTC-H264HighProfile/Enabled/") // enable High profile H264
            .createInitializationOptions()
        PeerConnectionFactory.initialize(initOptions)

        // The two flags enable the Intel VP8 encoder and H.264 High profile, matching the field
        // trial above.
        val encoderFactory = DefaultVideoEncoderFactory(eglBase?.eglBaseContext, true, true)
        val decoderFactory = DefaultVideoDecoderFactory(eglBase?.eglBaseContext)

        peerConnectionFactory = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(encoderFactory)
            .setVideoDecoderFactory(decoderFactory)
            .createPeerConnectionFactory()
    }

    /**
     * Open the front-facing camera, start capturing frames, and create [localVideoTrack].
     */
    private fun initialiseVideoCapture() {
        val cameraEnumerator = Camera2Enumerator(context)
        val deviceName = cameraEnumerator.deviceNames.firstOrNull { cameraEnumerator.isFrontFacing(it) }

        // No front camera leaves videoCapturer null, and nothing below runs.
        videoCapturer = deviceName?.let { cameraEnumerator.createCapturer(it, null) }

        videoCapturer?.let { capturer ->
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase?.eglBaseContext)
            // false marks the source as camera input, not screencast.
            val videoSource = peerConnectionFactory?.createVideoSource(false)
            capturer.initialize(surfaceTextureHelper, context, videoSource?.capturerObserver)
            capturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS)

            localVideoTrack = peerConnectionFactory?.createVideoTrack(LOCAL_VIDEO_TRACK_ID, videoSource)
            // A renderer bound earlier is attached to the new track, e.g. after switchCall
            // recreates capture.
            localVideoRenderer?.let { r ->
                r.setMirror(true)
                localVideoTrack?.addSink(r)
            }
        }
    }

    /**
     * Create the [PeerConnection] using the acquired TURN [iceServers], add local tracks,
     * and (if the remote peer is already ready) immediately create an SDP offer.
     *
     * Guards against double-creation and against creation before TURN credentials arrive.
     */
    private fun createPeerConnection() {
        val factory = peerConnectionFactory ?: run {
            _callState.value = CallState.Failed("Factory not ready")
            return
        }

        // This guards against double creation when GW_SUCCESS handling reaches here again.
        if (peerConnection != null) return

        if (iceServers.isEmpty()) {
            _callState.value = CallState.Failed("No TURN servers configured")
            return
        }

        val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
            // ALL lets host and srflx candidates be used alongside relay candidates from the TURN
            // servers.
            iceTransportsType = PeerConnection.IceTransportsType.ALL
        }

        peerConnection = factory.createPeerConnection(rtcConfig, peerConnectionObserver)

        // Add pre-created local tracks so the first offer already contains them.
        localVideoTrack?.let { track ->
            videoSender = peerConnection?.addTrack(track, listOf(LOCAL_STREAM_ID))
        }
        
        val audioSource = factory.createAudioSource(MediaConstraints())
        localAudioTrack = factory.createAudioTrack(LOCAL_AUDIO_TRACK_ID, audioSource)
        localAudioTrack?.let { peerConnection?.addTrack(it, listOf(LOCAL_STREAM_ID)) }

        // If the remote peer already sent REMOTE_PEER_READY, we can offer immediately.
        // Otherwise we wait for onRemotePeerReady() to fire.
        if (isRemotePeerReady) createOffer()

        _callState.value = CallState.Ringing
    }

    /**
     * Wrap [event] in a gwSignal JSON envelope and send it over the signalling channel.
     */
    private fun sendGwSignalEvent(event: String) {
        val json = JSONObject().apply {
            // This produces {"gwSignal":{"event":"AUDIO_MUTED"}} for a mute.
            put("gwSignal", JSONObject().apply { put("event", event) })
        }
        voiceCallRepository.sendSignallingMessage(json.toString())
    }

    private fun sendIceCandidate(candidate: IceCandidate) {
        val json = JSONObject().apply {
            put("candidate", JSONObject().apply {
                put("candidate", candidate.sdp)
                put("sdpMid", candidate.sdpMid)
                put("sdpMLineIndex", candidate.sdpMLineIndex)
            })
        }
        voiceCallRepository.sendSignallingMessage(json.toString())
    }

    private fun createOffer() {
        // Without a PeerConnection nothing is sent. The callers in switchCall and
        // onRemotePeerReady depend on this check.
        if (peerConnection == null) return

        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            // An audio-only call declines remote video in the offer.
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", if (isVideoCall) "true" else "false"))
        }

        peerConnection?.createOffer(object : SimpleSdpObserver() {
            override fun onCreateSuccess(desc: SessionDescription?) {
                desc ?: return
                peerConnection?.setLocalDescription(object : SimpleSdpObserver() {
                    override fun onSetSuccess() {
                        // The SDP is sent only after the local description is applied, so the
                        // remote peer never receives a description this side rejected.
                        sendSessionDescription(desc)
                    }
                    override fun onSetFailure(error: String) {
                        _callState.value = CallState.Failed("SDP local set failed: $error")
                    }
                }, desc)
            }
            override fun onCreateFailure(error: String) {
                _callState.value = CallState.Failed("Offer creation failed: $error")
            }
        }, constraints)
    }

    private fun createAnswer() {
        peerConnection?.createAnswer(object : SimpleSdpObserver() {
            override fun onCreateSuccess(desc: SessionDescription?) {
                desc ?: return
                peerConnection?.setLocalDescription(object : SimpleSdpObserver() {
                    override fun onSetSuccess() {
                        sendSessionDescription(desc)
                    }
                    override fun onSetFailure(error: String) {}
                }, desc)
            }
            override fun onCreateFailure(error: String) {}
        }, MediaConstraints())
    }

    private fun sendSessionDescription(desc: SessionDescription) {
        val json = JSONObject().apply {
            put("sdp", JSONObject().apply {
                // canonicalForm gives "offer" or "answer", the same strings fromCanonicalForm
                // parses on receipt.
                put("type", desc.type.canonicalForm())
                put("sdp", desc.description)
            })
        }
        voiceCallRepository.sendSignallingMessage(json.toString())
    }

    // ── Observers ─────────────────────────────────────────────────────────────

    private val peerConnectionObserver = object : PeerConnection.Observer {

        override fun onIceCandidate(candidate: IceCandidate) {
            when {
                // The candidate type is taken from its SDP text, e.g. "... typ relay ...". The
                // counts only feed the gathering diagnostic below.
                candidate.sdp.contains("typ relay") -> candidateCountRelay++
                candidate.sdp.contains("typ srflx") -> candidateCountSrflx++
                candidate.sdp.contains("typ host")  -> candidateCountHost++
                else -> LogMaster.info(TAG, "LOCAL candidate [UNKNOWN]: ${candidate.sdp}")
            }
            if (!isRemotePeerReady) {
                pendingIceCandidates.add(candidate)
            } else {
                sendIceCandidate(candidate)
            }
        }

        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {
            // This is checked once gathering completes. Zero relay candidates means no TURN
            // allocation succeeded.
            if (state == PeerConnection.IceGatheringState.COMPLETE && candidateCountRelay == 0) {
                LogMaster.error(TAG, "ZERO relay candidates generated! TURN server allocation failed. " +
                    "Check TURN URL, credentials, and server reachability.")
            }
        }

        override fun onRenegotiationNeeded() {
            LogMaster.info(TAG, "Renegotiation needed")
        }

        override fun onAddStream(stream: MediaStream) {
            stream.videoTracks.firstOrNull()?.apply {
                setEnabled(true)
                remoteVideoRenderer?.let { renderer -> addSink(renderer) }
            }
        }

        // The stored remote renderer is attached here when the remote video track arrives after
        // bindRemoteVideoRenderer ran.
        override fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) {
            val track = receiver.track()
            if (track is VideoTrack) {
                track.setEnabled(true)
                remoteVideoRenderer?.let { renderer -> track.addSink(renderer) }
            }
        }

        override fun onRemoveStream(stream: MediaStream) {}
        override fun onDataChannel(channel: DataChannel) {}
        override fun onIceConnectionReceivingChange(receiving: Boolean) {}
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
            when (state) {
                // Both ICE and peer-connection state callbacks write the same flow, so the last
                // callback to fire decides the state.
                PeerConnection.IceConnectionState.CONNECTED,
                PeerConnection.IceConnectionState.COMPLETED    -> _callState.value = CallState.Connected
                PeerConnection.IceConnectionState.DISCONNECTED -> _callState.value = CallState.Reconnecting
                PeerConnection.IceConnectionState.FAILED       -> _callState.value = CallState.Failed("ICE connection failed")
                PeerConnection.IceConnectionState.CLOSED       -> _callState.value = CallState.Ended("ICE closed")
                else -> {}
            }
        }
        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {
            when (newState) {
                PeerConnection.PeerConnectionState.CONNECTED    -> _callState.value = CallState.Connected
                PeerConnection.PeerConnectionState.DISCONNECTED -> _callState.value = CallState.Reconnecting
                PeerConnection.PeerConnectionState.FAILED       -> _callState.value = CallState.Failed("Peer connection failed")
                PeerConnection.PeerConnectionState.CLOSED       -> _callState.value = CallState.Ended("Peer connection closed")
                else -> {}
            }
        }
        override fun onSignalingChange(state: PeerConnection.SignalingState) {
            LogMaster.info(TAG, "Signaling state: $state")
        }
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
    }

    private fun observeSignallingMessages() {
        managerScope.launch {
            voiceCallRepository.observeSignallingMessages().collect { message ->
                handleSignallingMessage(message)
            }
        }
    }

    private fun handleSignallingMessage(message: String) {
        try {
            // Plain-text notices are matched by substring before JSON parsing, which would throw
            // on them. A message starting with "{" always goes to the JSON branch, even if it
            // contains these event names.
            if (message.contains(EVENT_REMOTE_PEER_READY) && !message.startsWith("{")) {
                onRemotePeerReady()
                return
            }
            if (message.contains(EVENT_REMOTE_DISCONNECTED) && !message.startsWith("{")) {
                _callState.value = CallState.Ended("Remote peer disconnected")
                endCall()
                return
            }

            // A parse failure, or any exception from the handlers below, ends in the catch at the
            // bottom and the message is dropped.
            val json = JSONObject(message)
            // Keys are checked in this order, so a message carrying both "gwSignal" and "sdp" is
            // handled only as a gwSignal.
            when {
                json.has("gwSignal") -> handleGwSignal(json.getJSONObject("gwSignal"))
                json.has("sdp")      -> handleRemoteSdp(json.getJSONObject("sdp"))
                json.has("candidate") -> handleRemoteIceCandidate(json.getJSONObject("candidate"))
                json.has("errorSignal") -> handleErrorSignal(json.getJSONObject("errorSignal"))
                else -> LogMaster.error(TAG, "Unknown signalling message: $message")
            }
        } catch (e: Exception) {
        }
    }
    
    /**
     * Handle error signals from the signaling server (e.g., capability check failures).
     */
    private fun handleErrorSignal(errorSignal: JSONObject) {
        val errorCode = errorSignal.optString("errorCode", "unknown")
        val errorMessage = errorSignal.optString("errorMessage", "Unknown error")
        
        // The two known codes map to user-facing text. Any other code, including the "unknown"
        // default, is shown inside the generic message.
        val displayMessage = when (errorCode) {
            "1002" -> "Remote device not available. The other user may not have a camera or microphone. Please try again later."
            "1008" -> "Relay connection failed. Please check your network and try again."
            else -> "Connection issue. Please try again later. (Error $errorCode)"
        }

        _callState.value = CallState.Failed(displayMessage)
    }

    private fun handleGwSignal(gwSignal: JSONObject) {
        val event = gwSignal.optString("event")
        when (event) {
            EVENT_REMOTE_PEER_READY   -> onRemotePeerReady()
            EVENT_GW_SUCCESS          -> {
                val eventData = gwSignal.optJSONObject("eventdata")
                // A missing "eventdata" fails the call. Missing fields inside it become empty
                // strings through optString.
                if (eventData != null) {
                    handleGwSuccess(eventData.optString("turnUser"), eventData.optString("turnCred"))
                } else {
                    _callState.value = CallState.Failed("GW_SUCCESS missing TURN credentials")
                }
            }
            EVENT_REMOTE_DISCONNECTED -> {
                _callState.value = CallState.Ended("Remote peer disconnected")
                endCall()
            }
            EVENT_AUDIO_MUTED         -> _remoteMuted.value = true
            EVENT_AUDIO_UNMUTED       -> _remoteMuted.value = false
            EVENT_VIDEO_HIDED         -> _remoteVideoEnabled.value = false
            EVENT_VIDEO_UNHIDED       -> _remoteVideoEnabled.value = true
            EVENT_SWITCH_CALL         -> {
                // The flag is toggled rather than set from the message, so both sides must start
                // in the same mode, and a repeated SWITCH_CALL flips it back. Only the flags
                // change here; local tracks are untouched.
                isVideoCall = !isVideoCall
                _isVideoCall.value = isVideoCall
            }
            else -> LogMaster.error(TAG, "Unhandled gwSignal event: $event")
        }
    }

    private fun handleGwSuccess(turnUser: String, turnCred: String) {
        // Only the first successful GW_SUCCESS configures TURN. The flag is set only after a host
        // resolves, so a message that fails here leaves the next one free to retry.
        if (isTurnCredentialsReceived) return  // guard against duplicate signals

        // Prefer serverHost from initialiseCall; fall back to resolving relayIP
        // when serverHost wasn't provided.
        val turnHost = resolveTurnHost()
        if (turnHost == null) {
            _callState.value = CallState.Failed("TURN configuration error: no server address available")
            return
        }

        // After this the list holds exactly the two entries below. Both use the same host, port
        // and credentials.
        iceServers.clear()
        // For example, host "h" and port 8443 give "turn:h:8443?transport=tcp" and
        // "turn:h:8443?transport=udp".
        val tcpUrl = "turn:$turnHost:$gatewayPort?transport=tcp"
        val udpUrl = "turn:$turnHost:$gatewayPort?transport=udp"
        iceServers.add(
            PeerConnection.IceServer.builder(tcpUrl)
                .setUsername(turnUser)
                .setPassword(turnCred)
                .createIceServer()
        )

         iceServers.add(
            PeerConnection.IceServer.builder(udpUrl)
                .setUsername(turnUser)
                .setPassword(turnCred)
                .createIceServer()
        )
        isTurnCredentialsReceived = true

        // This runs only after iceServers is filled, because createPeerConnection fails the call
        // when the list is empty.
        createPeerConnection()
    }

    /**
     * Resolve the hostname to use in the TURN URL.
     * Prefers the already-stored [serverHost]. Falls back to live DNS resolution
     * of [relayIP] if [serverHost] was not provided by the caller.
     */
    private fun resolveTurnHost(): String? {
        // Fast path: caller already provided the server host
        if (serverHost.isNotBlank()) return serverHost

        // Fallback: resolve relayIP live
        if (relayIP.isBlank()) return null
        // getByName returns a literal IP unchanged. A hostname is looked up on the calling thread,
        // which is an IO thread of managerScope when reached through the signalling collector.
        return try {
            val addr = InetAddress.getByName(relayIP)
            addr.hostAddress ?: relayIP
        } catch (_: Exception) {
            LogMaster.error(TAG, "TURN host: DNS failed for relayIP '$relayIP' — using as-is")
            // If the lookup fails, the raw relayIP string is still used as the TURN host. Null is
            // returned only when both serverHost and relayIP are blank.
            relayIP
        }
    }

    /**
     * This is reached from both the plain-text notice and the gwSignal event, so it can run more
     * than once.
     */
    private fun onRemotePeerReady() {
        isRemotePeerReady = true
        
        // Notify the server about portrait orientation once, before the offer is created
        if (!isMobileModeSignalSent) {
            sendGwSignalEvent(EVENT_MOBILE_MODE_ON)
            isMobileModeSignalSent = true
        }
        
        // If we already have TURN credentials, we can start calling now
        if (isTurnCredentialsReceived && peerConnection != null) {
            createOffer()
        }
        
        // Send any ICE candidates that were generated before the peer joined
        for (candidate in pendingIceCandidates) {
            sendIceCandidate(candidate)
        }
        pendingIceCandidates.clear()
    }

    private fun handleRemoteSdp(sdpJson: JSONObject) {
        try {
            val type        = sdpJson.getString("type")
            val sdpContent  = sdpJson.getString("sdp")

            val sessionDescription = SessionDescription(
                SessionDescription.Type.fromCanonicalForm(type),
                sdpContent
            )

            peerConnection?.setRemoteDescription(object : SimpleSdpObserver() {
                override fun onSetSuccess() {
                    // Only a remote OFFER produces an answer. A remote ANSWER is just applied.
                    if (sessionDescription.type == SessionDescription.Type.OFFER) {
                        createAnswer()
                    }
                }
                override fun onSetFailure(error: String) {
                    LogMaster.error(TAG, "Failed to set remote description: $error")
                    _callState.value = CallState.Failed("Remote SDP failed: $error")
                }
            }, sessionDescription)
        } catch (e: Exception) {
            LogMaster.error(TAG, "Error parsing remote SDP ${e}")
        }
    }

    private fun handleRemoteIceCandidate(candidateJson: JSONObject) {
        // getString and getInt throw when a field is missing, and the exception reaches the catch
        // in handleSignallingMessage. The constructor order is sdpMid, sdpMLineIndex, then the
        // candidate line.
        val candidate = IceCandidate(
            candidateJson.getString("sdpMid"),
            candidateJson.getInt("sdpMLineIndex"),
            candidateJson.getString("candidate")
        )
        peerConnection?.addIceCandidate(candidate)
    }

    // ── Inner types ───────────────────────────────────────────────────────────

    /** No-op base class so callers only override the callbacks they care about. */
    private open class SimpleSdpObserver : SdpObserver {
        /**
         * The callbacks are empty, so any failure not overridden is ignored.
         */
        override fun onCreateSuccess(desc: SessionDescription?) {}
        override fun onSetSuccess() {}
        override fun onCreateFailure(error: String) {}
        override fun onSetFailure(error: String) {}
    }
}
