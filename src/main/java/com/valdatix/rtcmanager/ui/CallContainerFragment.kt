/*
 * Hosts one voice or video call screen as a Compose view and builds its connection details,
 * repository, WebRTC, audio and proximity managers lazily from a JSON string in the fragment
 * arguments. When the view is created, it requests the microphone, adds the camera for video calls
 * and Bluetooth connect on Android 12 and later. The call starts through the view model only once
 * the required permissions are granted; otherwise the fragment pops itself. Switching call type
 * ends the call, pops this fragment and pushes a fresh instance whose JSON has an edited chatType.
 * A collector on the view model's call state closes the screen when the call ends or fails.
 */
package com.valdatix.rtcmanager.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valdatix.rtcmanager.data.manager.AudioSessionManager
import com.valdatix.rtcmanager.data.manager.ProximitySensorManager
import com.valdatix.rtcmanager.data.manager.WebRTCManager
import com.valdatix.rtcmanager.data.model.CallState
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.websocket.OkHttpWebSocketClient
import com.valdatix.rtcmanager.data.repository.VoiceCallRepositoryImpl
import kotlinx.coroutines.launch
import org.json.JSONObject

@Deprecated(
    "Use RTCContainerFragment instead. Voice/video call screens are now managed internally by RTCContainerFragment."
)
class CallContainerFragment : Fragment() {

    private val connectionData: ConnectionData by lazy {
        val json = JSONObject(arguments?.getString(ARG_CONNECTION_JSON) ?: "")
        // Both ports default to 8443 and SSL to true, and empty optional strings become null.
        // chatType accepts an Int or a String: 3 becomes "3", while an empty, missing or
        // other-typed value becomes "2".
        ConnectionData(
            webClientPort = json.optInt("webClientPort", 8443),
            gatewayPort = json.optInt("gatewayPort", 8443),
            useSsl = json.optBoolean("useSsl", true),
            resourceID = json.optString("resourceID"),
            ticket = json.optString("ticket"),
            sessionId = json.optString("sessionId"),
            userID = json.optString("userID"),
            webClientMemberID = json.optString("webClientMemberID"),
            chatJoinedName = json.optString("chatJoinedName"),
            chatInitiatedBy = json.optString("chatInitiatedBy"),
            customerID = json.optString("customerID"),
            relayIP = json.optString("relayIP").takeIf { it.isNotEmpty() },
            clientIP = json.optString("clientIP").takeIf { it.isNotEmpty() },
            chatType = json.opt("chatType").let { value ->
                when (value) {
                    is Int    -> value.toString()
                    is String -> value.ifEmpty { "2" }
                    else      -> "2"
                }
            },
            nativeMemberID = json.optString("nativeMemberID").takeIf { it.isNotEmpty() },
            computerName = json.optString("computerName").takeIf { it.isNotEmpty() },
            domainName = json.optString("domainName").takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Kept as raw text so switchCallType can edit and re-send the full JSON, including keys such
     * as serverHost that ConnectionData does not carry.
     */
    private val rawConnectionJson: String by lazy {
        arguments?.getString(ARG_CONNECTION_JSON) ?: ""
    }

    /**
     * Read from the raw JSON rather than ConnectionData; optString gives an empty host when the
     * key is absent.
     */
    private val serverHost: String by lazy {
        JSONObject(rawConnectionJson).optString("serverHost")
    }

    private val repository by lazy {
        VoiceCallRepositoryImpl(
            OkHttpWebSocketClient(
                if (connectionData.useSsl) {
                    "https://$serverHost:${connectionData.gatewayPort}"
                } else {
                    "http://$serverHost:${connectionData.gatewayPort}"
                }
            )
        )
    }

    /**
     * requireContext means this and the two managers below must first be touched while the
     * fragment is attached, which happens through the view model factory.
     */
    private val webRTCManager by lazy {
        WebRTCManager(requireContext(), repository)
    }

    private val audioSessionManager by lazy {
        AudioSessionManager(requireContext().applicationContext)
    }

    private val proximitySensorManager by lazy {
        ProximitySensorManager(requireContext().applicationContext)
    }

    /**
     * The factory receives the same repository and manager instances, so the view model and the
     * WebRTC manager share one socket client.
     */
    private val callViewModel: CallViewModel by viewModels {
        CallViewModelFactory(repository, webRTCManager, audioSessionManager, proximitySensorManager)
    }

    /**
     * Registered as a property initializer so registration happens before the fragment reaches
     * STARTED, as the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        val audioGranted = results[Manifest.permission.RECORD_AUDIO] ?: false
        val cameraGranted = results[Manifest.permission.CAMERA] ?: false
        // Only RECORD_AUDIO and, for video, CAMERA decide the outcome; the Bluetooth result is
        // ignored.
        val cameraRequired = isVideoCall
        // For example, a voice call with audio granted and Bluetooth denied still starts, while a
        // video call with the camera denied pops.
        if (!audioGranted || (cameraRequired && !cameraGranted)) {
            parentFragmentManager.popBackStack()
        } else {
            callViewModel.initCall(connectionData, serverHost)
        }
    }

    /**
     * Video call only if chatType is "3"; every other chatType is handled as a voice call.
     */
    private val isVideoCall: Boolean
        get() = connectionData.chatType == "3"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The flag is added only for video, but onDestroyView clears it for both call types.
        if (isVideoCall) {
            // Keep the screen on while a video call is shown.
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        return ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Each screen's switch callback asks for the other type: "2" from video and "3"
                // from voice.
                if (isVideoCall) {
                    VideoCallScreen(
                        callerName  = connectionData.chatJoinedName,
                        viewModel   = callViewModel,
                        onEndCall   = { endCallAndPop() },
                        onSwitchToVoice = { switchCallType("2") }
                    )
                } else {
                    VoiceCallScreen(
                        name        = connectionData.chatJoinedName,
                        model       = callViewModel,
                        onEndCall   = { endCallAndPop() },
                        onVideoClick = { switchCallType("3") }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the call is started again through the permission
        // callback after the view is recreated.
        requestRequiredPermissions()
        observeCallEndedToAutoClose()
    }

    /**
     * Watches callState for Ended / Failed, ends the call and closes this fragment.
     */
    private fun observeCallEndedToAutoClose() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled whenever the view drops below STARTED and restarts when it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                callViewModel.callState.collect { state ->
                    if (state is CallState.Ended || state is CallState.Failed) {
                        // endCall runs before the pop so the view model tears down the call before
                        // this fragment leaves the back stack.
                        callViewModel.endCall()
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cleared unconditionally; for a voice call this has no effect because the flag was never
        // set.
        super.onDestroyView()
        // Clear FLAG_KEEP_SCREEN_ON when the call screen is removed from the UI.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun requestRequiredPermissions() {
        val permissions = buildList {
            add(Manifest.permission.RECORD_AUDIO)
            if (isVideoCall) add(Manifest.permission.CAMERA)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }.toTypedArray()
        permissionLauncher.launch(permissions)
    }

    /**
     * Shared by both screens' end-call buttons.
     */
    private fun endCallAndPop() {
        callViewModel.endCall()
        parentFragmentManager.popBackStack()
    }

    private fun switchCallType(newChatType: String) {
        callViewModel.endCall()
        // The edited JSON keeps every other key, so the new instance rebuilds the same connection
        // with only the call type changed.
        val json = JSONObject(rawConnectionJson)
        json.put("chatType", newChatType)
        val updatedJson = json.toString()
        parentFragmentManager.popBackStack()
        val fragment = newInstance(updatedJson)
        // The new fragment gets its own lazies and view model, so its repository, managers and
        // permission request all start fresh.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "CallContainerFragment")
            .addToBackStack("CallContainerFragment")
            .commit()
    }

    companion object {
        const val ARG_CONNECTION_JSON = "connectionJson"

        /**
         * All of the fragment's configuration comes from this one string, stored under
         * ARG_CONNECTION_JSON.
         */
        fun newInstance(connectionJson: String) = CallContainerFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CONNECTION_JSON, connectionJson)
            }
        }
    }
}
