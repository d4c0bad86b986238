/*
 * Pulls a numeric code from a message that starts with a fixed prefix.
 */
package app.duration

import java.util.regex.Pattern

class VerificationCodeParser {
    private val prefix = "Your Zephyr code is:"

    private val codePattern = "[0-9]{1,6}"

    fun extractCode(message: String): String? {
        return if (message.startsWith(prefix)) {
            val pattern = Pattern.compile(codePattern)
            val matcher = pattern.matcher(message)

            var code: String? = null
            // Keeps the last digit run found; a run longer than six splits, so "1234567" yields
            // "7".
            while (matcher.find()) {
                code = matcher.group()
            }

            code
        } else {
            return null
        }
    }
}
