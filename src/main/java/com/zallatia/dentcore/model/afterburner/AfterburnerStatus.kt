/*
 * Holds a member's status deserialized from JSON: availability, currency, balance, withdrawal and
 * deposit settings, and the member-since date. Membership is decided by whether a raw card type is
 * present. That raw type is resolved to an AfterburnerCard through DentRepository on every access
 * to cardType.
 */
package com.zallatia.dentcore.model.afterburner

import app.core.DentRepository
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.transaction.TransactionSettings
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class AfterburnerStatus {

	var availability: FeatureAvailability? = null
	var currency: Currency? = null

	@JsonProperty("balance")
	var amount = 0.0

	@JsonProperty("currency_code")
	var currencyCode: String? = null
	var withdrawalSettings: TransactionSettings? = null
	var depositSettings: TransactionSettings? = null

	/**
	 * The date is parsed from a string in which Z is matched as a literal character.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'")
	var memberSince: Date? = null

	@JsonProperty("type")
	private var rawCardType: String? = null
	val isAfterburnerMember: Boolean
		get() = rawCardType != null
	/**
	 * Nothing is cached, so each read looks the card up again using the raw type.
	 */
	val cardType: AfterburnerCard?
		get() = DentRepository.findAfterburnerCard(rawCardType)

	override fun toString(): String {
		return "$availability $cardType $amount $currencyCode $currency $memberSince $withdrawalSettings $depositSettings"
	}
}
