/*
 * Holds the thresholds for prompting a user for a rating and exposes the reminder delay in days.
 */
package com.zallatia.dentcore.model

data class UserRatingConfiguration(val daysUntilPrompt: Double,
                                   val usesUntilPrompt: Int,
                                   val significantEventsUntilPrompt: Int,
                                   val secondsBeforeRemindingAgain: Int)
{
    private val secondsInDay = 24 * 60 * 60

    /**
     * For example, 43200 seconds divided by 86400 gives 0.5 days.
     */
    val daysBeforeRemindingAgain: Double
        get() = secondsBeforeRemindingAgain.toDouble() / secondsInDay
}
