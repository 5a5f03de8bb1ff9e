/*
 * Runs an interactive remote command console over a WebSocket: a hidden input field captures
 * typing, a text view shows the session, and JSON requests go out while JSON responses come back
 * and are rendered. The view model supplies the socket URL through a one-shot event, and
 * initializeAndConnectWebSocketSession then opens the socket and routes incoming strings to
 * handleIncomingResponse. On Linux each keystroke is sent as its own request and the remote side
 * echoes it. On other platforms the line is mirrored locally and sent whole on Enter, with history
 * kept in commandList. Shared flags (isCommandResponse, terminalEndCommandGiven, exitDialogFlag,
 * isUserPromptAccepted) link the input watcher, the response handler and the dialogs, so their
 * set/reset order matters.
 */
package com.calvodex.uem.toolscore.sysmngr

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ActionMode
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.koushikdutta.async.callback.CompletedCallback
import com.koushikdutta.async.callback.DataCallback
import com.koushikdutta.async.http.WebSocket
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.module.rap.action.RAPSupportedActions
import com.calvodex.uem.module.rap.datamodels.sysmgr.cmdresponse.CommandPromptUtilities
import com.calvodex.uem.module.rap.helper.sysMngr.CMDSuggestionData
import com.calvodex.uem.toolscore.R
import com.calvodex.uem.toolscore.databinding.FragmentCmdConsoleBinding
import com.calvodex.uem.toolscore.helper.SettingsCacheUtil
import com.calvodex.uem.toolscore.helper.ToolsCoreUtils
import com.calvodex.uem.toolscore.sysmngr.datamodel.CmdCommandRequestData
import com.calvodex.uem.toolscore.sysmngr.datamodel.RequestCode
import com.calvodex.uem.toolscore.sysmngr.view.CmdPromptConsoleViewModel
import com.calvodex.uem.toolscore.toolsbuilder.BuilderData
import com.calvodex.uem.uisdk.R as UiSdkR
import com.calvodex.uem.uisdk.security.SecurityUiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Screen fragment hosting one console session; the screen orientation is locked in onCreate and
 * released with SCREEN_ORIENTATION_UNSPECIFIED in onStop, onDetach and onDestroy.
 */
class CmdConsoleFragment : Fragment() {
    private val tag = "CmdConsoleFragment"

    /**
     * Backing view binding assigned in onCreateView; binding dereferences it with !!, so using
     * binding before onCreateView throws.
     */
    private var _binding: FragmentCmdConsoleBinding? = null
    internal val binding get() = _binding!!

    /**
     * Set only once the connection callback succeeds; until then sendThroughWebSocket's safe call
     * drops outgoing data silently.
     */
    private var webSocket: WebSocket? = null

    internal val cmdConsoleFragmentArgs by navArgs<CmdConsoleFragmentArgs>()
    private val viewModel by activityViewModels<CmdPromptConsoleViewModel>()

    /**
     * Request id for every outgoing CmdCommandRequestData, incremented after each use; on Linux a
     * typed word like "ls" uses two ids, one per character.
     */
    private var requestId = 1

    /**
     * Last known content of dummyEditText. The text watcher diffs new text against it to find
     * typed or deleted characters, so it must be updated after each change.
     */
    private var currentText = ""
    /**
     * Command history for non-Linux sessions only; the Linux path lets the remote shell keep
     * history.
     */
    private val commandList = ArrayList<String>()
    /**
     * History cursor, starting at the list size (0 here) and reset to commandList.size on every
     * send. Up decrements it and down increments it.
     */
    private var commandNumber = commandList.size

    var platform: OSPlatformType? = null

    /**
     * Pinch zoom multiplier applied to defaultTextSize, clamped to 1.0..2.0 in the scale listener.
     */
    private var textScaleFactor = 1.0f
    private var defaultTextSize = 0f
    /**
     * Cleared by a pinch so that lifting the fingers after zooming doesn't also toggle the
     * keyboard; restored on every ACTION_UP.
     */
    private var keyboardTogglingFlag = true

    private var userConfirmationDialog: AlertDialog? = null
    private var timer: CountDownTimer? = null
    /**
     * Per-user record of accepted prompts; a user mapped to true skips the confirmation dialog
     * when selected again in sendUserToggleCommand.
     */
    private var userPromptResultState = HashMap<String, Boolean>()
    /**
     * Set false when a response carries status 305 or 306. While false, the next response reopens
     * the keyboard and the selected user is not recorded as accepted.
     */
    private var isUserPromptAccepted = true

    private var canExitDialogBeShown = false

    //exitDialogFlag is set while an exit is in progress so that a socket closure is not reported
    private var exitDialogFlag = false

    //exitDialogShown flag is used to prevent the showing of already shown exit dialog.
    private var exitDialogShown = false

    /**
     * Set by a double tap so that the pinch detector ignores the rest of that gesture; cleared on
     * ACTION_UP.
     */
    private var doubleTapFlag = false
    private val arrowFragment by lazy { ArrowFragment() }
    private val suggestionsAdapter = SuggestionRecyclerAdapter()
    /**
     * True while the Linux input field is waiting to be refilled from the remote side (history
     * recall), so text that arrives is shown instead of being sent back as keystrokes.
     */
    private var isCommandResponse = false
    /**
     * Set after a Linux Enter and cleared at the end of the next response. While true, clearing
     * the input field neither sends backspaces nor trims the console.
     */
    private var terminalEndCommandGiven = false

    /**
     * Command that also wipes the local console; replaced with "clear" for Linux at the end of
     * onViewCreated.
     */
    private var clearCommand = "cls"

    private var exitConfirmationDialogBox: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fixes the current orientation so a rotation doesn't recreate the fragment mid-session;
        // e.g. opened in landscape stays landscape until onStop.
        when (this.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            else -> {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCmdConsoleBinding.inflate(inflater)

        // Hides the tablet toolbar and detail pane for a full-screen console; onResume repeats
        // this and onStop restores both.
        BuilderData.tabletActivityConfig?.setToolbarVisibility(false)
        BuilderData.tabletActivityConfig?.setDetailFragmentVisible(false, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress bar stays visible until the first response arrives, and while it is shown
        // the arrow keys, break, user toggle and tap-to-toggle-keyboard are all ignored.
        toShowProgressBar(true)

        canExitDialogBeShown = true

        binding.cmdConsole.setBackgroundColor(
            if (cmdConsoleFragmentArgs.actionType == RAPSupportedActions.POWERSHELL) {
                ContextCompat.getColor(requireContext(), R.color.powershell_bg)
            } else {
                ContextCompat.getColor(requireContext(), R.color.cmd_prompt_bg)
            }
        )

        binding.suggestionRecycler.adapter = suggestionsAdapter
        binding.suggestionRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        // Platform comes from the navigation arguments; with an empty name it stays null, so no
        // suggestion list is loaded and the non-Linux code paths apply.
        if (cmdConsoleFragmentArgs.resPlatform.isNotEmpty()) {
            platform = OSPlatformType.setOSPlatformTypeByName(cmdConsoleFragmentArgs.resPlatform)

            platform?.let {
                if (it == OSPlatformType.WINDOWS) {
                    if (cmdConsoleFragmentArgs.actionType == RAPSupportedActions.POWERSHELL) {
                        suggestionsAdapter.swapData(CMDSuggestionData.listOfCmdsForPowerShell)
                    } else {
                        suggestionsAdapter.swapData(CMDSuggestionData.listOfCmdsForWindows)
                    }
                } else if (platform == OSPlatformType.LINUX) {
                    suggestionsAdapter.swapData(CMDSuggestionData.listOfCmdsForLinux)
                }
            }
        }

        // The session opened for this console comes with its arguments.
        if (savedInstanceState == null) viewModel.onSessionReady(cmdConsoleFragmentArgs.webSocketUrl)

        // Each event is consumed once. A true flag with a URL connects; a true flag without a URL,
        // or a false flag, shows the server's error text through exitWithError.
        viewModel.sessionDetails.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                if (it.first) {
                    it.second.second?.let { requestURL ->
                        initializeAndConnectWebSocketSession(requestURL)
                    } ?: exitWithError(it.second.first?.serverError?.actualError)
                } else {
                    exitWithError(it.second.first?.serverError?.actualError)
                }
            }
        }

        // The field is emptied before the suggestion is set so the watcher sees a shrink and then
        // a fresh insert. On Linux this sends backspaces for the old text and then every character
        // of the suggestion, which keeps the removePrefix diff valid.
        suggestionsAdapter.onSuggestionClicked = {
            binding.dummyEditText.setText("")
            binding.dummyEditText.setText("$it ")
            binding.dummyEditText.requestFocus()
            binding.dummyEditText.setSelection(binding.dummyEditText.text?.length ?: 0)
        }

        binding.dummyEditText.apply {
            // The IME Done action submits the line in the same way as a hardware Enter.
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        sendDoneCommand(platform)
                        true
                    }
                    else -> false
                }
            }

            // Enter is consumed on both key down and key up, but only key down submits, so one
            // press sends once.
            setOnKeyListener { _, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            sendDoneCommand(platform)
                        }
                        true
                    }
                    else -> false
                }
            }

            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    // Empty text hides the suggestion strip; any other text refilters it by
                    // substring.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (s?.isEmpty() == true) {
                            binding.suggestionRecycler.visibility = View.GONE
                        } else {
                            s?.let {
                                showSuggestion(it.toString())
                            }
                        }

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Linux branch: the difference from currentText is sent as keystrokes and
                        // the remote echo fills the console. Example: "ls" becomes "ls -" so " -"
                        // is sent. Going from "ls -" to "ls" gives a shrink of 2.
                        if (platform == OSPlatformType.LINUX) {
                            s?.let {
                                val text = it.toString().removePrefix(currentText)

                                if (currentText.length > it.length) { // backspace was pressed
                                    with((currentText.length - it.length)) {
                                        // Backspaces are sent only for user deletions, not during
                                        // history refill or the post-Enter clear, and only if the
                                        // console holds at least that many characters.
                                        if (!terminalEndCommandGiven && binding.cmdConsole.text.length >= this) {
                                            if (!isCommandResponse) {
                                                sendBackSpaceCommand(platform, this)
                                            }

                                            // The console tail is trimmed only when it still ends
                                            // with the removed characters, so a tail the remote
                                            // side has changed is left untouched.
                                            if (binding.cmdConsole.editableText.endsWith(
                                                    currentText.substring(
                                                        currentText.length - this
                                                    )
                                                )
                                            ) {
                                                binding.cmdConsole.editableText.delete(
                                                    binding.cmdConsole.text.length - this,
                                                    binding.cmdConsole.text.length
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    // During a history refill the recalled text is shown in the
                                    // console rather than sent, since the remote side already
                                    // produced it.
                                    if (!isCommandResponse) {
                                        sendCommand(text)
                                    } else {
                                        binding.cmdConsole.append(text)
                                    }
                                }
                                // Updated for both branches of the Linux path; the next edit is
                                // diffed against this value.
                                currentText = it.toString()
                            }
                        } else {
                            // Non-Linux branch: the console mirrors the input locally by deleting
                            // the removed count from its end or appending the new suffix. Example:
                            // "dir" becomes "dir /s" so " /s" is appended.
                            s?.let {
                                binding.cmdConsole.apply {
                                    if (currentText.length > it.length) {
                                        with((currentText.length - it.length)) {
                                            if (text.length >= this) {
                                                editableText.delete(
                                                    text.length - this,
                                                    text.length
                                                )
                                            }
                                        }
                                    } else {
                                        val text =
                                            it.substring(currentText.length until it.length)
                                        append(text)
                                    }
                                }

                            }

                            currentText = s?.toString() ?: ""
                            scrollViewToEnd()
                        }
                    }
                }
            )
        }

        // Up arrow. On Linux it asks the remote shell for the previous entry and marks the input
        // for refill. Elsewhere it steps back through commandList; e.g. with [a,b,c] and cursor 3
        // it shows c, then b.
        arrowFragment.onUpArrowClicked = {
            if (!binding.cmdPromptProgress.isShown) {
                if (platform == OSPlatformType.LINUX) {
                    isCommandResponse = true

                    binding.dummyEditText.setText("")

                    sendPrevCommand()
                } else {
                    if (commandNumber > 0) {
                        binding.dummyEditText.setText("")
                        binding.dummyEditText.setText(commandList[--commandNumber].trim())
                    }

                }
                binding.dummyEditText.requestFocus()
                binding.dummyEditText.setSelection(binding.dummyEditText.text?.length ?: 0)

                showKeyboard()
            }
        }

        // Down arrow. On non-Linux, at the last entry it clears the field and moves the cursor
        // past the end. Before that it steps forward; e.g. with [a,b,c] and cursor 1 it shows c,
        // and pressing again clears the field.
        arrowFragment.onDownArrowClicked = {
            if (!binding.cmdPromptProgress.isShown) {
                if (platform == OSPlatformType.LINUX) {
                    isCommandResponse = true

                    binding.dummyEditText.setText("")

                    sendNextCommand()
                } else {
                    if (commandNumber == commandList.lastIndex) {
                        binding.dummyEditText.setText("")

                        commandNumber++
                    }
                    if (commandNumber < commandList.lastIndex) {
                        binding.dummyEditText.setText("")
                        binding.dummyEditText.setText(commandList[++commandNumber].trim())
                    }

                }
                binding.dummyEditText.requestFocus()
                binding.dummyEditText.setSelection(binding.dummyEditText.text?.length ?: 0)

                showKeyboard()
            }
        }

        arrowFragment.onBreakClicked = {
            if (!binding.cmdPromptProgress.isShown) {
                sendBreakCommand()
            }
        }

        arrowFragment.onUserToggled = {
            if (!binding.cmdPromptProgress.isShown) {
                sendUserToggleCommand(it)
            }
        }

        // The key strip pager holds the arrow fragment as its only page; scrolling to page 0
        // returns focus to the input.
        binding.keyContainer.adapter = KeyContainer(
            childFragmentManager, this.lifecycle,
            arrayOf(arrowFragment)
        )

        binding.keyContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (position == 0) {
                    binding.dummyEditText.requestFocus()
                }
            }
        })

        // The detector consumes double taps only to flag them; single taps are passed through
        // unchanged.
        val gestureDetector =
            GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener()).apply {
                setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = true

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        binding.cmdConsoleContainer.removeCallbacks(null)
                        doubleTapFlag = true
                        return true
                    }

                    override fun onDoubleTapEvent(e: MotionEvent): Boolean = true
                })
            }

        defaultTextSize = binding.cmdConsole.textSize

        val scaleListener: ScaleGestureDetector.SimpleOnScaleGestureListener =
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Worked example: a factor of 1.5 times a gesture scale of 1.6 gives 2.4, which is
                // clamped to 2.0, so a 40 px default becomes 80 px. Scale values below 1.0 stay at
                // the default size.
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    textScaleFactor *= detector.scaleFactor
                    textScaleFactor = textScaleFactor.coerceAtMost(2.0f).coerceAtLeast(1.0f)
                    LogMaster.debug("$tag Pinch event:", "$textScaleFactor")

                    binding.cmdConsole.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        (defaultTextSize * textScaleFactor)
                    )

                    keyboardTogglingFlag = false
                    return true
                }
            }

        val scaleDetector = ScaleGestureDetector(requireContext(), scaleListener)

        // Returns false so the text view still handles selection and scrolling. A plain tap
        // toggles the keyboard only when not loading, not pinching and no text is selected.
        binding.cmdConsole.setOnTouchListener { _, motionEvent ->
            LogMaster.debug("$tag Motion Event", motionEvent.action.toString())

            gestureDetector.onTouchEvent(motionEvent)
            if (!doubleTapFlag) {
                scaleDetector.onTouchEvent(motionEvent)
            }
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                if (!binding.cmdPromptProgress.isShown && keyboardTogglingFlag && !binding.cmdConsole.hasSelection()) {
                    toggleKeyboard()
                }
                keyboardTogglingFlag = true
                doubleTapFlag = false
            }
            return@setOnTouchListener false
        }

        // The console is only a display; key presses on it are forwarded to the hidden input field
        // so they reach the normal send path.
        binding.cmdConsole.setOnKeyListener { _, _, keyEvent ->
            binding.dummyEditText.requestFocus()
            binding.dummyEditText.dispatchKeyEvent(keyEvent)

            return@setOnKeyListener false
        }

        binding.cmdConsole.setTextIsSelectable(true)

        val callback = object : ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                LogMaster.debug(
                    "Custom Action Mode",
                    String.format("onActionItemClicked item=%s/%d", item.toString(), item?.itemId)
                )

                // Handles both the system paste id and the custom "paste" item added below.
                // Clipboard text goes into the input field, so on Linux each pasted character is
                // sent.
                if ((item != null && item.itemId == android.R.id.paste) ||
                    item?.title == "paste") {
                    val text = getTextFromClipboard() ?: ""

                    binding.dummyEditText.requestFocus()
                    binding.dummyEditText.append(text)

                    return true
                }

                return false
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                LogMaster.debug("Custom Action Mode", "onCreateActionMode")

                // Cut is removed because the console's text is output, not editable input.
                menu?.removeItem(android.R.id.cut)

                // The custom paste entry is offered only when the clipboard has text.
                if ((getTextFromClipboard() ?: "").isNotEmpty()) {
                    menu?.add("paste")
                }

                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                LogMaster.debug("Custom Action Mode", "onPrepareActionMode")
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                LogMaster.debug("Custom Action Mode", "onDestroyActionMode")
            }
        }

        binding.cmdConsole.customSelectionActionModeCallback = callback
        binding.cmdConsole.customInsertionActionModeCallback = callback

        // Infers the soft keyboard from how much of the root view lies outside the visible frame.
        // A difference above 100 px shows the key strip; otherwise the strip and suggestions are
        // hidden.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)

            val keypadHeight = binding.cmdConsoleContainer.rootView.height - (rect.bottom - rect.top)

            if (keypadHeight > 100) {
                binding.keyContainer.visibility = View.VISIBLE
            } else {
                binding.keyContainer.visibility = View.GONE
                binding.suggestionRecycler.visibility = View.GONE
            }
        }

        // Back goes through the exit confirmation instead of leaving directly; the callback is
        // tied to the view lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exit()
                }
            }
        )

        // Runs after platform has been resolved above; Linux sessions also load the cached
        // logged-on users into the user selector.
        clearCommand = if (platform == OSPlatformType.LINUX) {
            handleUserSelection()
            "clear"
        } else {
            "cls"
        }
    }

    /**
     * Fills the user selector from SettingsCacheUtil and preselects the cached terminal user,
     * which is also the user sent in the first Linux request.
     */
    private fun handleUserSelection() {
        arrowFragment.users = SettingsCacheUtil.loggedOnUserList
        arrowFragment.setCurrentSelectedUser(SettingsCacheUtil.currentLoggedOnUserForTerminal)
    }

    /**
     * The approval dialog, if the setting is on, is shown before the socket opens. A connection
     * error becomes an error dialog on the main thread, and the handler returns without keeping
     * any socket.
     */
    private fun initializeAndConnectWebSocketSession(requestURL: String) {
        if (checkIfUserConfirmationSettingsIsEnabled()) {
            showUserConfirmationDialogBox()
        }
        CmdWebSocketClient.getInstance().websocket(requestURL, null) { ex, inWebSocket ->
            ex?.let {
                lifecycleScope.launch(Dispatchers.Main) {
                    exitWithError(it.message)
                }
                return@websocket
            }
            // Each text frame is handled on lifecycleScope, whose default dispatcher is the main
            // thread, because the handler touches views.
            inWebSocket.stringCallback = WebSocket.StringCallback { s ->
                s?.let {
                    lifecycleScope.launch {
                        handleIncomingResponse(it)
                    }
                }
            }

            // Binary frames are not used; their buffers are recycled and discarded.
            inWebSocket.dataCallback = DataCallback { _, bb -> bb.recycle() }

            // Reports a closure only when no exit is in progress; closeWebSocket and exitWithError
            // set exitDialogFlag first, so closing on purpose stays silent.
            inWebSocket.closedCallback = CompletedCallback { ex ->
                if (!exitDialogFlag) {
                    // details of an unexpected closure are collected for reporting
                    val resultDetails = hashMapOf<String, Any>()
                    ex?.let {
                        // Exception details are attached only when the message and stack trace are
                        // present and at least one command was sent; otherwise an empty map is
                        // logged.
                        if (!it.message.isNullOrEmpty() && !it.stackTrace.isNullOrEmpty() && commandList.isNotEmpty()) {
                            resultDetails["message"] = it.message.toString()
                            resultDetails["stacktrace"] = it.stackTrace.joinToString(",\n")
                            resultDetails["command count"] = commandList.size.toString()
                        }
                    }
                    lifecycleScope.launch(Dispatchers.Main) {
                        ToolsCoreUtils.errorWithServerDetails(LogMaster, tag, "WebSocket closed: $resultDetails")
                        exitWithError(null)
                    }
                }
            }

            webSocket = inWebSocket

            webSocket?.let {
                // Linux sessions start with a user prompt request for the cached user, marked as
                // the first command.
                if (platform == OSPlatformType.LINUX) {
                    sendInitialCommandForTerminal(SettingsCacheUtil.currentLoggedOnUserForTerminal)
                }
            }
        }
    }

    /**
     * Handles one server message. It parses the JSON, handles errors and user prompt status codes,
     * cleans the output, and then appends it to the console or refills the input field. It also
     * resets terminalEndCommandGiven at the end, so each Enter affects only the response that
     * follows it.
     */
    fun handleIncomingResponse(incomingMessage: String) {
        toShowProgressBar(false)

        if (!isUserPromptAccepted) {
            showKeyboard()
        }

        // A message that is not a JSON object makes this constructor throw JSONException, which
        // this method does not catch.
        val responseObject = JSONObject(incomingMessage)

        var commandOutput = responseObject.optString("commandOutput")
        val statusCode = responseObject.optInt("responseCode")
        // Missing output opens the error dialog with statusMessage, but the rest of the method
        // still runs; exitDialogShown keeps a second dialog from showing.
        if (commandOutput.isNullOrEmpty()) {
            val statusMessage = responseObject.optString("statusMessage")
            lifecycleScope.launch(Dispatchers.Main) {
                exitWithError(statusMessage)
            }
        }

        if (platform == OSPlatformType.WINDOWS) {
            // For Windows, a non-empty comma-separated "users" field replaces the selector's list;
            // e.g. "a,b" yields [a, b].
            with(responseObject.optString("users", "")) {
                if (isNotEmpty()) {
                    arrowFragment.users = ArrayList(split(","))
                }
            }
        }

        // Any response ends the wait for approval, closing that dialog and stopping its countdown.
        dismissUserConfirmationDialog()

        // The literal text "NULL" also ends the session with the generic error message.
        if (commandOutput == "NULL") {
            lifecycleScope.launch(Dispatchers.Main) {
                LogMaster.debug(tag, "Null command output, response code: $statusCode")
                exitWithError(null)
            }
        }

        // user prompt status codes: the selected user could not be used
        if (statusCode == 305 || statusCode == 306) {
            isUserPromptAccepted = false
            // The placeholder in the server text is replaced with the selected user. The whole
            // message is then shown in red, the selector reverts to the previous user, and a
            // single space is sent.
            commandOutput =
                commandOutput.replace("\$user_name\$", arrowFragment.getSelectedUser(), false)
            SpannableString(commandOutput).apply {
                setSpan(
                    ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            resources,
                            UiSdkR.color.red,
                            null
                        )
                    ),
                    0,
                    commandOutput.length,
                    0
                )
            }.let {
                onTextReceived(it)
            }

            arrowFragment.setPreviousSelectedUser()

            sendThroughWebSocket(" ")
        }

        // Echoed clear-screen commands are dropped from the output case-insensitively, e.g.
        // "CLS\nC:\\>" leaves "C:\\>".
        commandOutput = commandOutput.replace("cls\n", "", true)

        if (platform == OSPlatformType.LINUX) {
            commandOutput = CommandPromptUtilities.removeANSICodesFor(commandOutput)
            commandOutput = checkTerminalCommand(commandOutput)

            // After a Linux Enter, a newline is printed first so the output starts on its own
            // line.
            if (terminalEndCommandGiven) {
                onTextReceived("\n")
            }

        } else {
            // Clearing the input here also removes the locally mirrored command from the console
            // tail through the watcher, before the server output is appended.
            binding.dummyEditText.setText("")
        }

        onTextReceived(commandOutput)

        // Cleared while terminalEndCommandGiven is still true, so the watcher neither sends
        // backspaces nor trims the console.
        if (platform == OSPlatformType.LINUX && terminalEndCommandGiven) {
            binding.dummyEditText.setText("")
        }

        // A user is recorded as accepted only if no 305/306 arrived in this response; the flag is
        // then reset for the next one.
        if (checkIfUserConfirmationSettingsIsEnabled()) {
            if (isUserPromptAccepted) {
                userPromptResultState[arrowFragment.getSelectedUser()] = true
            }
            isUserPromptAccepted = true
        }

        terminalEndCommandGiven = false
    }

    /**
     * A value that is a lone backspace, or a backspace followed by "[A", "[B", "[C" or "[D",
     * yields nothing. Otherwise every backspace character is removed, e.g. "ab\bc" becomes "abc".
     */
    private fun checkTerminalCommand(value: String): String {
        if (value == "\b" || value == "\b[A" || value == "\b[B" || value == "\b[C" || value == "\b[D") {
            return ""
        }

        return value.replace("\b", "", false)
    }

    /**
     * On API 30 and later this toggles whether the window fits the system bars; earlier versions
     * switch the soft input mode instead. The lifecycle calls use the default false, which
     * restores fitting and sets ADJUST_NOTHING.
     */
    private fun toShowBottomBar(toShow: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(!toShow)
            return
        }

        if (toShow) {
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        } else {
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }

    }

    /**
     * Decides where incoming text lands, based on whether a refill is pending, and always clears
     * that flag afterwards. Setting the input field triggers the watcher while the flag is still
     * true, so recalled text is displayed rather than sent.
     */
    private fun onTextReceived(text: CharSequence) {

        if (isCommandResponse) {
            onCommandTextReceived(text.toString())
        } else {
            onResponseTextReceived(text)
        }

        isCommandResponse = false

        scrollViewToEnd()
    }

    /**
     * A trailing ">" gets a space appended, so "C:\\>" is shown as "C:\\> " and typed text doesn't
     * touch the prompt.
     */
    private fun onResponseTextReceived(textResponse: CharSequence) {

        binding.cmdConsole.append(
            if (textResponse.isNotEmpty()
                && textResponse.subSequence(
                    textResponse.length - 1,
                    textResponse.length
                ).toString() == ">"
            ) "$textResponse " else textResponse
        )

    }

    private fun onCommandTextReceived(commandResponse: String) {
        binding.dummyEditText.setText(commandResponse)
    }

    /**
     * Every non-Linux send moves the history cursor past the end, so the next Up starts at the
     * newest entry.
     */
    private fun sendThroughWebSocket(data: String) {
        if (platform != OSPlatformType.LINUX) {
            commandNumber = commandList.size
        }
        webSocket?.send(data)
    }

    /**
     * Marks the exit as intentional before closing so closedCallback stays silent. It also resets
     * exitDialogShown so a later error dialog can show, and pops the back stack only when asked.
     */
    private fun closeWebSocket(exitFragment: Boolean = false) {
        exitDialogShown = false
        exitDialogFlag = true
        webSocket?.close()
        hideKeyboard()

        if (exitFragment) {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Linux sends one request per character. Other platforms trim the line and add it to history
     * unless it equals the previous entry ignoring case. They also wipe the console for the clear
     * command and treat "exit" as a request for the exit dialog without sending it.
     */
    private fun sendCommand(command: String) {
        if (platform == OSPlatformType.LINUX) {
            for (c in command) {
                val commandData = CmdCommandRequestData(
                    requestId++,
                    RequestCode.CMD,
                    hashMapOf("command" to "$c"),
                    platform
                )

                sendThroughWebSocket(commandData.getJSON().toString())
            }
        } else {
            val command = command.trim()

            if (!commandList.lastOrNull()?.trim().equals(command, true)) {
                commandList.add(command)
            }

            if (clearCommand.equals(command, true)) {
                binding.cmdConsole.text = ""
            }

            if ("exit".equals(command, true)) {
                exit()
                return
            }

            sendThroughWebSocket(
                CmdCommandRequestData(
                    requestId++,
                    RequestCode.CMD,
                    hashMapOf("command" to command),
                    platform
                ).getJSON().toString()
            )
        }
    }

    /**
     * Linux only: asks the remote shell for the previous history entry; the reply refills the
     * input field through onCommandTextReceived.
     */
    private fun sendPrevCommand() {
        if (platform == OSPlatformType.LINUX) {
            val commandData = CmdCommandRequestData(
                requestId++,
                RequestCode.CMD,
                hashMapOf("command" to "\u001b[A"),
                platform
            )

            sendThroughWebSocket(commandData.getJSON().toString())
        }
    }

    /**
     * Linux only: asks the remote shell for the next history entry, mirroring sendPrevCommand.
     */
    private fun sendNextCommand() {
        if (platform == OSPlatformType.LINUX) {
            val commandData = CmdCommandRequestData(
                requestId++,
                RequestCode.CMD,
                hashMapOf("command" to "\u001b[B"),
                platform
            )

            sendThroughWebSocket(commandData.getJSON().toString())
        }
    }

    /**
     * Sends one delete request per removed character, e.g. a deletion of 3 gives 3 requests with
     * consecutive ids; other platforms send nothing.
     */
    private fun sendBackSpaceCommand(platform: OSPlatformType?, multipleBackSpace: Int = 1) {
        for (i in 1..multipleBackSpace) {
            if (platform == OSPlatformType.LINUX) {
                val commandData = CmdCommandRequestData(
                    requestId++,
                    RequestCode.CMD,
                    hashMapOf("command" to "\u007f"),
                    platform
                )

                sendThroughWebSocket(commandData.getJSON().toString())
            }
        }
    }

    /**
     * On Linux the command text has already been sent key by key, so only a carriage return is
     * sent, after the local clear and exit checks on currentText. Elsewhere a non-empty line goes
     * through sendCommand.
     */
    private fun sendDoneCommand(platform: OSPlatformType?) {
        if (platform == OSPlatformType.LINUX) {
            val command = currentText.trim()
            if (clearCommand.equals(command, true)) {
                binding.cmdConsole.text = ""
            }

            if ("exit".equals(command, true)) {
                exit()
                return
            }

            val commandData = CmdCommandRequestData(
                requestId++,
                RequestCode.CMD,
                hashMapOf("command" to "\r"),
                platform
            )

            sendThroughWebSocket(commandData.getJSON().toString())

            terminalEndCommandGiven = true

            return
        }

        if (currentText.isNotEmpty()) {
            sendCommand(currentText)
        }
    }

    /**
     * Shows a blocking error dialog and marks the exit so closedCallback stays silent. It
     * dismisses any approval or exit confirmation dialog first. exitDialogShown lets only one such
     * dialog show until closeWebSocket resets it.
     */
    fun exitWithError(
        errorMessage: String?,
        btnTitle: String = getString(R.string.common_OK),
        showReconnect: Boolean = false
    ) {

        exitDialogFlag = true

        dismissUserConfirmationDialog()

        if (!isDetached) {
            // The condition is true when no dialog exists or one is showing; the safe call makes
            // the null case a no-op.
            if (exitConfirmationDialogBox?.isShowing == null || exitConfirmationDialogBox?.isShowing == true) {
                exitConfirmationDialogBox?.dismiss()
            }
        }

        val dialog = MaterialAlertDialogBuilder(
            requireContext(),
            UiSdkR.style.UEMMaterialAlertDialogStyle
        )
            .setMessage(errorMessage ?: "Internal Error Occurred. Kindly try again later.")
            .setCancelable(false)
            .setNegativeButton(btnTitle) { dialog, _ ->
                dialog.dismiss()
                exitDialogFlag = true
                closeWebSocket(true)
            }

        // Reconnect is offered only when the caller asks for it, a resource id exists and a
        // message is given; the approval timeout is the shown path that asks for it.
        if (showReconnect && cmdConsoleFragmentArgs.resID.isNotEmpty() && errorMessage != null) {
            // Reconnect clears exitDialogFlag so closures are reported again, wipes the console
            // and input, and requests a new session through the view model.
            dialog.setPositiveButton(getString(R.string.cmd_prompt_reconnect)) { dialog, _ ->
                exitDialogFlag = false
                dialog.dismiss()

                binding.cmdConsole.text = ""
                binding.dummyEditText.setText("")

                toShowProgressBar(false)

                reconnect(cmdConsoleFragmentArgs.resID)
            }
        }

        if (!isDetached && !exitDialogShown) {
            exitDialogShown = true
            dialog.show()
        }

    }

    /**
     * Asks for confirmation before ending the session. Yes logs the command count, notifies
     * FeedbackKit, then closes and pops the fragment; No or cancel clears exitDialogFlag.
     */
    private fun exit() {
        exitConfirmationDialogBox = MaterialAlertDialogBuilder(
            requireContext(),
            UiSdkR.style.UEMMaterialAlertDialogStyle
        )
            .setMessage(
                getString(
                    R.string.cmd_prompt_exit_dialog_msg,
                    getLocalString(cmdConsoleFragmentArgs.actionType.actionDisplayName)
                )
            )
            .setPositiveButton(R.string.common_yes) { dialog, _ ->
                dialog.dismiss()
                LogMaster.info("COMMAND_PROMPT_EXITED_ON_PURPOSE", "cmd count: ${commandList.size}")

                FeedbackKit.onActionSuccess(
                    RAPSupportedActions.COMMAND_PROMPT.persistenceKeyToShowRatingOnce,
                    RAPSupportedActions.COMMAND_PROMPT.canShowRatingForAction,
                    requireActivity(),
                    parentFragmentManager
                )

                closeWebSocket(true)
            }
            .setNegativeButton(R.string.common_no) { _, _ ->
                exitDialogFlag = false
            }
            .setOnCancelListener {
                exitDialogFlag = false
            }
            .show()
    }

    /**
     * Picks the view model request matching this console's action type, PowerShell or the command
     * prompt.
     */
    private fun reconnect(resID: String) {

        if (cmdConsoleFragmentArgs.actionType == RAPSupportedActions.POWERSHELL) {
            viewModel.executePowerShellAction(resID)
        } else {
            viewModel.initCmdPrompt(resID)
        }
    }

    /**
     * Prints blank lines, clears the input and sends a BREAK request. On Linux, clearing a
     * non-empty line also sends backspaces through the watcher, and an Enter follows the break.
     */
    private fun sendBreakCommand() {
        onTextReceived("\n\n")
        binding.dummyEditText.setText("")
        val commandData = CmdCommandRequestData(
            requestId++,
            RequestCode.BREAK,
            hashMapOf("command" to "break"),
            platform
        )
        sendThroughWebSocket(commandData.getJSON().toString())
        if (platform == OSPlatformType.LINUX) {
            sendDoneCommand(platform)
        }
    }

    /**
     * The first Linux request names the user to run as and carries isFirstCommand as the string
     * "true".
     */
    private fun sendInitialCommandForTerminal(user: String) {
        val commandData = CmdCommandRequestData(
            requestId++,
            RequestCode.USR_PROMPT,
            hashMapOf("userName" to user).apply { put("isFirstCommand", "true") },
            platform
        )

        sendThroughWebSocket(commandData.getJSON().toString())
    }

    /**
     * Switches the session user. The approval dialog opens only when that user has not already
     * been accepted; a user recorded as true needs nothing more.
     */
    private fun sendUserToggleCommand(selectedUser: String) {
        onTextReceived("\n\n")
        val commandData = CmdCommandRequestData(
            requestId++,
            RequestCode.USR_PROMPT,
            hashMapOf("userName" to selectedUser),
            platform
        )
        sendThroughWebSocket(commandData.getJSON().toString())
        if (checkIfUserConfirmationSettingsIsEnabled()) {
            if (userPromptResultState[selectedUser] == true)
            else
                showUserConfirmationDialogBox()
        }
    }

    /**
     * Non-cancelable dialog whose only button abandons the session. A positive timeout in seconds
     * starts a countdown; e.g. 30 counts down in 1 s ticks and on finish shows a timeout error
     * that offers reconnect.
     */
    private fun showUserConfirmationDialogBox() {
        try {
            val userConfirmTextMessage = context?.getString(R.string.cmd_prompt_user_approval)

            userConfirmationDialog = MaterialAlertDialogBuilder(
                requireContext(),
                UiSdkR.style.UEMMaterialAlertDialogStyle
            )
                .setTitle(R.string.cmd_prompt_user_waiting_for_approval)
                .setMessage(userConfirmTextMessage)
                .setPositiveButton(R.string.cmd_prompt_user_cmd_prompt_quit) { dialog, _ ->
                    dialog.dismiss()

                    onForceExitUserConfirmationBox()
                }
                .setCancelable(false)
                .show()

            userConfirmationDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(requireContext(), UiSdkR.color.red))
            userConfirmationDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.textSize = 13F
            userConfirmationDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isAllCaps = false

            // The return inside this lambda leaves the whole method, so a zero or negative timeout
            // shows the dialog with no countdown.
            SysMgrUtil.timeoutProperties?.userPromptDetails?.timeout?.let { time ->
                if (time.toInt() <= 0) {
                    return
                }
                timer = object : CountDownTimer(time.toLong() * 1000, 1000) {
                    override fun onTick(millis: Long) {
                        val seconds = (millis / 1000).toInt()
                        userConfirmationDialog?.setMessage(userConfirmTextMessage + getString(R.string.cmd_prompt_user_confirm_timer, seconds))
                    }

                    override fun onFinish() {
                        userConfirmationDialog?.dismiss()
                        exitWithError(getString(R.string.cmd_prompt_user_confirm_timeout), getString(R.string.common_exit), true)
                    }
                }.apply {
                    start()
                }
            }
        } catch (e: Exception) {
            ToolsCoreUtils.errorWithServerDetails(LogMaster, tag, "Error in showUserConfirmationDialogBox: $e")
        }
    }

    /**
     * Skipped while the fragment is being removed. Otherwise, when the approval setting is on, it
     * closes the dialog, drops the reference and stops the countdown.
     */
    private fun dismissUserConfirmationDialog() {
        if (isRemoving) {
            return
        }

        if (checkIfUserConfirmationSettingsIsEnabled()) {
            if (userConfirmationDialog?.isShowing == null || userConfirmationDialog?.isShowing == true) {
                userConfirmationDialog?.dismiss()
            }
            userConfirmationDialog = null
            timer?.cancel()
        }
    }

    /**
     * Logs which exit case applies, depending on whether SYSTEM had been accepted, then stops the
     * countdown and leaves the screen.
     */
    private fun onForceExitUserConfirmationBox() {
        if (userPromptResultState["SYSTEM"] != true) {
            LogMaster.info("COMMAND_PROMPT", "USER_CONFIRMATION_FORCE_EXIT_SYSTEM")
        } else {
            LogMaster.info("COMMAND_PROMPT", "USER_CONFIRMATION_FORCE_EXIT_OTHER_USERS")
        }

        timer?.cancel()
        closeWebSocket(true)
    }

    /**
     * Approval is off only for "-" or "0". Missing timeout properties leave the value null, which
     * counts as enabled.
     */
    private fun checkIfUserConfirmationSettingsIsEnabled(): Boolean {
        return if (
            SysMgrUtil.timeoutProperties?.userPromptDetails?.userPrompt == "-" ||
            SysMgrUtil.timeoutProperties?.userPromptDetails?.userPrompt == "0") {
            false
        } else {
            true
        }
    }

    /**
     * Filters the platform's suggestion list by case-insensitive substring; e.g. "CON" keeps any
     * entry whose cmd contains "con". With a null platform the strip is shown but its data is
     * unchanged.
     */
    private fun showSuggestion(cmd: String?) {

        if (cmd == null || cmd.isEmpty()) {
            binding.suggestionRecycler.visibility = View.GONE
            return
        }

        binding.suggestionRecycler.visibility = View.VISIBLE

        platform?.let {
            if (it == OSPlatformType.WINDOWS) {
                if (cmdConsoleFragmentArgs.actionType == RAPSupportedActions.POWERSHELL) {
                    suggestionsAdapter.swapData(
                        CMDSuggestionData.listOfCmdsForPowerShell.filter {
                            it.cmd.contains(cmd, true)
                        }
                    )
                } else {
                    suggestionsAdapter.swapData(
                        CMDSuggestionData.listOfCmdsForWindows.filter {
                            it.cmd.contains(cmd, true)
                        }
                    )
                }
            } else if (platform == OSPlatformType.LINUX) {
                suggestionsAdapter.swapData(
                    CMDSuggestionData.listOfCmdsForLinux.filter {
                        it.cmd.contains(cmd, true)
                    }
                )
            }
        }
    }

    private fun toShowProgressBar(toShow: Boolean) {
        binding.cmdPromptProgress.visibility = if (toShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Shows the keyboard for the input field and scrolls to the end after 200 ms so the view has
     * resized first. With an empty field, suggestions are hidden.
     */
    private fun showKeyboard() {
        binding.dummyEditText.visibility = View.VISIBLE

        with(activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
            showSoftInput(binding.dummyEditText, InputMethodManager.SHOW_IMPLICIT)
        }

        binding.dummyEditText.requestFocus()

        binding.cmdConsoleContainer.postDelayed({
            scrollViewToEnd()
        }, 200)

        if (binding.dummyEditText.text?.isEmpty() == true) {
            binding.suggestionRecycler.visibility = View.GONE
        }
    }

    /**
     * The field becomes invisible rather than gone. A null pointer during the window token lookup
     * or hide call is logged instead of thrown.
     */
    private fun hideKeyboard() {
        binding.dummyEditText.visibility = View.INVISIBLE

        val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var binder: IBinder? = null
        try {
            binder = activity?.window?.decorView?.windowToken
            inputManager.hideSoftInputFromWindow(binder, 0)
        } catch (e: NullPointerException) {
            e.message?.let { msg ->
                ToolsCoreUtils.errorWithServerDetails(LogMaster, tag, msg)
            }
        }

        binding.suggestionRecycler.visibility = View.GONE
    }

    /**
     * Same steps as showKeyboard, except the keyboard is requested for the activity's current
     * focus rather than the input field.
     */
    private fun toggleKeyboard() {
        binding.dummyEditText.visibility = View.VISIBLE

        with(activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
            showSoftInput(activity?.currentFocus, InputMethodManager.SHOW_IMPLICIT)
        }

        binding.dummyEditText.requestFocus()

        binding.cmdConsoleContainer.postDelayed({
            scrollViewToEnd()
        }, 200)

        if (binding.dummyEditText.text?.isEmpty() == true) {
            binding.suggestionRecycler.visibility = View.GONE
        }
    }

    /**
     * Returns the first clip item's text, or null when there is no clip or it has no text.
     */
    private fun getTextFromClipboard(): String? {
        return with(activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager) {
            primaryClip?.getItemAt(0)?.text?.toString()
        }
    }

    /**
     * Posted so the scroll runs after pending layout, once appended text has been measured.
     */
    private fun scrollViewToEnd() {
        binding.cmdConsoleContainer.post {
            binding.cmdConsoleContainer.smoothScrollTo(0, binding.cmdConsole.bottom)
        }
    }

    /**
     * Reapplies full-screen state and the server's screen capture policy each time the screen
     * returns, and resizes the window for the keyboard.
     */
    override fun onResume() {
        super.onResume()

        BuilderData.tabletActivityConfig?.setToolbarVisibility(false)
        BuilderData.tabletActivityConfig?.setDetailFragmentVisible(false, false)

        SecurityUiHelper.setScreenCaptureEnabled(
            requireActivity(),
            BuilderData.serverConfig.isScreenCaptureEnabled()
        )

        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    /**
     * Backgrounding releases the orientation lock and restores the tablet chrome but keeps the
     * socket open.
     */
    override fun onStop() {
        super.onStop()
        canExitDialogBeShown = false
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        BuilderData.tabletActivityConfig?.setToolbarVisibility(true)
        BuilderData.tabletActivityConfig?.setDetailFragmentVisible(true, true)
        toShowBottomBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the screen closes the socket without popping the back stack; the socket stays
        // open while the app is only in the background.
        closeWebSocket()
    }

    /**
     * Closes again in case the view teardown did not run; closeWebSocket is a no-op for the socket
     * when it is null.
     */
    override fun onDetach() {
        super.onDetach()
        canExitDialogBeShown = false
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        closeWebSocket()

        toShowBottomBar()
    }

    /**
     * Stops any approval countdown so onFinish can't open a dialog for a destroyed fragment, then
     * releases orientation and the socket.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        canExitDialogBeShown = false
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        closeWebSocket()

        toShowBottomBar()
    }
}
