/*
 * Validates a voucher code typed by the user, first locally and then against the server, and
 * publishes each result as a network notification. Setting rawRedeemText runs the local check
 * unless a server check or a back-off timer is active, in which case the check is deferred.
 * validateVoucherCodeOnline locks redeeming and requests campaign details; their arrival via
 * EventBus either blocks redeeming for a doubling interval, hands a web-only reward to the UI, or
 * claims the code, and the claim result then posts the reward and resets the interval. Incoming
 * notifications are filtered by registeredNetworkNotifications, to which the API error name is
 * added when a details request starts and from which it is removed when details or an error
 * arrive.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.helper.VoucherCodeValidationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.network.VoucherClaimRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object VoucherManager {

    private const val standardTimeIntervalUntilReenablingRedeeming: Long = 5000  // in milliseconds
    private const val standardTimeIntervalMultiplicator = 2
    /**
     * Names the notifications that onNetworkNotification forwards; anything posted under another
     * name is dropped.
     */
    private val registeredNetworkNotifications: MutableList<APIManager.NetworkNotification.Name> = mutableListOf()

    private var isRedeemCodeValidOnClient = false
    private var isOnlineValidationInProgress = false
    private var isRedeemingBlockedByTimer = false
    private var offlineValidationPostponed = false
    /**
     * Back-off before redeeming is re-enabled: starts at 5000 ms, doubles after each timer block
     * expires, and returns to 5000 ms when a claim result arrives or a web reward is handed off.
     */
    private var timeIntervalUntilReenablingRedeeming = standardTimeIntervalUntilReenablingRedeeming
    private var redeemErrorText: String? = null
    private var lastSentCode: String? = null

    var rawRedeemText: String? = null
        set(value) {
            field = value
            // While a server check or timer block is active the new text is only stored, and the
            // check runs later in performEnableRedeeming.
            if (isRedeemingBlockedByTimer || isOnlineValidationInProgress) {
                offlineValidationPostponed = true
            } else {
                performOfflineValidation()
            }
        }

    /**
     * timeUntilRedeemEnabled is only filled by the online-result notification; offline results
     * keep it at 0.
     */
    data class VoucherValidationResult(
        val isValid: Boolean,
        val errorText: String? = null,
        val timeUntilRedeemEnabled: Long = 0
    )

    init {
        addObservers()
    }

    private fun addObservers() {
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.VOUCHER_DETAILS_RECEIVED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.VOUCHER_CLAIM_RESULT_RECEIVED)
        // Registers with the default EventBus so onNetworkNotification receives posts on the main
        // thread.
        EventBus.getDefault().register(this)
    }

    private fun campaignDetails(notification: APIManager.NetworkNotification): RewardCampaignDetails? {
        return notification.payload as? RewardCampaignDetails
    }

    private fun claimRedeemCode() {
        // call API to claim voucher code
        val claimRequest = VoucherClaimRequest()
        // Uses the code captured when the details request was sent, not the current rawRedeemText,
        // which the user may have edited meanwhile.
        claimRequest.voucherCode = lastSentCode
        APIManager.claimVoucher(null, claimRequest)
    }

    private fun handleOnlineValidationError(featureAvailability: FeatureAvailability) {
        // Sets the error text and starts the timer before posting, so the posted result carries
        // that text and the current back-off; the caller then unlocks, which clears the text
        // again.
        performBlockRedeemingByTimer(firstDisplayableReason(featureAvailability))
        sendVoucherOnlineValidationResultChangedNotification()
    }

    private fun firstDisplayableReason(featureAvailability: FeatureAvailability): AccountStatusItem? =
        featureAvailability.reasons?.firstOrNull()

    private fun handleRewardCampaignDetailsReceived(notification: APIManager.NetworkNotification) {
        // A details response ends the error-watching window whatever its content.
        stopObservingAPIErrors()

        val details = campaignDetails(notification)
        if (details == null) {
            TDLog.e("Could not retrieve campaign details")
            unlockIfNeeded(false)
            return
        }

        val featureAvailability = details.availability
        if (featureAvailability == null) {
            TDLog.e("Could not retrieve availability from campaign details")
            unlockRedeeming()
            return
        }

        // Only the disabled-campaign path sets this; the claim path leaves redeeming locked until
        // the claim result arrives, and the web path has already unlocked.
        var didFail = false

        if (!featureAvailability.enabled) {
            handleOnlineValidationError(featureAvailability)
            didFail = true

        } else {
            val rewardItem = details.rewards.firstOrNull()

            if (rewardItem == null) {
                TDLog.e("Could not retrieve reward item")
                unlockRedeeming()
                return
            }

            if (rewardItem.shouldBeRedeemedOnWebView()) {
                // Web rewards are not claimed here; the back-off is reset and the reward item is
                // posted for a web view instead.
                unlockRedeeming(true)
                APIManager.post(APIManager.NetworkNotification.Name.VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED, rewardItem)

            } else {
                claimRedeemCode()
            }
        }

        unlockIfNeeded(didFail)
    }

    private fun handleRewardClaimResultReceived(notification: APIManager.NetworkNotification) {
        // Every path through this handler ends the locked state and resets the back-off, even with
        // a missing payload or empty reward list; only a present reward is posted.
        val details = campaignDetails(notification)
        if (details == null) {
            unlockRedeeming(true)
            return
        }

        val rewardItem = details.rewards.firstOrNull()

        if (rewardItem == null) {
            unlockRedeeming(true)

        } else {
            APIManager.post(APIManager.NetworkNotification.Name.VOUCHER_REWARD_RECEIVED, rewardItem)
            unlockRedeeming(true)
        }
    }

    private fun handleValidateVoucherCodeOnlineFailed() {
        stopObservingAPIErrors()
        unlockRedeeming()
        sendVoucherOfflineValidationResultChangedNotification()
    }

    private fun isRedeemingEnabled(): Boolean {
        // Redeeming is enabled only when no timer block is active, the local check passed and no
        // server check is running.
        if (isRedeemingBlockedByTimer) {
            return false
        }

        if (!isRedeemCodeValidOnClient) {
            return false
        }

        return !isOnlineValidationInProgress
    }

    private fun lockRedeeming(code: String?) {
        TDLog.i("Lock redeeming")
        isOnlineValidationInProgress = true
        lastSentCode = code
    }

    private fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {

        if (notification.name == null) {
            return
        }

        when (notification.name) {
            APIManager.NetworkNotification.Name.VOUCHER_DETAILS_RECEIVED -> handleRewardCampaignDetailsReceived(notification)
            APIManager.NetworkNotification.Name.VOUCHER_CLAIM_RESULT_RECEIVED -> handleRewardClaimResultReceived(notification)
            APIManager.NetworkNotification.Name.ERROR_OCCURRED -> handleValidateVoucherCodeOnlineFailed()
            else -> {}
        }
    }

    private fun performBlockRedeemingByTimer(reason: AccountStatusItem?) {
        // Prefers the status item's user-action text and falls back to its state name; with both
        // null there is no error text.
        redeemErrorText = reason?.userAction ?: reason?.state?.name
        isRedeemingBlockedByTimer = true

        // After the delay, performEnableRedeeming and the doubling run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            delay(timeIntervalUntilReenablingRedeeming)
            performEnableRedeeming()
            // The interval doubles only after the wait, so the value reported while blocked is the
            // one actually waited: a first block waits 5000 ms, the next 10000 ms unless a reset
            // happened in between.
            timeIntervalUntilReenablingRedeeming = timeIntervalUntilReenablingRedeeming * standardTimeIntervalMultiplicator
        }
    }

    internal fun performEnableRedeeming() {
        isRedeemingBlockedByTimer = false
        // Clears the in-progress flag and error text but keeps the current back-off length.
        unlockRedeeming()

        // Text entered during the block is validated now; otherwise the earlier local result is
        // re-published with the enabled state recomputed.
        if (offlineValidationPostponed) {
            performOfflineValidation()
        } else {
            sendVoucherOfflineValidationResultChangedNotification()
        }
    }

    private fun performOfflineValidation() {
        // Cleared first, since this run consumes the deferred text.
        offlineValidationPostponed = false
        val result = validateRedeemCodeOffline()
        isRedeemCodeValidOnClient = result.isValid
        redeemErrorText = result.errorText
        sendVoucherOfflineValidationResultChangedNotification()
    }

    private fun sendVoucherOfflineValidationResultChangedNotification() {
        val result = VoucherValidationResult(isRedeemingEnabled(), redeemErrorText)
        APIManager.post(APIManager.NetworkNotification.Name.VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED, result)
    }

    private fun sendVoucherOnlineValidationResultChangedNotification() {
        val result = VoucherValidationResult(isRedeemingEnabled(), redeemErrorText, timeIntervalUntilReenablingRedeeming)
        APIManager.post(APIManager.NetworkNotification.Name.VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED, result)
    }

    private fun startObservingAPIErrors() {
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.ERROR_OCCURRED)
    }

    private fun stopObservingAPIErrors() {
        registeredNetworkNotifications.remove(APIManager.NetworkNotification.Name.ERROR_OCCURRED)
    }

    private fun unlockIfNeeded(shouldUnlock: Boolean) {
        if (shouldUnlock) {
            unlockRedeeming()
        }
    }

    private fun unlockRedeeming(resetTimerDuration: Boolean = false) {
        TDLog.i("Unock redeeming")

        if (resetTimerDuration) {
            timeIntervalUntilReenablingRedeeming = standardTimeIntervalUntilReenablingRedeeming
        }

        isOnlineValidationInProgress = false
        redeemErrorText = null
        lastSentCode = null
    }

    private fun validateRedeemCodeOffline(): VoucherValidationResult {

        val text = rawRedeemText
        // Null or empty text is invalid with no error message, so an empty field shows no error.
        if (text.isNullOrEmpty()) {
            return VoucherValidationResult(isValid = false)
        }

        val validationResult = VoucherCodeValidationHelper.validate(text)

        if (validationResult.isValid) {
            return VoucherValidationResult(isValid = true)
        }

        // Only the first validation error's title is reported; if the helper gives no errors the
        // result is invalid with no text.
        val errorString = validationResult.errors?.firstOrNull()?.title
        return VoucherValidationResult(isValid = false, errorText = errorString)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: APIManager.NetworkNotification) {

        if (notification.name == null) {
            return
        }

        // Stops at the first match, so a name listed more than once is still handled once per
        // notification.
        for (registered in registeredNetworkNotifications) {
            if (notification.name == registered) {
                onRegisteredNetworkNotification(notification)
                break
            }
        }
    }

    fun validateVoucherCodeOnline(context: Context) {
        // The error name is registered before the request is fired so a failure for this request
        // is caught; it stays until details or an error arrive.
        startObservingAPIErrors()
        lockRedeeming(rawRedeemText)
        APIManager.updateVoucherDetails(context, null, rawRedeemText)
    }
}

/**
 * True only when the reward has an assignment whose type is Web; a null assignment counts as not
 * web.
 */
fun RewardItem.shouldBeRedeemedOnWebView(): Boolean =
    this.assignment?.type == RewardItem.Assignment.AssignmentType.Web
