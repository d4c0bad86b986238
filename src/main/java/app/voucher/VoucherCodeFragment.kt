/*
 * Screen where a voucher code is typed and redeemed. Typing and the Redeem tap go to a
 * VoucherCodeListener, while results arrive as AppEvents. setUpViews adds the four voucher event
 * types to observedNotificationTypes, and onNetworkNotificationReceived routes each type to a
 * handler. Each handler shows an error and sets whether Redeem is enabled. A payload of the wrong
 * type is treated as a failed redeem: the generic error is shown and Redeem is disabled.
 */
package app.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.AnalyticsManager
import app.core.DentRepository.AppEvent
import app.core.VoucherRedeemController.VoucherValidationResult
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.voucher.VoucherCodeFragmentView

class VoucherCodeFragment : NetworkObservingFragment(),
    VoucherCodeFragmentView.ViewListener {

    private lateinit var mainView: VoucherCodeFragmentView
    private var listener: VoucherCodeListener? = null

    override fun onNetworkNotificationReceived(notification: AppEvent) {

        // Offline and online validation share one handler; all other event types are ignored.
        when (notification.eventType) {
            AppEvent.EventType.VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED, AppEvent.EventType.VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED ->
                handleValidationNotification(notification)

            AppEvent.EventType.VOUCHER_REWARD_RECEIVED ->
                handleRewardReceived(notification)

            AppEvent.EventType.VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED ->
                handleWebViewRewardReceived(notification)

            else -> Unit
        }
    }

    override fun setUpViews() {

        // Only these four types are delivered to onNetworkNotificationReceived, so a new type must
        // be added both here and in the when block.
        observedNotificationTypes.addAll(
            listOf(
                AppEvent.EventType.VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED,
                AppEvent.EventType.VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED,
                AppEvent.EventType.VOUCHER_REWARD_RECEIVED,
                AppEvent.EventType.VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mainView =
            inflater.inflate(
                R.layout.fragment_voucher_code,
                container,
                false
            ) as VoucherCodeFragmentView

        setupViewListener()

        return mainView
    }

    private fun setupViewListener() {
        mainView.viewListener = this
    }

    override fun onRedeemClicked() {
        listener?.onRedeemRequested()
    }

    override fun onCodeChanged(code: String?) {
        // A null code is passed on as an empty string.
        listener?.onCodeEntered(code.orEmpty())
    }

    override fun loadData() {}

    override fun observeValues() {
        AnalyticsManager.trackScreen(
            "RedeemCode",
            activity,
            VoucherCodeFragment::class.java.simpleName
        )
    }

    override fun attachPresenter() {}

    private fun handleRewardReceived(
        event: AppEvent
    ) {

        val item =
            event.getRewardItem()

        // Only a missing reward is handled here: it shows the generic error and disables Redeem,
        // while a present reward leaves the view untouched.
        if (item?.reward == null) {
            showRedeemError()
        }
    }

    private fun handleWebViewRewardReceived(
        event: AppEvent
    ) {

        val item =
            event.getRewardItem()

        if (item == null) {
            showRedeemError()
            return
        }

        // A reward with an assignment URL is treated as success on this screen, so nothing is
        // shown.
        if (item.assignment?.url != null) {
            return
        }

        // Without a URL, the fixed message is shown but Redeem keeps its current state, unlike in
        // showRedeemError.
        mainView.showError("Unable to redeem code")
    }

    interface VoucherCodeListener {

        fun onRedeemRequested()

        fun onCodeEntered(
            code: String
        )
    }

    private fun handleValidationNotification(
        event: AppEvent
    ) {

        // A payload that is not a VoucherValidationResult falls through to the generic error.
        event.getVoucherValidationResult()
            ?.let { showValidationResult(it) }
            ?: showRedeemError()
    }

    private fun showRedeemError() {

        mainView.showError(
            getString(R.string.redeem_error)
        )

        mainView.redeemEnabled = false
    }

    private fun showValidationResult(
        validationResult: VoucherValidationResult
    ) {

        // The error text is shown together with timeUntilRedeemEnabled, and Redeem follows
        // isValid. A valid result therefore re-enables a button that an earlier failure disabled.
        mainView.showError(
            validationResult.errorText,
            validationResult.timeUntilRedeemEnabled
        )

        mainView.redeemEnabled = validationResult.isValid
    }

    fun setListener(
        listener: VoucherCodeListener?
    ) {
        this.listener = listener
    }
}
