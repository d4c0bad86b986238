/*
 * Bridges app events to the Appirater rating helper and hands the rating prompt to a UI presenter.
 * On first access the object sets Appirater's thresholds from the server type and registers itself
 * as Appirater's listener. When Appirater or a scheduled launch asks for the dialog,
 * presentOrScheduleRate either calls the current listener or records a pending request, which the
 * listener setter replays once a presenter is attached. Purchase-complete events count as
 * significant events for Appirater, while eSIM-install-success events set a SettingsManager flag
 * so the next applicationStarted call shows the prompt.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.helper.Appirater
import com.zallatia.dentcore.model.UserRatingConfiguration
import com.zallatia.dentcore.network.ServerConfiguration

object UserRatingManager {

    /**
     * Assigning a presenter while a request is pending shows the dialog right away, so a prompt
     * triggered before any screen registered is not lost; assigning null re-runs the check but
     * just keeps the flag set.
     */
    var listener: RateDialogPresenter? = null
        set(value) {
            field = value
            if (isDialogPresentationPending) {
                presentOrScheduleRate()
            }
        }

    private val significantEvents = listOf("SV_PackagePurchaseComplete")
    private val specialEvents = listOf("SV_EsimProfileInstallSuccess")

    private val serverType = ServerConfiguration.serverType()

    // default configuration
    private val configuration: UserRatingConfiguration by lazy {
        // Production uses higher thresholds (20 uses, 10 significant events) than every other
        // server type (10 and 5).
        when (serverType) {

            ServerConfiguration.ServerType.production ->
                UserRatingConfiguration(
                    daysUntilPrompt = 0.0,
                    usesUntilPrompt = 20,
                    significantEventsUntilPrompt = 10,
                    secondsBeforeRemindingAgain = 1814400
                )

            else ->
                UserRatingConfiguration(
                    daysUntilPrompt = 0.0,
                    usesUntilPrompt = 10,
                    significantEventsUntilPrompt = 5,
                    secondsBeforeRemindingAgain = 900
                )
        }
    }

    private var isDialogPresentationPending = false

    interface RateDialogPresenter {
        fun presentRateDialog()
    }

    /**
     * Runs once, on first access of the object, so thresholds and the listener are set before any
     * Appirater call made through this object.
     */
    init {
        // these settings are implicitly used to determine whether to show rate dialog
        Appirater.daysUntilPrompt = configuration.daysUntilPrompt
        Appirater.usesUntilPrompt = configuration.usesUntilPrompt
        Appirater.significantEventsUntilPrompt = configuration.significantEventsUntilPrompt
        Appirater.daysBeforeReminding = configuration.daysBeforeRemindingAgain

        Appirater.listener = object : Appirater.RatingListener {
            override fun showRateDialog() = presentOrScheduleRate()
        }

        Appirater.alwaysShowDialogForDebug = false  // set true to make rate dialog appear
    }

    private fun presentOrScheduleRate() {
        // The flag stays true only while no presenter is set; with a presenter it is cleared and
        // the dialog is shown at once.
        isDialogPresentationPending = listener == null
        listener?.presentRateDialog()
    }

    private fun userTriggeredSignificantEvent() {
        Appirater.userDidSignificantEvent(true)
    }

    private fun userTriggeredSpecialEvent() {
        // only schedule if the user has neither rated the current version nor declined to rate
        if (!Appirater.ratedCurrentVersion && !Appirater.declinedToRate) {
            SettingsManager.setScheduledUserRatingForLaunch(true)
        }
    }

    fun applicationStarted() {
        Appirater.appEnteredForeground(true)
        // special logic regarding triggered user action
        if (!SettingsManager.getScheduledUserRatingForLaunch()) return
        // The flag is cleared before presenting so the prompt fires on one launch only.
        SettingsManager.setScheduledUserRatingForLaunch(false)
        presentOrScheduleRate()
    }

    fun declineRate() = Appirater.declineToRate()

    fun initUserRatingFramework(context: Context) = Appirater.setup(context)

    fun postponeRate() = Appirater.postponeRate()

    fun rateApp(context: Context) = Appirater.rateApp(context)

    fun removeListener(listenerToRemove: RateDialogPresenter) {
        // Clears the listener only if it is the same presenter (compared with ==), so a screen
        // going away cannot drop a presenter registered later by another screen.
        if (listener == listenerToRemove) {
            listener = null
        }
    }

    fun userTriggeredEvent(event: String) {
        // Both checks run rather than an else branch, so a name in both lists triggers both paths;
        // unknown names are ignored.
        if (significantEvents.contains(event)) {
            userTriggeredSignificantEvent()
        }
        if (specialEvents.contains(event)) {
            userTriggeredSpecialEvent()
        }
    }
}
