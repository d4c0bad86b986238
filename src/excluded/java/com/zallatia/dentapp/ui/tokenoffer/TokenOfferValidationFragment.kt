/*
 * Sends a PayPal payment confirmation off for validation and reports the result to a listener
 * supplied by the host. The host sets the confirmation and the listener first. loadData then
 * passes the confirmation to AccountManager.validatePayment. The reply arrives later as a
 * notification through onNetworkNotificationReceived, which maps the validation-received type to
 * success and the error type to failure.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import app.core.DentRepository.AppEvent as AccountNotification
import com.zallatia.dentapp.ui.BaseFragment
import com.paypal.android.sdk.payments.PaymentConfirmation

class TokenOfferValidationFragment : BaseFragment() {

    /**
     * Stays null until setPaymentConfirmation is called, and while it is null, loadData sends
     * nothing and no listener callback can be triggered by a validation.
     */
    private var paymentConfirmation: PaymentConfirmation? = null
    /**
     * Optional, and notifications that arrive while no listener is set are handled with no effect.
     */
    private var listener: ValidationListener? = null

    interface ValidationListener {
        fun onValidationSuccess()
        fun onValidationError()
    }

    fun setPaymentConfirmation(paymentConfirmation: PaymentConfirmation?) {
        this.paymentConfirmation = paymentConfirmation
    }

    fun setValidationListener(listener: ValidationListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_token_offer_validation, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun refreshData() {
    }

    /**
     * Registers exactly the two notification types that onNetworkNotificationReceived reacts to.
     */
    override fun initViews() {
        notificationTypes.add(AccountNotification.NotificationType.TOKEN_OFFER_PAYPAL_PAYMENT_VALIDATION_RECEIVED)
        notificationTypes.add(AccountNotification.NotificationType.ERROR_OCCURRED)
    }

    /**
     * The confirmation must already be set when this runs, because nothing resends it later.
     */
    override fun loadData() {
        sendPaymentValidation()
    }

    override fun finishActivity(): Boolean {
        return true
    }

    /**
     * Any other notification type falls through with no callback.
     */
    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        if (notification.type == AccountNotification.NotificationType.TOKEN_OFFER_PAYPAL_PAYMENT_VALIDATION_RECEIVED) {
            listener?.onValidationSuccess()
        } else if (notification.type == AccountNotification.NotificationType.ERROR_OCCURRED) {
            listener?.onValidationError()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun sendPaymentValidation() {
        paymentConfirmation?.let {
            AccountManager.validatePayment(context, it)
        }
    }

}
