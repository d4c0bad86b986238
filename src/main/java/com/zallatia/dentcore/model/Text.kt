/*
 * Text cell of a history column, chosen when its "type" is "text".
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Text : Row(null) {
    var value: String? = null
}
