/*
 * Keeps the connection details for a real-time session and asks the repository to start a chat
 * session. It exposes the connection JSON, a loading flag, error text and a one-shot navigation
 * route as state flows. switchTo and refreshChat both build a request from resourceId and
 * loggedOnUser, then on success store the response as flat JSON with serverHost added. Only
 * switchTo also sets a route. The loading flag blocks overlapping requests, and
 * onNavigationConsumed clears the route after the screen acts on it.
 */
package com.valdatix.rtcmanager.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.module.rap.datamodels.chat.ChatInitiateBodyModel
import com.calvodex.uem.module.rap.datamodels.chat.ChatResponseModel
import com.calvodex.uem.module.rap.repository.RAPRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class RTCNavigationViewModel : ViewModel() {

    /**
     * These fields are read when a request is launched, so set them before calling switchTo or
     * refreshChat, or the empty defaults are sent.
     */
    var resourceId = ""
    var loggedOnUser = ""
    var serverHost = ""

    private val _connectionJson = MutableStateFlow<String?>(null)
    val connectionJson: StateFlow<String?> = _connectionJson.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _navigateTo = MutableStateFlow<String?>(null)
    val navigateTo: StateFlow<String?> = _navigateTo.asStateFlow()

    fun setInitialConnectionJson(json: String) {
        // Only the first call takes effect, so a value already written by a request is never
        // replaced by the initial one.
        if (_connectionJson.value == null) {
            _connectionJson.value = json
        }
    }

    fun switchTo(chatType: String) {
        // A call made while a request is pending is dropped, not queued; both callbacks clear the
        // flag again.
        if (_isLoading.value) return
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            val model = ChatInitiateBodyModel(loggedOnUser = loggedOnUser, chatType = chatType)
            RAPRepository.initiateChat(
                resourceId, model,
                parser = object : APIResponseParser<ChatResponseModel> {
                    override fun onSuccess(response: ChatResponseModel) {
                        // serverHost is added to the response's flat JSON so consumers get it in
                        // the same object.
                        val json = JSONObject(response.toFlatJson()).apply {
                            put("serverHost", serverHost)
                        }.toString()
                        _connectionJson.value = json
                        _isLoading.value = false
                        // The route is set after the JSON, so a collector that navigates finds the
                        // new connection already stored.
                        _navigateTo.value = routeForChatType(chatType)
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        // Falls back from message to actualError to a fixed text, treating null
                        // and empty alike.
                        val message = errorModel.serverError.message.orEmpty()
                            .ifEmpty { errorModel.serverError.actualError.orEmpty() }
                            .ifEmpty { "Failed to initiate session" }
                        _isLoading.value = false
                        _error.value = message
                    }
                }
            )
        }
    }

    fun refreshChat() {
        if (_isLoading.value) return
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            // Always requests chat type "1" and sets no route, so the current screen stays in
            // place.
            val model = ChatInitiateBodyModel(loggedOnUser = loggedOnUser, chatType = "1")
            RAPRepository.initiateChat(
                resourceId, model,
                parser = object : APIResponseParser<ChatResponseModel> {
                    override fun onSuccess(response: ChatResponseModel) {
                        val json = JSONObject(response.toFlatJson()).apply {
                            put("serverHost", serverHost)
                        }.toString()
                        _connectionJson.value = json
                        _isLoading.value = false
                    }

                    override fun onFailure(errorModel: ErrorModel) {
                        val message = errorModel.serverError.message.orEmpty()
                            .ifEmpty { errorModel.serverError.actualError.orEmpty() }
                            .ifEmpty { "Failed to restart chat" }
                        _isLoading.value = false
                        _error.value = message
                    }
                }
            )
        }
    }

    /**
     * A StateFlow does not emit a value equal to its current one, so resetting to null lets a
     * later switch to the same route emit again.
     */
    fun onNavigationConsumed() {
        _navigateTo.value = null
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * For example, "2" gives voice_call, "3" gives video_call, and any other value, including "1",
     * gives chat.
     */
    private fun routeForChatType(chatType: String): String = when (chatType) {
        "2" -> ROUTE_VOICE_CALL
        "3" -> ROUTE_VIDEO_CALL
        else -> ROUTE_CHAT
    }

    companion object {
        private const val TAG = "RTCNavVM"
        const val ROUTE_CHAT = "chat"
        const val ROUTE_VOICE_CALL = "voice_call"
        const val ROUTE_VIDEO_CALL = "video_call"
    }
}
