/*
 * Manages the app's voice-call audio focus and audio mode through the system AudioManager, which
 * it gets from the application's context. requestFocus builds a focus request for speech and voice
 * communication, stores it and submits it. abandonFocus releases the last stored request and does
 * nothing before the first request. When focus is lost during an active call, the listener
 * requests it again.
 */
package app.deeplink

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.zallatia.dentapp.DentApplication

/**
 * The singleton holds a Context in a static field, which triggers this lint warning.
 */
@SuppressLint("StaticFieldLeak")
object AudioFocusManager {

    /**
     * Resolved on first use; if it is null, every audio call below is skipped through the
     * null-safe chain.
     */
    private val appContext: Context? by lazy { DentApplication.getContext() }
    private var communicationMode = false
    /**
     * Kept so abandonFocus can hand the same request object back to AudioManager.
     */
    private var focusRequest: AudioFocusRequest? = null

    private fun getContext() = appContext

    fun abandonFocus() {
        val focusRequest = this.focusRequest ?: return
        getAudioManager()?.abandonAudioFocusRequest(focusRequest)
    }

    fun requestFocus() {
        val focusRequest = AudioFocusRequest
            .Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build())
            .setOnAudioFocusChangeListener(focusChangeListener)
            .build()
        // Each call replaces the stored request, so a later abandonFocus releases only the newest
        // one.
        this.focusRequest = focusRequest
        focusRequest?.let {
            getAudioManager()?.requestAudioFocus(it)
        }
    }

    fun setCommunicationMode(value: Boolean) {
        communicationMode = value
        if (value) {
            getAudioManager()?.mode = AudioManager.MODE_IN_COMMUNICATION
        } else {
            getAudioManager()?.mode = AudioManager.MODE_NORMAL
            // Focus is released only when leaving communication mode; entering it does not request
            // focus.
            abandonFocus()
        }
    }

    private fun getAudioManager(): AudioManager? {
        return getContext()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { onFocusChanged(it) }

    // Regains audio focus while a call is active
    private fun onFocusChanged(focusChange: Int) {
        // All three kinds of loss, including the one that would allow ducking, lead to a new
        // request instead of lowering volume.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
            || focusChange == AudioManager.AUDIOFOCUS_LOSS
        ) {
            // Outside a call a loss is accepted and focus is not requested again.
            if (VoipCallManager.isCallActive()) {
                requestFocus()
            }
        }
    }

}
