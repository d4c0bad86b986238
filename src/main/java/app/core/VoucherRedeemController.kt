package app.core

import android.content.Context

import app.api.VoucherClaimRequest
import app.core.DentRepository.AppEvent
import app.duration.VoucherCodeValidator
import app.log.Logger

import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.model.rewards.RewardItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object VoucherRedeemController {

    // Data class holding the current redeem status.
    data class VoucherValidationResult(val isValid: Boolean, val errorText: String? = null, val timeUntilRedeemEnabled: Long = 0L)

    /**
     * Only event types in this list reach dispatchNotification. ERROR_OCCURRED is added only by
     * redeemVoucher and removed when details or an error arrive, so errors are handled only during
     * a redeem attempt.
     */
    private val notificationFilter = mutableListOf<AppEvent.EventType>()

    private var redeemLocked = false
    private var voucherCode: String? = null
    private var offlineValid = false
    private var awaitingStatusUpdate = false
    private var validationError: String? = null

    private var lockedCode: String? = null

    /**
     * Backoff delay in milliseconds. It starts at 5000 and doubles each time a reset timer
     * expires.
     */
    private var timerDurationMs = 5000L

    private var offlinePending = false

    /**
     * Subscription happens when the object is first accessed.
     */
    init {
        registerForNotifications()
    }

    private fun registerForNotifications() {
        notificationFilter.add(AppEvent.EventType.VOUCHER_DETAILS_RECEIVED)
        notificationFilter.add(AppEvent.EventType.VOUCHER_CLAIM_RESULT_RECEIVED)
        EventBus.getDefault().register(this)
    }

    /**
     * Handles every subscribed callback and distributes the notification
     * to the proper method handling it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: AppEvent) {
        // Events with no type are dropped.
        val type = notification.eventType ?: return
        if (type in notificationFilter) dispatchNotification(notification)
    }

    /** Dispatches the network notification to the proper handler. */
    private fun dispatchNotification(notification: AppEvent) {
        when (notification.eventType) {
            AppEvent.EventType.VOUCHER_DETAILS_RECEIVED -> handleDetailsReceived(notification)
            AppEvent.EventType.VOUCHER_CLAIM_RESULT_RECEIVED -> handleClaimResult(notification)
            AppEvent.EventType.ERROR_OCCURRED -> handleError()
            else -> Unit
        }
    }

    /** Unlocks redeeming if [shouldUnlock] is true. */
    private fun unlockIfRequested(shouldUnlock: Boolean) { if (shouldUnlock) unlockRedeeming(false) }

    /**
     * Extracts the campaign details payload from the network notification.
     * Returns null if the payload is missing or has an unexpected type.
     */
    private fun extractCampaignDetails(notification: AppEvent): RewardCampaignDetails? {
        return notification.getPayload<Any?>() as? RewardCampaignDetails
    }

    /** Handles the VOUCHER_DETAILS_RECEIVED network notification. */
    private fun handleDetailsReceived(notification: AppEvent) {
        // A details response ends the error window for this redeem attempt.
        disableErrorNotifications()

        val details = extractCampaignDetails(notification)
        if (details == null) {
            Logger.logError("Could not retrieve campaign details")
            unlockIfRequested(false)
            return
        }

        val availability = details.availability
        if (availability == null) {
            Logger.logError("Could not retrieve availability from campaign details")
            unlockRedeeming(false)
            return
        }

        // The online result is posted before unlocking because unlockRedeeming clears
        // validationError. Passing false here keeps the backoff growing across repeated disabled
        // responses.
        if (!availability.enabled) {
            unlockIfRequested(handleDisabledAvailability(availability))
            return
        }

        val rewardItem = details.rewards.firstOrNull()
        if (rewardItem == null) {
            Logger.logError("Could not retrieve reward item")
            unlockRedeeming(false)
            return
        }

        handleEnabledReward(rewardItem)
    }

    /** Starts the reset timer for the unavailable reason and posts the online validation result. */
    private fun handleDisabledAvailability(availability: FeatureAvailability): Boolean {
        startResetTimer(firstUnavailableReason(availability))
        // awaitingStatusUpdate is already true here, so canRedeem() reports false.
        // timeUntilRedeemEnabled is the delay the timer has just started.
        postOnlineValidationResult()
        return true
    }

    /** Returns the first unavailable reason, if any. */
    private fun firstUnavailableReason(availability: FeatureAvailability): AccountStatusItem? =
        availability.reasons?.firstOrNull()

    /**
     * Delegates redemption based on where the reward should be handled:
     * either automatically or through the voucher web view.
     */
    private fun handleEnabledReward(rewardItem: RewardItem) {
        if (rewardItem.isWebAssignment()) {
            // This resets the backoff before the reward is handed on.
            unlockRedeeming(true)
            DentRepository.postEvent(
                AppEvent.EventType.VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED, rewardItem
            )
        } else {
            openVoucherWebView()
        }
    }

    /** Sends a claim request for the locked voucher code. */
    private fun openVoucherWebView() =
        DentRepository.sendTokenRequest(null, VoucherClaimRequest().apply { voucherCode = lockedCode })

    /** Posts the automatically assigned reward and unlocks redeeming. */
    private fun handleClaimResult(notification: AppEvent) {
        val details = extractCampaignDetails(notification)
        val rewardItem = details?.rewards?.firstOrNull()

        if (details != null && rewardItem != null) {
            DentRepository.postEvent(AppEvent.EventType.VOUCHER_REWARD_RECEIVED, rewardItem)
        }

        // Any claim result unlocks and resets the backoff, even when the payload has no reward.
        unlockRedeeming(true)
    }

    /** Unlocks redeeming state and posts the latest offline validation result. */
    private fun handleError() {
        disableErrorNotifications()
        // The lock is released without resetting the backoff. The posted result then reflects the
        // last offline validation.
        unlockRedeeming(false)
        postOfflineValidationResult()
    }

    /** Checks whether client can redeem voucher code. */
    private fun canRedeem(): Boolean = !awaitingStatusUpdate && offlineValid && !redeemLocked

    /** Enables error notifications for the new redeem attempt. */
    private fun enableErrorNotifications() { notificationFilter.add(AppEvent.EventType.ERROR_OCCURRED) }

    /** Disables error notifications. */
    private fun disableErrorNotifications() { notificationFilter.remove(AppEvent.EventType.ERROR_OCCURRED) }

    /** Locks redeeming state, so that we can not sent more requests. */
    private fun lockRedeeming(code: String?) {
        Logger.logInfo("Lock redeeming")
        redeemLocked = true
        lockedCode = code
    }

    /** Starts the reset timer, which will retriggers the offline validation. */
    private fun startResetTimer(reason: AccountStatusItem?) {
        // The user action text is preferred over the state name. Both are null when there is no
        // reason.
        validationError = reason?.userAction ?: reason?.state?.name
        awaitingStatusUpdate = true

        // The doubling runs only after the delay ends, so a later startResetTimer waits twice as
        // long: 5000, then 10000, then 20000 ms. The doubling stops only when
        // unlockRedeeming(true) sets the value back to 5000.
        CoroutineScope(Dispatchers.Main).launch {
            delay(timerDurationMs)
            finishAwaitingStatus()
            timerDurationMs *= 2
        }
    }

    /** Unlocks the awaiting of an updated status and triggers validation. */
    private fun finishAwaitingStatus() {
        awaitingStatusUpdate = false
        unlockRedeeming(false)
        // A code entered while waiting is validated now. Otherwise the previous result is posted
        // again, now with awaitingStatusUpdate cleared.
        if (offlinePending) {
            applyOfflineValidation()
        } else {
            postOfflineValidationResult()
        }
    }

    /** Unlocks redeeming state, so that user can call the redeem method. */
    private fun unlockRedeeming(resetTimerDuration: Boolean) {
        Logger.logInfo("Unock redeeming")
        if (resetTimerDuration) timerDurationMs = 5000L
        redeemLocked = false
        validationError = null
        lockedCode = null
    }

    /** Sends a redeem request for the stored voucher code. */
    fun redeemVoucher(context: Context) {
        enableErrorNotifications()
        // The code is captured at request time, so a later setVoucherCode does not change the code
        // sent in VoucherClaimRequest.
        lockRedeeming(voucherCode)
        DentRepository.redeemRewardCampaign(context, null, voucherCode)
    }

    /**
     * Stores the voucher code and validates it offline, or defers the validation
     * while redeeming is locked or a status update is awaited.
     */
    fun setVoucherCode(value: String?) {
        voucherCode = value
        // While locked or awaiting a status, validation is deferred. The flag is consumed when a
        // reset timer expires or when applyOfflineValidation runs.
        if (awaitingStatusUpdate || redeemLocked) {
            offlinePending = true
        } else {
            applyOfflineValidation()
        }
    }

    private fun applyOfflineValidation() {
        offlinePending = false
        val validation = buildOfflineValidationResult()
        offlineValid = validation.isValid
        validationError = validation.errorText
        postOfflineValidationResult()
    }

    private fun postOfflineValidationResult() {
        DentRepository.postEvent(
            AppEvent.EventType.VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED,
            VoucherValidationResult(isValid = canRedeem(), errorText = validationError)
        )
    }

    private fun postOnlineValidationResult() {
        DentRepository.postEvent(
            AppEvent.EventType.VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED,
            VoucherValidationResult(isValid = canRedeem(), errorText = validationError, timeUntilRedeemEnabled = timerDurationMs)
        )
    }

    /** Validates the currently stored voucher code using offline validator. */
    private fun buildOfflineValidationResult(): VoucherValidationResult {
        val code = voucherCode
        // A null or empty code is invalid but carries no error text.
        if (code.isNullOrEmpty()) return VoucherValidationResult(isValid = false)

        val offlineResult = VoucherCodeValidator.validateCode(code)
        return if (offlineResult.isValid) {
            VoucherValidationResult(isValid = true)
        } else {
            // Only the first validator error message is shown. It is null when the validator lists
            // none.
            VoucherValidationResult(isValid = false, errorText = offlineResult.errors?.firstOrNull()?.title)
        }
    }
}
