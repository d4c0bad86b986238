// Stand-in for the Sinch RTC SDK's AudioController: mute and speaker through the device's AudioManager.
package com.sinch.android.rtc;

import android.content.Context;
import android.media.AudioManager;

public class AudioController {
    private final AudioManager audioManager;

    AudioController(Context context) { audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); }

    public void mute() { audioManager.setMicrophoneMute(true); }

    public void unmute() { audioManager.setMicrophoneMute(false); }

    public void enableSpeaker() { audioManager.setSpeakerphoneOn(true); }

    public void disableSpeaker() { audioManager.setSpeakerphoneOn(false); }
}
