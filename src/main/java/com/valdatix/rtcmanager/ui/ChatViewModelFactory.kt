/*
 * Creates ChatViewModel instances around the TeamChatRepository given to it, for the viewModels
 * delegate.
 */
package com.valdatix.rtcmanager.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valdatix.rtcmanager.data.repository.TeamChatRepository

class ChatViewModelFactory(
    private val repository: TeamChatRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ChatViewModel or a supertype of it, so the cast holds; any other class throws.
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            return ChatViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
