/*
 * Plays a ring or dial tone through a single shared ToneGenerator, paced by a ScheduledTimer. Each
 * play first calls stopTone, which stops the timer and releases the previous generator. It then
 * creates a generator for the chosen stream and volume and starts a timer that sounds a 1000 ms
 * supervisory dial tone.
 */
package app.deeplink

import android.media.AudioManager
import android.media.ToneGenerator
import app.log.Logger
import com.zallatia.dentapp.ui.utils.ScheduledTimer

object ToneHelper {
    val instance: ToneHelper get() = this

    private var toneGenerator: ToneGenerator? = null
    private var stopTimer: ScheduledTimer? = null

    fun stopTone() {
        // Any error during teardown is swallowed, so stopping is allowed even when nothing is
        // playing.
        try {
            stopTimer?.stop()
            stopTimer = null
            toneGenerator?.stopTone()
            toneGenerator?.release()
        } catch (e: Exception) {
        }
    }

    private fun playTone(stream: Int, volume: Int) {
        stopTone()
        try {
            toneGenerator = ToneGenerator(stream, volume)
        } catch (e: RuntimeException) {
            Logger.logError("Could instantiate ToneGenerator for stream $stream")
            // No timer is started when the generator cannot be created.
            return
        }

        // The timer is given 1000 + 1500 = 2500 ms.
        stopTimer = ScheduledTimer(1000L + 1500L).apply {
            start { startBeep() }
        }
    }

    private fun startBeep() {
        try {
            toneGenerator?.startTone(ToneGenerator.TONE_SUP_DIAL, 1000)
        } catch (e: Exception) {
        }
    }

    fun playRingTone() {
        playTone(AudioManager.STREAM_RING, 100)
    }

    fun playDialTone() {
        playTone(AudioManager.STREAM_VOICE_CALL, 50)
    }

}
