/*
 * Wraps Android's platform SpeechRecognizer behind the SpeechListener interface. The recognizer
 * calls back into this object, and it forwards each event to speechEventListener, reducing result
 * bundles to their top hypothesis. Callers set speechEventListener, call startListening and
 * stopListening, and call destroy when done. When no speech is matched, recognition restarts
 * quietly a limited number of times before the error is passed on.
 */
package com.zoho.chatbotclient.speech_recognizers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

class GoogleInBuildListener(private val context: Context) : SpeechListener, RecognitionListener {
    override var speechEventListener: SpeechListener.Listener? = null
    override var currentVolume = 13
    private val recognizer: SpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
    private var silenceCounter = 0
    /**
     * Sets the number of quiet restarts. At 2, counter values 0 and 1 restart, and at 2 the
     * counter resets and ERROR_NO_MATCH is reported, so the caller sees the third consecutive
     * miss.
     */
    private val maxSilenceTimeout = 2

    init {
        recognizer.setRecognitionListener(this)
    }

    override fun onBeginningOfSpeech() {
        speechEventListener?.onBeginningOfSpeech()
    }

    override fun onBufferReceived(buffer: ByteArray?) {

    }

    override fun onEndOfSpeech() {
        speechEventListener?.onEndOfSpeech()
    }

    override fun onError(error: Int) {
        // Restart listening a few times when nothing was recognized before reporting the error
        if (SpeechRecognizer.ERROR_NO_MATCH == error && silenceCounter < maxSilenceTimeout) {
            startListening()
            silenceCounter++
            return
        }
        silenceCounter = 0
        speechEventListener?.onError(error)
    }

    override fun onEvent(eventType: Int, params: Bundle?) {

    }

    override fun onPartialResults(partialResults: Bundle?) {
        // Forwards only the first hypothesis, or null when the bundle or its list is missing or
        // empty.
        speechEventListener?.onPartialResult(
            partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
        )
    }

    override fun onReadyForSpeech(params: Bundle?) {
        speechEventListener?.onReadyForSpeech()
    }

    override fun onResults(results: Bundle?) {
        speechEventListener?.onResults(
            results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
        )
    }

    override fun onRmsChanged(rmsdB: Float) {

    }

    override fun startListening() {
        val speechRecognizerIntent = Intent()
        // Partial results must be requested explicitly, or onPartialResults receives no updates.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        recognizer.startListening(speechRecognizerIntent)
    }

    override fun stopListening() {
        recognizer.stopListening()
    }

    /**
     * Releases the recognizer and its service binding; the owner calls it when it is destroyed.
     */
    fun destroy() {
        recognizer.destroy()
    }
}
