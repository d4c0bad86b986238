/*
 * Converts between Date values and strings, and computes dates relative to the current moment. The
 * shared UTC zone is used by the parse, US-format and countdown formatters, while the market-quote
 * and short-date formatters use the device's default zone. The current-time string is made by
 * taking a UTC calendar's time and passing it to the US formatter.
 */
package com.zallatia.dentcore.helper

import android.text.format.DateFormat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateHelper {
    companion object {
        /**
         *  Constants
         */
        const val dateFormat: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        const val dateFormatNoSeconds: String = "yyyy-MM-dd'T'HH:mm'Z'"

        /**
         * Properties
         */
        private val timeZoneUTC: TimeZone = TimeZone.getTimeZone("UTC")

        /**
         * Methods
         */
        fun createDate(secondsFromNow: Long): Date {
            // A negative secondsFromNow gives a past date; for example, 60 adds 60000 ms to now.
            val ms = Date().time + secondsFromNow * 1000
            return Date(ms)
        }

        fun currentTimeUSFormatted(): String {
            val calendar: Calendar = Calendar.getInstance(this.timeZoneUTC)
            val date: Date = calendar.time
            return this.toUSFormattedDateString(date)
        }

        fun decode(dateString: String): Date? {
            return try {
                // The quoted 'Z' is matched as literal text, so the zone comes only from the UTC
                // setting below, not from the string.
                val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
                simpleDateFormat.timeZone = this.timeZoneUTC
                simpleDateFormat.parse(dateString)
            }
            catch (e : Exception) {
                // Any parse failure is logged and turned into null, so callers must handle null.
                TDLog.e(e.toString())
                null
            }
        }

        fun distantFuture() : Date {
            val calendar = Calendar.getInstance()
            // Adds 2000 years to the current local time.
            calendar.add(Calendar.YEAR, 2000)
            val millis = calendar.timeInMillis
            return Date(millis)
        }

        fun formatDateForMarketQuote(date: Date?): String {
            // A null date gives an empty string instead of throwing.
            if (date == null) {
                return ""
            }
            val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM", Locale.getDefault())
            return simpleDateFormat.format(date)
        }

        fun simpleDateFormatterForCountdown(pattern: String) : SimpleDateFormat {
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            formatter.timeZone = timeZoneUTC
            return formatter
        }

        fun timeDifferenceFromNowInMillis(timestamp: Date): Long {
            // Positive when the timestamp is past; for example, a timestamp 5 s ago gives 5000.
            return - this.timeDifferenceToNowInMillis(timestamp)
        }

        fun timeDifferenceToNowInMillis(timestamp: Date): Long {
            val now: Date = Date()
            // Positive when the timestamp is in the future.
            return timestamp.time - now.time
        }

        fun toShortDateString(date: Date): String {
            // Follows the user's date-format setting, read through the app context.
            val mediumDateFormat: java.text.DateFormat = DateFormat.getDateFormat(CoreProvider.AppContext())
            return mediumDateFormat.format(date)
        }

        fun toUSFormattedDateString(date: Date): String {
            // Locale.US keeps the digits and pattern output the same on every device locale.
            val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(dateFormatNoSeconds, Locale.US)
            simpleDateFormat.timeZone = this.timeZoneUTC
            return simpleDateFormat.format(date)
        }
    }
}
