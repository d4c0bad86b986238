package app.deeplink

import android.content.Context
import android.os.PowerManager
import com.zallatia.dentapp.DentApplication

/**
 * While a call is active, the proximity sensor turns the screen off when the phone is held to the
 * ear, so the cheek presses no keys.
 */
object CallAudioController {
    private var proximityLock: PowerManager.WakeLock? = null

    fun setCallActive(active: Boolean) {
        proximityLock?.takeIf { it.isHeld }?.release()
        proximityLock = null
        if (!active) return
        val powerManager = DentApplication.getContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
        proximityLock = powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "dent:call")?.apply { acquire() }
    }
}
