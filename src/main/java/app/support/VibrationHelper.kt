/*
 * Vibrates once through the system vibrator, by default for 20 ms at amplitude 25 of 255, and does
 * nothing when the service is absent.
 */
package app.support

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationHelper {
    val instance: VibrationHelper get() = this
    fun vibrate(
        context: Context,
        duration: Long = 20L,
        intensity: Int = 25,
    ) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(VibrationEffect.createOneShot(duration, intensity))
    }
}
