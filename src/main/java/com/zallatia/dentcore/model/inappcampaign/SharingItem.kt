package com.zallatia.dentcore.model.inappcampaign

import android.net.Uri
import app.duration.UriParser
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A container for various items that can be shared from within an in-app campaign page.
 *
 * @property text the text to share
 * @property urlString the string URI to share
 * @property [imageBase64Encoded] the base 64 encoded image to share
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SharingItem {
	@JsonProperty("text")
	var text: String? = null

	/**
	 * The JSON key is url. The uri getter parses this on every access and yields null when no url
	 * was sent.
	 */
	@JsonProperty("url")
	var urlString: String? = null

	@JsonProperty("image")
	var imageBase64Encoded: String? = null

	/** A URI instance, created from the [urlString]. */
	val uri: Uri?
		get() = urlString?.let { UriParser.parse(it) }
}
