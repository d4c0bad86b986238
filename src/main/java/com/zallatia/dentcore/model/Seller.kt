/*
 * Seller name and image URL read from JSON; both may be null and unknown fields are ignored.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Seller(
        @JsonProperty("name") var name: String? = null,
        @JsonProperty("imageUrl") var imageUrl: String? = null
) {
}
