package app.balance

import android.content.Context
import android.os.CountDownTimer
import android.widget.Toast
import com.zallatia.dentcore.network.base.ApiRequest
import app.api.ApiConfig
import app.flags.AuthenticationManager

/**
 * Countdown implementation for Android.
 *
 * Will copy http header data to the users clipboard after 10 taps on the host
 * within a limited timespan.
 */
interface CountdownHost {

    var tick: Int
    var isCounting: Boolean
    var timer: CountDownTimer?
    val maxTicks: Int get() = 10

    /**
     * Authorization is removed before copying, and UserId is added only outside production.
     */
    private fun copyHeadersToClipboard(context: Context) {
        ApiRequest.HeaderSupport.run {
            val header = buildHeaders("").toMutableMap().apply {
                remove("Authorization")
                if (ApiConfig.environment != ApiConfig.Environment.production) {
                    put("UserId", AuthenticationManager.currentUserId ?: "")
                }
            }
            ClipboardHelper.copyToClipboard("Headers", "Header: $header")
            Toast.makeText(context, "Header copied to clipboard: $header", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Will increase a tap counter and copy the header data to the users clipboard on a
     * specific target count.
     */
    fun onTick(context: Context) {
        // The first tap starts the 3-second window. Until the timer resets tick, only taps inside
        // that window count.
        if (tick == 0) {
            timer = createTimer().start()
            tick += 1
            isCounting = true
        }
        else if (tick < maxTicks && isCounting) {
            tick += 1
        }
        else if (tick == maxTicks && isCounting) {
            // The copy fires on the tap after tick reaches maxTicks, i.e. the eleventh, and again
            // on each later tap in the window.
            copyHeadersToClipboard(context)
        }
    }

    private fun createTimer(): CountDownTimer =
        CallbackTimer(3_000L) {
            tick = 0
            isCounting = false
        }
}
