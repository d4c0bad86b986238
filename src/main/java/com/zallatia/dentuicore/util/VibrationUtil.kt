/*
 * Runs one vibration of a given duration, using an amplitude-controlled effect on API 26 and later
 * and a plain timed vibration before that.
 */
package com.zallatia.dentuicore.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationUtil {
    const val successVibrationDuration = 300L
    const val successVibrationIntensity = 75

    /**
     * Auto-sense api level
     */
    fun vibrate(context: Context, duration: Long = 20L, intensity: Int = 25) {
        // If there is no vibrator service, both branches do nothing.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? // deprecation warning

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(duration, intensity))
        } else {
            // Below API 26 the intensity argument is ignored.
            vibrator?.vibrate(duration)
        }
    }
}
