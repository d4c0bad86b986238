package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An enum for describing the navigation style to be used in the in-app browser.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
enum class NavigationStyle {
	/**
	 * The JSON names are camelCase while the constants are not, so only these strings must match
	 * what the page sends.
	 */
	@JsonProperty("close")
	Close,
	@JsonProperty("back")
	Back,
	@JsonProperty("backAndForwardAndClose")
	BackAndForwardAndClose,
}
