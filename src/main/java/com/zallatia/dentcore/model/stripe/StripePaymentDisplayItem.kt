/*
 * Pairs a text label with an amount for one payment display line.
 */
package com.zallatia.dentcore.model.stripe

data class StripePaymentDisplayItem(
    val label: String,
    val amount: Double
)
