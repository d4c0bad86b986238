/*
 * Drives rating prompts through AppRater. App events, long calls and manual requests count as
 * significant events, and AppRater's show-prompt callback is passed on to one RatingListener. A
 * prompt raised while no listener is set stays pending until the next setListener call. A
 * preference flag can also schedule a prompt that resetPrompt delivers later.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.UserRatingConfiguration
import app.api.ApiConfig
import app.duration.AppRater

object RatingPrompter {
    private val environment = ApiConfig.environment
    private val minCallDuration: Long = 30
    private var listener: RatingListener? = null
    private var listenerPending = false

    private val significantEvents: List<String> = listOf("SV_DailyRewardSuccess", "SV_FinalDayClaimed", "SEW_earnWheelSpin")
    private val deferredEvents: List<String> = listOf()

    /**
     * Production needs 5 uses and 5 significant events and waits 1814400 seconds, which is 21
     * days, before reminding. Every other environment uses 1, 1 and 900 seconds.
     */
    private val configuration: UserRatingConfiguration by lazy {
        when (environment) {
            ApiConfig.Environment.production -> {
                // Production release configuration.
                UserRatingConfiguration(
                    daysUntilPrompt = 0.0,
                    usesUntilPrompt = 5,
                    significantEventsUntilPrompt = 5,
                    secondsBeforeRemindingAgain = 1814400,
                )
            }
            else -> {
                // Debug configuration, user will be prompted nearly every time for testing.
                UserRatingConfiguration(
                    daysUntilPrompt = 0.0,
                    usesUntilPrompt = 1,
                    significantEventsUntilPrompt = 1,
                    secondsBeforeRemindingAgain = 900,
                )
            }
        }
    }

    /**
     * Runs on first access to the object, so AppRater is configured and the listener bridge is
     * registered before any other method here uses AppRater.
     */
    init {
        AppRater.setDaysUntilPrompt(configuration.daysUntilPrompt)
        AppRater.setUsesUntilPrompt(configuration.usesUntilPrompt)
        AppRater.setSignificantEventsUntilPrompt(configuration.significantEventsUntilPrompt)
        AppRater.setDaysBeforeReminder(configuration.daysBeforeRemindingAgain)
        AppRater.setListener(object : AppRater.RatingPromptListener {
            override fun onShowPrompt() {
                notifyListener()
            }
        })
        AppRater.setDebugEnabled(false)
    }

    private fun notifyListener() {
        // Pending is set only when no listener is present; once one exists, the flag clears and
        // the prompt is delivered.
        listenerPending = (listener == null)
        listener?.onShouldPrompt()
    }

    private fun suppressPromptIfUnset() {
        if (!AppRater.hasRatedCurrentVersion() && !AppRater.hasDeclinedToRate()) {
            // Only when the user has neither rated this version nor declined does this set the
            // flag that resetPrompt later turns into a prompt.
            PreferenceStorage.scheduledUserRatingForLaunch = true
        }
    }

    fun resetPrompt() {
        AppRater.onAppUse(true)
        // If there is a scheduled rating notification, trigger it now.
        if (!PreferenceStorage.scheduledUserRatingForLaunch) return

        PreferenceStorage.scheduledUserRatingForLaunch = false
        notifyListener()
    }

    fun initialize(context: Context? = null) {
        val applicationContext = context ?: CoreProvider.applicationContext()
        AppRater.openStorePage(applicationContext)
    }
    fun removeListener(listenerToRemove: RatingListener) {
        // Ignores any listener other than the current one, so an older caller can't detach its
        // replacement.
        if (listener != listenerToRemove) return
        setListener(null)
    }

    fun setListener(value: RatingListener?) {
        listener = value
        if (listenerPending) notifyListener()
    }

    fun onAppEvent(event: String, forceSignificantEvent: Boolean = false) {
        if (event in significantEvents || forceSignificantEvent) triggerPrompt()
        if (event in deferredEvents) suppressPromptIfUnset()
    }

    fun onCallCompleted(callDuration: Long) {
        // Shorter calls are ignored: 29 returns early, while 30 counts as a significant event.
        if (callDuration < minCallDuration) return

        triggerPrompt()
    }

    private fun triggerPrompt() {
        AppRater.onSignificantEvent(true)
    }

    fun promptManually() {
        triggerPrompt()
    }

    fun dismissRating() {
        AppRater.declineToRate()
    }

    fun onAppStart(context: Context) {
        AppRater.setup(context)
    }

    fun onAppResume(context: Context) {
        AppRater.rateNow(context)
    }

    interface RatingListener {
        fun onShouldPrompt()
    }
}
