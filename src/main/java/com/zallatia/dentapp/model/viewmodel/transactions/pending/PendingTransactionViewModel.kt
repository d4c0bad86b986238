/*
 * Builds the title, identifier and status text for one pending transaction row, from either a
 * token-offer purchase or a withdrawal. Each constructor fills the text fields through a matching
 * updateContent overload and then stores an optional selection callback. The row counts as
 * clickable only when that callback is set. Equality and hashing cover all four fields, including
 * the callback.
 */
package com.zallatia.dentapp.model.viewmodel.transactions.pending

import app.balance.PriceFormatter
import app.duration.DurationFormatter
import app.esim.selection.ContextProvider

import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransaction

import java.math.BigInteger

class PendingTransactionViewModel : ContextProvider {

    var title: String? = null
    var identifier: String? = null
    var status: String? = null

    var onSelected: (() -> Unit)? = null

    val isClickable get() = this.onSelected != null

    constructor(
        offer: TokenOfferPurchaseMetadata,
        onSelected: (() -> Unit)? = null,
    ) {
        updateContent(offer)
        this.onSelected = onSelected
    }

    constructor(
        withdrawalTransaction: WithdrawalTransaction,
        onSelected: (() -> Unit)? = null
    ) {
        updateContent(withdrawalTransaction)
        this.onSelected = onSelected
    }

    private fun updateContent(tokenOffer: TokenOfferPurchaseMetadata) {
        // The identifier joins the runtime class's simple name and the id, so a token offer and a
        // withdrawal with the same id still get distinct identifiers.
        setupIdentifier(tokenOffer::class.java, tokenOffer.id)

        val typeLabel = appContext.getString(R.string.pending_crypto_transaction_title)
        title = "$typeLabel (${tokenOffer.productDescription})"

        // With a non-empty transaction hash, the confirmation count is capped at 10. For example,
        // 3 confirmations shows 3 of 10 and 15 shows 10 of 10. Zero or null confirmations fall
        // back to the remaining-time text.
        status = tokenOffer.cryptoTransaction?.txHash?.takeIf { it.isNotEmpty() }?.let { txHash ->
            val numberOfConfirmationsNeeded = BigInteger.valueOf(10)
            val actualNumberOfConfirmations: BigInteger = tokenOffer.cryptoTransaction?.confirmations ?: BigInteger.ZERO
            val min = { one: BigInteger, another: BigInteger -> if (one < another) one else another }
            val minNumberOfConfirmations = min(actualNumberOfConfirmations, numberOfConfirmationsNeeded)
            if (minNumberOfConfirmations > BigInteger.ZERO) {
                appContext.getString(R.string.payment_awaiting_transaction_with_confirmations)
                    .replace("#count-placeholder", minNumberOfConfirmations.toString())
                    .replace("#needed-placeholder", numberOfConfirmationsNeeded.toString())
            } else {
                appContext.getString(R.string.payment_awaiting_transaction_expiration_time)
                    .replace("#time-placeholder", tokenOffer.remainingDurationString(appContext))
            }
        } ?: if (tokenOffer.isPending == true) {
            appContext.getString(R.string.payment_awaiting_transaction_expiration_time)
                .replace("#time-placeholder", tokenOffer.remainingDurationString(appContext))
        } else ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact same class keeps equality symmetric; the check below only
        // smart-casts so the fields can be read.
        if (javaClass != other?.javaClass) return false

        if (other !is PendingTransactionViewModel) return false

        if (title != other.title) return false
        if (identifier != other.identifier) return false
        if (status != other.status) return false
        if (onSelected != other.onSelected) return false

        return true
    }

    override fun hashCode(): Int {
        // Mirrors equals field by field using the 31 multiplier, with each null field contributing
        // 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (identifier?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (onSelected?.hashCode() ?: 0)
        return result
    }

    private fun updateContent(transaction: WithdrawalTransaction) {
        setupIdentifier(transaction::class.java, transaction.id)

        // If formatting yields null, the amount placeholder is replaced with an empty string.
        this.title = appContext.getString(R.string.withdrawal_transaction_amount)
            .replace("#amount-placeholder", PriceFormatter.formatPrice(transaction.amountPrice)?.result ?: "")

        this.status = appContext.getString(R.string.withdrawal_transaction_requested)
            .replace("#time-placeholder", DurationFormatter.instance.formatMillis(transaction.elapsedTimeSinceInquired, appContext).toDisplayString())
    }

    private fun setupIdentifier(type: Class<*>, id: Int) {
        this.identifier = "${type.simpleName}_$id"
    }
}
