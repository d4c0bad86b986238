package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Who receives a payment, as a payment option names it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Merchant {
    var name: String? = null
    var countryCode: String? = null
}
