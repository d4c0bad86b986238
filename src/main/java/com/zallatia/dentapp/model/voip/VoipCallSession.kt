/*
 * Base class for one call attempt: subclasses supply dialing, hang-up, the timestamps and how
 * audio settings are applied, while this class keeps the end cause, error and audio settings they
 * share. didStartCall, error and endCause have internal setters, so only code in this module sets
 * them; isEnded, endedWithSuccess and endedWithoutError are all read off endCause. Every audio
 * change, whether a new settings object or a mute or speaker toggle, goes straight to
 * updateAudioSettings. cleanUp drops the listener and resets didStartCall before running the
 * subclass hook.
 */
package com.zallatia.dentapp.model.voip

import android.content.Context
import app.deeplink.ToneHelper
import java.util.Date

abstract class VoipCallSession(
    val context: Context,
    val uuid: String,
    val phoneNumber: String,
    val authToken: String?,
    var listener: VoipCallSessionListener?
) {

    var didStartCall = false
        internal set

    var error: VoipError? = null
        internal set

    var endCause = VoipCallEndCause.unknown
        internal set

    var audioSettings = VoipAudioSettings()
        set(value) {
            field = value
            // The toggles below mutate this object in place, which does not run this setter, so
            // they call updateAudioSettings themselves.
            updateAudioSettings(audioSettings)
        }

    abstract fun updateAudioSettings(
        audioSettings: VoipAudioSettings
    )

    abstract val startedDate: Date?

    abstract val establishedDate: Date?

    abstract val endedDate: Date?

    // Duration in seconds between establishing and ending the call
    open fun calculateDuration(): Long? {
        val startDate = establishedDate ?: return null
        val endDate = endedDate ?: return null
        // Integer division truncates, so 2500 ms between established and ended gives 2 seconds.
        return (endDate.time - startDate.time) / 1000
    }

    val duration: Long?
        get() = calculateDuration()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Identity is the uuid alone, so two sessions with the same uuid are equal whatever their
        // other fields; hashCode matches.
        return (other as? VoipCallSession)?.uuid == uuid
    }

    override fun hashCode(): Int = uuid.hashCode()

    fun cleanUp() {
        listener = null
        didStartCall = false
        onCleanUp()
    }

    open fun onCleanUp() {}
    val endedWithSuccess: Boolean
        get() = endCause == VoipCallEndCause.hungUp

    val endedWithoutError: Boolean
        get() = endCause == VoipCallEndCause.hungUp
                || endCause == VoipCallEndCause.otherDeviceAnswered
                || endCause == VoipCallEndCause.noAnswer

    abstract fun call()
    abstract fun hangUp()
    abstract fun sendAdditionalCommands(networkKey: String)

    val isEnded: Boolean
        get() = endCause != VoipCallEndCause.unknown

    fun setAudioInputMuted(value: Boolean) {
        audioSettings.isAudioInputMuted = value
        updateAudioSettings(audioSettings)
    }

    fun setSpeakerEnabled(value: Boolean) {
        audioSettings.isSpeakerEnabled = value
        updateAudioSettings(audioSettings)
    }

    val isAudioInputMuted: Boolean
        get() = audioSettings.isAudioInputMuted

    val isSpeakerEnabled: Boolean
        get() = audioSettings.isSpeakerEnabled

    open fun startDialTone() {
        if (isSpeakerEnabled) {
            ToneHelper.playRingTone()
        } else {
            ToneHelper.playDialTone()
        }
    }

    open fun stopDialTone() {
        ToneHelper.stopTone()
    }
}
