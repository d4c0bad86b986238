/*
 * Turns a JSON benefit definition into display text for a card. primaryDescription and
 * secondaryDescription go through getDescriptionWithBenefit, which calls getBenefitAmount and then
 * round. getBenefitAmount places the given amount inside the card's amount range and interpolates
 * linearly between minimumBenefit and maximumBenefit. The rounded result replaces the placeholder
 * in the singular or plural description. If the calculation type, range, benefit bounds, rounding
 * mode or decimals are missing, there is no amount and the placeholder becomes an empty string.
 */
package com.zallatia.dentcore.model.afterburner

import app.balance.PriceFormatter
import com.zallatia.dentcore.model.AmountRange
import com.zallatia.dentcore.model.RoundingOption
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.math.BigDecimal
import java.math.RoundingMode

@JsonIgnoreProperties(ignoreUnknown = true)
class AfterburnerBenefit {

	@JsonProperty("calculationType")
	private var rawCalculationType: String? = null

	@JsonProperty("minimumBenefit")
	private var minimumBenefit: Double? = null

	@JsonProperty("maximumBenefit")
	private var maximumBenefit: Double? = null

	@JsonProperty("round")
	private var rawRoundingOption: RoundingOption? = null

	@JsonProperty("decimals")
	private var decimals: Int? = null

	@JsonProperty("amountPlaceholder")
	private val amountPlaceholder = "#amount-placeholder"

	@JsonProperty("primaryDescription")
	private var rawPrimaryDescription: String? = null

	@JsonProperty("secondaryDescription")
	private var rawSecondaryDescription: String? = null

	@JsonProperty("primaryDescriptionPlural")
	private var rawPrimaryDescriptionPlural: String? = null

	@JsonProperty("secondaryDescriptionPlural")
	private var rawSecondaryDescriptionPlural: String? = null

	private class BenefitAmount(var amount: Double, var string: String)

	private val isCalculationTypeSupported: Boolean
		get() = calculationType == CalculationType.LinearProportion

	/**
	 * A missing calculation type still counts as supported, but getBenefitAmount then returns
	 * null, so such benefits show their text without an amount.
	 */
	val isSupported: Boolean
		get() = isCalculationTypeSupported || rawCalculationType == null

	private val calculationType: CalculationType?
		get() = try {
			// capitalize turns "linearProportion" into the constant name LinearProportion. A null
			// raw type throws at !!, and an unknown name makes valueOf throw; both are caught and
			// give null.
			CalculationType.valueOf(rawCalculationType!!.capitalize())
		} catch (e: Exception) {
			null
		}

	enum class CalculationType {
		@JsonProperty("linearProportion") LinearProportion
	}

	private fun getBenefitAmount(card: AfterburnerCard, amount: Double): BenefitAmount? {
		if (!isCalculationTypeSupported) return null
		val amountRange = card.amountRange ?: return null
		val minimumAmount = amountRange.minimum ?: return null
		val maximumAmount = amountRange.maximum ?: return null
		val minimumBenefit = minimumBenefit ?: return null
		val maximumBenefit = maximumBenefit ?: return null
		val amountDifference = maximumAmount - minimumAmount
		val benefitDifference = maximumBenefit - minimumBenefit
		// Returning here avoids dividing by zero when the card's minimum and maximum are equal.
		if (amountDifference == 0.0) return null
		// For a range of 100 to 500, benefits of 1 to 5 and an amount of 300, the position is
		// (300-100)/400 = 0.5 and the benefit is 1 + 4*0.5 = 3.0. An amount of 600 gives 1.25,
		// which is clamped to 1, so the benefit is 5.0.
		var effectiveAmount = (amount - minimumAmount) / amountDifference
		if (effectiveAmount > 1)
			effectiveAmount = 1.0
		else if (effectiveAmount < 0)
			effectiveAmount = 0.0
		val exactAmount = minimumBenefit + benefitDifference * effectiveAmount
		val roundedAmount = round(exactAmount) ?: return null
		return BenefitAmount(roundedAmount.toDouble(), roundedAmount.toString())
	}

	private val roundingMode: RoundingMode?
		get() = PriceFormatter.toRoundingMode(rawRoundingOption)

	private fun round(number: Double): BigDecimal? {
		val roundingMode = roundingMode ?: return null
		val decimals = decimals ?: return null
		// BigDecimal.valueOf takes the value's decimal form, not its exact binary value, and setScale
		// rounds it once. Without a rounding mode or decimals, the result is null.
		return BigDecimal.valueOf(number).setScale(decimals, roundingMode)
	}

	private fun getDescriptionWithBenefit(card: AfterburnerCard, amount: Double, singularDescription: String?, pluralDescription: String?): String? {
		val benefitAmount = getBenefitAmount(card, amount)
		// With no computable benefit, the placeholder is replaced by an empty string rather than
		// dropping the description.
		val amountString = benefitAmount?.string ?: ""
		var description = singularDescription
		// The plural text is used unless the rounded amount is exactly 1.0. This includes the case
		// with no amount at all, because null != 1.0 is true. The singular text is the fallback
		// only when no plural is set.
		if (benefitAmount?.amount != 1.0 && pluralDescription != null)
			description = pluralDescription
		if (description == null) return null
		return description.replace(amountPlaceholder, amountString)
	}

	fun primaryDescription(card: AfterburnerCard, amount: Double): String? {
		return getDescriptionWithBenefit(card, amount, rawPrimaryDescription, rawPrimaryDescriptionPlural)
	}

	fun secondaryDescription(card: AfterburnerCard, amount: Double): String? {
		return getDescriptionWithBenefit(card, amount, rawSecondaryDescription, rawSecondaryDescriptionPlural)
	}

	override fun toString(): String {
		return "$rawPrimaryDescription $rawSecondaryDescription $calculationType $minimumBenefit $maximumBenefit $roundingMode $decimals"
	}
}
