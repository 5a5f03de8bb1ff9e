/*
 * Defines the contract between a speech recognizer wrapper and its consumer: callers drive
 * startListening and stopListening, and events come back through the nested Listener.
 */
package com.zoho.chatbotclient.speech_recognizers

interface SpeechListener {
    interface Listener {
        fun onBeginningOfSpeech()
        fun onBufferReceived(buffer: ByteArray?)
        fun onEndOfSpeech()
        fun onError(error: Int)
        fun onPartialResult(results: String?)
        fun onReadyForSpeech()
        fun onResults(results: String?)
    }

    var speechEventListener: SpeechListener.Listener?
    var currentVolume: Int
    fun startListening()
    fun stopListening()
}
