/*
 * Hosts a Compose chat screen in a fragment, driven by one connection JSON string kept in its
 * arguments. The JSON is parsed lazily into ConnectionData for the screen, and read again for the
 * server host that builds the repository behind ChatViewModel. The call buttons copy the same JSON
 * with a chatType set and stack a CallContainerFragment over the activity content.
 */
package com.valdatix.rtcmanager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.valdatix.rtcmanager.builder.BuilderData
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.websocket.ChatWebSocketClient
import com.valdatix.rtcmanager.data.repository.TeamChatRepositoryImpl
import org.json.JSONObject

/**
 * Chat fragment with ComposeView content, configured from the connection JSON in its arguments.
 */
@Deprecated("Use RTCContainerFragment instead. All communication screens now go through RTCContainerFragment.")
class ChatContainerFragment : Fragment() {

    companion object {
        const val ARG_CONNECTION_JSON = "connectionJson"

        /**
         * Stores the raw JSON unparsed, so malformed JSON only fails later, on first lazy read.
         */
        fun newInstance(connectionJson: String): ChatContainerFragment =
            ChatContainerFragment().apply {
                arguments = Bundle().apply { putString(ARG_CONNECTION_JSON, connectionJson) }
            }
    }

    /** Connection data parsed once from the arguments */
    private val connectionData: ConnectionData by lazy {
        val json = arguments?.getString(ARG_CONNECTION_JSON) ?: ""
        val o = JSONObject(json)
        // Missing keys fall back to defaults: text fields become empty strings, both ports 8443
        // and useSsl true; empty relayIP, clientIP or chatType become null.
        ConnectionData(
            webClientPort = o.optInt("webClientPort", 8443),
            gatewayPort = o.optInt("gatewayPort", 8443),
            useSsl = o.optBoolean("useSsl", true),
            resourceID = o.optString("resourceID"),
            ticket = o.optString("ticket"),
            sessionId = o.optString("sessionId"),
            userID = o.optString("userID"),
            webClientMemberID = o.optString("webClientMemberID"),
            chatJoinedName = o.optString("chatJoinedName"),
            chatInitiatedBy = o.optString("chatInitiatedBy"),
            customerID = o.optString("customerID"),
            relayIP = o.optString("relayIP").ifEmpty { null },
            clientIP = o.optString("clientIP").ifEmpty { null },
            chatType = o.optString("chatType").takeIf { it.isNotEmpty() }
        )
    }

    /** Repository built on a ChatWebSocketClient for the server host in the arguments */
    private val repository by lazy {
        // serverHost is not passed into ConnectionData above, so it is read straight from the
        // JSON; a missing key gives an empty host.
        val connectionJson = arguments?.getString(ARG_CONNECTION_JSON) ?: ""
        val serverHost = JSONObject(connectionJson).optString("serverHost")
        TeamChatRepositoryImpl(ChatWebSocketClient(), serverHost)
    }

    /**
     * The factory lambda runs when the view model is first read, which also builds the lazy
     * repository and its websocket client.
     */
    private val chatViewModel: ChatViewModel by viewModels {
        ChatViewModelFactory(repository)
    }

    // ── Fragment lifecycle ────────────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed and rebuilt by the next onCreateView.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // The first composition triggers the one-time parse of the arguments.
                val cd = connectionData

                // The video callback asks for chatType "3" and the voice callback for "2".
                ChatScreen(
                    username = cd.chatJoinedName,
                    connectionData = cd,
                    viewModel = chatViewModel,
                    onBack = {
                        parentFragmentManager.popBackStack()
                    },
                    onVideoCall = {
                        launchCall("3")
                    },
                    onVoiceCall = {
                        launchCall("2")
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the window's capture setting follows the server config
        // whenever this screen returns to the foreground.
        SecurityUiHelper.setScreenCaptureEnabled(
            requireActivity(),
            BuilderData.serverConfig.isScreenCaptureEnabled()
        )
    }

    // ── Call helpers ──────────────────────────────────────────────────────────────

    /** Opens the call screen over the activity content with the given chat type. */
    private fun launchCall(chatType: String) {
        try {
            val connectionJson = arguments?.getString(ARG_CONNECTION_JSON) ?: ""
            // put overwrites any chatType already in the JSON and leaves every other field
            // unchanged.
            val json = JSONObject(connectionJson).apply { put("chatType", chatType) }.toString()
            val fragment = CallContainerFragment.newInstance(json)
            // add rather than replace keeps this chat fragment alive underneath, and
            // addToBackStack lets Back remove the call layer.
            parentFragmentManager
                .beginTransaction()
                .add(android.R.id.content, fragment, "CallContainerFragment")
                .addToBackStack("CallContainerFragment")
                .commit()
        } catch (e: Exception) {
            // Failures such as unparsable JSON are only logged, and no call screen opens.
            LogMaster.error("ChatContainerFragment", "Failed to launch call: ${e.message}")
        }
    }
}
