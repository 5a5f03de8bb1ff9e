/*
 * Maps a message's status string to an enum constant, and treats any unrecognized string as
 * NEUTRAL.
 */
package com.zoho.chatbotclient.util

enum class MessageType(val type: String) {

    SUCCESS("success"), FAILURE("failure"), NEUTRAL("neutral");

    companion object {
        fun getMessageType(type: String): MessageType {
            return (MessageType.values().find { it.type == type } ?: NEUTRAL)
        }
    }
}
