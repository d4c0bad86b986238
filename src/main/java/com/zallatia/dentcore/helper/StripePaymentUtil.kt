/*
 * Builds Stripe-related objects from app data. One function builds a NetworkError whose localized
 * title and message are chosen by status code. The other assembles a StripePaymentMetaInfo from a
 * token offer's billing data and the currency's merchant details, and it returns null as soon as
 * any required field is missing.
 */
package com.zallatia.dentcore.helper

import android.content.Context
import androidx.annotation.StringRes
import com.zallatia.dentcore.R
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.model.stripe.StripePaymentDisplayItem
import com.zallatia.dentcore.model.stripe.StripePaymentMetaInfo
import com.zallatia.dentcore.network.base.NetworkError
import java.math.BigDecimal
import java.math.RoundingMode

object StripePaymentUtil {

    /**
     * Create a NetworkError with a localized error message that the user should see.
     */
    fun createError(
        context: Context,
        statusCode: Int,
        details: String? = null,
    ): NetworkError {
        val error = NetworkError(context, statusCode)

        @StringRes
        val errorTitleId: Int
        @StringRes
        val errorMessageId: Int

        // The three negative codes select the Google Pay, Apple Pay and pending-payment texts, and
        // any other code falls back to the general title and message.
        when (statusCode) {
            -902 -> {
                errorTitleId = R.string.stripe_google_pay_not_supported_title
                errorMessageId = R.string.stripe_google_pay_not_supported_message
            }
            -901 -> {
                errorTitleId = R.string.stripe_apple_pay_not_supported_title
                errorMessageId = R.string.stripe_apple_pay_not_supported_message
            }
            -904 -> {
                errorTitleId = R.string.stripe_payment_pending_error_title
                errorMessageId = R.string.stripe_payment_pending_error_message
            }
            else -> {
                errorTitleId = R.string.stripe_error_general_title
                errorMessageId = R.string.stripe_error_general_message
            }
        }

        error.errorTitle = context.getString(errorTitleId)
        val errorMessage = context.getString(errorMessageId)
        // Only the general message carries the details placeholder
        error.errorMessage = if (errorMessageId == R.string.stripe_error_general_message) {
            // The placeholder becomes the details in parentheses with a leading space, so details
            // "timeout" appends " (timeout)". When details is null, the placeholder is simply
            // removed.
            errorMessage.replace("#error-placeholder", if (details != null) {" ($details)"} else {""})
        } else {
            errorMessage
        }
        return error
    }

    /**
     * Create the metadata needed for a Stripe payment.
     *
     * TokenOfferPurchaseMetadata & Currency -> StripePaymentMetaInfo
     */
    fun createStripePaymentMetaInfo(
        metaData: TokenOfferPurchaseMetadata,
        currency: Currency?,
    ): StripePaymentMetaInfo? {
        val amount = metaData.billingPrice?.amount?.let {
            // The amount is converted to BigDecimal and rounded to two decimal places with
            // HALF_EVEN, so ties go to the even digit. An exact 2.345 becomes 2.34, and 2.355
            // becomes 2.36.
            BigDecimal(it).setScale(2, RoundingMode.HALF_EVEN)
        } ?: return null

        val currencyCode = metaData.billingPrice?.currencyCode ?: return null
        val clientSecret = metaData.paymentToken ?: return null
        // currency may be null, and this safe call then returns null. Past this line the compiler
        // smart-casts currency to non-null, which is why the next line can use a plain dot.
        val countryCode = currency?.paymentOption?.merchant?.countryCode ?: return null
        val companyName = currency.paymentOption?.merchant?.name ?: return null
        val displayItems = mutableListOf<StripePaymentDisplayItem>()

        return StripePaymentMetaInfo(
            currencyCode = currencyCode,
            countryCode = countryCode,
            companyName = companyName,
            totalAmount = amount,
            clientSecret = clientSecret,
            additionalDisplayItems = displayItems
        )
    }
}
