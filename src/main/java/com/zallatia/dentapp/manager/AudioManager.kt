/*
 * Wraps the platform audio service for voice calls by switching between communication and normal
 * mode and by requesting or releasing audio focus. Below Android O, focus goes through the
 * listener-based API. From O on it uses an AudioFocusRequest, which requestAudioFocus keeps so
 * that abandonAudioFocus can release that same request. Setting inCommunicationMode to false
 * restores normal mode and abandons focus. The shared focus listener requests focus again whenever
 * focus is lost while VoipCallManager reports an active call.
 */
package com.zallatia.dentapp.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.os.Build
import app.deeplink.VoipCallManager
import com.zallatia.dentapp.DentApplication

object AudioManager {

    private val context: Context by lazy {
        DentApplication.AppContext()
    }
    /**
     * Looked up on every access. A null result turns each safe call on it into a no-op.
     */
    private val audioService: android.media.AudioManager?
        get() {
            return context.getSystemService(Context.AUDIO_SERVICE) as? android.media.AudioManager
        }

    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * The field is stored before the mode change, so it reflects the requested state even when the
     * audio service is unavailable.
     */
    var inCommunicationMode: Boolean = false
        set(value) {
            field = value

            if (value) {
                audioService?.mode = android.media.AudioManager.MODE_IN_COMMUNICATION
            }
            else {
                audioService?.mode = android.media.AudioManager.MODE_NORMAL
                abandonAudioFocus()
            }
        }

    private val audioFocusChangeListener = android.media.AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            android.media.AudioManager.AUDIOFOCUS_LOSS -> {
                if (VoipCallManager.isCallActive()) {
                    // we lost focus while we were on a call so we need to request focus again
                    requestAudioFocus()
                }
            }
        }
    }

    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioService?.abandonAudioFocus(audioFocusChangeListener)
        }
        else {
            // With no stored request, for example when requestAudioFocus never ran on O or later,
            // there is nothing to abandon.
            val request = audioFocusRequest ?: return
            audioService?.abandonAudioFocusRequest(request)
        }
    }

    fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioService?.requestAudioFocus(
                audioFocusChangeListener,
                android.media.AudioManager.STREAM_VOICE_CALL,
                android.media.AudioManager.AUDIOFOCUS_GAIN)
        }
        else {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build()

            // Each call replaces the stored request, so a later abandonAudioFocus releases only
            // the most recent one.
            val afRequest = AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .build()
                .also {
                    audioFocusRequest = it
                }
            audioService?.requestAudioFocus(afRequest)
        }
    }
}
