package com.calvodex.uem.module.rap.datamodels.chat

import kotlinx.serialization.Serializable

/**
 * The body of a chat or call request: the computer's user to reach and the type (1 chat, 2 voice
 * call, 3 video call).
 */
@Serializable
data class ChatInitiateBodyModel(val loggedOnUser: String, val chatType: String)
