/*
 * Bridges a TeamChatRepository's connection-status and message flows into Compose state that a
 * chat screen can read. Either connect call cancels any earlier collectors, starts one job that
 * turns each WebSocketStatus into a ChatConnectionState plus an input-enabled flag, and another
 * that prepends each incoming message, then asks the repository to connect or reset. Sending runs
 * in viewModelScope and reports failure through the error state, which the UI dismisses with
 * clearError. The jobs and the repository connection are torn down when the ViewModel is cleared.
 */
package com.valdatix.rtcmanager.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.SendMessageStyleDto
import com.valdatix.rtcmanager.data.remote.WebSocketReceiveMessageDto
import com.valdatix.rtcmanager.data.remote.WebSocketSendMessageDto
import com.valdatix.rtcmanager.data.remote.websocket.WebSocketStatus
import com.valdatix.rtcmanager.data.repository.ChatConnectionState
import com.valdatix.rtcmanager.data.repository.TeamChatRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged

class ChatViewModel(private val repository: TeamChatRepository) : ViewModel() {

    companion object {
        private const val TAG = "ChatViewModel"
    }

    /**
     * Both job handles are cancelled before relaunching, so only one collector of each flow exists
     * at a time and no message is added twice.
     */
    private var webSocketListener: Job? = null
    private var connectionListener: Job? = null

    /**
     * Newest message sits at index 0, because every arrival is inserted at the front.
     */
    private val _messages = mutableStateListOf<WebSocketReceiveMessageDto>()
    val messages: List<WebSocketReceiveMessageDto> get() = _messages
    private val _connectionState = mutableStateOf<ChatConnectionState>(ChatConnectionState.Disconnected)
    val connectionState: State<ChatConnectionState> get() = _connectionState
    private val _error = mutableStateOf<String?>(null)
    val error: State<String?> get() = _error

    private val _isInputEnabled = mutableStateOf(false)
    private fun setInputEnabled(enabled: Boolean) {
        _isInputEnabled.value = enabled
    }

    val isInputEnabled: Boolean
        get() = _isInputEnabled.value


    private var currentSenderName: String = ""


    /**
     * Full reset: the state goes to Disconnected, input is disabled and the history is emptied
     * before new collectors start, so the screen starts blank.
     */
    fun reconnectChat(connectionData: ConnectionData) {
        webSocketListener?.cancel()
        connectionListener?.cancel()
        _connectionState.value = ChatConnectionState.Disconnected
        setInputEnabled(false)
        _messages.clear()
        currentSenderName = connectionData.chatInitiatedBy
        // The collectors are launched before resetChat is called, so they are already running when
        // the repository starts reconnecting.
        connectionListener = viewModelScope.launch {
            repository.observeConnectionStatus().collect {
                handleWebSocketStatus(it)
            }
        }
        webSocketListener = viewModelScope.launch {
            // Only consecutive duplicates are dropped: the same text with the same messageTime
            // arriving twice in a row is shown once, but the same text with a new time is kept.
            repository.observeMessages().distinctUntilChanged { old, new ->
                old.rawMessage == new.rawMessage && old.messageProperty?.messageTime == new.messageProperty?.messageTime
            }.collect { message ->
                withContext(Dispatchers.Main) {
                    _messages.add(0, message)
                    logMessages()
                }
            }
        }
        repository.resetChat(connectionData)
    }

    fun initiateChatConnection(connectionData: ConnectionData) {
        // Returns early only when already Connected and an INITIAL_TEXT or SYSTEM_MESSAGE is
        // present. Otherwise it reconnects and, unlike reconnectChat, keeps the current messages
        // and state.
        if (_connectionState.value == ChatConnectionState.Connected && _messages.any { it.messageProperty?.messageType == "INITIAL_TEXT" || it.messageProperty?.messageType == "SYSTEM_MESSAGE" }
        ) {
            return
        }
        webSocketListener?.cancel()
        connectionListener?.cancel()

        currentSenderName = connectionData.chatInitiatedBy

        connectionListener = viewModelScope.launch {
            repository.observeConnectionStatus().collect {
                handleWebSocketStatus(it)
            }
        }
        webSocketListener = viewModelScope.launch {
            repository.observeMessages().distinctUntilChanged { old, new ->
                old.rawMessage == new.rawMessage && old.messageProperty?.messageTime == new.messageProperty?.messageTime
            }.collect { message ->
                withContext(Dispatchers.Main) {
                    _messages.add(0, message)
                    logMessages()
                }
            }
        }
        repository.connectChat(connectionData)
    }


    /**
     * Style flags travel with the text in one DTO. A false result from the repository and a thrown
     * exception both set the error state, with different text.
     */
    fun sendMessage(text: String, isBold: Boolean, isItalic: Boolean, isUnderline: Boolean) {
        val messageDto = WebSocketSendMessageDto(
            text, SendMessageStyleDto(isBold, isItalic, isUnderline)
        )
        viewModelScope.launch {
            try {
                val success = repository.sendMessage(messageDto)
                if (!success) {
                    _error.value = "Failed to send message - connection not established"
                }
            } catch (e: Exception) {
                _error.value = "Failed to send message: ${e.message}"
            }
        }
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * Sets Disconnected directly instead of waiting for a Closed status; the input flag is changed
     * only by a status update.
     */
    fun disconnect() {
        repository.disconnectChat()
        _connectionState.value = ChatConnectionState.Disconnected
    }

    /**
     * Connected is the only case that enables input. Closed and Error disable it, and Closing
     * leaves everything unchanged.
     */
    private fun handleWebSocketStatus(status: WebSocketStatus) {
        when (status) {
            is WebSocketStatus.Connecting -> {
                _connectionState.value = ChatConnectionState.Connecting
            }

            is WebSocketStatus.Connected -> {
                _connectionState.value = ChatConnectionState.Connected
                setInputEnabled(true)
                // Logged again each time a Connected status arrives, including after a reconnect.
                TrackingService.addEvent("Tools", "Chat_Setup_Completed")

            }

            is WebSocketStatus.Closing -> {
            }

            is WebSocketStatus.Closed -> {
                _connectionState.value = ChatConnectionState.Disconnected
                setInputEnabled(false)
            }

            is WebSocketStatus.Error -> {
                // Falls back to a fixed text when the throwable has no message.
                val error = status.error.message ?: "WebSocket error"
                _connectionState.value = ChatConnectionState.Error(error)
                setInputEnabled(false)
            }
        }
    }

    private fun logMessages() {
        messages.forEachIndexed { index, message ->
        }
    }

    /**
     * Cancels the collectors before disconnecting, so status changes caused by the disconnect are
     * not collected.
     */
    override fun onCleared() {
        super.onCleared()
        webSocketListener?.cancel()
        connectionListener?.cancel()
        repository.disconnectChat()
    }
}
