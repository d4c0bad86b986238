/*
 * Mutable mute and speaker flags, both false until set.
 */
package com.zallatia.dentapp.model.voip

class VoipAudioSettings {
    var isAudioInputMuted: Boolean = false
    var isSpeakerEnabled: Boolean = false
}
