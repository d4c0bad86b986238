/*
 * Holds a card type deserialized from JSON: its amount range, its benefits, names, style, image
 * and deposit settings. displayedAmountRange narrows the card's range to the deposit limits in the
 * current status from DentRepository. supportedBenefits keeps only the benefits whose isSupported
 * is true.
 */
package com.zallatia.dentcore.model.afterburner

import app.core.DentRepository
import com.zallatia.dentcore.model.AmountRange
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.transaction.TransactionSettings
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AfterburnerCard {

	var id = -1

	@JsonProperty("type")
	var cardType: String? = null

	@JsonProperty("balance")
	var amountRange: AmountRange? = null

	@JsonProperty("benefits")
	private var benefits: List<AfterburnerBenefit>? = null
	var shortName: String? = null
	var fullName: String? = null
	var style: Style? = null

	@JsonProperty("imageUrl")
	var imageUrlString: String? = null
	var depositSettings: TransactionSettings? = null

	fun containsAmount(amount: Double): Boolean {
		// A card without an amount range contains no amount.
		return amountRange?.contains(amount) ?: false
	}

	val displayedAmountRange: AmountRange? get() {
		val amountRange = amountRange ?: return null
		// The result depends on the current status from the repository. If any bound is missing on
		// either side, the result is null.
		val status = DentRepository.getAfterburnerStatus() ?: return null
		val depositSettings = status.depositSettings ?: return null
		val minimumAmount = amountRange.minimum ?: return null
		val maximumAmount = amountRange.maximum ?: return null
		val minimumTransactionAmount = depositSettings.minimum ?: return null
		val maximumTransactionAmount = depositSettings.maximum ?: return null
		// Takes the intersection of the two ranges: a card range of 0 to 1000 with deposit limits
		// of 10 to 500 gives 10 to 500.
		val maximum = if (maximumAmount > maximumTransactionAmount) maximumTransactionAmount else maximumAmount
		val minimum = if (minimumAmount < minimumTransactionAmount) minimumTransactionAmount else minimumAmount
		val result = AmountRange()
		result.minimum = minimum
		result.maximum = maximum
		return result
	}

	val supportedBenefits: List<AfterburnerBenefit>? get() {
		return benefits?.filter { it.isSupported }
	}

	override fun toString(): String {
		return "$id $cardType $shortName $fullName $amountRange $depositSettings $benefits"
	}
}
