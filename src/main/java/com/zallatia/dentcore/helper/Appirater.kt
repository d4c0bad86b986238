/*
 * Mirrors the settings and calls of AppRater: each property keeps its value here and forwards it
 * to AppRater when assigned, while the methods and the two read-only flags pass straight through.
 * The getters return the value last assigned here, not one read from AppRater.
 */
package com.zallatia.dentcore.helper

import android.content.Context
import app.duration.AppRater

/**
 * The rating prompt under the names UserRatingManager uses; the counting, storing and opening of
 * the store page is AppRater's.
 */
object Appirater {
    interface RatingListener {
        fun showRateDialog()
    }

    /**
     * The initial values are never passed to AppRater; only an assignment forwards one.
     */
    var daysUntilPrompt = 30.0
        set(value) {
            field = value
            AppRater.setDaysUntilPrompt(value)
        }

    var usesUntilPrompt = 20
        set(value) {
            field = value
            AppRater.setUsesUntilPrompt(value)
        }

    var significantEventsUntilPrompt = -1
        set(value) {
            field = value
            AppRater.setSignificantEventsUntilPrompt(value)
        }

    var daysBeforeReminding = 1.0
        set(value) {
            field = value
            AppRater.setDaysBeforeReminder(value)
        }

    var alwaysShowDialogForDebug = false
        set(value) {
            field = value
            AppRater.setDebugEnabled(value)
        }

    var listener: RatingListener? = null
        set(value) {
            field = value
            // The listener is wrapped in an AppRater prompt listener that calls showRateDialog;
            // assigning null passes null.
            AppRater.setListener(value?.let {
                object : AppRater.RatingPromptListener {
                    override fun onShowPrompt() = it.showRateDialog()
                }
            })
        }

    val ratedCurrentVersion: Boolean
        get() = AppRater.hasRatedCurrentVersion()

    val declinedToRate: Boolean
        get() = AppRater.hasDeclinedToRate()

    /**
     * AppRater receives the application context, not the context passed in.
     */
    fun setup(context: Context) = AppRater.setup(context.applicationContext)

    fun appEnteredForeground(canPromptForRating: Boolean) = AppRater.onAppUse(canPromptForRating)

    fun userDidSignificantEvent(canPromptForRating: Boolean) = AppRater.onSignificantEvent(canPromptForRating)

    fun declineToRate() = AppRater.declineToRate()

    fun postponeRate() = AppRater.remindLater()

    fun rateApp(context: Context) = AppRater.rateNow(context)
}
