package com.zallatia.dentcore.helper

import android.content.Context
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.math.roundToInt

class DurationHelper {

    enum class TimeUnit {
        Milliseconds, Seconds, Minutes, Hours, Days
    }

    /**
     * Conversion24hDays treats every day as 24h. ConversionCalendarDays counts days in the system
     * time zone.
     */
    enum class DaysConversionMode {
        Conversion24hDays,
        ConversionCalendarDays
    }

    companion object {
        /**
         * DOWN makes 1.5 units show as 1. HALF_UP below makes the same value show as 2.
         */
        val roundingModeForCreation = RoundingMode.DOWN
        val roundingModeForExpiry = RoundingMode.HALF_UP

        private fun toSeconds(milliseconds: Long): Double {
            return milliseconds / 1000.toDouble()
        }

        private fun toMinutes(milliseconds: Long, roundingMode: RoundingMode? = null): Int {
            val resultInDouble = toSeconds(milliseconds) / 60.toDouble()
            if (roundingMode != null) {
                // BigDecimal is built from the exact binary value of the double, then rounded to a
                // whole number. For example, 90 000 ms is 1.5 minutes: HALF_UP gives 2 and DOWN
                // gives 1.
                return BigDecimal(resultInDouble).setScale(0, roundingMode).toInt()
            } else {
                // Partial minutes are dropped. For example, 119 999 ms is 1.99 minutes and gives
                // 1.
                return Math.floor(resultInDouble).roundToInt()
            }
        }

        private fun toHours(minutes: Int, roundingMode: RoundingMode? = null): Int {
            val hoursInDouble = minutes / 60.toDouble()
            if (roundingMode != null) {
                return BigDecimal(hoursInDouble).setScale(0, roundingMode).toInt()
            } else {
                // roundToInt rounds ties upward for positive values. For example, 90 minutes is
                // 1.5 hours and gives 2.
                return hoursInDouble.roundToInt()
            }
        }

        /** [minutes] value converted to 24h days
         *
         * NOTE: This does not consider 23h and 25h days, every day has 24 h
         *
         * If [roundingMode] is not nil the value will be rounded using the provided rounding mode.
         * Otherwise rounding mode HALF_UP will be used
         */
        fun to24hDaysWithRounding(minutes: Int, roundingMode: RoundingMode? = null): Int {
            val daysInDouble = minutes / 60.toDouble() / 24.toDouble()
            if (roundingMode != null) {
                return BigDecimal(daysInDouble).setScale(0, roundingMode).toInt()
            } else {
                // For example, 2160 minutes is 1.5 days and gives 2.
                return daysInDouble.roundToInt()
            }
        }

        /** Returns the difference in minutes between the [beginDate] and [endDate].
         * If a rounding mode is given, the result will be rounded.
         * Otherwise the result will be floored.
         */
        fun minutesDiffBetweenDates(beginDate: Date? = null, endDate: Date?,
                                    roundingMode: RoundingMode? = null): Int
        {
            // Use the current date for missing dates
            val beginOrGiven = beginDate ?: Date()
            val endOrGiven = endDate ?: Date()

            // The absolute value makes past and future dates give the same positive count, so the
            // direction is lost. If both dates are null, both are now and the result is about 0.
            val diffInMilliseconds = Math.abs(beginOrGiven.time - endOrGiven.time)
            return toMinutes(diffInMilliseconds, roundingMode)
        }



        //region Formatting

        private fun isUsingJava7(): Boolean {
            return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O
        }

        /**
         * subAmount and subAmountString are set only by bestFormatForMilliseconds, and only when
         * the unit is minutes. Otherwise they are null.
         */
        class BestFormat(
                val amount: Int,
                val subAmount: Int?,
                val subAmountString: String?,
                val shortUnit: String,
                val mediumUnit: String,
                val longUnit: String,
                val unitRaw: TimeUnit) {

            fun description(): String
            {
                if (subAmountString != null)
                    // The long unit is used here. The short and medium units are left to callers.
                    return "$amount:$subAmountString $longUnit"
                else
                    return "$amount $longUnit"
            }
        }


        /** Converts the [milliseconds] to the best possible format, like for example "1:25 min"
         *
         * @return The calculated number for the unit, the unit in long and short (abbreviation) format
         * and a raw unit which is one of the [TimeUnit] enum cases.
         * If the best format is minutes, the subAmount is also used.
         *
         */
        fun bestFormatForMilliseconds(milliseconds: Long, context: Context?,
                                      roundingMode: RoundingMode? = roundingModeForCreation): BestFormat
        {
            val seconds = toSeconds(milliseconds)
            // This is floored with no rounding mode. The threshold below and the minutes shown
            // stay whole minutes even when roundingMode is HALF_UP.
            val minutes = toMinutes(milliseconds)
            val bestFormatForMinutes = bestFormatForMinutes(minutes, context, roundingMode)
            val amount      = bestFormatForMinutes.amount
            val shortUnit   = bestFormatForMinutes.shortUnit
            val mediumUnit  = bestFormatForMinutes.mediumUnit
            val longUnit    = bestFormatForMinutes.longUnit

            var subAmount: Int? = null
            var subAmountString: String? = null

            // Only up to 60 whole minutes are the seconds kept as a sub amount. For example, 85
            // 000 ms gives minutes 1 and subAmount 25, so description() yields "1:25 " plus the
            // long unit.
            if (minutes <= 60) {
                subAmount       = Math.floor(seconds).roundToInt() % 60
                // Zero padded so 5 seconds shows as "1:05", not "1:5".
                subAmountString = if (subAmount < 10) "0$subAmount" else subAmount.toString()
            }
            return BestFormat(amount, subAmount, subAmountString, shortUnit, mediumUnit, longUnit,
                    bestFormatForMinutes.unitRaw)
        }


        /** Returns info for formatting [minutes] into a string to display it.
         * This converts the minutes in the best value that can be displayed, like for example "1d" or "2h".
         *
         * @param roundingMode If present, the given rounding mode will be used for rounding.
         * @param conversionMode How to map days to numbers >= 24h (does not play a role for numbers < 24h)
         */
        fun bestFormatForMinutes(minutes: Int, context: Context?,
                                 roundingMode: RoundingMode? = null,
                                 conversionMode: DaysConversionMode = DaysConversionMode.ConversionCalendarDays): BestFormat
        {
            // Up to 60 minutes stays in minutes, so 60 shows as 60 minutes, not 1 hour. 61 to 1440
            // minutes become hours, and anything above becomes days. roundingMode is not applied
            // to the minutes branch. Zero and negative minutes also land here.
            if (minutes <= 60) {
                return bestFormatForMinutesValue(minutes, context)
            } else if (minutes <= 24 * 60) {
                // The upper end of this range gives 24, not 1 day. For example, 1440 minutes gives
                // 24 hours.
                val hours = toHours(minutes, roundingMode)
                return bestFormatForHoursValue(hours, context)
            } else {
                val days: Int
                when (conversionMode) {
                    // Calendar days ignore roundingMode. Only Conversion24hDays uses it.
                    DaysConversionMode.ConversionCalendarDays ->
                        days = toCalendarDays(minutes)
                    DaysConversionMode.Conversion24hDays ->
                        days = to24hDaysWithRounding(minutes, roundingMode)
                }
                return bestFormatForDaysValue(days, context)
            }
        }

        fun expiryFormatForMinutes(minutes: Int, context: Context): BestFormat {
            return bestFormatForMinutes(minutes, context, roundingModeForExpiry)
        }

        fun expiryMinutesDiffForDateFromNow(endDate: Date?): Int {
            return minutesDiffBetweenDates(null, endDate, roundingModeForExpiry)
        }


        /** Returns info for formatting a [endDate] created at the current time into a string to display it.
         * This converts the minutes in the best value that can be displayed, like for example "1d" or "2h".
         *
         * @param roundingMode What rounding mode to use. You probably want to use [.roundingModeForExpiry]
         * or [.roundingModeForCreation]
         */
        fun bestFormatForDateFromNow(endDate: Date?, roundingMode: RoundingMode? = null,
                                     context: Context?,
                                     conversionMode: DaysConversionMode = DaysConversionMode.ConversionCalendarDays): BestFormat
        {
            // The same roundingMode is applied twice: once to the minute difference and again to
            // the hour or day conversion.
            val minutes = minutesDiffBetweenDates(Date(), endDate, roundingMode)
            return bestFormatForMinutes(minutes, context, roundingMode, conversionMode)
        }

        fun creationFormatForDateFromNow(date: Date?, context: Context): BestFormat {
            return bestFormatForDateFromNow(date, roundingModeForCreation, context)
        }

        fun expiryFormatForDateFromNow(date: Date?, context: Context): BestFormat {
            return bestFormatForDateFromNow(date, roundingModeForExpiry, context)
        }

        fun toCalendarDays(minutes: Int): Int {
            // Below API level O (26), java.time is not assumed. Days are then floored 24h days, so
            // 2879 minutes gives 1.
            if (isUsingJava7()) {
                // Without java.time daylight saving shifts cannot be handled, so plain 24h days
                // are used in that case.
                return to24hDaysWithRounding(minutes, RoundingMode.FLOOR)
            }
            // Calendar days are counted between today and the local date reached after the given
            // minutes, both taken from one clock read in the system zone.
            val now = ZonedDateTime.now(ZoneId.systemDefault())
            val endZonedDateTime = now.plusMinutes(minutes.toLong())
            return ChronoUnit.DAYS.between(now.toLocalDate(), endZonedDateTime.toLocalDate()).toInt()
        }


        private fun roundWithRoundingMode(valueInDouble: Double, roundingMode: RoundingMode): Int {
            return BigDecimal(valueInDouble).setScale(0, roundingMode).toInt()
        }

        private fun bestFormatForDaysValue(days: Int, context: Context?): BestFormat {
            var shortUnit: String
            var mediumUnit: String
            var longUnit: String
            var currentContext = context

            try {
                // A null context falls back to the application context. If any exception is thrown
                // while reading strings, all three units are empty but the amount is still
                // returned.
                if (currentContext == null) {
                    currentContext = CoreProvider.AppContext()
                }
                // The singular form is used only for exactly 1. Zero and negative values get the
                // plural form.
                if (days == 1) {
                    shortUnit = currentContext.getString(R.string.duration_unit_day_short)
                    mediumUnit = currentContext.getString(R.string.duration_unit_day_medium)
                    longUnit = currentContext.getString(R.string.duration_unit_day_long)
                } else {
                    shortUnit = currentContext.getString(R.string.duration_unit_days_short)
                    mediumUnit = currentContext.getString(R.string.duration_unit_days_medium)
                    longUnit = currentContext.getString(R.string.duration_unit_days_long)
                }
            } catch (e: Exception) {
                shortUnit = ""
                mediumUnit = ""
                longUnit = ""
            }
            return BestFormat(days, null, null,
                    shortUnit, mediumUnit, longUnit, TimeUnit.Days)
        }

        private fun bestFormatForHoursValue(hours: Int, context: Context?): BestFormat {
            var shortUnit: String
            var mediumUnit: String
            var longUnit: String
            var currentContext = context

            try {
                if (currentContext == null) {
                    currentContext = CoreProvider.AppContext()
                }
                // The singular form is used only for exactly 1 hour.
                if (hours == 1) {
                    shortUnit = currentContext.getString(R.string.duration_unit_hour_short)
                    mediumUnit = currentContext.getString(R.string.duration_unit_hour_medium)
                    longUnit = currentContext.getString(R.string.duration_unit_hour_long)
                } else {
                    shortUnit = currentContext.getString(R.string.duration_unit_hours_short)
                    mediumUnit = currentContext.getString(R.string.duration_unit_hours_medium)
                    longUnit = currentContext.getString(R.string.duration_unit_hours_long)
                }
            } catch (e: Exception) {
                shortUnit = ""
                mediumUnit = ""
                longUnit = ""
            }
            return BestFormat(hours, null, null,
                    shortUnit, mediumUnit, longUnit, TimeUnit.Hours)
        }

        private fun bestFormatForMinutesValue(minutes: Int, context: Context?): BestFormat {
            var shortUnit: String
            var mediumUnit: String
            var longUnit: String
            var currentContext = context

            try {
                if (currentContext == null) {
                    currentContext = CoreProvider.AppContext()
                }
                // The singular form is used only for exactly 1 minute.
                if (minutes == 1) {
                    shortUnit = currentContext.getString(R.string.duration_unit_minute_short)
                    mediumUnit = currentContext.getString(R.string.duration_unit_minute_medium)
                    longUnit = currentContext.getString(R.string.duration_unit_minute_long)
                } else {
                    shortUnit = currentContext.getString(R.string.duration_unit_minutes_short)
                    mediumUnit = currentContext.getString(R.string.duration_unit_minutes_medium)
                    longUnit = currentContext.getString(R.string.duration_unit_minutes_long)
                }
            } catch (e: Exception) {
                shortUnit = ""
                mediumUnit = ""
                longUnit = ""
            }
            return BestFormat(minutes, null, null,
                    shortUnit, mediumUnit, longUnit, TimeUnit.Minutes)
        }
        //endregion


        //region Format to time
        /** Converts the [milliseconds] to format hh:mm
         * - Example: 4 hours and 22 minutes => 4:22
         */
        fun formatToHHmm(milliseconds: Long): String {
            val seconds = milliseconds / 1000
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            // "%2d" pads hours to width 2, and trim() removes the leading space. Hours are not
            // capped at 24. For example, 15 720 000 ms gives "4:22".
            return String.format("%2d:%02d", h, m).trim()
        }

        /** Converts the [seconds] to format hh:mm with full hours unit, like for example 11:36 hours.
         * - Example: 4 hours and 22 minutes => 4:22 hours
         */
        fun formatToHHmmSecondsWithLongUnit(seconds: Long, capitalizeUnit: Boolean = false): String {
            val milliseconds = seconds * 1000
            return formatToHHmmWithLongUnit(milliseconds, capitalizeUnit)
        }

        /** Converts the [milliseconds] to format hh:mm with full hours unit, like for example 11:36 hours.
         * - Example: 4 hours and 22 minutes => 4:22 hours
         */
        fun formatToHHmmWithLongUnit(milliseconds: Long, capitalizeUnit: Boolean = false): String {
            val time: String = formatToHHmm(milliseconds)
            val context = CoreProvider.AppContext()
            val hours: String
            if (capitalizeUnit) {
                // capitalize() changes only the first character.
                hours = context.getString(R.string.duration_unit_hours_long).capitalize()
            } else {
                hours = context.getString(R.string.duration_unit_hours_long)
            }
            return "$time $hours"
        }

        /** Converts the [milliseconds] to format hh:mm with 'h' unit, like for example 11:36h.
         * - Example: 4 hours and 22 minutes => 4:22h
         */
        fun formatToHHmmWithUnit(context: Context, milliseconds: Long): String {
            val time: String = formatToHHmm(milliseconds)
            val hour: String = context.getString(R.string.duration_unit_hour_short)
            // No space is inserted, so the result is like "4:22h".
            return time + hour
        }


        /** Converts the [milliseconds] to format hh:mm:ss
         * - Example: 4 hours and 22 minutes and 1 second => 4:22:01
         *
         * If [addUnit] is true, the unit like 'min' is also added at the end.
         */
        fun formatToHHmmss(milliseconds: Long, addUnit: Boolean = false): String {
            val seconds = milliseconds / 1000
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            val s = seconds % 60

            // Hours are left out when zero. For example, 61 000 ms gives " 1:01", which is trimmed
            // to "1:01".
            var result = if (h > 0)
                String.format("%2d:%02d:%02d", h, m, s)
            else
                String.format("%2d:%02d", m, s)

            if (addUnit) {
                // The unit comes from bestFormatForMilliseconds with DOWN rounding. For example,
                // 15 721 000 ms is 262 minutes, which gives 4 hours and the plural hour unit. Below
                // 60 minutes a minute unit is used, and from one hour on an hour unit.
                var bestFormat = bestFormatForMilliseconds(milliseconds, CoreProvider.AppContext())
                if (h > 0 && bestFormat.unitRaw != TimeUnit.Hours)
                    bestFormat = bestFormatForHoursValue(h.toInt(), CoreProvider.AppContext())
                result += " ${bestFormat.mediumUnit}"
            }
            return result.trim()
        }

        /** Converts the [seconds] to format hh:mm:ss
         * - Example: 4 hours and 22 minutes and 1 second => 4:22:01
         *
         * If [addUnit] is true, the unit like 'min' is also added at the end.
         */
        fun formatToHHmmssForSeconds(seconds: Long, addUnit: Boolean = false): String {
            val milliseconds = seconds * 1000
            return formatToHHmmss(milliseconds, addUnit)
        }

        //endregion
    }
}
