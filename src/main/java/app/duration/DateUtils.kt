/*
 * Formats and parses dates, mostly in UTC with fixed patterns, and computes millisecond offsets
 * from the current time. Every method that formats or parses builds a new SimpleDateFormat per
 * call, so no instance is shared between threads.
 */
package app.duration

import android.text.format.DateFormat
import com.zallatia.dentcore.CoreProvider
import app.log.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtils {
    companion object {
        private val UTC_ZONE = TimeZone.getTimeZone("UTC")

        fun formatNowUtc(): String {
            val now = Calendar.getInstance(UTC_ZONE).time
            return formatIsoUtc(now)
        }

        /**
         * Requires the seconds field and a literal Z; input without seconds fails to parse, is
         * logged and gives null.
         */
        fun parseUtcDate(dateString: String): Date? {
            return try {
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                format.timeZone = UTC_ZONE
                return format.parse(dateString)
            } catch (e: Exception) {
                Logger.logError(e.toString())
                null
            }
        }

        /**
         * Adds 2000 years to the current local time.
         */
        fun farFutureDate(): Date {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, 2000)
            return Date(calendar.timeInMillis)
        }

        fun formatShortDate(date: Date?): String {
            return if (date == null) "" else SimpleDateFormat("dd MMM", Locale.getDefault()).format(date)
        }

        fun createFormatter(pattern: String): SimpleDateFormat {
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            formatter.timeZone = UTC_ZONE
            return formatter
        }

        fun formatLocalDate(date: Date): String {
            return DateFormat.getDateFormat(CoreProvider.AppContext()).format(date)
        }

        fun formatIsoUtc(date: Date): String {
            // Minute precision with Locale.US keeps the digits ASCII whatever the default locale.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US)
            format.timeZone = UTC_ZONE
            return format.format(date)
        }

        /**
         * Positive for past timestamps: one 5000 ms ago gives 5000.
         */
        fun millisSince(timestamp: Date): Long {
            return -millisUntil(timestamp)
        }

        fun millisUntil(timestamp: Date): Long {
            val now = Date()
            return timestamp.time - now.time
        }

        /**
         * Seconds are scaled to milliseconds, so 90 gives now plus 90000 ms.
         */
        fun dateAfterSeconds(secondsFromNow: Long): Date {
            val now = Date().time
            val target = now + secondsFromNow * 1000
            return Date(target)
        }
    }
}
