/*
 * Hosts the real-time chat, voice-call and video-call screens inside a Fragment by putting a
 * Compose navigation graph in a ComposeView. The connection JSON and other arguments are read
 * lazily from the Bundle and copied into the fragment-scoped RTCNavigationViewModel before the
 * composition starts. RTCNavHost then reacts to that view model's navigation, error, loading and
 * connection state, and builds call dependencies keyed by the connection JSON. The voice and video
 * routes share one CallViewModel, and the host swaps between those routes when the call's video
 * state changes. Leaving goes back to the chat route or runs exitFragment, which may report the
 * action for rating and then pops this fragment.
 */
package com.valdatix.rtcmanager.ui

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.valdatix.rtcmanager.builder.BuilderData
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
 * Fragment wrapper that hosts the RTC Compose UI.
 *
 * Obtains a [RTCNavigationViewModel] via the Fragment's viewModelStore
 * and passes it into [RTCNavHost] → child composables.
 *
 * Lifecycle:
 *   - [onViewCreated] hides the tablet toolbar and detail panel and
 *     requests the media permissions needed for the initial route.
 *   - [onDestroyView] clears the keep-screen-on flag and restores both.
 */
class RTCContainerFragment : Fragment() {

    /**
     * Bundle keys used by newInstance and read by the lazy properties below, plus the two exit
     * modes that are passed to RTCNavHost as its action.
     */
    companion object {
        private const val TAG = "RTCContainerFragment"

        const val ARG_CONNECTION_JSON = "rtc_connectionJson"
        const val ARG_RESOURCE_ID = "rtc_resourceId"
        const val ARG_LOGGED_ON_USER = "rtc_loggedOnUser"
        const val ARG_INITIAL_ROUTE = "rtc_initialRoute"
        const val ARG_EXIT_MODE = "rtc_exitMode"
        const val ARG_ACTION_TYPE = "rtc_actionType" // RAP action, used for rating on exit

        /**
         * EXIT_MODE_RETURN_TO_CHAT must keep the exact string that CallDestination compares
         * against; any other value makes a finished call pop one entry or leave the fragment.
         */
        const val EXIT_MODE_EXIT_TO_HOST = "exit_to_host"
        const val EXIT_MODE_RETURN_TO_CHAT = "return_to_chat"

        /**
         * Stores all six values as strings in the arguments Bundle. An empty actionType makes
         * exitFragment skip the rating report entirely.
         */
        fun newInstance(
            connectionJson: String,
            resourceId: String,
            loggedOnUser: String,
            initialRoute: String = "chat",
            exitMode: String = EXIT_MODE_EXIT_TO_HOST,
            actionType: String = "" // Pass RAP action (e.g., "VOICE_CALL")
        ): RTCContainerFragment {
            return RTCContainerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CONNECTION_JSON, connectionJson)
                    putString(ARG_RESOURCE_ID, resourceId)
                    putString(ARG_LOGGED_ON_USER, loggedOnUser)
                    putString(ARG_INITIAL_ROUTE, initialRoute)
                    putString(ARG_EXIT_MODE, exitMode)
                    putString(ARG_ACTION_TYPE, actionType)
                }
            }
        }
    }

    // --- 1. PARSE ARGUMENTS ---
    private val rawConnectionJson: String by lazy {
        // orEmpty yields "" when there are no arguments or the key is absent.
        arguments?.getString(ARG_CONNECTION_JSON).orEmpty()
    }

    private val resourceId by lazy {
        arguments?.getString(ARG_RESOURCE_ID).orEmpty()
    }

    private val loggedOnUser by lazy {
        arguments?.getString(ARG_LOGGED_ON_USER).orEmpty()
    }

    // Safety guard for missing routes
    private val initialRoute by lazy {
        arguments?.getString(ARG_INITIAL_ROUTE) ?: "chat"
    }

    private val exitMode by lazy {
        arguments?.getString(ARG_EXIT_MODE) ?: EXIT_MODE_EXIT_TO_HOST
    }

    private val actionType by lazy {
        arguments?.getString(ARG_ACTION_TYPE).orEmpty()
    }

    // --- 2. EXTRACT SERVER HOST ---
    private val serverHost: String by lazy {
        // The JSONObject constructor throws JSONException on empty or malformed input, and this
        // lazy value is first read in onCreateView. optString returns "" when the key is absent.
        val json = JSONObject(rawConnectionJson)
        json.optString("serverHost")
    }

    /**
     * viewModels() scopes the instance to this fragment, so it outlives view recreation and is the
     * same object the composition reads.
     */
    private val navViewModel: RTCNavigationViewModel by viewModels()

    /**
     * Request media permissions and hide the host Activity toolbar and
     * detail panel while the RTC fragment is visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide the toolbar
        BuilderData.tabletActivityConfig?.setToolbarVisibility(false)

        // Hide the details pane so the RTC UI stretches fully
        BuilderData.tabletActivityConfig?.setDetailFragmentVisible(false, false)

        // Runs on every view creation, so permissions are asked for again after the view is
        // recreated.
        requestPermissionsForRoute(initialRoute)
    }

    // Leaves the fragment if audio, or camera for a video call, was denied
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        val audioGranted = results[Manifest.permission.RECORD_AUDIO] == true
        // When the route is not video_call, CAMERA was never requested and has no result, so this
        // clause alone makes videoGranted true. For example, on voice_call only the RECORD_AUDIO
        // result decides. The BLUETOOTH_CONNECT result is not checked at all.
        val videoGranted = results[Manifest.permission.CAMERA] == true || pendingPermissionRoute != "video_call"

        if (!audioGranted || !videoGranted) {
            // Popping removes this fragment, and onDestroyView then restores the toolbar and
            // detail panel.
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Set before launching the request so the result callback knows whether the camera was
     * required.
     */
    private var pendingPermissionRoute: String = ""

    /**
     * Request permissions required for [route]: microphone, the camera for
     * video calls, and Bluetooth connect on Android 12 and later.
     */
    private fun requestPermissionsForRoute(route: String) {
        pendingPermissionRoute = route
        // For example, video_call on Android 12 or later requests RECORD_AUDIO, CAMERA and
        // BLUETOOTH_CONNECT, while chat on an older release requests only RECORD_AUDIO.
        val permissions = buildList {
            add(Manifest.permission.RECORD_AUDIO)
            if (route == "video_call") add(Manifest.permission.CAMERA)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                add(Manifest.permission.BLUETOOTH_CONNECT)
        }.toTypedArray()
        // The launcher was registered at field initialisation, before the fragment is created,
        // which registerForActivityResult requires.
        permissionLauncher.launch(permissions)
    }

    /**
     * Clear the keep-screen-on flag and restore the Activity toolbar and
     * detail panel so the next fragment shows the normal chrome.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the keep-screen-on flag that onVideoOpened may have added, so the screen can
        // sleep again after leaving.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        BuilderData.tabletActivityConfig?.setToolbarVisibility(true)
        BuilderData.tabletActivityConfig?.setDetailFragmentVisible(true,true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Seeds the view model before setContent so the first composition reads these values.
        // Because onCreateView runs again on view recreation, the same argument values are simply
        // assigned again.
        navViewModel.resourceId = resourceId
        navViewModel.loggedOnUser = loggedOnUser
        navViewModel.serverHost = serverHost
        navViewModel.setInitialConnectionJson(rawConnectionJson)

        val composeView = ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // fragment itself, matching onDestroyView.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // The two window callbacks toggle keep-screen-on: the video route adds the flag,
                // and the chat and voice routes clear it.
                RTCNavHost(
                    model = navViewModel,
                    startRoute = initialRoute,
                    action = exitMode,
                    onExit = { exitFragment() },
                    onVideoOpened = { requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) },
                    onSessionOpened = { requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) },
                )
            }
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the server's screen-capture setting is put back when
        // returning from another screen.
        SecurityUiHelper.setScreenCaptureEnabled(
            requireActivity(),
            BuilderData.serverConfig.isScreenCaptureEnabled()
        )
    }

    /**
     * Report a successful RAP action for rating, if one was passed, then pop
     * this fragment off the back-stack.
     */
    private fun exitFragment() {
        // Navigation callbacks can arrive after detach, and requireActivity or
        // parentFragmentManager would throw without this guard.
        if (isAdded) {
            if (actionType.isNotEmpty()) {
                try {
                    // Maps the action string to a RAP action. Any unrecognised string gives null,
                    // and no rating is shown.
                    val rap = when (actionType) {
                        "VIDEO_CALL"  -> RAPSupportedActions.VIDEO_CALL
                        "VOICE_CALL"  -> RAPSupportedActions.VOICE_CALL
                        "CHAT"        -> RAPSupportedActions.CHAT
                        else          -> null
                    }

                    if (rap != null) {
                        // Exceptions from the rating call are caught and printed, so the pop below
                        // still happens.
                        FeedbackKit.onActionSuccess(
                            persistenceKeyToShowRatingOnce = rap.persistenceKeyToShowRatingOnce,
                            canShowRatingOnly = rap.canShowRatingForAction,
                            activity = requireActivity(),
                            fragmentManager = parentFragmentManager
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Runs whether or not a rating was reported.
            parentFragmentManager.popBackStack()
        }
    }
}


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
    // Keyed on the route value. It navigates, then clears the request so the same value is not
    // replayed. popUpTo(startRoute) keeps the start destination at the base, so starting at chat
    // and then requesting voice_call leaves the stack as chat, voice_call.
    LaunchedEffect(navigateTo) {
        val route = navigateTo ?: return@LaunchedEffect
        navController.navigate(route) {
            popUpTo(startRoute) { inclusive = false }
        }
        model.onNavigationConsumed()
    }

    // collect errors → SnackBar
    val error by model.error.collectAsState()
    // showSnackbar suspends until the message is dismissed, and only then is the error cleared. A
    // new error arriving earlier restarts the effect with that message.
    LaunchedEffect(error) {
        val msg = error ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(msg)
        model.clearError()
    }

    val isLoading by model.isLoading.collectAsState()
    val connectionJsonState by model.connectionJson.collectAsState()

    // Call dependencies exist only once the connection JSON is available
    val context = LocalContext.current
    // When connectionJsonState is null, deps is null and both call routes render nothing but still
    // run their window callback.
    val deps = connectionJsonState?.let { json -> createSharedCallDeps(context, json) }

    // Swap between the voice_call and video_call routes when the call's video state changes
    val videoState = deps?.callViewModel?.isVideoCallFlow?.collectAsState()
    // Keyed on the video flag. For example, while on voice_call the flag turns true, so the host
    // navigates to video_call and pops voice_call inclusively, which keeps one call route on the
    // stack. On chat, the change is ignored.
    LaunchedEffect(videoState?.value) {
        if (videoState == null) return@LaunchedEffect
        val isVideo = videoState.value
        val route = navController.currentDestination?.route ?: return@LaunchedEffect
        val isCall = route == "voice_call" || route == "video_call"
        if (!isCall) return@LaunchedEffect

        val target = if (isVideo) "video_call" else "voice_call"
        if (route != target) {
            navController.navigate(target) {
                popUpTo(route) { inclusive = true }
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
                // Called from the entry's content, so it runs again on every recomposition of this
                // route, not only once.
                onSessionOpened()
                ChatDestination(
                    model = model,
                    onExit = onExit,
                )
            }
            composable("voice_call") {
                onSessionOpened()
                // The route stays blank until the connection JSON has produced the call
                // dependencies.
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
            // Drawn after the NavHost inside the same Box, so it paints over the current route.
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

        // Placed last so snackbars appear above the loading overlay.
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

/**
 * Every object is remembered with the JSON as key, so the same JSON reuses them across
 * recompositions, while a new JSON builds a fresh repository, WebRTC manager and sensor managers.
 * Because RTCNavHost calls it outside any NavHost entry, the voice and video routes share the same
 * CallViewModel.
 */
@androidx.compose.runtime.Composable
private fun createSharedCallDeps(context: Context, json: String): SharedCallDeps {
    val connectionData = remember(json) { parseConnectionData(json) }
    val serverHost = remember(json) {
        JSONObject(json).optString("serverHost")
    }
    val repo = remember(json) {
        val protocol = if (connectionData.useSsl) "https" else "http"
        val baseUrl = "$protocol://$serverHost:${connectionData.gatewayPort}"
        VoiceCallRepositoryImpl(OkHttpWebSocketClient(baseUrl))
    }
    val webRTCManager = remember(json) { WebRTCManager(context, repo) }
    /**
     * Uses the application context rather than the composition's context.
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
    // The view model comes from deps, so switching between voice and video keeps one call state.
    val callViewModel = deps.callViewModel
    val snackbarHostState = remember { SnackbarHostState() }
    // Compared with the literal that EXIT_MODE_RETURN_TO_CHAT holds.
    val shouldReturnToChat = action == "return_to_chat"

    // Runs once each time this destination enters composition. After a voice-to-video swap,
    // initCall is therefore called again on the same shared view model.
    LaunchedEffect(Unit) {
        callViewModel.initCall(deps.connectionData, deps.serverHost)
    }

    // Ends the call and leaves the call route
    fun handleExit() {
        // The call is ended before any navigation.
        callViewModel.endCall()
        if (shouldReturnToChat) {
            // popBackStack("chat") returns false when chat is not on the stack, for example when
            // the fragment started on voice_call. In that case chat is navigated to and the start
            // destination is popped inclusively, leaving chat alone.
            if (!navController.popBackStack("chat", inclusive = false))
                navController.navigate("chat") {
                    launchSingleTop = true
                    popUpTo(navController.graph.startDestinationId) { inclusive = true }
                }
        } else {
            // If this call route is the only entry, nothing can be popped, so onExit leaves the
            // whole fragment.
            if (!navController.popBackStack())
                onExit()
        }
    }

    // Leave the call once it has failed or ended
    val callState by callViewModel.callState.collectAsState()

    // On Failed, the error stays visible until the snackbar is dismissed, then 2000 ms pass before
    // leaving. A state change during that time cancels the effect. On Ended, the route is left
    // immediately.
    LaunchedEffect(callState) {
        when (val state = callState) {
            is com.valdatix.rtcmanager.data.model.CallState.Failed -> {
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
        // The switch buttons only call the view model. The route change itself happens in
        // RTCNavHost's video-state effect.
        if (isVideoCall) {
            VideoCallScreen(
                callerName = deps.connectionData.chatJoinedName,
                viewModel = callViewModel,
                onEndCall = { handleExit() },
                onSwitchToVoice = {
                    callViewModel.switchToVoice()
                },
            )
        } else {
            VoiceCallScreen(
                name = deps.connectionData.chatJoinedName,
                model = callViewModel,
                onEndCall = { handleExit() },
                onVideoClick = {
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
    // Renders nothing until the connection JSON is available.
    val connectionJson by model.connectionJson.collectAsState()
    val json = connectionJson ?: return

    // Derive deps from JSON — same pattern as CallDestination
    val context = LocalContext.current
    val connectionData = remember(json) { parseConnectionData(json) }
    val serverHost = remember(json) { JSONObject(json).optString("serverHost") }
    // Remembered per JSON. The factory below is rebuilt on each composition but is only used when
    // no view model exists yet for the key.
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

    // The call buttons only forward a request to the navigation view model; this screen never
    // calls the NavController itself.
    ChatScreen(
        username = connectionData.chatJoinedName,
        connectionData = connectionData,
        viewModel = chatViewModel,
        onBack = onExit,
        onReconnect = { model.refreshChat() },
        onVideoCall = {
            model.switchTo("3")
        },
        onVoiceCall = {
            model.switchTo("2")
        },
    )
}

// ─── Shared JSON parsing ───

fun parseConnectionData(json: String): ConnectionData {
    // Throws JSONException on malformed input, as in the other parsing sites.
    val o = JSONObject(json)
    // chatType may arrive as a number or a string: 2 becomes "2", "" becomes null, and any other
    // JSON type becomes null.
    val chatTypeVal = o.opt("chatType")
    val chatType: String? = when (chatTypeVal) {
        is Int -> chatTypeVal.toString()
        is String -> chatTypeVal.ifEmpty { null }
        else -> null
    }
    // Missing keys fall back to port 8443, useSsl true and "", while the optional fields become
    // null when empty.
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
