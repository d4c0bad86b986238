package app.core

import com.zallatia.dentcore.manager.OtpCodeManager

/**
 * The validation code of the last SMS received, as the core layer's [OtpCodeManager] read it.
 */
object SmsCodeProvider {

    fun getInstance() = this

    fun latestCode(): String? = OtpCodeManager.otpCode

    fun clear() = OtpCodeManager.clear()
}
