/*
 * Image cell of a history column, chosen when its "type" is "image".
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Image : Row(null) {
    var imageUrl: String? = null
}
