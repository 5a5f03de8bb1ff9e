/*
 * Runs a remote command console over a WebSocket: it opens the socket from a URL passed in the
 * intent, appends each server text message to a console TextView, and sends typed commands as JSON
 * requests that each take the next requestId. A hidden edit field receives all typing, and its
 * TextWatcher copies every addition or deletion onto the end of the console, so input appears
 * inline after the remote prompt. Shared fields drive most behaviour: commandList and
 * commandNumber back the up and down history keys, exitDialogFlag decides whether a socket close
 * is shown as an error, and the user-prompt fields track which users have been confirmed and the
 * waiting dialog. Failures go through exitWithError, whose optional Reconnect button asks the
 * server for fresh connection data, builds a new socket URL and calls connect again. The arrow
 * fragment in the key pager supplies the history, break and user-switch actions, which are ignored
 * while the progress bar is visible.
 */
package com.calvodex.desktopcentral.tools.commandprompt

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.koushikdutta.async.callback.CompletedCallback
import com.koushikdutta.async.callback.DataCallback
import com.koushikdutta.async.http.AsyncHttpClient.WebSocketConnectCallback
import com.koushikdutta.async.http.WebSocket
import com.calvodex.administrator.desktopcentral.R
import com.calvodex.desktopcentral.Common.AlertDialogView.DcAlertDialog
import com.calvodex.desktopcentral.Common.CustomViews.CommandPromptEditText
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.tools.commandprompt.data.CmdCommandRequestData
import com.calvodex.desktopcentral.tools.commandprompt.data.CmdPromptConnectData
import com.calvodex.desktopcentral.tools.commandprompt.data.CmdSuggestion
import com.calvodex.desktopcentral.tools.commandprompt.data.CmdSuggestionData
import com.calvodex.desktopcentral.tools.commandprompt.data.RequestCode
import com.calvodex.desktopcentral.tools.commandprompt.view.ArrowFragment
import com.calvodex.desktopcentral.tools.commandprompt.view.KeyContainer
import com.calvodex.desktopcentral.tools.commandprompt.view.SuggestionRecyclerAdapter
import com.calvodex.desktopcentral.tools.remotecontrol.data.ToolsLoggedOnUsersData
import com.calvodex.uem.toolscore.sysmngr.CmdWebSocketClient
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONObject

class CmdConsoleActivity : AppCompatActivity() {

    /**
     * Intent extra keys: URL_KEY carries the first WebSocket URL, and RES_ID carries the resource
     * id used by the logged-on users request and by reconnect.
     */
    companion object {
        const val URL_KEY: String = "URL"
        const val RES_ID: String = "RES_ID"
    }

    /**
     * Holds the last exit confirmation dialog so that exitWithError can dismiss it before showing
     * its own dialog.
     */
    private var exitConfirmationDialogBox: AlertDialog? = null
    /**
     * Each outgoing JSON request takes the current value and then increments it, so ids rise from
     * 1 for the life of the activity, including across reconnects.
     */
    private var requestId = 1
    private var resId = ""
    /**
     * Last known content of the hidden edit field. afterTextChanged compares the new text with it
     * to work out how many characters to append to, or delete from, the console.
     */
    private var currentText = ""
    /**
     * History of trimmed commands. A command is not added when it equals the previous entry,
     * ignoring case.
     */
    private val commandList = ArrayList<String>()
    /**
     * History cursor. Every socket send resets it to commandList.size, so the next up-arrow starts
     * from the newest command.
     */
    private var commandNumber = 0
    /**
     * Console text size in pixels, captured in onCreate. Pinch scaling multiplies this base value
     * rather than the current size.
     */
    private var defaultTextSize: Float = 0.toFloat()
    private var textScaleFactor = 1.0f
    /**
     * Set by a double tap so that pinch detection is skipped until the finger lifts (ACTION_UP
     * resets it).
     */
    private var doubleTapFlag = false
    /**
     * Cleared during a pinch so that the lift ending the pinch does not also toggle the keyboard.
     */
    private var keyboardTogglingFlag = true
    private var userConfirmationAlertDialogView: AlertDialog? = null
    /**
     * Read from the intent in onCreate, with "-" when the extra is absent. The timeout is parsed
     * as whole seconds with toIntOrNull.
     */
    private var userPromptSetting = "-"
    private var userPromptTimeout = "-"
    /**
     * Maps a user name to true once command output has arrived while that user was selected and no
     * decline or timeout was pending. sendUserToggleCommand shows the waiting dialog for any user
     * not marked true.
     */
    private var userPromptResultState = hashMapOf<String, Boolean>()
    /**
     * Set to false when a 305 or 306 message carries output. The next normal output then skips
     * marking the user as accepted and sets this back to true.
     */
    private var isUserPromptAccepted = true
    /**
     * True while an intentional exit or an error dialog is in progress. The socket's
     * closedCallback and onBackPressed both do nothing while it is set.
     */
    private var exitDialogFlag = false
    /**
     * Assigned only after a successful connect. While it is null, sends are silently dropped
     * through the safe call.
     */
    private var webSocket: WebSocket? = null
    /**
     * Countdown that rewrites the waiting dialog message. It is cancelled when that dialog is
     * dismissed or on force exit.
     */
    private var timer:CountDownTimer?=null

    /**
     * The only page in the key pager. It supplies the selected user, and the callbacks that
     * onCreate assigns to it.
     */
    internal val arrowFragment = ArrowFragment()

    private val adapter = SuggestionRecyclerAdapter()


    /**
     * exitDialogFlag is set first so that the close triggered below does not reach the failure
     * dialog in closedCallback. An "exit" CMD request is sent before the socket closes, and then
     * the activity finishes.
     */
    private fun closeWebSocket() {
        exitDialogFlag = true
        sendThroughWebSocket(CmdCommandRequestData(requestId = requestId++, requestCode = RequestCode.CMD, requestParams = hashMapOf("command" to "exit")).getJSON().toString())
        webSocket?.close()
        hideKeyboard(context = this)
        finishAfterTransition()
    }

    /**
     * When user confirmation is enabled, the waiting dialog appears right away, before the socket
     * has even connected. UI work from the socket callbacks is posted through runOnUiThread, or
     * through exitWithError, which posts it itself.
     */
    private fun connect(webSocketURL: String) {
        if (checkIfUserConfirmationSettingsIsEnabled()) {
            showUserConfirmationDialogBox()
        }
        CmdWebSocketClient.getInstance().websocket(webSocketURL, null as String?, WebSocketConnectCallback { e, webSocket ->
            if (e != null) {
                Log.e("CmdSocketError", e.toString())
                TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Socket_Connection_Failed, hashMapOf("cmd socket connection error" to e.toString()))
                exitWithError(
                        errorMessage = getString(R.string.dc_mobileapp_cmd_socket_failed),
                        buttonTitle = getString(R.string.dc_mobileapp_common_exit),
                        showReconnect = true
                )
            } else {
                // Each text frame is a JSON object. The cases are: an empty commandOutput is a
                // fatal error; "NULL" output with code 305 or 306 ends the session; real output
                // with 305 or 306 is shown in red and rolls back the user; anything else is normal
                // output.
                webSocket.stringCallback = WebSocket.StringCallback { s ->
                    Log.d("String Message", s)
                    // A visible progress bar means this is the first frame since connect or
                    // reconnect. Hiding it re-enables the arrow, break and touch handlers, which
                    // all check isShown.
                    if (findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown) {
                        runOnUiThread {
                            findViewById<ProgressBar>(R.id.cmdPromptProgress).visibility = View.GONE
                            if (!isUserPromptAccepted) {
                                showKeyboard(context = this)
                            }
                            TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Socket_Connection_Success)
                        }
                    }

                    // JSONObject throws on a frame that is not JSON. optString and optInt return
                    // "" and 0 for missing keys.
                    val obj = JSONObject(s)
                    var response = obj.optString("commandOutput")
                    val responseCode = obj.optInt("responseCode")

                    // A frame without commandOutput takes this path. For example,
                    // {"statusMessage":"..."} shows that text in an OK-only exit dialog, with no
                    // Reconnect button.
                    if (response.isEmpty()) {
                        val errorMsg = obj.optString("statusMessage")

                        /*When websocket initiation fails and we receive first message as an error message in the websocket*/
                        exitWithError(errorMsg)
                        return@StringCallback
                    }

                    // Any frame with output dismisses the waiting dialog and cancels its
                    // countdown.
                    dismissUserConfirmationDialogBox()

                    // For the literal output "NULL", only codes 305 and 306 show a dialog, each
                    // with its own string. Any other code drops the frame silently.
                    if (response == "NULL") {
                        when (responseCode) {
                            306 -> {
                                exitWithError(
                                        errorMessage = getString(R.string.dc_mobileapp_cmd_user_confirm_timeout),
                                        buttonTitle = getString(R.string.dc_mobileapp_common_exit),
                                        showReconnect = true
                                )
                            }
                            305 -> {
                                exitWithError(
                                        errorMessage = getString(R.string.dc_mobileapp_cmd_end_user_declined),
                                        buttonTitle = getString(R.string.dc_mobileapp_common_exit),
                                        showReconnect = true
                                )
                            }
                        }
                        return@StringCallback
                    }
                    // The $user_name$ placeholder is replaced with the selected user and the whole
                    // text is coloured red. The arrow fragment then reverts to the previously
                    // selected user, and a single space is sent as a raw string rather than as a
                    // JSON request.
                    if (responseCode == 305 || responseCode == 306) {
                        runOnUiThread {
                            isUserPromptAccepted = false
                            response = response.replace("\$user_name\$", arrowFragment.getSelectedUser(), false)
                            val ss = SpannableString(response)
                            ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), 0, response.length, 0)
                            onTextReceived(ss)
                            arrowFragment.setPreviousSelectedUser()
                            sendThroughWebSocket(" ")
                        }
                        return@StringCallback
                    }


                    runOnUiThread {
                        // Removes every "cls" followed by a newline, ignoring case. For example,
                        // "CLS\nC:\\>" becomes "C:\\>".
                        val s = response.replace("cls\n", "", true)
                        // Clearing the field first makes the TextWatcher delete the mirrored typed
                        // characters from the end of the console before the output is appended.
                        // For example, a pending "dir" removes the last 3 characters.
                        findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("")
                        onTextReceived(s)


                        if (checkIfUserConfirmationSettingsIsEnabled()) {

                            // Marks the current user as confirmed unless the previous frame was a
                            // 305 or 306 message with output.
                            if (isUserPromptAccepted) {
                                userPromptResultState[arrowFragment.getSelectedUser()] = true
                            }

                            isUserPromptAccepted = true
                        }


                    }

                }

                // Binary frames are not used; their buffer is released as soon as it arrives.
                webSocket.dataCallback = DataCallback { _, bb -> bb.recycle() }

                // Runs when the socket closes. It is skipped for intentional exits, and reconnect
                // detaches it before closing the old socket.
                webSocket.closedCallback = CompletedCallback {
                    if (!exitDialogFlag) {
                        val logParameters = hashMapOf<String, String>()

                        // Error details are attached only when an exception with a message and
                        // stack trace is present and at least one command was entered; otherwise
                        // the event is sent with empty parameters.
                        if (it != null && !it.message.isNullOrEmpty() && it.stackTrace.isNotEmpty()) {
                            if (commandList.isNotEmpty()) {
                                logParameters["message"] = it.message.toString()
                                logParameters["stacktrace"] = it.stackTrace.joinToString(",\n")
                                logParameters["command count"] = commandList.size.toString()
                            }
                        }

                        TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Socket_Connection_Failed, logParameters)
                        exitWithError(
                                errorMessage = getString(R.string.dc_mobileapp_cmd_socket_failed),
                                buttonTitle = getString(R.string.dc_mobileapp_common_exit),
                                showReconnect = true
                        )
                    }
                }
                // Stored only on success, so a failed connect leaves the previous value in place.
                this.webSocket = webSocket
            }
        })
    }

    private fun copyTextToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("cmdConsole", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Acts only while the activity is not finishing and confirmation is enabled. It dismisses the
     * dialog if it is showing, drops the reference and stops the countdown.
     */
    private fun dismissUserConfirmationDialogBox() {
        if (!isFinishing && checkIfUserConfirmationSettingsIsEnabled()) {
            if (userConfirmationAlertDialogView == null || userConfirmationAlertDialogView!!.isShowing) {
                userConfirmationAlertDialogView?.dismiss()
            }
            userConfirmationAlertDialogView = null
            timer?.cancel()
        }
    }

    /**
     * On Yes, the event records the command count, the rating prompt is considered after 3 or more
     * commands, and then the socket closes. No and cancel clear exitDialogFlag so that back
     * presses and socket closes are handled again.
     */
    private fun exit() {
        exitConfirmationDialogBox = DcAlertDialog(this)
                .setMessage(getString(R.string.dc_mobileapp_cmd_exit_dialog_msg))
                .setPositiveButton(getString(R.string.dc_mobileapp_common_yes)) { dialog, _ ->
                    dialog.dismiss()
                    TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Exited_On_Purpose, hashMapOf("command count" to commandList.size.toString()))

                    if (commandList.size >= 3) {
                        Utilities.checkAndShowInAppRating(this, Enums.InAppRatingActions.CMD_PROMPT)
                    }
                    closeWebSocket()
                }
                .setNegativeButton(getString(R.string.dc_mobileapp_common_no)) { _, _ ->
                    exitDialogFlag = false
                }.setOnCancelListener {
                    exitDialogFlag = false
                }.show()
    }

    /**
     * Setting exitDialogFlag keeps the closedCallback from stacking a second dialog. The waiting
     * dialog and any exit confirmation are dismissed first, and the new dialog cannot be
     * cancelled, so the user must choose a button.
     */
    private fun exitWithError(errorMessage: String, buttonTitle: String = getString(R.string.dc_mobileapp_ok), showReconnect: Boolean = false) {
        runOnUiThread {
            exitDialogFlag = true
            dismissUserConfirmationDialogBox()
            if (!isFinishing) {
                if (exitConfirmationDialogBox == null || exitConfirmationDialogBox!!.isShowing) {
                    /*We don't need to listen for cancel event for exitConfirmation here as we are dismissing by force*/
                    exitConfirmationDialogBox?.dismiss()
                }
            }
            val dialogBuilder = DcAlertDialog(this)
                    .setMessage(errorMessage)
                    .setNegativeButton(buttonTitle) { dialog, _ ->
                        dialog.dismiss()
                        exitDialogFlag = true
                        closeWebSocket()
                    }.setCancelable(false)

            // Reconnect is offered only when the caller asks for it and a resource id is known,
            // because reconnect needs that id.
            if (showReconnect && resId.isNotEmpty()) {
                // The closedCallback is detached before the close so the old socket cannot raise
                // another error dialog. The console is emptied before the field, so the watcher's
                // length check skips its deletion. The progress bar blocks input until the first
                // new frame arrives.
                dialogBuilder.setPositiveButton(getString(R.string.dc_mobileapp_cmd_reconnect)) { dialog, i ->
                    webSocket?.closedCallback = null
                    webSocket?.close()
                    webSocket = null
                    exitDialogFlag = false
                    dialog.dismiss()
                    findViewById<TextView>(R.id.cmdConsole).text = ""
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("")
                    findViewById<ProgressBar>(R.id.cmdPromptProgress).visibility = View.VISIBLE
                    reconnect(resId)
                }
            }
            dialogBuilder.show()
        }
    }

    /**
     * Returns null when there is no clip, or when its first item has no text.
     */
    private fun getTextFromClipboard(): String? {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.getItemAt(0)?.text?.toString()
    }

    /**
     * Seeds the list as ["Select", "SYSTEM"], because "Select" is inserted at index 0 after SYSTEM
     * is added. The fragment's current users are marked unconfirmed before the request, and again
     * after a successful response replaces them. Errors leave the list unchanged.
     */
    private fun getUsers() {
        val data = ToolsLoggedOnUsersData()
        data.userList.add("SYSTEM")
        data.userList.add(0, "Select")

        if (checkIfUserConfirmationSettingsIsEnabled()) {
            setUserConfirmationResultState(arrowFragment.users)
        }

        val params = HashMap<String, String>()
        // Sends an empty resource_id when the intent lacks the extra.
        params["resource_id"] = intent.getStringExtra(RES_ID) ?: ""
        NetworkConnection.getInstance(this).sendRequest(object : API {
            override fun success(json: JSONObject) {
                data.parseJSON(json)
                if (data.userList.size > 1) {
                    arrowFragment.users = data.userList
                    if (checkIfUserConfirmationSettingsIsEnabled()) {
                        setUserConfirmationResultState(arrowFragment.users)
                    }
                }
            }

            override fun error(errorObject: ErrorObject) {
            }

        }, "tools/computer/loggedonusers", params, "", "")
    }

    /**
     * The hidden field is made invisible, and any NullPointerException from the window lookup is
     * caught and printed. The suggestion bar is hidden along with the keyboard.
     */
    private fun hideKeyboard(context: Context) {
        findViewById<CommandPromptEditText>(R.id.dummyEditText).visibility = View.INVISIBLE
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        try {
            imm.hideSoftInputFromWindow((context as Activity).window.decorView.windowToken, 0)

        } catch (e: java.lang.NullPointerException) {
            e.printStackTrace()
        }

        findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
    }

    /**
     * Does not call super, so back never finishes the activity directly. It opens the exit
     * confirmation only when no exit or error dialog is already flagged.
     */
    override fun onBackPressed() {
        runOnUiThread {
            if (!exitDialogFlag) {
                exit()
            }
        }
    }

    /**
     * The tracked event depends on whether SYSTEM was marked confirmed. closeWebSocket then sends
     * exit and finishes the activity.
     */
    private fun onForceExitUserConfirmationBox(dialog: DialogInterface) {
        dialog.dismiss()
        if (userPromptResultState["SYSTEM"] != true) {
            TrackingService.addEvent(ZAEvents.CommandPrompt.User_Confirmation_Force_Exit_System)
        } else {
            TrackingService.addEvent(ZAEvents.CommandPrompt.User_Confirmation_Force_Exit_Other_Users)
        }
        timer?.cancel()
        closeWebSocket()
    }

    private fun onTextReceived(text: CharSequence) {
        // When the text ends with ">", a space is added. For example, "C:\\>" is shown as "C:\\>
        // ", so typed input is separated from the prompt.
        findViewById<TextView>(R.id.cmdConsole).append(if (text.subSequence(text.length - 1, text.length).toString() == ">") text.toString().plus(" ") else text)
        scrollViewToEnd()
    }

    /**
     * POSTs the resource id to the connect action. Only the portStatus fine result leads to a new
     * socket; every other result ends in an exit dialog without Reconnect.
     */
    private fun reconnect(resID: String) {
        NetworkConnection.getInstance(this).sendActionRequest(Enums.RequestMethod.POST, object : API {

            override fun success(jsonObject: JSONObject?) {
                val cmdPromptConnectData = CmdPromptConnectData(jsonObject)
                when (cmdPromptConnectData.portStatus) {
                    CmdPromptConnectData.fine -> {
                        var webSocketURL: String = "${cmdPromptConnectData.wsProtocol}://${cmdPromptConnectData.server}:${cmdPromptConnectData.port}/dcWebSocket/RCP_WEBCLIENT?clientName=127.0.0.1&clientId=${cmdPromptConnectData.clientId}&sessionId=${cmdPromptConnectData.sessionId}"
                        val ticket = cmdPromptConnectData.ticket
                        // The ticket parameter is appended only when the response carries a
                        // non-empty ticket.
                        if (!ticket.isNullOrEmpty()) {
                            webSocketURL += "&ticket=${cmdPromptConnectData.ticket}"
                        }
                        // A missing session id is treated as an unknown error rather than
                        // attempting a connection.
                        if (!cmdPromptConnectData.sessionId.isNullOrEmpty()) {
                            connect(webSocketURL)
                        } else {
                            findViewById<ProgressBar>(R.id.cmdPromptProgress).visibility = View.GONE
                            val errorMessage = ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.message
                            exitWithError(errorMessage)

                            TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed, hashMapOf("error" to "cmd session id is null or empty"))
                        }
                    }
                    else -> {
                        findViewById<ProgressBar>(R.id.cmdPromptProgress).visibility = View.GONE
                        // Maps portStatus to blocked, in-use or unknown; the error code of that
                        // choice is what gets tracked.
                        val errorObject = when (cmdPromptConnectData.portStatus) {
                            CmdPromptConnectData.blocked ->
                                ErrorObject.PORT_BLOCKED
                            CmdPromptConnectData.inUse ->
                                ErrorObject.PORT_IN_USE
                            else -> ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR
                        }
                        val errorMessage = errorObject.message
                        exitWithError(errorMessage)
                        TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed, hashMapOf("error" to errorObject.errorCode))
                    }
                }
            }

            override fun error(errorObject: ErrorObject?) {
                findViewById<ProgressBar>(R.id.cmdPromptProgress).visibility = View.GONE
                // Missing error details are tracked as "Unknown". A null errorObject falls back to
                // the unknown-error message.
                val errorCode = errorObject?.errorCode ?: "Unknown"
                val actualErrorCode = errorObject?.actualError ?: "Unknown"
                val logParameters = hashMapOf(
                        "error" to errorCode,
                        "actual error" to actualErrorCode
                )
                TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Computer_Login_Failed, logParameters)

                if (errorObject != null) {
                    exitWithError(errorObject.message)
                } else {
                    exitWithError(ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.message)
                }
            }
        }, "sysmanager/rcp/connect", hashMapOf("resource_id" to resID), false, true)
    }


    /**
     * Appends two newlines, empties the input field and sends a BREAK request with the next
     * requestId.
     */
    private fun sendBreakCommand() {

        onTextReceived("\n\n")

        findViewById<CommandPromptEditText>(R.id.dummyEditText).text?.clear()

        sendThroughWebSocket(CmdCommandRequestData(requestId = requestId++, requestCode = RequestCode.BREAK, requestParams = hashMapOf("command" to "break")).getJSON().toString())
    }

    /**
     * The command is trimmed before every use. "cls" clears the local console but is still sent,
     * while "exit" goes through the back-press confirmation and is never sent.
     */
    private fun sendCommand(command: String) {
        val trimmedCommand = command.trim()

        // On an empty list, lastOrNull gives null and the null-safe equals returns false, so the
        // first command is always added. "dir" followed by "DIR " stores only one entry.
        if (!commandList.lastOrNull()?.trim().equals(trimmedCommand, true))
            commandList.add(trimmedCommand)

        if ("cls".equals(trimmedCommand, ignoreCase = true)) {
            findViewById<TextView>(R.id.cmdConsole).text = ""
        }
        if ("exit".equals(trimmedCommand, ignoreCase = true)) {
            onBackPressed()
            return
        }
        sendThroughWebSocket(CmdCommandRequestData(requestId = requestId++, requestCode = RequestCode.CMD, requestParams = hashMapOf("command" to trimmedCommand)).getJSON().toString())
    }

    private fun sendThroughWebSocket(command: String) {
        // Every send, including break, user switch and the raw space, resets the history cursor
        // past the last entry.
        commandNumber = commandList.size
        webSocket?.send(command)
    }

    /**
     * Sends a USR_PROMPT request naming the user. The waiting dialog opens only when confirmation
     * is enabled and that user is not marked true, including users missing from the map.
     */
    private fun sendUserToggleCommand(userName: String) {
        onTextReceived("\n\n")
        sendThroughWebSocket(CmdCommandRequestData(requestId = requestId++, requestCode = RequestCode.USR_PROMPT, requestParams = hashMapOf("userName" to userName)).getJSON().toString())

        if (checkIfUserConfirmationSettingsIsEnabled() && (userPromptResultState[userName] != true)) {
            showUserConfirmationDialogBox()
        }
    }


    /**
     * Every listed user except the "Select" placeholder is set to false, which overwrites any
     * earlier confirmation.
     */
    internal fun setUserConfirmationResultState(loggedOnUsersList: ArrayList<String>) {
        loggedOnUsersList.forEach {
            if (it != "Select") {
                userPromptResultState[it] = false
            }
        }
    }

    /**
     * Shows the hidden field, requests the keyboard with SHOW_IMPLICIT and focuses the field. The
     * scroll to the end is posted 200 ms later, and suggestions stay hidden while the field is
     * empty.
     */
    private fun showKeyboard(context: Context) {
        findViewById<CommandPromptEditText>(R.id.dummyEditText).visibility = View.VISIBLE
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<CommandPromptEditText>(R.id.dummyEditText), InputMethodManager.SHOW_IMPLICIT)
        findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
        findViewById<ScrollView>(R.id.cmdConsoleContainer).postDelayed({ scrollViewToEnd() }, 200)
        if (findViewById<CommandPromptEditText>(R.id.dummyEditText).text?.length == 0) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.command_prompt_layout)

        // The intent extras are read before getUsers and connect, because both check the
        // confirmation setting and getUsers needs the resource id.
        userPromptSetting = intent.getStringExtra("userPromptSetting") ?: "-"
        userPromptTimeout = intent.getStringExtra("userPromptTimeout") ?: "-"
        resId = intent.getStringExtra(RES_ID) ?: ""

        getUsers()


        findViewById<RecyclerView>(R.id.suggestionRecycler).adapter = adapter
        findViewById<RecyclerView>(R.id.suggestionRecycler).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)


        // The suggestion bar starts with the full command list. Typing then narrows it through
        // showSuggestion.
        adapter.swapData(data = CmdSuggestionData.listOfCmds)

        // Emptying the field first lets the watcher remove the old mirrored text from the console;
        // the chosen command plus a space is then mirrored in. The caret is moved to the end.
        adapter.setOnSuggestionClicked {
            findViewById<CommandPromptEditText>(R.id.dummyEditText).text = null
            findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("$it ")
            findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
            findViewById<CommandPromptEditText>(R.id.dummyEditText).setSelection(findViewById<CommandPromptEditText>(R.id.dummyEditText).text?.length ?: 0)
            showKeyboard(context = this)

        }

        connect(intent.getStringExtra(URL_KEY) ?: "")


        /*Sends the typed command on the keyboard's done action*/
        findViewById<CommandPromptEditText>(R.id.dummyEditText).setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE && currentText.isNotEmpty()) {
                sendCommand(currentText)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        findViewById<CommandPromptEditText>(R.id.dummyEditText).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, i: Int, event: KeyEvent?): Boolean {
                // Enter is consumed on both key down and key up, but only key down sends, so one
                // press sends once. With empty input, Enter is swallowed.
                if (i == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN && currentText.isNotEmpty()) {
                        sendCommand(currentText)
                    }
                    return true
                }
                return false
            }
        })

        /*we identify backspace action by observing when the length of current text from the
        * keyboard is lower than the one that is previously there*/
        findViewById<CommandPromptEditText>(R.id.dummyEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Filters the suggestions on every change, and hides them once the field is empty.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 == null || p0.isEmpty()) {
                    findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
                } else {

                    showSuggestion(p0.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Edits are assumed to happen at the end of the text. For example, going from
                    // "dir" to "di" deletes 1 character from the console, and going from "dir" to
                    // "dir /w" appends " /w".
                    if (currentText.length > s.length) {
                        val numberOfCharsRemoved = currentText.length - s.length
                        // Skips the delete when the console is shorter than the removed count,
                        // such as after cls or a reconnect emptied it, which would otherwise give
                        // a negative start.
                        if (findViewById<TextView>(R.id.cmdConsole).text.length >= numberOfCharsRemoved) {
                            findViewById<TextView>(R.id.cmdConsole).editableText.delete(findViewById<TextView>(R.id.cmdConsole).text.length - numberOfCharsRemoved, findViewById<TextView>(R.id.cmdConsole).text.length)
                        }
                    } else {
                        val textThatIsAdded = s.substring(currentText.length, s.length)
                        findViewById<TextView>(R.id.cmdConsole).append(textThatIsAdded)
                    }
                }
                currentText = s?.toString() ?: ""
                scrollViewToEnd()
            }
        })


        // Walks back through history. With [a, b, c] and the cursor at 3 after a send, presses
        // show c and then b, and the cursor stops at index 0.
        arrowFragment.onUpArrowClicked = {
            if (!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown) {
                if (commandNumber > 0) {
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("")
                    commandNumber -= 1
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText(commandList[commandNumber].trim())
                }

                findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
                findViewById<CommandPromptEditText>(R.id.dummyEditText).setSelection(findViewById<CommandPromptEditText>(R.id.dummyEditText).text?.length ?: 0)
                showKeyboard(context = this)
            }
        }

        arrowFragment.onDownArrowClicked = {
            if (!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown) {
                // At the last entry, the field is cleared and the cursor moves to size, leaving an
                // empty line. For example, with [a, b, c], cursor 1 shows c, and the next press
                // empties the field.
                if (commandNumber == commandList.size - 1) {
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("")
                    commandNumber += 1
                }
                if (commandNumber < commandList.size - 1) {
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("")
                    commandNumber += 1
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText(commandList[commandNumber].trim())
                }

                findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
                findViewById<CommandPromptEditText>(R.id.dummyEditText).setSelection(findViewById<CommandPromptEditText>(R.id.dummyEditText).text?.length ?: 0)
                showKeyboard(context = this)
            }
        }

        arrowFragment.onCtrlClicked = {
            if (!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown) {
                sendBreakCommand()
            }
        }

        arrowFragment.onUserTogged = {
            if (!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown) {
                sendUserToggleCommand(it)
            }
        }
        // The pager holds a single page, the arrow fragment.
        findViewById<ViewPager>(R.id.keyContainer).adapter = KeyContainer(supportFragmentManager, arrayOf(arrowFragment))

        findViewById<ViewPager>(R.id.keyContainer).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // While the pager scrolls on its first page, focus returns to the hidden field so
                // typing continues.
                if (position == 0) {
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                findViewById<ScrollView>(R.id.cmdConsoleContainer).removeCallbacks(null)
                doubleTapFlag = true
                return super.onDoubleTap(e)
            }
        }
        val doubleTapDetector = GestureDetector(this, gestureListener)


        defaultTextSize = findViewById<TextView>(R.id.cmdConsole).textSize
        val listener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The scale factor accumulates across pinches and is clamped to 1.0–2.0. For
                // example, 1.5 × 1.6 = 2.4 is clamped to 2.0, so the text is never smaller than
                // the default size or more than twice it.
                textScaleFactor *= detector.scaleFactor
                textScaleFactor = Math.max(1.0f, Math.min(textScaleFactor, 2.0f))
                Log.d("Pinch event:", (textScaleFactor.toString()))
                findViewById<TextView>(R.id.cmdConsole).setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * textScaleFactor)
                keyboardTogglingFlag = false
                return true
            }
        }

        val scaleDetector = ScaleGestureDetector(this, listener)
        /*For toggling keyboard*/
        findViewById<TextView>(R.id.cmdConsole).setOnTouchListener { _, p1 ->
            Log.d("Motion Event", p1?.action.toString())
            // Pinches are ignored once a double tap has been seen, until the next finger lift.
            doubleTapDetector.onTouchEvent(p1)
            if (!doubleTapFlag) {
                scaleDetector.onTouchEvent(p1)
            }
            // On finger lift, the keyboard is toggled only when loading has finished, no pinch
            // happened and no text is selected. Both gesture flags reset on every lift.
            if (p1?.action == MotionEvent.ACTION_UP) {
                if (!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown) {
                    if (keyboardTogglingFlag && !findViewById<TextView>(R.id.cmdConsole).hasSelection()) {
                        toggleKeyboard(this)
                    }
                }
                keyboardTogglingFlag = true
                doubleTapFlag = false
            }
            // Returning false lets the TextView still handle selection and its own touch
            // behaviour.
            return@setOnTouchListener false
        }

        /*Listener for external keyboard*/
        findViewById<TextView>(R.id.cmdConsole).setOnKeyListener { _, _, event ->
            findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
            // Keys from a hardware keyboard are forwarded to the hidden field, so its Enter and
            // text listeners handle them too.
            findViewById<CommandPromptEditText>(R.id.dummyEditText).dispatchKeyEvent(event)
            return@setOnKeyListener false
        }


        findViewById<TextView>(R.id.cmdConsole).setTextIsSelectable(true)
        val actionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                Log.d("Custom Action Mode", "onCreateActionMode")
                // Cut is removed from the menu. A "paste" item is added only when the clipboard
                // holds text.
                menu?.removeItem(android.R.id.cut)
                if (!getTextFromClipboard().isNullOrEmpty()) {
                    menu?.add("paste")
                }
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                Log.d("Custom Action Mode", "onPrepareActionMode")
                return true
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                Log.d("Custom Action Mode", String.format("onActionItemClicked item=%s/%d", item.toString(), item?.itemId))
                when {
                    // Matches both the system paste item and the custom "paste" entry. The text is
                    // appended to the hidden field, so the watcher mirrors it into the console.
                    item?.itemId == android.R.id.paste || item?.title == "paste" -> {
                        val text = getTextFromClipboard() ?: ""
                        findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
                        findViewById<CommandPromptEditText>(R.id.dummyEditText).append(text)
                        return true
                    }
                }
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                Log.d("Custom Action Mode", "onDestroyActionMode")
            }
        }
        findViewById<TextView>(R.id.cmdConsole).customSelectionActionModeCallback = actionModeCallback
        // The insertion callback is set only on API level M and above, the level checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TextView>(R.id.cmdConsole).customInsertionActionModeCallback = actionModeCallback
        }

        /*To detect when keyboard is visible*/
        findViewById<ConstraintLayout>(R.id.root).viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()

            findViewById<ConstraintLayout>(R.id.root).getWindowVisibleDisplayFrame(r)


            // The height difference between the root view and the visible window frame is used as
            // the keyboard test. For example, 2000 − 1200 = 800 is over 100 pixels, which counts
            // as the keyboard being open and shows the key pager.
            val heightDiff = findViewById<ScrollView>(R.id.cmdConsoleContainer).rootView.height - (r.bottom - r.top)
            if (heightDiff > 100) {
                findViewById<ViewPager>(R.id.keyContainer).visibility = View.VISIBLE
            } else {
                findViewById<ViewPager>(R.id.keyContainer).visibility = View.GONE
                findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE

            }
        }


    }


    override fun onResume() {
        super.onResume()
        // FLAG_SECURE prevents screenshots and screen recording of the console, and hides its
        // content in the recent-apps view.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    /*Whether the user prompt setting asks for end-user confirmation*/
    internal fun checkIfUserConfirmationSettingsIsEnabled(): Boolean {
        return !(userPromptSetting == "-" || userPromptSetting == "0")
    }

    private fun scrollViewToEnd() {
        // Posted so that the scroll runs after the newly appended text has been laid out,
        // scrolling down to the console's bottom edge.
        findViewById<ScrollView>(R.id.cmdConsoleContainer).post {
            findViewById<ScrollView>(R.id.cmdConsoleContainer).smoothScrollTo(0, findViewById<TextView>(R.id.cmdConsole).bottom)
        }
    }

    private fun showSuggestion(text: String?) {
        if (text != null && text.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.VISIBLE

            val filteredList: ArrayList<CmdSuggestion> = ArrayList()

            for (item in CmdSuggestionData.listOfCmds) {
                // Case-insensitive substring match: "ip" matches any cmd containing "IP". The bar
                // stays visible even when nothing matches.
                if (item.cmd.contains(text, true)) {
                    filteredList.add(item)
                }
            }

            adapter.swapData(filteredList)

        } else {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }

    }

    /**
     * Shows a non-cancelable waiting dialog whose only button force-exits the session. The dialog
     * closes when output arrives, on an error, or through that button.
     */
    private fun showUserConfirmationDialogBox() {
        var nTimer: CountDownTimer?
        val userConfirmationAlertDialogMessage = getString(R.string.dc_mobileapp_cmd_user_approval)
        val dialog = DcAlertDialog(this).setTitle(getString(R.string.dc_mobileapp_cmd_wait_approval))
                .setMessage(userConfirmationAlertDialogMessage).setPositiveButton(getString(R.string.dc_mobileapp_cmd_quit)) { dialog, _ ->
                    onForceExitUserConfirmationBox(dialog)
                }
                .setCancelable(false)
                .show()

        userConfirmationAlertDialogView = dialog

        userConfirmationAlertDialogView?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this,R.color.red))
        userConfirmationAlertDialogView?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        userConfirmationAlertDialogView?.getButton(DialogInterface.BUTTON_POSITIVE)?.setAllCaps(false)


        // Runs only when the timeout parses to a positive whole number. For example, "30" gives a
        // 30000 ms countdown that rewrites the message every second with the remaining seconds.
        userPromptTimeout.toIntOrNull()?.let { timeoutInSec ->
            if (timeoutInSec > 0) {
                nTimer = object : CountDownTimer(timeoutInSec * 1000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        val sec = (millisUntilFinished / 1000).toInt()
                        userConfirmationAlertDialogView?.setMessage(userConfirmationAlertDialogMessage + getString(R.string.dc_mobileapp_cmd_user_confirm_timer, sec))
                    }

                    // Nothing happens when the countdown ends. The dialog stays until a server
                    // frame or the Quit button closes it.
                    override fun onFinish() {
                    }
                }
                timer=nTimer
                nTimer?.start()

            }
        }

    }

    /**
     * Shows and focuses the hidden field, then toggles the soft keyboard with SHOW_FORCED. As in
     * showKeyboard, the scroll is posted after 200 ms and suggestions stay hidden while the field
     * is empty.
     */
    private fun toggleKeyboard(context: Context) {
        findViewById<CommandPromptEditText>(R.id.dummyEditText).visibility = View.VISIBLE
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
        findViewById<ScrollView>(R.id.cmdConsoleContainer).postDelayed({ scrollViewToEnd() }, 200)
        if (findViewById<CommandPromptEditText>(R.id.dummyEditText).text?.length == 0) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }
    }
}
