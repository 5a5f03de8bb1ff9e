package com.valdatix.rtcmanager.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.valdatix.rtcmanager.data.manager.AudioSessionManager
import com.valdatix.rtcmanager.data.manager.ProximitySensorManager
import com.valdatix.rtcmanager.data.manager.WebRTCManager
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.websocket.ChatWebSocketClient
import com.valdatix.rtcmanager.data.remote.websocket.OkHttpWebSocketClient
import com.valdatix.rtcmanager.data.repository.TeamChatRepositoryImpl
import com.valdatix.rtcmanager.data.repository.VoiceCallRepositoryImpl
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Compose navigation host with the chat, voice_call and video_call routes.
 *
 * @param model shared navigation ViewModel
 * @param startRoute route shown first
 * @param action call action; "return_to_chat" makes a finished call go back to the chat route
 * @param onExit called when a finished call has nothing left to pop back to
 * @param onVideoOpened called when the video_call route is composed
 * @param onSessionOpened called when the chat or voice_call route is composed
 */
@androidx.compose.runtime.Composable
fun RTCNavHost(
    model: RTCNavigationViewModel,
    startRoute: String,
    action: String,
    onExit: () -> Unit,
    onVideoOpened: () -> Unit,
    onSessionOpened: () -> Unit,
) {
    val navController = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }

    // collect navigation events
    val navigateTo by model.navigateTo.collectAsState()
    LaunchedEffect(navigateTo) {
        val route = navigateTo ?: return@LaunchedEffect
        navController.navigate(route) {
            // Entries above the start route are cleared, so repeated navigation events do not
            // stack up. The start route itself stays.
            popUpTo(startRoute) { inclusive = false }
        }
        // Resetting the event after navigating lets a later request for the same route change the
        // key and run this effect again.
        model.onNavigationConsumed()
    }

    // collect errors → SnackBar
    val error by model.error.collectAsState()
    LaunchedEffect(error) {
        val msg = error ?: return@LaunchedEffect
        // This suspends until the snackbar is dismissed. The error is cleared only after that, so
        // the same message can be shown again later.
        snackbarHostState.showSnackbar(msg)
        model.clearError()
    }

    val isLoading by model.isLoading.collectAsState()
    val connectionJsonState by model.connectionJson.collectAsState()

    // Call dependencies exist only once the connection JSON is available
    val context = LocalContext.current
    // createSharedCallDeps calls remember and viewModel, so it must be called from this same spot
    // on every recomposition. Every remembered object is rebuilt when the JSON string changes.
    val deps = connectionJsonState?.let { json -> createSharedCallDeps(context, json) }

    // Swap between the voice_call and video_call routes when the call's video state changes
    val videoState = deps?.callViewModel?.isVideoCallFlow()?.collectAsState()
    LaunchedEffect(videoState?.value) {
        if (videoState == null) return@LaunchedEffect
        val isVideo = videoState.value
        // Only a screen already on a call route is swapped. A video-state change while on chat
        // does not open a call.
        val route = navController.currentDestination?.route ?: return@LaunchedEffect
        val isCall = route == "voice_call" || route == "video_call"
        if (!isCall) return@LaunchedEffect

        val target = if (isVideo) "video_call" else "voice_call"
        // Navigating only when the route differs stops this effect from pushing a duplicate of the
        // current route.
        if (route != target) {
            navController.navigate(target) {
                popUpTo("voice_call") { inclusive = true }
                popUpTo("video_call") { inclusive = true }
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        NavHost(
            navController = navController,
            startDestination = startRoute,
            modifier = Modifier.fillMaxSize(),
        ) {
            composable("chat") {
                // These callbacks run during composition, so they can fire on every recomposition
                // of the route, not just once.
                onSessionOpened()
                ChatDestination(
                    model = model,
                    onExit = onExit,
                )
            }
            composable("voice_call") {
                onSessionOpened()
                // Until the connection JSON arrives, the call routes render nothing.
                if (deps == null) return@composable
                CallDestination(
                    isVideoCall = false,
                    deps = deps,
                    model = model,
                    navController = navController,
                    action = action,
                    onExit = onExit,
                )
            }
            composable("video_call") {
                onVideoOpened()
                if (deps == null) return@composable
                CallDestination(
                    isVideoCall = true,
                    deps = deps,
                    model = model,
                    navController = navController,
                    action = action,
                    onExit = onExit,
                )
            }
        }

        // Loading overlay
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(56.dp),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

// ─── Dependencies shared by the call routes ───

private class SharedCallDeps(
    val connectionData: ConnectionData,
    val serverHost: String,
    val repo: VoiceCallRepositoryImpl,
    val webRTCManager: WebRTCManager,
    val audioSessionManager: AudioSessionManager,
    val proximitySensorManager: ProximitySensorManager,
    val callViewModel: CallViewModel,
)

@androidx.compose.runtime.Composable
private fun createSharedCallDeps(context: Context, json: String): SharedCallDeps {
    val connectionData = remember(json) { parseConnectionData(json) }
    val serverHost = remember(json) {
        // optString returns "" when the key is missing, so serverHost is never null.
        JSONObject(json).optString("serverHost")
    }
    val repo = remember(json) {
        val protocol = if (connectionData.useSsl) "https" else "http"
        val baseUrl = "$protocol://$serverHost:${connectionData.gatewayPort}"
        VoiceCallRepositoryImpl(OkHttpWebSocketClient(baseUrl))
    }
    val webRTCManager = remember(json) { WebRTCManager(context, repo) }
    /**
     * The application context is used so these managers do not hold a reference to the Activity.
     */
    val audioSessionManager = remember(json) { AudioSessionManager(context.applicationContext) }
    val proximitySensorManager = remember(json) { ProximitySensorManager(context.applicationContext) }

    // Scoped to the current ViewModelStoreOwner and keyed by the connection JSON
    val callViewModel = androidx.lifecycle.viewmodel.compose.viewModel<CallViewModel>(
        key = "call_${json}".hashCode().toString(),
        factory = CallViewModelFactory(repo, webRTCManager, audioSessionManager, proximitySensorManager),
    )

    return SharedCallDeps(connectionData, serverHost, repo, webRTCManager, audioSessionManager, proximitySensorManager, callViewModel)
}

// ─── Call destination ───

@androidx.compose.runtime.Composable
private fun CallDestination(
    isVideoCall: Boolean,
    deps: SharedCallDeps,
    model: RTCNavigationViewModel,
    navController: androidx.navigation.NavController,
    action: String,
    onExit: () -> Unit,
) {
    val callViewModel = deps.callViewModel
    val snackbarHostState = remember { SnackbarHostState() }
    val shouldReturnToChat = action == "return_to_chat"

    // This runs each time a call route is composed, including after a voice/video swap, so
    // initCall can be called more than once on the same ViewModel.
    LaunchedEffect(Unit) {
        callViewModel.initCall(deps.connectionData, deps.serverHost)
    }

    // Ends the call and leaves the call route
    fun handleExit() {
        callViewModel.endCall()
        if (shouldReturnToChat) {
            // popBackStack returns false when "chat" is not on the back stack, for example when a
            // call route was the start route. Chat is then pushed and the start destination is
            // cleared, leaving chat as the bottom entry.
            if (!navController.popBackStack("chat", inclusive = false))
                navController.navigate("chat") {
                    launchSingleTop = true
                    popUpTo(navController.graph.startDestinationId) { inclusive = true }
                }
        } else {
            // With nothing left to pop, the host itself is left through onExit.
            if (!navController.popBackStack())
                onExit()
        }
    }

    // Leave the call once it has failed or ended
    val callState by callViewModel.callState.collectAsState()

    LaunchedEffect(callState) {
        when (val state = callState) {
            is com.valdatix.rtcmanager.data.model.CallState.Failed -> {
                // showSnackbar suspends until the snackbar is dismissed, so the exit waits for
                // that plus another 2000 ms.
                snackbarHostState.showSnackbar(state.error)
                delay(2000)
                handleExit()
            }
            is com.valdatix.rtcmanager.data.model.CallState.Ended -> {
                handleExit()
            }
            else -> {}
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isVideoCall) {
            VideoCallScreen(
                chatJoinedName = deps.connectionData.chatJoinedName,
                viewModel = callViewModel,
                onHangup = { handleExit() },
                onSwitchToVoice = {
                    callViewModel.switchToVoice()
                },
            )
        } else {
            VoiceCallScreen(
                chatJoinedName = deps.connectionData.chatJoinedName,
                viewModel = callViewModel,
                onHangup = { handleExit() },
                onSwitchToVideo = {
                    callViewModel.switchToVideo()
                },
            )
        }

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

// ─── Chat destination ───

@androidx.compose.runtime.Composable
private fun ChatDestination(
    model: RTCNavigationViewModel,
    onExit: () -> Unit,
) {
    val connectionJson by model.connectionJson.collectAsState()
    // Nothing is shown until the connection JSON is available.
    val json = connectionJson ?: return

    // Derive deps from JSON — same pattern as CallDestination
    val context = LocalContext.current
    val connectionData = remember(json) { parseConnectionData(json) }
    val serverHost = remember(json) { JSONObject(json).optString("serverHost") }
    val repo = remember(json) {
        ChatWebSocketClient().let { client ->
            TeamChatRepositoryImpl(client, serverHost)
        }
    }

    // Create ChatViewModelFactory for proper DI
    val chatViewModelFactory = ChatViewModelFactory(repo)

    // Scoped to the current ViewModelStoreOwner and keyed by the connection JSON
    val chatViewModel = viewModel<ChatViewModel>(
        key = "chat_${json}".hashCode().toString(),
        factory = chatViewModelFactory
    )

    ChatScreen(
        chatJoinedName = connectionData.chatJoinedName,
        connectionData = connectionData,
        viewModel = chatViewModel,
        onExit = onExit,
        onRefresh = { model.refreshChat() },
        onTeamManagement = {
            model.switchTo("3")
        },
        onVoiceCall = {
            model.switchTo("2")
        },
    )
}

// ─── Shared JSON parsing ───

fun parseConnectionData(json: String): ConnectionData {
    val o = JSONObject(json)
    val chatTypeVal = o.opt("chatType")
    // chatType may arrive as an integer or a string. An empty string, a non-integer number or a
    // missing key all become null.
    val chatType: String? = when (chatTypeVal) {
        is Int -> chatTypeVal.toString()
        is String -> chatTypeVal.ifEmpty { null }
        else -> null
    }
    // Missing ports default to 8443 and useSsl defaults to true. Optional network and identity
    // fields turn an empty or missing value into null, while required ones keep "".
    return ConnectionData(
        webClientPort = o.optInt("webClientPort", 8443),
        gatewayPort = o.optInt("gatewayPort", 8443),
        useSsl = o.optBoolean("useSsl", true),
        resourceID = o.optString("resourceID", ""),
        ticket = o.optString("ticket", ""),
        sessionId = o.optString("sessionId", ""),
        userID = o.optString("userID", ""),
        webClientMemberID = o.optString("webClientMemberID", ""),
        chatJoinedName = o.optString("chatJoinedName", ""),
        chatInitiatedBy = o.optString("chatInitiatedBy", ""),
        customerID = o.optString("customerID", ""),
        relayIP = o.optString("relayIP", "").ifEmpty { null },
        clientIP = o.optString("clientIP", "").ifEmpty { null },
        chatType = chatType,
        nativeMemberID = o.optString("nativeMemberID", "").ifEmpty { null },
        computerName = o.optString("computerName", "").ifEmpty { null },
        domainName = o.optString("domainName", "").ifEmpty { null },
    )
}
