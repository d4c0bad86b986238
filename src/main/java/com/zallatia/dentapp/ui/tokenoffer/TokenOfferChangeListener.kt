/*
 * Callback that reports the payment option the user picked.
 */
package com.zallatia.dentapp.ui.tokenoffer

import com.zallatia.dentcore.model.PaymentOptionDisplayItem

interface TokenOfferChangeListener {
    fun onPaymentOptionSelected(selectedItem: PaymentOptionDisplayItem)
}
