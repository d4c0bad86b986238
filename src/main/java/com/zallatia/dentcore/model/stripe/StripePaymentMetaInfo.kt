/*
 * Bundles the currency, country, company name, total amount and extra display lines needed to
 * present a Stripe payment.
 */
package com.zallatia.dentcore.model.stripe

import java.math.BigDecimal

data class StripePaymentMetaInfo(
    val currencyCode: String,
    val countryCode: String,
    val companyName: String,
    val totalAmount: BigDecimal,
    val clientSecret: String,
    val additionalDisplayItems: List<StripePaymentDisplayItem>
)
