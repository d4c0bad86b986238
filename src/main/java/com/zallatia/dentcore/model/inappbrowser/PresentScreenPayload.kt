package com.zallatia.dentcore.model.inappbrowser

import com.zallatia.dentcore.model.DentURLResult
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/**
 * A container for the payload data of the present screen action.
 *
 * The payload for the screen differs based on the [Route], so it is kept as a raw [JsonNode]
 * and can be mapped to a screen-specific object afterwards.
 *
 * @property route the optional [Route] specifying the screen to load.
 * @property closeWebView an optional `boolean` for whether to close the web view before presenting
 *                        the next screen.
 * @property closeResult the optional [DentURLResult] to set on the web view model when it's closed.
 * @property payloadForScreen the screen-specific, and route-specific, payload for [route].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PresentScreenPayload {

	/**
	 * An enum to describe the various routes this action expects.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	enum class Route {
		@JsonProperty("accountDetails")
		AccountDetails,
		@JsonProperty("register")
		Register,
		@JsonProperty("redeemSuccess")
		RedeemSuccess,
		@JsonProperty("transactionHistoryAffiliateProgramCommissions")
		TransactionHistoryAffiliateProgramCommissions,
	}

	/**
	 * Every field defaults to null, so a missing key leaves it null instead of failing the parse,
	 * and callers must handle a null route.
	 */
	@JsonProperty("route")
	var route: Route? = null

	/**
	 * Boxed, so an absent key stays distinct from an explicit false.
	 */
	@JsonProperty("closeWebView")
	var closeWebView: Boolean? = null

	@JsonProperty("closeResult")
	var closeResult: DentURLResult? = null

	/**
	 * Kept as a raw tree because its shape depends on route; payloadForScreenAsString writes it
	 * back out as JSON text for a later route-specific parse.
	 */
	@JsonProperty("payloadForScreen")
	var payloadForScreen: JsonNode? = null

	/** An accessor to the JSON payload as a string, used in cases such as when deserializing a
	 * string into a java class. */
	val payloadForScreenAsString: String?
		get() = payloadForScreen?.toString()
}
