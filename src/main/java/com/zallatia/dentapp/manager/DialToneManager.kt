/*
 * Plays a repeating dial tone through a ToneGenerator. The private startDialTone creates a
 * generator for the given stream and volume, then starts a ScheduledTimer built with 2500 that
 * calls playDialTone, which sounds a tone of 1000 each time. Every start first calls stopDialTone,
 * so the previous timer is stopped and its generator released before a new one is made.
 */
package com.zallatia.dentapp.manager

import android.media.ToneGenerator
import com.zallatia.dentapp.ui.utils.ScheduledTimer
import com.zallatia.dentcore.logging.TDLog

object DialToneManager {

    private var dialToneGenerator: ToneGenerator? = null
    private var dialToneTimer: ScheduledTimer? = null

    private fun playDialTone() {
        try {
            // Exceptions are swallowed, so one failed tone does not stop the timer.
            dialToneGenerator?.startTone(ToneGenerator.TONE_SUP_DIAL, 1000)
        }
        catch (ex: Exception) {}
    }

    fun startDialOnSpeaker() {
        startDialTone(android.media.AudioManager.STREAM_RING, 100)
    }

    fun startDialTone() {
        startDialTone(android.media.AudioManager.STREAM_VOICE_CALL, 50)
    }

    fun stopDialTone() {
        try {
            // stop timer
            dialToneTimer?.stop()
            dialToneTimer = null

            // stop dial tone
            dialToneGenerator?.stopTone()
            dialToneGenerator?.release()
        }
        catch (ex: Exception) {}
    }

    private fun startDialTone(stream: Int, volume: Int) {
        stopDialTone()

        dialToneGenerator = try {
            ToneGenerator(stream, volume)
        }
        catch (ex: RuntimeException) {
            TDLog.e("Could instantiate ToneGenerator for stream $stream")
            // On failure no timer is started, so nothing plays.
            return
        }

        dialToneTimer = ScheduledTimer(2500)
        dialToneTimer?.start { playDialTone() }
    }
}
