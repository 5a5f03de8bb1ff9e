// Stand-in for the maker's voice-assistant recognizer service (com.zoho.chatbotclient.speech_recognizers.VoiceCommandService):
// a bound service that hands the listening on to the tree's GoogleInBuildListener (the platform
// SpeechRecognizer).
package com.zoho.chatbotclient.speech_recognizers

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class VoiceCommandService : Service(), SpeechListener {
    inner class LocalBinder : Binder() {
        fun getService(): VoiceCommandService = this@VoiceCommandService
    }

    private val binder = LocalBinder()
    private val recognizer by lazy { GoogleInBuildListener(this) }

    override var speechEventListener: SpeechListener.Listener?
        get() = recognizer.speechEventListener
        set(value) {
            recognizer.speechEventListener = value
        }

    override var currentVolume: Int
        get() = recognizer.currentVolume
        set(value) {
            recognizer.currentVolume = value
        }

    override fun startListening() = recognizer.startListening()

    override fun stopListening() = recognizer.stopListening()

    override fun onBind(intent: Intent?): IBinder = binder
}
