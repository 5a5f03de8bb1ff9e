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
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import com.valdatix.rtcmanager.builder.BuilderData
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

    companion object {
        private const val TAG = "RTCContainerFragment"

        const val ARG_CONNECTION_JSON = "rtc_connectionJson"
        const val ARG_RESOURCE_ID = "rtc_resourceId"
        const val ARG_LOGGED_ON_USER = "rtc_loggedOnUser"
        const val ARG_INITIAL_ROUTE = "rtc_initialRoute"
        const val ARG_EXIT_MODE = "rtc_exitMode"
        const val ARG_ACTION_TYPE = "rtc_actionType" // RAP action, used for rating on exit

        const val EXIT_MODE_EXIT_TO_HOST = "exit_to_host"
        const val EXIT_MODE_RETURN_TO_CHAT = "return_to_chat"

        fun newInstance(
            connectionJson: String,
            resourceId: String,
            loggedOnUser: String,
            initialRoute: String = "chat",
            exitMode: String = EXIT_MODE_EXIT_TO_HOST,
            actionType: String = "" // Pass RAP action (e.g., "VOICE_CALL")
        ): RTCContainerFragment {
            // All values go into the arguments bundle so they are restored when the system
            // recreates the fragment.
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
        // Arguments are read on first access, after newInstance has attached the bundle. Missing
        // strings become empty.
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
        // Unlike the values above, a missing route and exit mode fall back to the same defaults
        // newInstance uses.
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
        val json = JSONObject(rawConnectionJson)
        // optString returns an empty string when the key is absent.
        json.optString("serverHost")
    }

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

        // Permissions are requested once per view creation and only for the initial route.
        requestPermissionsForRoute(initialRoute)
    }

    // Leaves the fragment if audio, or camera for a video call, was denied
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        val audioGranted = results[Manifest.permission.RECORD_AUDIO] == true
        // The camera is only requested for "video_call", so on other routes its missing result
        // counts as granted. A denied BLUETOOTH_CONNECT never closes the fragment.
        val videoGranted = results[Manifest.permission.CAMERA] == true || pendingPermissionRoute != "video_call"

        if (!audioGranted || !videoGranted) {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Set before each launch so the result callback knows which route the request was made for.
     */
    private var pendingPermissionRoute: String = ""

    /**
     * Request permissions required for [route]: microphone, the camera for
     * video calls, and Bluetooth connect on Android 12 and later.
     */
    private fun requestPermissionsForRoute(route: String) {
        pendingPermissionRoute = route
        val permissions = buildList {
            add(Manifest.permission.RECORD_AUDIO)
            if (route == "video_call") add(Manifest.permission.CAMERA)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                add(Manifest.permission.BLUETOOTH_CONNECT)
        }.toTypedArray()
        permissionLauncher.launch(permissions)
    }

    /**
     * Clear the keep-screen-on flag and restore the Activity toolbar and
     * detail panel so the next fragment shows the normal chrome.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // The window belongs to the Activity and outlives this fragment, so a flag set through
        // onKeepScreenOn would otherwise stay on after leaving.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        BuilderData.tabletActivityConfig?.setToolbarVisibility(true)
        BuilderData.tabletActivityConfig?.setDetailFragmentVisible(true,true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // These run on every view creation. The fragment-scoped ViewModel outlives the view, so
        // the values are pushed again each time.
        navViewModel.setResourceId(resourceId)
        navViewModel.setLoggedOnUser(loggedOnUser)
        navViewModel.setServerHost(serverHost)
        navViewModel.setInitialConnectionJson(rawConnectionJson)

        val composeView = ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Disposes the composition with the fragment's view lifecycle, which ends before the
            // fragment itself is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                RTCNavHost(
                    navViewModel = navViewModel,
                    initialRoute = initialRoute,
                    exitMode = exitMode,
                    onExit = { exitFragment() },
                    onKeepScreenOn = { requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) },
                    onClearKeepScreenOn = { requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) },
                )
            }
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        // This is applied on every resume, so the policy is set again whenever the fragment
        // returns to the foreground.
        SecurityUiHelper.setScreenCaptureEnabled(
            requireActivity(),
            BuilderData.serverConfig.isScreenCaptureEnabled()()
        )
    }

    /**
     * Report a successful RAP action for rating, if one was passed, then pop
     * this fragment off the back-stack.
     */
    private fun exitFragment() {
        // requireActivity() and parentFragmentManager throw when the fragment is detached, so a
        // late onExit callback does nothing.
        if (isAdded) {
            if (actionType.isNotEmpty()) {
                // Any failure while reporting the rating is caught so that the back-stack pop
                // below still runs.
                try {
                    // An unrecognised action string skips the rating but still pops the fragment.
                    val rap = when (actionType) {
                        "VIDEO_CALL"  -> RAPSupportedActions.VIDEO_CALL
                        "VOICE_CALL"  -> RAPSupportedActions.VOICE_CALL
                        "CHAT"        -> RAPSupportedActions.CHAT
                        else          -> null
                    }

                    if (rap != null) {
                        FeedbackKit.onActionSuccess(
                            persistenceKeyToShowRatingOnce = rap.persistenceKeyToShowRatingOnce,
                            applyAutoDismiss = rap.canShowRatingForAction,
                            context = requireActivity(),
                            parentFragmentManager = parentFragmentManager
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            parentFragmentManager.popBackStack()
        }
    }
}
