package com.zallatia.dentapp.manager

import android.app.Activity
import android.content.Intent
import com.paypal.android.sdk.payments.PaymentActivity
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentapp.ui.DentDefines.RequestCode

/**
 * Opens PayPal's payment screen for a token offer purchase. The screen answers the activity with
 * RequestCode.PAYPAL_PAYMENT, carrying the payment confirmation when the user paid.
 */
class PayPalPaymentManager private constructor() {

    fun startPayment(metaData: TokenOfferPurchaseMetadata, activity: Activity) {
        val intent = Intent(activity, PaymentActivity::class.java)
        activity.startActivityForResult(intent, RequestCode.PAYPAL_PAYMENT.ordinal)
    }

    companion object {
        private val instance = PayPalPaymentManager()

        @JvmStatic
        fun getInstance(): PayPalPaymentManager = instance
    }
}
