package com.zallatia.dentcore.helper

import java.util.regex.Pattern

class OtpCodeHelper {
    private val OTP_PREFIX = "Your DENT code is:"
    /**
     * Longer runs are split into chunks of at most six digits. "1234567" gives "123456" then "7".
     */
    private val OTP_REGEX = "[0-9]{1,6}"

    fun extractOtpCode(message: String): String? {
        // The prefix must open the message exactly, case included.
        if (!message.startsWith(OTP_PREFIX)) {
            return null
        }
        val pattern = Pattern.compile(OTP_REGEX)
        val matcher = pattern.matcher(message)
        var res: String? = null
        // The last digit group in the message is taken as the code
        while (matcher.find()) {
            res = matcher.group()
        }
        return res
    }
}
