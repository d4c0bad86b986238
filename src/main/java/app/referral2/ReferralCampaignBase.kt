/*
 * Holds one campaign's backend configuration, exposes it with defaults and loads it through
 * observeCampaign. observeCampaign asks DentRepository.registerCampaign for the configuration,
 * stores it, reports the result to the completion and notifies observers only when the stored
 * value changed. Subclasses call it with their own campaign name and event type.
 */
package app.referral2

import app.core.DentRepository
import app.flags.AuthenticationManager
import app.state.BaseStateHolder
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.model.referral.UpdateReferralConfigurationResult

/**
 * Base class for campaigns
 */
open class ReferralCampaignBase : BaseStateHolder() {

    /**
     * Null until a registerCampaign reply carries a ReferralConfiguration; until then the getters
     * fall back to "DENT", 0.0 amounts and disabled.
     */
    private var configuration: ReferralConfiguration? = null
    
    fun getConfiguration() : ReferralConfiguration? {
        return configuration
    }

    fun getCurrency() : String {
        return configuration?.currency ?: "DENT"
    }

    fun getReferrerToken() : DentToken {
        return DentToken(configuration?.referrerAmount ?: 0.0)
    }

    fun getRefereeToken() : DentToken {
        return  DentToken(configuration?.refereeAmount ?: 0.0)
    }

    fun isCampaignEnabled() : Boolean {
        // Login is checked before the configuration, so a stored enabled configuration reads as
        // disabled while logged out.
        if (!AuthenticationManager.isLoggedIn())
            return false
        return configuration?.isEnabled ?: false
    }

    private fun setConfiguration(value: ReferralConfiguration?) {
        configuration = value
    }

    protected fun observeCampaign(
        campaignName:String?,
        uniqueIdentifier : String?,
        notification: DentRepository.AppEvent.EventType,
        keepNotifiedForReceiver: Any? = null,
        completion: ((BaseResult) -> Unit)? = null
    ) : ValueObserver {
        // Create the value observer
        val observer = createObserver(notification, keepNotifiedForReceiver, completion)
        // Without a campaign name no request is made; error -676 goes to completion at once, and
        // the observer is kept only when a receiver was given.
        if (campaignName == null) {
            if (keepNotifiedForReceiver != null)
                addValueObserver(observer)
            val result = ErrorResult(-676, "No campaign available", "There was no campaign detected")
            completion?.invoke(result)
            return observer
        }

        // get the latest config
        DentRepository.registerCampaign(campaignName, uniqueIdentifier) { data, error ->
            var shouldNotifyChange = false
            // An error wins over data; a payload that is not a configuration becomes
            // unexpectedPayLoad and leaves the stored configuration untouched.
            var result : BaseResult = if (error != null) {
                ErrorResult(error)
            } else if (data is ReferralConfiguration) {
                // Compared before storing: an identical repeated reply leaves shouldNotifyChange
                // false, so only completion hears about it.
                shouldNotifyChange = data != getConfiguration()
                setConfiguration(data)
                UpdateReferralConfigurationResult(data)
            } else {
                ErrorResult.unexpectedPayLoad
            }
            completion?.invoke(result)
            // only notify listeners in case of changes
            if (shouldNotifyChange) {
                notifyObservers(
                    eventType = notification,
                    result = result,
                    keepNotifiedForReceiver = keepNotifiedForReceiver
                )
            }
            // keep the observer only when a receiver wants to stay notified
            if (keepNotifiedForReceiver != null)
                addValueObserver(observer)
        }

        // Returned right after registerCampaign is called; the addValueObserver above runs only
        // inside its callback.
        return observer
    }
}
