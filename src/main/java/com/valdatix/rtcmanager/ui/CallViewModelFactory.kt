/*
 * Builds a CallViewModel for a ViewModelProvider from the four dependencies held by the factory,
 * so every instance it makes shares the same repository and managers; any other requested class is
 * rejected.
 */
package com.valdatix.rtcmanager.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.valdatix.rtcmanager.data.manager.AudioSessionManager
import com.valdatix.rtcmanager.data.manager.ProximitySensorManager
import com.valdatix.rtcmanager.data.manager.WebRTCManager
import com.valdatix.rtcmanager.data.repository.VoiceCallRepositoryImpl

/**
 * Factory for creating [CallViewModel] with constructor dependencies.
 */
class CallViewModelFactory(
    private val repository: VoiceCallRepositoryImpl,
    private val webRTCManager: WebRTCManager,
    private val audioSessionManager: AudioSessionManager,
    private val proximitySensorManager: ProximitySensorManager
) : ViewModelProvider.Factory {
    /**
     * The unchecked cast to T holds because it is reached only when T is CallViewModel or one of
     * its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True for CallViewModel itself and for its supertypes such as ViewModel, but false for
        // any subclass of CallViewModel.
        return if (modelClass.isAssignableFrom(CallViewModel::class.java)) {
            CallViewModel(
                repository,
                webRTCManager,
                audioSessionManager,
                proximitySensorManager
            ) as T
        } else {
            // Every other requested class, including a CallViewModel subclass, fails here with its
            // name in the message.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
