/*
 * Turns spans of time (milliseconds, seconds, minutes or the gap between now and a date) into a
 * number plus localized unit strings, or into clock-style "h:mm:ss" text. Each public formatter
 * reduces its input to whole minutes, then formatMinutes picks minutes, hours or days by size and
 * asks minutesText, hoursText or daysText for singular or plural unit strings. Rounding is set by
 * an optional RoundingMode; null means a fixed default at each step. The constructor is private,
 * so callers share the one companion instance.
 */
package app.duration

import android.content.Context
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

class DurationFormatter private constructor() {

    enum class ConversionMode {
        Conversion24hDays,
        ConversionCalendarDays
    }

    /**
     * Holds the rounded amount, three lengths of unit wording and, from formatMillis only, a
     * seconds remainder. When subAmountString is set, toDisplayString joins it after a colon, e.g.
     * "1:05" plus the long unit.
     */
    class DurationText(
        val amount: Int,
        private val subAmount: Int?,
        private val subAmountString: String?,
        val shortUnit: String,
        val mediumUnit: String,
        val longUnit: String,
        val unit: DurationUnit
    ) {
        fun toDisplayString(): String {
            val subText = subAmountString
            return if (subText != null) {
                "$amount:$subText $longUnit"
            } else {
                "$amount $longUnit"
            }
        }
    }

    enum class DurationUnit {
        Milliseconds,
        Seconds,
        Minutes,
        Hours,
        Days
    }

    /**
     * With null, roundToInt sends a tie up: 90 minutes is 1.5 and gives 2. With RoundingMode.DOWN
     * the same input gives 1.
     */
    private fun minutesToHours(minutes: Int, roundingMode: RoundingMode?): Int {
        val hours = minutes / 60.0
        return when (roundingMode) {
            null -> hours.roundToInt()
            else -> roundToScale(hours, roundingMode)
        }
    }

    /**
     * With null, the minute count is floored, so 119_999 ms (1.99998 minutes) gives 1.
     */
    private fun millisToMinutes(milliseconds: Long, roundingMode: RoundingMode?): Int {
        val minutes = millisToSeconds(milliseconds) / 60.0
        return when (roundingMode) {
            null -> floor(minutes).roundToInt()
            else -> roundToScale(minutes, roundingMode)
        }
    }

    /**
     * Uses the singular strings only when value is exactly 1, so 0 and negative counts get plural
     * wording. If context is null, the core application context is used. If that lookup or any
     * getString throws, all three units become empty rather than failing the call. hoursText and
     * minutesText follow the same pattern.
     */
    private fun daysText(value: Int, context: Context?): DurationText {
        var shortUnit: String
        var mediumUnit: String
        var longUnit: String

        try {
            val ctx = context ?: CoreProvider.Companion.applicationContext()
            if (value == 1) {
                shortUnit = ctx.getString(R.string.duration_unit_day_short)
                mediumUnit = ctx.getString(R.string.duration_unit_day_medium)
                longUnit = ctx.getString(R.string.duration_unit_day_long)
            } else {
                shortUnit = ctx.getString(R.string.duration_unit_days_short)
                mediumUnit = ctx.getString(R.string.duration_unit_days_medium)
                longUnit = ctx.getString(R.string.duration_unit_days_long)
            }
        } catch (e: Exception) {
            shortUnit = ""
            mediumUnit = ""
            longUnit = ""
        }

        return DurationText(
            amount = value,
            subAmount = null,
            subAmountString = null,
            shortUnit = shortUnit,
            mediumUnit = mediumUnit,
            longUnit = longUnit,
            unit = DurationUnit.Days
        )
    }

    private fun hoursText(value: Int, context: Context?): DurationText {
        var shortUnit: String
        var mediumUnit: String
        var longUnit: String

        try {
            val ctx = context ?: CoreProvider.Companion.applicationContext()
            if (value == 1) {
                shortUnit = ctx.getString(R.string.duration_unit_hour_short)
                mediumUnit = ctx.getString(R.string.duration_unit_hour_medium)
                longUnit = ctx.getString(R.string.duration_unit_hour_long)
            } else {
                shortUnit = ctx.getString(R.string.duration_unit_hours_short)
                mediumUnit = ctx.getString(R.string.duration_unit_hours_medium)
                longUnit = ctx.getString(R.string.duration_unit_hours_long)
            }
        } catch (e: Exception) {
            shortUnit = ""
            mediumUnit = ""
            longUnit = ""
        }

        return DurationText(
            amount = value,
            subAmount = null,
            subAmountString = null,
            shortUnit = shortUnit,
            mediumUnit = mediumUnit,
            longUnit = longUnit,
            unit = DurationUnit.Hours
        )
    }

    private fun minutesText(value: Int, context: Context?): DurationText {
        var shortUnit: String
        var mediumUnit: String
        var longUnit: String

        try {
            val ctx = context ?: CoreProvider.Companion.applicationContext()
            if (value == 1) {
                shortUnit = ctx.getString(R.string.duration_unit_minute_short)
                mediumUnit = ctx.getString(R.string.duration_unit_minute_medium)
                longUnit = ctx.getString(R.string.duration_unit_minute_long)
            } else {
                shortUnit = ctx.getString(R.string.duration_unit_minutes_short)
                mediumUnit = ctx.getString(R.string.duration_unit_minutes_medium)
                longUnit = ctx.getString(R.string.duration_unit_minutes_long)
            }
        } catch (e: Exception) {
            shortUnit = ""
            mediumUnit = ""
            longUnit = ""
        }

        return DurationText(
            amount = value,
            subAmount = null,
            subAmountString = null,
            shortUnit = shortUnit,
            mediumUnit = mediumUnit,
            longUnit = longUnit,
            unit = DurationUnit.Minutes
        )
    }

    /**
     * BigDecimal(Double) takes the exact binary value of the double, and scale 0 keeps only the
     * integer part under the chosen mode, e.g. 2.5 with HALF_UP gives 3 and with DOWN gives 2.
     */
    private fun roundToScale(value: Double, roundingMode: RoundingMode): Int {
        return BigDecimal(value).setScale(0, roundingMode).toInt()
    }

    fun formatUntil(
        endDate: Date?,
        roundingMode: RoundingMode? = null,
        context: Context?,
        conversionMode: ConversionMode = ConversionMode.ConversionCalendarDays
    ): DurationText {
        // minutesBetween uses the absolute difference, so a date in the past yields the same
        // positive count as one equally far ahead.
        val until = minutesBetween(Date(), endDate, roundingMode)
        return formatMinutes(until, context, roundingMode, conversionMode)
    }

    fun formatMillis(
        milliseconds: Long,
        context: Context?,
        roundingMode: RoundingMode? = roundDown
    ): DurationText {
        // Seconds stay fractional here, while minutes are always floored whatever roundingMode is,
        // e.g. 75_000 ms gives 75.0 seconds and 1 minute.
        val seconds = millisToSeconds(milliseconds)
        val minutes = millisToMinutes(milliseconds, null)
        // roundingMode only matters once minutes exceed 60, where it rounds the hour count.
        val text = formatMinutes(minutes, context, roundingMode)
        return DurationText(
            amount = text.amount,
            subAmount = if (minutes <= 60) {
                floor(seconds).roundToInt() % 60
            } else {
                null
            },
            subAmountString = if (minutes <= 60) {
                val secs = floor(seconds).roundToInt() % 60
                if (secs < 10) "0$secs" else secs.toString()
            } else {
                null
            },
            shortUnit = text.shortUnit,
            mediumUnit = text.mediumUnit,
            longUnit = text.longUnit,
            unit = text.unit
        )
    }

    fun minutesBetween(beginDate: Date?, endDate: Date?, roundingMode: RoundingMode?): Int {
        // A null date stands for the current moment, so a single null bound measures from or to
        // now.
        val dateBegin = beginDate ?: Date()
        val dateEnd = endDate ?: Date()
        return millisToMinutes(abs(dateBegin.time - dateEnd.time), roundingMode)
    }

    fun formatMinutes(
        minutes: Int,
        context: Context?,
        roundingMode: RoundingMode? = null,
        conversionMode: ConversionMode = ConversionMode.ConversionCalendarDays
    ): DurationText {
        return when {
            // The limits are inclusive: exactly 60 minutes stays in minutes and exactly 1440 stays
            // in hours, e.g. 1440 gives 24 hours, not 1 day.
            minutes <= 60 -> minutesText(minutes, context)
            minutes <= 24 * 60 -> hoursText(minutesToHours(minutes, roundingMode), context)
            else -> {
                val days: Int = when (conversionMode) {
                    ConversionMode.Conversion24hDays -> daysFromMinutes(minutes, roundingMode)
                    ConversionMode.ConversionCalendarDays -> calendarDaysFromMinutes(minutes)
                }
                daysText(days, context)
            }
        }
    }

    fun daysFromMinutes(minutes: Int, roundingMode: RoundingMode?): Int {
        val hours = minutes / 60.0
        val days = hours / 24.0
        return when (roundingMode) {
            // With null, a half day rounds up: 2160 minutes is 1.5 days and gives 2.
            null -> days.roundToInt()
            else -> roundToScale(days, roundingMode)
        }
    }

    fun calendarDaysFromMinutes(minutes: Int): Int {
        // isLocalTimeZone is always false, so the branch that follows the else is the one taken.
        return if (isLocalTimeZone) {
            daysFromMinutes(minutes, RoundingMode.FLOOR)
        } else {
            // Counts calendar days between now and the point reached after the given minutes
            val now = ZonedDateTime.now(ZoneId.systemDefault())
            val fromDate = now.plusMinutes(minutes.toLong())
            // Counts date boundaries crossed, not 24-hour blocks: at 23:00, adding 1500 minutes
            // lands at 00:00 two days later and gives 2, while daysFromMinutes with FLOOR would
            // give 1.
            ChronoUnit.DAYS.between(now.toLocalDate(), fromDate.toLocalDate()).toInt()
        }
    }

    private val isLocalTimeZone: Boolean
        get() = false

    fun minutesUntil(endDate: Date?): Int {
        // HALF_UP makes a span of 90 seconds count as 2 minutes.
        return minutesBetween(Date(), endDate, roundHalfUp)
    }

    private fun millisToSeconds(milliseconds: Long): Double {
        return milliseconds / 1000.0
    }

    /**
     * Integer division drops seconds and any fraction, e.g. 3_900_000 ms is 3900 s, 1 hour and 5
     * minutes. "%2d" left-pads a one-digit hour with a space, which trim removes, giving "1:05".
     * Hours are not capped at 24.
     */
    fun formatHourMinute(milliseconds: Long): String {
        val totalSeconds = milliseconds / 1000
        val numHours = totalSeconds / 3600
        val numMinutes = totalSeconds % 3600 / 60
        return "%2d:%02d".format(numHours, numMinutes)
            .trim()
    }

    fun formatHms(milliseconds: Long, addUnit: Boolean = false): String {
        val totalSeconds = milliseconds / 1000
        val hour: Long = totalSeconds / 3600
        val minute: Long = totalSeconds % 3600 / 60
        val seconds: Long = totalSeconds % 60

        // The hour field appears only when at least one full hour is present, e.g. 3_725_000 ms
        // gives "1:02:05" and 125_000 ms gives "2:05".
        val formatted: String = if (hour > 0) {
            "%2d:%02d:%02d".format(hour, minute, seconds)
        } else {
            "%2d:%02d".format(minute, seconds)
        }
        if (!addUnit) {
            return formatted.trim()
        }
        // The unit comes from formatMillis, so it follows that method's thresholds. 3_725_000 ms
        // is 62 minutes, which rounds down to 1 hour and gets the singular hour wording even
        // though the text shows minutes and seconds too.
        val durationText = formatMillis(milliseconds, CoreProvider.Companion.applicationContext())
        return "$formatted ${durationText.mediumUnit}".trim()
    }

    fun formatHours(milliseconds: Long, capitalizeUnit: Boolean): String {
        val amountTimeString = formatHourMinute(milliseconds)
        val context = CoreProvider.Companion.applicationContext()
        // The plural long hours string is always used, even for a single hour, and capitalize only
        // raises its first character.
        val unit = if (capitalizeUnit) {
            context.getString(R.string.duration_unit_hours_long).capitalize()
        } else {
            context.getString(R.string.duration_unit_hours_long)
        }
        return "$amountTimeString $unit"
    }

    companion object {
        /**
         * Shared instance; the class holds no mutable state, so all callers may use it.
         */
        val instance = DurationFormatter()

        private val roundDown = RoundingMode.DOWN
        private val roundHalfUp = RoundingMode.HALF_UP
    }

    fun formatRoundDown(date: Date?, context: Context): DurationText {
        return formatUntil(date, roundDown, context)
    }

    fun formatRoundHalfUp(date: Date?, context: Context): DurationText {
        return formatUntil(date, roundHalfUp, context)
    }

    fun formatMinutesHalfUp(minutes: Int, context: Context): DurationText {
        return formatMinutes(minutes, context, roundHalfUp)
    }

    fun formatSecondsHours(seconds: Long, capitalizeUnit: Boolean = false): String {
        // Converts to milliseconds so the millisecond-based formatters do the work;
        // formatSecondsHms below does the same.
        val milliseconds = seconds * 1000
        return formatHours(milliseconds, capitalizeUnit)
    }

    fun formatSecondsHms(seconds: Long, addUnit: Boolean = false): String {
        val milliseconds = seconds * 1000
        return formatHms(milliseconds, addUnit)
    }

}
